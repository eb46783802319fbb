// Stand-in for the XG push SDK (outside code): registration makes a token locally, keeps it, and
// reports it to the callback on the main thread, as the SDK does once its server answers.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences("tpush", Context.MODE_PRIVATE).edit().putString("token", token).commit();
		}
		final String made = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(made, 0);
			}
		});
	}
}
