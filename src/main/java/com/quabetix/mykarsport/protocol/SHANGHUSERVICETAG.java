/*
 * One service tag with a name and a unique id, plus a local image reference and a web image URL.
 * fromJson reads tag_name and tag_id, and toJson writes exactly those two keys back. A round trip
 * therefore keeps name and id but resets localimage to -1 and webimageurl to empty.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHANGHUSERVICETAG extends Model implements Serializable {

	@Column(name = "tagname")
	public String tagname;
	@Column(name = "tagid", unique = true)
	public int tagid;
	@Column(name = "localimage")
	public int localimage;
	@Column(name = "webimageurl")
	public String webimageurl;
	
	public static SHANGHUSERVICETAG fromJson(JSONObject object) {
		SHANGHUSERVICETAG tag = new SHANGHUSERVICETAG();
		tag.tagname = object.optString("tag_name");
		tag.tagid = object.optInt("tag_id");
		tag.localimage = -1;
		tag.webimageurl = "";
		return tag;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		new JSONArray();

		localItemObject.put("tag_name", tagname);
		localItemObject.put("tag_id", tagid);
		return localItemObject;
	}
	public SHANGHUSERVICETAG() {
	}

	/**
	 * Leaves webimageurl null, unlike fromJson, which sets it to an empty string.
	 */
	public SHANGHUSERVICETAG(String tagname, int tagid, int localimage) {
		this.tagname = tagname;
		this.tagid = tagid;
		this.localimage = localimage;
	}
}
