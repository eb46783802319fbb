/*
 * Stores a seller summary as an ActiveAndroid table row, unique per seller_id, and builds it from
 * JSON in fromJson. The service tag list is not a column. fromJson therefore also keeps the raw
 * service_tag_json array text in serviceTagsToDBString, text that SHANGHUSERVICETAG.fromJson can
 * read back.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHANGHU")
public class SHANGHU extends Model implements Serializable {

	@Column(name = "address")
	public String address;
	@Column(name = "city")
	public String city;
	@Column(name = "cityid")
	public int cityid;
	@Column(name = "district")
	public String district;
	@Column(name = "districtid")
	public int districtid;
	/**
	 * Has no Column annotation, so this list lives only in memory and is not saved with the row.
	 */
	public ArrayList<SHANGHUSERVICETAG> serviceTAGs=new ArrayList<>();
	@Column(name = "serviceTagsToDBString")
	public String serviceTagsToDBString;
	@Column(name = "haoping")
	public int haoping;
	@Column(name = "certify")
	public int certify;
	@Column(name = "appointment")
	public int appointment;
	@Column(name = "latitude")
	public double latitude;
	@Column(name = "longitude")
	public double longitude;
	@Column(name = "seller_id",unique=true)
	public int seller_id;
	@Column(name = "seller_img")
	public String seller_img;
	@Column(name = "seller_name")
	public String seller_name;


	public static SHANGHU fromJson(JSONObject jsonObject) throws JSONException {

		// Stays null for null input, so callers must check the result.
		SHANGHU localItem = null;
		if (jsonObject != null) {
			localItem = new SHANGHU();
			localItem.address=jsonObject.optString("address");
			localItem.city=jsonObject.optString("city");
			localItem.cityid=jsonObject.optInt("cityid");
			localItem.district=jsonObject.optString("district");
			localItem.districtid=jsonObject.optInt("districtid");
			localItem.haoping=jsonObject.optInt("haoping");
			localItem.certify=jsonObject.optInt("certify");
			localItem.appointment=jsonObject.optInt("appointment");
			// Latitude comes from key weidu and longitude from jingdu; a missing key leaves NaN
			// rather than 0.
			localItem.latitude=jsonObject.optDouble("weidu");
			localItem.longitude=jsonObject.optDouble("jingdu");
			localItem.seller_id=jsonObject.optInt("seller_id");
			localItem.seller_img=jsonObject.optString("seller_img");
			localItem.seller_name=jsonObject.optString("seller_name");
			JSONArray tagJson=jsonObject.optJSONArray("service_tag_json");
			// Null when the array is absent, otherwise the array's JSON text, kept so the tags
			// survive in a column.
			localItem.serviceTagsToDBString=tagJson!=null?tagJson.toString():null;

			JSONArray subItemArray = jsonObject.optJSONArray("service_tag_json");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// aborts the whole call; the opt reads above never throw.
					SHANGHUSERVICETAG item = SHANGHUSERVICETAG
							.fromJson(subItemArray.getJSONObject(i));
					localItem.serviceTAGs.add(item);
				}
			}
		}
		return localItem;
	}
}
