/*
 * Sends each model request through AQuery after making its url absolute and adding the saved
 * session as the "sid" cookie.
 */
package com.quabetix.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;

/**
 * Sends the models' requests to the server named by the server_url setting, with the session of
 * the signed-in user.
 */
public class BeeQuery extends AQuery {
	public static final int ENVIROMENT_PRODUCTION = 1;

	public BeeQuery(Context context) {
		super(context);
	}

	public static int environment() {
		return ENVIROMENT_PRODUCTION;
	}

	public static String serverUrl(Context context) {
		return context.getString(R.string.server_url);
	}

	@Override
	public <K> AQuery ajax(AjaxCallback<K> callback) {
		String url = callback.getUrl();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			callback.url(serverUrl(getContext()) + url);
		}
		String session = LoginUtils.getSession(getContext());
		// Before anyone signs in, getSession returns null, so the request goes without the cookie.
		if (session != null) {
			callback.cookie("sid", session);
		}
		return super.ajax(callback);
	}
}
