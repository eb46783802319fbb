/*
 * Takes the signed order from its intent and hands it to the Alipay SDK on a worker thread. It
 * then reports the outcome with a toast and an activity result, and closes without showing a
 * layout of its own.
 */
package com.quabetix.mykarsport.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.quabetix.BeeFramework.view.ToastView;

/**
 * Pays the signed order of the "signedstr" extra with Alipay; RESULT_OK only when it is paid
 * (resultStatus 9000).
 */
public class ALiPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String signed = getIntent().getStringExtra("signedstr");
		new Thread() {
			@Override
			public void run() {
				// pay blocks until the payment flow ends, which is why it runs on this thread
				// instead of the UI thread.
				final String result = new PayTask(ALiPayActivity.this).pay(signed, true);
				// The toast, setResult and finish touch the activity, so they go back to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean paid = result.contains("resultStatus={9000}");
						new ToastView(ALiPayActivity.this, paid ? "支付成功" : "支付未完成").show();
						setResult(paid ? RESULT_OK : RESULT_CANCELED);
						finish();
					}
				});
			}
		}.start();
	}
}
