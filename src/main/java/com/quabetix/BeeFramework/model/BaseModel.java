package com.quabetix.BeeFramework.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.model.STATUS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: sends requests through aq and hands the replies to the screens that listen.
 */
public class BaseModel implements BusinessResponse {
	protected BeeQuery aq;
	protected Context mContext;
	public STATUS responStatus;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new BeeQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	/**
	 * Common handling of a reply, before the model reads it: its status, and the session that a
	 * sign-in, sign-up or third-party sign-in issues.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		try {
			responStatus = STATUS.fromJson(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject data = jo == null ? null : jo.optJSONObject("data");
		JSONObject session = data == null ? null : data.optJSONObject("session");
		if (session != null && session.has("sid")) {
			LoginUtils.saveSession(mContext, session.optString("sid"));
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
