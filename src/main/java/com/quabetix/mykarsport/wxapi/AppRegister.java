/*
 * On each broadcast it creates a WeChat API object for the app ID and registers that ID, keeping
 * no state between broadcasts.
 */
package com.quabetix.mykarsport.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	public static final String APP_ID="YOUR_WECHAT_APP_ID";
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, APP_ID);
		wxApi.registerApp(APP_ID);
	}


}
