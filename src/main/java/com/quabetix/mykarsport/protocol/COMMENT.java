/*
 * Holds one comment read from JSON; fromJson copies each key into the field of the same name and
 * returns a new instance.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class COMMENT extends Model implements Serializable {
    public String comment_content;
    public int comment_type;
    public long comment_time;
    public int uid;
    public int tid;
    public int rating;
    public String avatar;
    public String nickname;
    public long id;

    public static COMMENT fromJson(JSONObject object) {
        COMMENT tag = new COMMENT();
        tag.id = object.optLong("id");
        // comment_time and id are read with optLong and the other numbers with optInt; any missing
        // key becomes 0 or an empty string.
        tag.comment_time = object.optLong("comment_time");
        tag.uid = object.optInt("uid");
        tag.tid = object.optInt("tid");
        tag.rating = object.optInt("rating");
        tag.comment_type = object.optInt("comment_type");
        tag.nickname = object.optString("nickname");
        tag.comment_content = object.optString("comment_content");
        tag.avatar = object.optString("avatar");
        return tag;
    }

}
