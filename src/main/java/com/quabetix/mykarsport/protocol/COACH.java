/*
 * Maps one JSON object to a coach record. Scalar fields are copied by key, and the goods_tags_json
 * array is turned into FOLLOW entries in array order.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "SHANGHUDETAIL_GOODS_LIST")
public class COACH implements Serializable {
    /**
     * Starts empty and is only appended to by fromJson, so a record parsed without tags still has
     * a non-null list.
     */
    public ArrayList<FOLLOW> follows = new ArrayList<FOLLOW>();
    public double price;
    public int gender;
    public double weidu;
    public String avatar;
    public int uid;
    public String nickname;
    public double jingdu;
    public String unit;
    public String cert_tags;
    public int birth_year;
    public String realname;

    public static COACH fromJson(JSONObject object) {
        COACH tag = new COACH();
        tag.gender = object.optInt("gender");
        tag.uid = object.optInt("uid");
        tag.birth_year = object.optInt("birth_year");
        // optDouble yields NaN, not 0, when jingdu, weidu or price is missing, so callers need
        // Double.isNaN before using these values.
        tag.jingdu = object.optDouble("jingdu");
        tag.jingdu = object.optDouble("jingdu");
        tag.avatar = object.optString("avatar");
        tag.weidu = object.optDouble("weidu");
        tag.price = object.optDouble("price");
        tag.nickname = object.optString("nickname");
        tag.realname = object.optString("realname");
        tag.unit = object.optString("unit");
        tag.cert_tags = object.optString("cert_tags");
        JSONArray array = object.optJSONArray("goods_tags_json");
        // A missing key or a non-array value ends parsing here and leaves follows empty.
        if (array == null) return tag;
        for (int i = 0; i < array.length(); i++) {
            FOLLOW item = FOLLOW.fromJson(array.optJSONObject(i));
            tag.follows.add(item);
        }
        return tag;
    }
}
