/*
 * Holds one activity entry read from JSON, with fields named after the JSON keys; fromJson fills
 * every field from a single object and returns a new instance.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class ACTIVITY implements Serializable {

    public int act_id;
    public int add_time;
    public String act_name;
    public String act_desc;
    public String act_img = "";
    public String open_url;
    public String open_type;
    public int auto_open;

    /**
     * Missing keys give 0 for the int fields and an empty string for the text fields, so act_img's
     * initial empty string is replaced either way.
     */
    public static ACTIVITY fromJson(JSONObject obj) {
        ACTIVITY c = new ACTIVITY();
        c.act_id = obj.optInt("act_id");
        c.add_time = obj.optInt("add_time");
        c.act_name = obj.optString("act_name");
        c.act_desc = obj.optString("act_desc");
        c.act_img = obj.optString("act_img");
        c.open_url = obj.optString("open_url");
        c.open_type = obj.optString("open_type");
        c.auto_open = obj.optInt("auto_open");
        return c;
    }
}
