/*
 * Posts the sign-up form. Before the listeners run, it copies the base status into responseStatus,
 * so they can read the outcome from this model.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.Utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-up with the code sent to the mobile; the password goes out as its MD5, as at sign-in.
 */
public class RegisterModel extends BaseModel {
	/**
	 * Set on every reply, whether it succeeded or not; null until the first reply arrives.
	 */
	public STATUS responseStatus;

	public RegisterModel(Context context) {
		super(context);
	}

	public void signup(String mobile, String password, String code, int type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegisterModel.this.callback(url, jo, status);
				try {
					// Copied before OnMessageResponse so that a listener sees this reply's status,
					// not the previous one.
					responseStatus = responStatus;
					RegisterModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("password", StringUtils.getMD5(password));
		params.put("code", code);
		// The type is sent as given; this model does not check it.
		params.put("type", type);
		cb.url(ProtocolConst.SIGNUP).type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
}
