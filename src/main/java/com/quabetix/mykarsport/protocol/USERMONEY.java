package com.quabetix.mykarsport.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class USERMONEY implements Serializable {

	  public int uid ;//用户id
	  public int  update_time;//最后一次更新时间
	  public double amount;//金额
	  public double cash_amount;//可提现金额
	  
	  /**
	   * jo must not be null. A missing amount or cash_amount becomes NaN, not 0.
	   */
	  public static USERMONEY fromJson(JSONObject jo) {
		 USERMONEY item = new USERMONEY();
		 item.uid =jo.optInt("uid");
		 item.update_time = jo.optInt("update_time");
		 item.amount = jo.optDouble("amount");
		 item.cash_amount = jo.optDouble("cash_amount");
		 
		 return item;
	}
}
