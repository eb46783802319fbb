// Stand-in for the ActiveAndroid ORM (outside code): its log helper, handed on to android.util.Log.
package com.activeandroid.util;

public final class Log {
	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}
}
