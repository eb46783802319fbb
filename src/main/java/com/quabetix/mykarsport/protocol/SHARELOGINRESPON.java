/*
 * Turns a flat JSON login response into a SHARELOGINRESPON whose fields copy same-named keys one
 * to one; it extends the ActiveAndroid Model but has no table or column annotations, so the values
 * live only on the object.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SHARELOGINRESPON  extends Model implements Serializable {

	public String pay_token;
	public String province;
	public String gender;
	public String city;
	public String msg;
	public int yellow_vip_level;
	private int level;
	public int is_yellow_vip;
	public int vip;
	private int is_yellow_year_vip;
	public String nickname;
	public String pf;
	public String openid;
	public String pfkey;
	public String access_token;
	public int ret;
	public int expires_in;
	
	/**
	 * Returns null for a null object; otherwise every key is optional, so a missing string key
	 * becomes an empty string and a missing int key becomes 0, and a numeric string such as "7200"
	 * for expires_in is parsed to 7200.
	 */
	public static SHARELOGINRESPON fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return null;

		SHARELOGINRESPON item = new SHARELOGINRESPON();
		
		item.pay_token = jo.optString("pay_token"); 
		item.province = jo.optString("province");
		item.gender = jo.optString("gender");
		item.city = jo.optString("city");
		item.msg = jo.optString("msg");
		item.yellow_vip_level = jo.optInt("yellow_vip_level");
		item.level = jo.optInt("level");
		item.is_yellow_vip = jo.optInt("is_yellow_vip");
		item.yellow_vip_level = jo.optInt("yellow_vip_level");
		item.vip = jo.optInt("vip");
		item.is_yellow_year_vip = jo.optInt("is_yellow_year_vip");
		item.nickname = jo.optString("nickname");
		item.pf = jo.optString("pf");
		item.openid = jo.optString("openid");
		item.pfkey = jo.optString("pfkey");
		item.msg = jo.optString("msg");
		item.access_token = jo.optString("access_token");
		item.ret = jo.optInt("ret");
		item.expires_in = jo.optInt("expires_in");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		return jo;
	}
}
