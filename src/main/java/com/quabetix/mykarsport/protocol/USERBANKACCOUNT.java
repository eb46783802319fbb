package com.quabetix.mykarsport.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class USERBANKACCOUNT implements Serializable {

	  public int uid ;//用户id
	  public int  bank_type;//银行卡类型
	  public String bank_name;//银行名称
	  public String bank_account_no;//银行卡号
	  public int update_time;//最后更新时间
	  
	  /**
	   * jo must not be null. Missing keys leave 0 for numbers and "" for strings.
	   */
	  public static USERBANKACCOUNT fromJson(JSONObject jo) {
		 USERBANKACCOUNT item = new USERBANKACCOUNT();
		 item.uid =jo.optInt("uid");
		 item.bank_type = jo.optInt("bank_type");
		 item.bank_name = jo.optString("bank_name");
		 item.bank_account_no = jo.optString("bank_account_no");
		 item.update_time = jo.optInt("update_time");
		 
		 return item;
	}
}
