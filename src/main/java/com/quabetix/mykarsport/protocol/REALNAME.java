/*
 * Holds one real-name verification record: applicant uid, apply and check times, status, checker,
 * name, ID number and the two ID images. It is built from JSON by fromJson.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class REALNAME extends Model implements Serializable {
	public int id;
	public int uid;
	public int apply_time;
	public int status=0;
	public int check_time;
	public String checker;
	public String realname;
	public String id_no;
	public String id_pic_front;
	public String id_pic_back;
	
	
	public static REALNAME fromJson(JSONObject json) throws JSONException {
		REALNAME item = new REALNAME();
		item.id=json.optInt("id");
		item.uid=json.optInt("uid");
		item.apply_time=json.optInt("apply_time");
		// The field starts at 0 and optInt also gives 0 for a missing key, so an absent status
		// still reads as 0.
		item.status=json.optInt("status");
		item.check_time=json.optInt("check_time");
		item.checker=json.optString("checker");
		item.realname=json.optString("realname");
		item.id_no=json.optString("id_no");
		item.id_pic_front=json.optString("id_pic_front");
		item.id_pic_back=json.optString("id_pic_back");
		
		return item;
	}
}
