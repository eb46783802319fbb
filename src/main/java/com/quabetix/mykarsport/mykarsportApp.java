/*
 * Application subclass that initializes third-party services at startup and receives the push
 * registration result. onCreate sets the static instance, then initializes sharing, the chat
 * helper, the login model, push registration and location. It also reads the version name and the
 * UMENG_CHANNEL metadata. Any exception skips the remaining steps and is only printed. onFail and
 * onSuccess each log an analytics event, and onSuccess also uploads the token when a user is
 * logged in. The contact, credential and logout methods delegate to the static chat helper.
 */
package com.quabetix.mykarsport;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.BeeFrameworkApp;
import com.quabetix.hxim.applib.controller.DemoHXSDKHelper;
import com.quabetix.hxim.applib.db.User;
import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

public class mykarsportApp extends BeeFrameworkApp implements XGIOperateCallback {
	public static mykarsportApp instance;
	public static String pkgname = "com.quabetix.mykarsport";
	public static String channelName;
	public static String versionName;

	private LoginModel loginModel;
	public String pushToken;

	public static BeeFrameworkApp getInstance() {
		return getInstance_2();
	}

	/**
	 * Returns the instance set in onCreate. If this is called before onCreate, it creates one with
	 * new, and that object has not run onCreate.
	 */
	public static mykarsportApp getInstance_2() {
		if (instance == null) {
			instance = new mykarsportApp();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {

			ShareSDK.initSDK(this);
			//初始化环信
			hxSDKHelper.onInit(getApplicationContext());
			// loginModel is assigned before registerPush is called, so it is already set when
			// onSuccess uses it.
			loginModel = new LoginModel(this);
			//信鸽推送
			XGPushConfig.enableDebug(this,true);
			XGPushManager.registerPush(this,this);

			//定位
			LocationUtil.initUtil(this);
			LocationUtil.shareInstance().startLocation();
			versionName = getPackageManager().getPackageInfo("com.quabetix.mykarsport", 0).versionName;
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo("com.quabetix.mykarsport", PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// Appending an empty string turns the metadata value into a String, so a missing
				// key yields "null".
				channelName = appInfo.metaData.get("UMENG_CHANNEL") + "";
			}
			//崩溃日志
			MobclickAgent.setCatchUncaughtExceptions(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 基类中写监听，有相关错误信息请看 {@link XGIOperateCallback}
	 */
	@Override
	public void onFail(Object data, int errCode, String msg) {
		HashMap<String, String> map = new HashMap<>();
		String device = Build.MODEL==null? "":Build.MODEL;
		map.put("device", device+":errString:"+msg);
		MobclickAgent.onEvent(this, "xinge_pushToken", map);
	}

	@Override
	public void onSuccess(Object data, int flag) {
		// data is taken as the token string. It is uploaded to the server only when a user is
		// logged in.
		pushToken = (String) data;
		HashMap<String, String> map = new HashMap<>();
		String device = Build.MODEL==null? "":Build.MODEL;
		map.put("device", device + ":success:" + pushToken);
		MobclickAgent.onEvent(this, "xinge_pushToken", map);
		if(LoginUtils.isLogin(this)) {
			loginModel.uploadPushToken();
		}


	}
	public static String currentUserNick = "";
	/**
	 * Static, so the helper exists once the class loads, before onCreate calls onInit on it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	public void logout(EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}


}
