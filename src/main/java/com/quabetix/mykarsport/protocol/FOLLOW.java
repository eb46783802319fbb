/*
 * Builds a tree of categories from JSON: fromJson reads one node and recurses through child_list
 * via getFollowList, which maps an array node by node. A second pair of overloads does the same
 * while flagging each node whose cat_id appears in a given list of chosen categories. Equality is
 * by cat_id alone, which is what makes that lookup work.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FOLLOW extends Model implements Serializable {
    public String cat_desc;
    public int cat_pid;
    public String cat_name;
    public String cat_img;
    public int cat_id;
    /**
     * Stays null when the JSON has no child_list array, so a leaf has null here rather than an
     * empty list.
     */
    public ArrayList<FOLLOW> childList;
    public int localImg;
    public boolean isMark;

    /**
     * Sets only localImg and cat_name, leaving cat_id 0, for entries built in code rather than
     * parsed.
     */
    public FOLLOW(int localImg, String cat_name) {
        this.localImg = localImg;
        this.cat_name = cat_name;
    }

    public FOLLOW() {
    }

    public static FOLLOW fromJson(JSONObject object) {
        FOLLOW tag = new FOLLOW();
        tag.cat_name = object.optString("cat_name");
        tag.cat_img = object.optString("cat_img");
        tag.cat_desc = object.optString("cat_desc");
        tag.cat_pid = object.optInt("cat_pid");
        tag.cat_id = object.optInt("cat_id");
        JSONArray jsonchildList = object.optJSONArray("child_list");
        if (jsonchildList != null) {
            tag.childList = getFollowList(jsonchildList);
        }
        return tag;
    }

    /**
     * Returns an empty list for a null array; otherwise it returns one entry per element in order,
     * each parsed recursively through fromJson.
     */
    public static ArrayList<FOLLOW> getFollowList(JSONArray jsonArray) {
        ArrayList<FOLLOW> citys = new ArrayList<FOLLOW>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                FOLLOW cityItem = FOLLOW.fromJson(jsonArray.optJSONObject(i));

                citys.add(cityItem);
            }
        } else {
            return citys;
        }
        return citys;
    }

    public static FOLLOW fromJson(JSONObject object, ArrayList<FOLLOW> markFollows) {
        FOLLOW tag = new FOLLOW();
        tag.cat_name = object.optString("cat_name");
        tag.cat_img = object.optString("cat_img");
        tag.cat_desc = object.optString("cat_desc");
        tag.cat_pid = object.optInt("cat_pid");
        tag.cat_id = object.optInt("cat_id");
        // contains relies on equals below, so a node is marked when any entry in markFollows has
        // the same cat_id; for example, markFollows holding cat_id 12 marks the node with cat_id
        // 12 at whatever depth it sits.
        if (markFollows != null && markFollows.contains(tag)) {
            tag.isMark = true;
        }
        JSONArray jsonchildList = object.optJSONArray("child_list");
        if (jsonchildList != null) {
            // Passing markFollows down applies the same marking at every level of the tree.
            tag.childList = getFollowList(jsonchildList, markFollows);
        }
        return tag;
    }

    public static ArrayList<FOLLOW> getFollowList(JSONArray jsonArray, ArrayList<FOLLOW> markFollows) {
        ArrayList<FOLLOW> citys = new ArrayList<FOLLOW>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                FOLLOW cityItem = FOLLOW.fromJson(jsonArray.optJSONObject(i), markFollows);

                citys.add(cityItem);
            }
        } else {
            return citys;
        }
        return citys;
    }

    @Override
    public boolean equals(Object o) {
        // Two FOLLOW objects with the same cat_id are equal regardless of name or children; other
        // types fall back to Model's equality.
        if (o instanceof FOLLOW) {
            FOLLOW f = (FOLLOW) o;
            return this.cat_id == f.cat_id;
        }
        return super.equals(o);
    }
}
