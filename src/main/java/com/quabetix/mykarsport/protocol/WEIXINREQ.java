package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class WEIXINREQ extends Model implements Serializable {

	  public String   sign;//	签名
	  public String   timeStamp;//	时间戳
	  public String   nonceStr;////安全随机数
	  public String   prepayId;//prepay id;
	  public String   packageValue;//package;
	  public String   appId;//	appid
	  public String   partnerId;//partnerid
	  
	  public static WEIXINREQ formJson(JSONObject jo) {
		WEIXINREQ item = new WEIXINREQ();
		JSONObject key = jo.optJSONObject("data").optJSONObject("info");
		// When info is missing every field stays null rather than empty.
		if(key !=null){
			item.sign = key.optString("sign");
			item.timeStamp = key.optString("timestamp");
			item.nonceStr  = key.optString("nonce_str");
			item.prepayId = key.optString("prepay_id");
			item.packageValue= key.optString("package");
			item.appId  = key.optString("appid");
			item.partnerId  = key.optString("mch_id");

		}
	    
		return item;
	}
}
