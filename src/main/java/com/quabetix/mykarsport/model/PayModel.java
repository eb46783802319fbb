/*
 * Requests payment parameters for an order from the Alipay and WeChat Pay request endpoints. Each
 * call shows a ProgressDialog through aq.progress while the request runs, stores the parsed result
 * in payInfo or weixinreq, and then calls OnMessageResponse.
 */
package com.quabetix.mykarsport.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.PAYINFO;
import com.quabetix.mykarsport.protocol.WEIXINREQ;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel extends BaseModel {
	public PAYINFO payInfo;
	public WEIXINREQ weixinreq;
	
	public PayModel(Context context) {
		super(context);
	}

	public void getSignedPayString(long orderid) {
		String url = "pay/alipay/req";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PayModel.this.callback(url, jo, status);
				try {
					// A null reply is guarded, and payInfo is set from data whenever data is
					// present, without checking ret.
					JSONObject dataJson = jo == null ? null : jo.optJSONObject("data");
					if (dataJson != null) {
						payInfo = PAYINFO.fromJson(dataJson);
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("order_id", orderid);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
	
	public void getWeiXinPayString(long orderid){
		String url = "pay/weixin_pay/req";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PayModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						// Parses the whole reply rather than its data object, and only on ret 0,
						// so a failed reply leaves the previous weixinreq in place.
						weixinreq = WEIXINREQ.formJson(jo);
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("order_id", orderid);
					
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		// Setting params after method is fine, since the chain only configures cb before the
		// request is made below.
		cb.url(url).type(JSONObject.class).method(0).params(params);
		aq.progress(pd).ajax(cb);
	}
}
