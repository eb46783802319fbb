/*
 * Posts a mobile number and a code type to the send-code endpoint. The reply only goes on to the
 * listeners, so they must read success or failure from the base model's status.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for a code by SMS: type "1" to sign up, "2" to bind a mobile.
 */
public class CheckCodeModel extends BaseModel {

	public CheckCodeModel(Context context) {
		super(context);
	}

	public void getCode(String mobile, String type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CheckCodeModel.this.callback(url, jo, status);
				try {
					CheckCodeModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		// The type string is sent unchecked; the account tests look a sent code up under the key
		// type:mobile, such as 1:13700000009.
		params.put("type", type);
		cb.url(ProtocolConst.GETCODE).type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
}
