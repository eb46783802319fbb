/*
 * Keeps the chat account in the "hxsdk" preferences and the contacts in memory. onInit has to run
 * first, because the account getters and setters read the prefs it creates. logout clears the
 * password and contacts only after the chat server reports success, then passes the result on.
 */
package com.quabetix.hxim.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.quabetix.hxim.applib.db.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the chat SDK for the app and keeps the chat account (id and password) and the contacts.
 */
public class DemoHXSDKHelper {
	private static final String PREF_USERNAME = "username";
	private static final String PREF_PWD = "pwd";

	private SharedPreferences prefs;
	private Map<String, User> contactList;

	/**
	 * Setup runs once: a second call finds prefs already set and returns false without
	 * initialising the SDK again; synchronized stops two threads from both running it.
	 */
	public synchronized boolean onInit(Context context) {
		if (prefs != null) {
			return false;
		}
		prefs = context.getSharedPreferences("hxsdk", Context.MODE_PRIVATE);
		EMChat.getInstance().init(context);
		return true;
	}

	public Map<String, User> getContactList() {
		// Returns a new empty map when none is set, or after logout has cleared it, so callers
		// never get null.
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return prefs.getString(PREF_USERNAME, null);
	}

	public void setHXId(String hxId) {
		prefs.edit().putString(PREF_USERNAME, hxId).commit();
	}

	public String getPassword() {
		return prefs.getString(PREF_PWD, null);
	}

	public void setPassword(String password) {
		prefs.edit().putString(PREF_PWD, password).commit();
	}

	/** Logs out of chat; the password and contacts are dropped once the chat server agrees. */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// The chat id stays stored; only the password is removed.
				setPassword(null);
				contactList = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
