/*
 * Wraps three money endpoints. getProfile fetches money/apply, keeps the parsed status in
 * responseStatus and, on ret 0, the data object in profile. getHongBao and getCash update no field
 * and only forward the reply to OnMessageResponse under a ProgressDialog.
 */
package com.quabetix.mykarsport.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.PROFILE;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel extends BaseModel {
	/**
	 * Set whenever a reply arrives, even on a non-zero ret, so callers can inspect the failure
	 * code after OnMessageResponse.
	 */
	public STATUS responseStatus;
	public PROFILE profile;
	
	public ProfileModel(Context context){
		super(context);
	}
	
	public void getProfile(){
		String url = "money/apply";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						responseStatus = STATUS.fromJson(jo);
						if (responseStatus != null && responseStatus.ret == 0) {
							JSONObject data = jo.optJSONObject("data");
							// A reply without data passes null to PROFILE.fromJson.
							profile = PROFILE.fromJson(data);
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(0);
		aq.ajax(cb);
	}
	
	/**
	 * Sends no parameters; the outcome is only visible to listeners through the jo passed to
	 * OnMessageResponse.
	 */
	public void getHongBao(){
		String url = "money/give";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, status);
				try {
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		// The dialog is attached to the callback itself rather than through aq.progress as in
		// PayModel.
		cb.url(url).type(JSONObject.class).method(0).progress(pd);
		aq.ajax(cb);
	}
	
	public void getCash(int account){
		String url = "money/cash";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, status);
				try {
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HashMap<String, Integer> params = new HashMap<String, Integer>();
		// The account argument is sent under the key amount.
		params.put("amount", account);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		cb.url(url).type(JSONObject.class).params(params).method(0).progress(pd);
		aq.ajax(cb);
	}
}
