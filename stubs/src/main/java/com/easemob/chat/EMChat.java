// Stand-in for the Easemob chat SDK (outside code that can't be had): its set-up. The chat
// server is the relay of the backend replacement, named by the manifest's EASEMOB_SERVER
// meta-data.
package com.easemob.chat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			EMChatConfig.getInstance().server = info.metaData.getString("EASEMOB_SERVER");
		} catch (Exception e) {
			throw new IllegalStateException("EASEMOB_SERVER meta-data missing", e);
		}
		EMChatManager.getInstance().context = context.getApplicationContext();
		EMChatManager.getInstance().restore();
	}
}
