/*
 * Wraps a payment reply: fromJson copies the info text and the require_pay value, which becomes 0
 * when that key is missing.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class PAYINFO extends Model implements Serializable {

	public String info;
	
	public int require_pay;
	
	public static PAYINFO fromJson(JSONObject object){
		PAYINFO tag=new PAYINFO();
		tag.info=object.optString("info");
		tag.require_pay=object.optInt("require_pay");
		return tag;
	}
}
