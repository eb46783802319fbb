/*
 * Holds the header of every server reply (ret, msg, timestamp) as an ActiveAndroid Model mapped to
 * the STATUS table. The models read ret from it to decide success.
 */
package com.quabetix.mykarsport.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class STATUS extends Model {
    public int ret;
    public String msg;
    public long timestamp;

    /**
     * Never returns null: a null object yields ret -1 with a fixed network-error message, and
     * missing keys become 0, an empty string or 0L through the opt getters.
     */
    public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
        STATUS localItem = new STATUS();
        if (jsonObject == null) {
            localItem.ret = -1;
            localItem.msg = "网络错误";
            return localItem;
        }
        localItem.ret = jsonObject.optInt("ret");
        localItem.msg = jsonObject.optString("msg");
        localItem.timestamp = jsonObject.optLong("timestamp");
        return localItem;
    }
}
