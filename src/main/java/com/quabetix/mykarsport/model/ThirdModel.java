/*
 * Signs in through QQ or WeChat by sending the platform's openid and access token to the matching
 * endpoint. On a reply with ret 0 it parses the user, reads is_follow_cat from data and hands the
 * user to LoginUtils.sigin. Listeners are notified through OnMessageResponse whatever the result.
 * The constructor also builds platList, the two third-party platforms with their login icons.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import bean.PlatformBean;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.protocol.USER;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdModel extends BaseModel {

	public STATUS responseStatus;
	public USER user;
	public int is_follow_cat;
	/**
	 * Rebuilt by addPlatform, which replaces the instance initialised here.
	 */
	public List<PlatformBean> platList = new ArrayList<PlatformBean>();

	public ThirdModel(Context context) {

		super(context);
		addPlatform(context);
	}

	/**
	 * Replaces the list with QQ first and WeChat second, each paired with its drawable; order
	 * matters to anything indexing the list.
	 */
	public void addPlatform(Context activity) {
		this.platList = new ArrayList<PlatformBean>();
		platList.add(new PlatformBean(ShareSDK.getPlatform(QQ.NAME), R.drawable.login_qq));
		platList.add(new PlatformBean(ShareSDK.getPlatform(Wechat.NAME), R.drawable.login_weixin));
	}

	public void getThirdWX(String openid, String access_token) {
		String URL = ProtocolConst.THIRDWX;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ThirdModel.this.callback(url, jo, status);

				try {
					// A null body becomes ret -1, so sign-in is skipped but listeners are still
					// notified below.
					responseStatus = STATUS.fromJson(jo);
					if (responseStatus != null && responseStatus.ret == 0) {
						JSONObject data = jo.optJSONObject("data");

						// USER.fromJson receives the whole reply, not the data object read above.
						user = USER.fromJson(jo);

						is_follow_cat = data.optInt("is_follow_cat");

						// Runs only after a successful reply, with user and is_follow_cat already
						// set.
						LoginUtils.sigin(mContext, user);
					}
					ThirdModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openid);
		params.put("access_token", access_token);
		// 0 = GET
		cb.url(URL).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

	/**
	 * Same flow as getThirdWX against the QQ endpoint; here the user is parsed before data is
	 * read, which does not change the result.
	 */
	public void getThirdQQ(String openid, String access_token) {
		String url = ProtocolConst.THIRDQQ;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ThirdModel.this.callback(url, jo, status);

				try {
					responseStatus = STATUS.fromJson(jo);
					if (responseStatus != null && responseStatus.ret == 0) {
						user = USER.fromJson(jo);
						JSONObject data = jo.optJSONObject("data");
						is_follow_cat = data.optInt("is_follow_cat");

						LoginUtils.sigin(mContext, user);
					}
					ThirdModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("openid", openid);
		parmas.put("access_token", access_token);
		// 0 = GET
		cb.url(url).type(JSONObject.class).params(parmas).method(0);
		aq.ajax(cb);

	}
}
