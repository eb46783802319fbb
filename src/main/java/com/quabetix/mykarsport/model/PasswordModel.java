/*
 * Three POST requests share send, which passes each reply on to the listeners and sets no model
 * field, so callers read the outcome from the base status. The forgotten-password flow is
 * forgetPwCode, then resetPw with the code that arrived. changePw proves the user with the current
 * password instead of a code.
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
 * Passwords: the code for a forgotten one, setting a new one with that code, and changing it.
 * Passwords go out as their MD5, as at sign-in.
 */
public class PasswordModel extends BaseModel {

	public PasswordModel(Context context) {
		super(context);
	}

	private void send(String url, Map<String, Object> params) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PasswordModel.this.callback(url, jo, status);
				try {
					PasswordModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}

	public void forgetPwCode(String mobile) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		// The code request carries only the mobile; the code and the new password follow in
		// resetPw.
		send(ProtocolConst.PW_GETCODE, params);
	}

	public void resetPw(String mobile, String code, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("code", code);
		// Hashed here, so callers pass the plain text; hashing it before the call would send a
		// digest of a digest.
		params.put("password", StringUtils.getMD5(password));
		send(ProtocolConst.PW_RESET, params);
	}

	public void changePw(String oldPassword, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The old password is hashed the same way as the new one, so both are in the form that is
		// sent at sign-in.
		params.put("old_password", StringUtils.getMD5(oldPassword));
		params.put("password", StringUtils.getMD5(password));
		send(ProtocolConst.PW_CHANGE, params);
	}
}
