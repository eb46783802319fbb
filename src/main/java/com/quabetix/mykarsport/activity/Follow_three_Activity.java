/*
 * Final step of a password reset: the user enters the new password twice, and it is sent together
 * with the "moblie" and "code" extras from the launching intent. The hint text highlights this
 * step in a three-step progress line. A confirm tap requires both trimmed fields to be non-empty
 * and equal before calling PasswordModel.resetPw. A "reset-password" response with ret 0 opens the
 * main screen with the number as "phone" and closes this one.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.PasswordModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Follow_three_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private View topview_left_layout;
	private View topview_right_layout;

	private TextView txt_top_title;

	private EditText edit_pw;
	private EditText edit_pw_pre;
	private Button btn_comfirm;

	private String moblie;
	private String code;

	private PasswordModel pwModel;

	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_forgetpw_three);
		initData();

		// The listener is registered in onCreate, before the confirm button can send any request.
		pwModel = new PasswordModel(Follow_three_Activity.this);
		pwModel.addResponseListener(this);

		moblie = getIntent().getStringExtra("moblie");
		code = getIntent().getStringExtra("code");
	}

	private void initData() {

		text = (TextView) findViewById(R.id.text);
		String tString = "<font color='#333333'>输入手机号 → 输入验证码 →</font>"
				+ "<font color = '#39abf3'> 新密码  </font>";
		text.setText(Html.fromHtml(tString));

		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_left_layout.setOnClickListener(this);

		topview_right_layout = findViewById(R.id.topview_right_layout);
		topview_right_layout.setVisibility(View.INVISIBLE);

		txt_top_title = (TextView) findViewById(R.id.txt_top_title);
		txt_top_title.setText("新密码");
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_pw_pre = (EditText) findViewById(R.id.edit_pw_pre);
		btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
		btn_comfirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comfirm:
			String pwString = edit_pw.getText().toString().trim();
			String pwString2 = edit_pw_pre.getText().toString().trim();
			// Both values are trimmed, so whitespace-only input counts as empty, and " abc "
			// matches "abc".
			if ("".equals(pwString) || "".equals(pwString2)) {
				showToast("密码不能为空");
			} else if (!pwString2.equals(pwString)) {
				showToast("输入密码不一致");
			} else {
				pwModel.resetPw(moblie, code, pwString);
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
		// The base handler runs first. A null body or a non-zero ret then stops here, so a failed
		// reset leaves the screen open.
		super.OnMessageResponse(url, jo, status);

		if (jo == null || jo.optInt("ret") != 0) {
			return;
		}

		if (url.endsWith("reset-password")) {

			Intent intent = new Intent(this, EcmobileMainActivity.class);
			intent.putExtra("phone", moblie);
			startActivity(intent);
			showToast("重设密码成功");
			finish();

		}

	}

}
