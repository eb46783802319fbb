// Stand-in for the WeChat SDK and the WeChat app (outside code; a billing service): the app is
// "installed" when a package com.tencent.mm is. A payment answers unpaid (cancelled by the user)
// unless a test has called setPaidForTests(true); then the stand-in tells the notify address that
// the request names, as WeChat's server would, and answers paid. The answer comes back as WeChat
// sends it: by starting <package>.wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
	private static volatile boolean paid;

	/** Only for tests: whether payments succeed. */
	public static void setPaidForTests(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				final PayReq pay = (PayReq) req;
				new Thread() {
					@Override
					public void run() {
						int code = BaseResp.ERR_USER_CANCEL;
						if (paid && notifyPaid(pay)) {
							code = BaseResp.ERR_OK;
						}
						Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
								.putExtra("_wxapi_baseresp_errcode", code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(answer);
					}
				}.start();
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}

	private static boolean notifyPaid(PayReq pay) {
		int at = pay.packageValue == null ? -1 : pay.packageValue.indexOf("notify_url=");
		if (at < 0) {
			return false;
		}
		try {
			String body = "prepay_id=" + enc(pay.prepayId) + "&nonce_str=" + enc(pay.nonceStr) + "&timestamp=" + enc(pay.timeStamp) + "&package="
					+ enc(pay.packageValue) + "&sign=" + enc(pay.sign);
			HttpURLConnection c = (HttpURLConnection) new URL(pay.packageValue.substring(at + "notify_url=".length())).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			String reply = new String(readAll(c), "UTF-8");
			return reply.contains("\"ret\":0");
		} catch (Exception e) {
			return false;
		}
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	static byte[] readAll(HttpURLConnection c) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try (java.io.InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}
}
