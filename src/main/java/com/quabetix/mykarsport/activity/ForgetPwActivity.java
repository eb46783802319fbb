/*
 * First step of password recovery. It collects the phone number, which can be prefilled from the
 * "moblie" extra, and the button opens Follow_two_Activity with it. A PasswordModel listener is
 * attached, and OnMessageResponse reacts to success replies for the code request and for a
 * password reset. A reset success returns the phone to the caller with RESULT_OK. Analytics
 * session hooks run in onResume and onPause.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.PasswordModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwActivity extends BaseActivity implements
		android.view.View.OnClickListener, BusinessResponse {
	private TextView text;
	private PasswordModel pwModel;
	private EditText edit_moblie;
	private Button btn_getCode;
	private LinearLayout back;
	private ImageView right;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_forgetpw);
		pwModel = new PasswordModel(this);
		pwModel.addResponseListener(this);
		initTop();
		initBody();
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (ImageView) findViewById(R.id.img_top_right);
		right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText("忘记密码");

		back.setOnClickListener(this);
	}

	private void initBody() {
		text = (TextView) findViewById(R.id.text);
		String tString = "<font color = '#39abf3'> 输入手机号  </font>"
				+ "<font color='#333333'>→ 输入验证码 →"
				+ " 新密码</font>";
		text.setText(Html.fromHtml(tString));
		edit_moblie = (EditText) findViewById(R.id.edit_moblie);
		// LoginActivity sends the trimmed user name under this key.
		String moblie = getIntent().getStringExtra("moblie");
		if (moblie != null) {
			edit_moblie.setText(moblie);
		}
		
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		btn_getCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This is read on every click, including back, and is not trimmed. A value made only of
		// spaces therefore passes the empty check.
		String moblieString = edit_moblie.getText().toString();
		switch (v.getId()) {
		case R.id.btn_getCode:
			// Only the navigation happens here. The code request itself is made by the next
			// screen.
			if (!moblieString.equals("")) {
				Intent intent = new Intent(ForgetPwActivity.this,
						Follow_two_Activity.class);
				intent.putExtra("moblie", moblieString);
				startActivity(intent);
			} else {
				showToast("手机号不能为空");
			}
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
		// optInt gives 0 when "ret" is absent, so a reply without that field counts as success.
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith("forget-password")) {
				showToast("获取验证码成功");
			}else if (url.endsWith("reset-password")) {
				Intent intent=new Intent();
				// The phone is taken from the field as it stands when the reply arrives.
				// LoginActivity reads it under "phone" for the FORGET_PW request.
				String phone=edit_moblie.getText().toString();
				intent.putExtra("phone", phone);
				setResult(RESULT_OK, intent);
				showToast("重设密码成功");
				finish();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// These analytics calls are paired with those in onPause to bracket each visible session.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
