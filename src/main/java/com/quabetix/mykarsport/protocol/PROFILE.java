/*
 * Records which of six setup steps a profile has completed, one boolean each, filled by fromJson
 * from keys with the same names.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class PROFILE  implements Serializable{
	
	//1. 个人信息
	//2.实名制认证
	//3.类型认证
	//4.银行卡
	//5.生活照
	//6.服务项目
	
	public boolean is_profile;//个人信息
	public boolean is_real;//实名制认证
	public boolean is_cert;//类型认证
	public boolean is_bank;//银行卡
	public boolean is_life_photo;//生活照
	public boolean is_goods;//项目服务
	
	
	public static PROFILE fromJson(JSONObject jo){
		PROFILE profile=new PROFILE();
		// optBoolean gives false for a missing key, so a step absent from the reply reads as not
		// done.
		profile.is_profile=jo.optBoolean("is_profile");
		profile.is_real=jo.optBoolean("is_real");
		profile.is_cert=jo.optBoolean("is_cert");
		profile.is_bank=jo.optBoolean("is_bank");
		profile.is_life_photo=jo.optBoolean("is_life_photo");
		profile.is_goods=jo.optBoolean("is_goods");
		
		return profile;
	}
}
