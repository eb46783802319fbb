/*
 * Second step of password recovery. It shows the phone number handed over by the first step and
 * asks the server to send a verification code when the screen is created. A successful reply
 * starts a 60-second countdown. An SMS receiver, registered in onCreate and unregistered in
 * onDestroy, pulls a code from incoming messages and posts it to the handler, whose handleMessage
 * fills the code field and remembers the code. The confirm button passes the phone and code on to
 * the third step.
 */
package com.quabetix.mykarsport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.broadcastreceiver.SMSReceiver;
import com.quabetix.mykarsport.model.PasswordModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Follow_two_Activity extends BaseActivity implements
		android.view.View.OnClickListener, BusinessResponse {
	private PasswordModel pwModel;
	
	private View topview_left_layout;
	private View topview_right_layout;
	private TextView txt_top_title;
	private Button btn_comfirm;
	private EditText edit_verifyCode;
	private TextView txt_time;
	private TextView txt_forget_phone;
	private String moblie;
	/**
	 * Last code taken from an SMS. It stays null until one arrives, and once set it wins over the
	 * typed value in onClick.
	 */
	private String msgstr;
	/**
	 * Kept so that onDestroy unregisters the same instance that was registered.
	 */
	private ForgetReceiver receiver;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_forgetpw_two);
		// The key "moblie" must match the extra written by ForgetPwActivity. The value is null if
		// that extra is missing.
		moblie = getIntent().getStringExtra("moblie");
		initTop();
		initBody();
		registerSmsReceiver();
		pwModel = new PasswordModel(this);
		// The listener is attached before forgetPwCode, so the reply reaches OnMessageResponse,
		// which starts the countdown.
		pwModel.addResponseListener(this);
		pwModel.forgetPwCode(moblie);
	}
	// 判断短信 使用handler
	@Override
	public boolean handleMessage(Message msg) {
		// Only messages tagged CommenCodetConst.SMS, as ForgetReceiver sends them, fill the field.
		if (msg.what == CommenCodetConst.SMS) {
			msgstr = msg.obj.toString();
			edit_verifyCode.setText(msgstr);
		}
		return false;
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_left_layout.setOnClickListener(this);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		// INVISIBLE hides the right-hand button but keeps its space in the layout, so the title
		// stays where it is.
		topview_right_layout.setVisibility(View.INVISIBLE);
		txt_top_title = (TextView) findViewById(R.id.txt_top_title);
		txt_top_title.setText("填写验证码");

	}

	private void initBody() {
		text = (TextView) findViewById(R.id.text);
		// The step indicator colours the middle step, "enter code", blue and the other two grey.
		String tString = "<font color='#333333'>输入手机号 →</font><font color = '#39abf3'> 输入验证码  </font>"
				+ "<font color='#333333'> → 新密码</font>";
		text.setText(Html.fromHtml(tString));
		
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_forget_phone = (TextView) findViewById(R.id.txt_forget_phone);
		txt_forget_phone.setText(moblie);
		edit_verifyCode = (EditText) findViewById(R.id.edit_verifyCode);
		btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
		btn_comfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_comfirm:
			String code = edit_verifyCode.getText().toString().trim();
			// A blank field asks for the code, and the next step waits for it.
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				break;
			}
			// The typed code has been checked as non-empty at this point, so the inner check below
			// always passes.
			intent = new Intent(Follow_two_Activity.this,
					Follow_three_Activity.class);
			intent.putExtra("moblie", moblie);
			// Once an SMS code has arrived, msgstr is sent in place of whatever was typed.
			if (!TextUtils.isEmpty(code)) {
				if (msgstr == null) {
					intent.putExtra("code", code);
				}else {
					intent.putExtra("code", msgstr);
				}
			}
			startActivity(intent);
			break;
		case R.id.topview_left_layout:
			finish();
			break;
		default:
			break;
		}

	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith("forget-password")) {
				showToast("获取验证码成功");
				// The timer runs for 60000 ms with 1000 ms ticks. A tick with 59999 ms left shows
				// "59秒". Each successful reply starts a new timer.
				SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(
						60000, 1000);
				smsCountDownTimer.start();
			}
		}
	}
	
	class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the count ends, the label goes back to the string resource pw_code.
			txt_time.setText(getString(R.string.pw_code));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			txt_time.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	class ForgetReceiver extends SMSReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A null action throws here, and the catch below swallows it.
				if (intent.getAction().equals(
						"android.provider.Telephony.SMS_RECEIVED")) {
					String sb = getMsgString(intent);
					// The code is extracted twice from the same message text: once to test for
					// null and once for the payload.
					if (mHandler != null && getVierfyCode(sb)  != null) {
						Message msg = new Message();
						msg.what = CommenCodetConst.SMS;
						msg.obj = getVierfyCode(sb);
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		receiver = new ForgetReceiver();
		registerReceiver(receiver, filter);
	}
	/**
	 * Exceptions are swallowed, for example when the receiver was never registered.
	 */
	private void unRegisterSmsReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {

		}
	}
	@Override
	protected void onDestroy() {
		// The receiver is removed before the base class tears the activity down.
		unRegisterSmsReceiver();
		super.onDestroy();
	}
	
	
}
