/*
 * Each public request builds its form and calls send with GET (0) or POST (1). The callback hands
 * replies with ret 0 to read, which picks a parse by the URL's suffix. Profile, wallet and
 * money-detail replies fill fields. An update reply only refreshes the kept user. Mobile and
 * feedback replies are just passed on. Money detail is paged through p: getMoneyDetail restarts at
 * page 1, and getMoreMoneyDetail appends the next page.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.protocol.FOLLOW;
import com.quabetix.mykarsport.protocol.MONEYDETAIL;
import com.quabetix.mykarsport.protocol.USER;
import com.quabetix.mykarsport.protocol.USERBANKACCOUNT;
import com.quabetix.mykarsport.protocol.USERMONEY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's profile, mobile, feedback and wallet. Each reply sets responseStatus, and
 * the user or wallet only on ret 0, before the listeners hear of it; a profile reply also updates
 * what LoginUtils keeps of the user.
 */
public class UserInfoModel extends BaseModel {
	public STATUS responseStatus;
	public USER user;
	public USERMONEY userMoney;
	public USERBANKACCOUNT userBank;
	/**
	 * Filled in place across pages; cleared only when a page-1 reply arrives.
	 */
	public ArrayList<MONEYDETAIL> moneyList = new ArrayList<MONEYDETAIL>();
	/**
	 * True while fewer rows are held than the reply's money_count.
	 */
	public boolean hashNext;
	public int p = 1;
	public int ps = 10;

	public UserInfoModel(Context context) {
		super(context);
	}

	private void send(String url, Map<String, Object> params, int method) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					responseStatus = responStatus;
					if (responseStatus.ret == 0) {
						// data may be null, because optJSONObject gives null when it is absent; a
						// branch that needs it then throws, and the exception also skips the
						// listeners.
						read(url, jo.optJSONObject("data"), jo);
					}
					UserInfoModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(method);
		// The plain GETs pass null, which leaves the callback without parameters.
		if (params != null) {
			cb.params(params);
		}
		aq.ajax(cb);
	}

	private void read(String url, JSONObject data, JSONObject jo) throws Exception {
		if (url.endsWith(ProtocolConst.USERINFO)) {
			// Parsed from the whole reply rather than from data.
			user = USER.fromJson(jo);
			LoginUtils.sigin(mContext, user);
		} else if (url.endsWith(ProtocolConst.UPDATEUSER)) {
			// the reply holds the changed profile: the kept nickname and avatar follow it
			LoginUtils.sigin(mContext, USER.fromJson(jo));
		} else if (url.endsWith(ProtocolConst.USERMONEY)) {
			userMoney = USERMONEY.fromJson(data.getJSONObject("user_money"));
			// A reply without user_bank sets userBank to null instead of keeping the earlier
			// account.
			userBank = data.has("user_bank") ? USERBANKACCOUNT.fromJson(data.getJSONObject("user_bank")) : null;
		} else if (url.endsWith(ProtocolConst.MONEYDETAIL)) {
			if (p == 1) {
				moneyList.clear();
			}
			JSONArray list = data.getJSONArray("money_list");
			for (int i = 0; i < list.length(); i++) {
				moneyList.add(MONEYDETAIL.fromJson(list.getJSONObject(i)));
			}
			// Example: with money_count 12 and ps 10, page 1 leaves 10 rows held and hashNext
			// true; page 2 brings the total to 12 and hashNext false.
			hashNext = moneyList.size() < data.optInt("money_count");
		}
	}

	public void getUserInfo() {
		send(ProtocolConst.USERINFO, null, 0);
	}

	/**
	 * Changes the given profile fields: texts, numbers, the avatar as a File (sent as a file), or
	 * cat_list as the followed categories.
	 */
	public void updateUserInfo(HashMap<String, Object> fields) {
		// Copied so that the caller's map keeps its ArrayList of FOLLOW while the map that is sent
		// holds the joined ids.
		HashMap<String, Object> params = new HashMap<String, Object>(fields);
		Object cats = params.get("cat_list");
		if (cats instanceof ArrayList) {
			StringBuilder ids = new StringBuilder();
			for (Object follow : (ArrayList<?>) cats) {
				// Joins the cat_id values with commas, with none before the first: follows 101 and
				// 102 give "101,102". Any element that is not a FOLLOW throws here, before
				// anything is sent.
				ids.append(ids.length() == 0 ? "" : ",").append(((FOLLOW) follow).cat_id);
			}
			params.put("cat_list", ids.toString());
		}
		send(ProtocolConst.UPDATEUSER, params, 1);
	}

	public void updateMobile(String mobile, String code) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("code", code);
		send(ProtocolConst.UPDATEMOBILE, params, 1);
	}

	public void sendFeedBack(String content) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		send(ProtocolConst.FEEDBACK, params, 1);
	}

	public void getUserMoney() {
		send(ProtocolConst.USERMONEY, null, 0);
	}

	public void getMoneyDetail() {
		// Resets to page 1 so the reply clears moneyList before adding rows.
		p = 1;
		moneyPage();
	}

	public void getMoreMoneyDetail() {
		p++;
		moneyPage();
	}

	private void moneyPage() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", p);
		params.put("ps", ps);
		send(ProtocolConst.MONEYDETAIL, params, 0);
	}
}
