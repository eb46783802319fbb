// Stand-in for the XG push SDK (outside code): its settings and the device's push token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	/** The SDK's own logging; the stand-in has none. */
	public static void enableDebug(Context context, boolean debug) {
	}

	/** The token registerPush made for this device, or null before registration. */
	public static String getToken(Context context) {
		return context.getSharedPreferences("tpush", Context.MODE_PRIVATE).getString("token", null);
	}
}
