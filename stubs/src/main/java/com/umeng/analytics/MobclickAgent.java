// Stand-in for the Umeng analytics SDK (outside code): analytics does nothing here.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String event, HashMap<String, String> map) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}
}
