// Stand-in for a ShareSDK sign-in platform (QQ, WeChat): a plain sign-in stand-in that lets the
// app's flow run. showUser "signs in" a user of this device, with an open id kept per platform and
// a new token, and reports it to the listener as the real SDK does, off the UI thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** True when the platform's own app is installed on the device. */
	public boolean isClientValid() {
		String pkg = "Wechat".equals(name) ? "com.tencent.mm" : "com.tencent.mobileqq";
		try {
			ShareSDK.context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void showUser(String account) {
		SharedPreferences sp = ShareSDK.context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		String openid = sp.getString(name, null);
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(name, openid).commit();
		}
		db.userId = openid;
		db.token = UUID.randomUUID().toString().replace("-", "");
		new Thread() {
			@Override
			public void run() {
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("openid", db.userId);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}.start();
	}
}
