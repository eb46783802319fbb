package com.quabetix.BeeFramework.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: a handler that calls handleMessage, the model replies, toasts, the
 * keyboard, a loading view and the last refresh times of the lists.
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback, BusinessResponse {
	protected Handler mHandler = new Handler(this);
	private ProgressDialog loading;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/** Every reply ends the loading view that loadView showed. */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/** Shows the loading view until the first reply. */
	public void loadView() {
		if (loading == null) {
			loading = new ProgressDialog(this);
			loading.setMessage("加载中...");
		}
		loading.show();
	}

	public void showToast(String text) {
		new ToastView(this, text).show();
	}

	public String getStringFormResources(int resId) {
		return getResources().getString(resId);
	}

	public void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public String getRefreshTime(String key) {
		return getSharedPreferences("refresh_time", MODE_PRIVATE).getString(key, "");
	}

	public void saveRefreshTime(String key) {
		SharedPreferences.Editor editor = getSharedPreferences("refresh_time", MODE_PRIVATE).edit();
		editor.putString(key, new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		super.onDestroy();
	}
}
