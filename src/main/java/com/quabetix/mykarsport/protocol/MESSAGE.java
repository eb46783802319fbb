/*
 * Holds one message record read from JSON, with field names mirroring the JSON keys; fromJson
 * copies each key and returns a new instance.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class MESSAGE implements Serializable {
    public int unread;
    public String tnickname;
    public String tavatar;
    public String last_content;
    public String favatar;
    public long msgid;
    /**
     * Not read by fromJson, so it stays false unless set by the caller.
     */
    public boolean isSend;

    public int fuid;
    public String fnickname;
    public long add_time;
    public long id;
    public String content;
    public int tuid;
    public long last_time;

    public static MESSAGE fromJson(JSONObject obj) {
        MESSAGE c = new MESSAGE();
        // Only opt getters are used, so missing numeric keys become 0 and missing text keys become
        // an empty string.
        c.msgid = obj.optLong("msgid");
        c.last_time = obj.optLong("last_time");
        c.last_content = obj.optString("last_content");
        c.content = obj.optString("content");
        c.fuid = obj.optInt("fuid");
        c.id = obj.optLong("id");
        c.add_time = obj.optLong("add_time");
        c.fnickname = obj.optString("fnickname");
        c.favatar = obj.optString("favatar");

        c.tuid = obj.optInt("tuid");
        c.unread = obj.optInt("unread");
        c.tnickname = obj.optString("tnickname");
        c.tavatar = obj.optString("tavatar");
        return c;
    }

}
