// Stand-in for the Alipay SDK and service (outside code; a billing service): pay answers unpaid
// (resultStatus 6001, cancelled by the user) unless a test has called setPaidForTests(true); then
// it tells the notify address that the signed order names, as Alipay's server would, and answers
// paid (resultStatus 9000). Like the real call it blocks, so it runs off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static volatile boolean paid;

	/** Only for tests: whether payments succeed. */
	public static void setPaidForTests(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		Matcher m = Pattern.compile("notify_url=\"([^\"]+)\"").matcher(orderInfo);
		if (paid && m.find()) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(m.group(1)).openConnection();
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(("trade_status=TRADE_SUCCESS&info=" + URLEncoder.encode(orderInfo, "UTF-8")).getBytes("UTF-8"));
				}
				java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
				if (s.hasNext() && s.next().contains("\"ret\":0")) {
					return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
				}
			} catch (Exception e) {
				return "resultStatus={6002};memo={网络连接出错};result={}";
			}
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
