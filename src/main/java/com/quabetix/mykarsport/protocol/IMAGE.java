/*
 * Holds one image record read from JSON, with a static helper that maps a JSON array to a list.
 * Equality is by id, so list lookups match images by id alone.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IMAGE extends Model implements Serializable {
    public String img_thumb;
    public int type;
    public long uid;
    /**
     * isLocalImge, localPath and add_time are not read by fromJson; they keep their defaults
     * (false, an empty string and 0) unless set elsewhere.
     */
    public boolean isLocalImge;
    public long add_time;
    public String img_url;
    public long tid;
    public String img_original;
    public long id;
    public String localPath = "";
    public int status;


    public static IMAGE fromJson(JSONObject object) {
        IMAGE tag = new IMAGE();
        tag.img_url = object.optString("img_url");
        tag.img_thumb = object.optString("img_thumb");
        tag.img_original = object.optString("img_original");
        tag.type = object.optInt("type");
        tag.id = object.optLong("id");
        tag.uid = object.optLong("uid");
        tag.tid = object.optLong("tid");
        tag.status = object.optInt("status");
        return tag;

    }

    /**
     * A null array returns an empty list; otherwise each element is parsed with fromJson in array
     * order.
     */
    public static ArrayList<IMAGE> getImageList(JSONArray jsonArray) {
        ArrayList<IMAGE> images = new ArrayList<IMAGE>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                IMAGE cityItem = IMAGE.fromJson(jsonArray.optJSONObject(i));

                images.add(cityItem);
            }
        } else {
            return images;
        }
        return images;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IMAGE) {
            IMAGE f = (IMAGE) o;
            return this.id == f.id;
        }
        return super.equals(o);
    }


}
