/*
 * Holds an optional Activity and decides from an Intent whether it is a request to jump to the
 * login screen. onReceive does nothing, so callers check intents through isLogin themselves.
 */
package com.quabetix.mykarsport.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于登录 和 非登录跳转
 * 	启动
 * 		Intent intent = new Intent(LoginReceiver.class.getName());
	 *    	intent.putExtra(LoginReceiver.ISLOGIN, true);
	 *    	sendBroadcast(intent);
 * */
public class LoginReceiver extends BroadcastReceiver{
	private Activity mActivity;
	public static final String ISLOGIN = "isLogin";
	
	public LoginReceiver(Activity activity) {
		this.mActivity = activity;
	}

	public LoginReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
	
	/**
	 * Returns true only when the action equals this class's name and the ISLOGIN extra is true; a
	 * missing extra counts as false.
	 */
	public boolean isLogin(Intent intent){
		if(LoginReceiver.class.getName().equals(intent.getAction())){//说明是 非登录跳转（如果用户没有登录 则 跳转至登录界面）
			// 非登录跳转
			if(intent.getBooleanExtra(ISLOGIN,false)){
				return true;
			}
		}
		return false;
	}
	
	
}
