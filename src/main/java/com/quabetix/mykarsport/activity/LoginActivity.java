/*
 * Login screen with account/password sign-in and third-party sign-in through a grid of platforms.
 * A password login calls LoginModel. On a "signin" success, the chat client logs in with the
 * returned chat credentials, then a login broadcast is sent and the main screen opened. A
 * third-party login authorizes a platform, and onComplete posts that Platform to the handler.
 * handleMessage then shows a full-screen progress popup and sends the token and user id to
 * ThirdModel, whose reply triggers the chat login and ThirdLogin. Results from registration and
 * password recovery fill in the user name.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.ThridLogin_Adapter;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.LoginModel;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.ThirdModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, BusinessResponse {
	private ClearEditText userName;
	private ClearEditText password;
	private Button bt_login;
	private TextView txt_forget_pwd;
	private View top_left;
	private View top_right;
	/**
	 * Last user name and password submitted by the login button.
	 */
	private String name;
	private String psd;
	private GridView thridlgoin_btGriView;
	private ThirdModel thirdModel;
	private LoginModel loginModel;
	/**
	 * Full-screen progress overlay. It is built once in initPop, shown in handleMessage and
	 * dismissed through a "close_popview" message or a chat login error.
	 */
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_login);
		thirdModel = new ThirdModel(this);
		thirdModel.addResponseListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		initTop();
		initBody();
		initPop();
	}

	private void initPop() {
		RelativeLayout r = new RelativeLayout(this);
		ProgressBar progressBar = new ProgressBar(this);
		r.addView(progressBar);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(layoutParams);
		pop = new PopupWindow(r, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Focusable, so that while the popup is showing it takes key and touch input ahead of the
		// screen below.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// The ARGB alpha of 0xb0 (176 of 255) makes the backdrop translucent black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
	}

	private void initBody() {
		thridlgoin_btGriView = (GridView) findViewById(R.id.thridlgoin_btgridview);
		// The adapter and the click handler share thirdModel.platList, so a grid position indexes
		// the same platform.
		thridlgoin_btGriView.setAdapter(new ThridLogin_Adapter(
				thirdModel.platList, this));
		thridlgoin_btGriView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				authorize(thirdModel.platList.get(position).getPlat());
			}
		});
	}

	private void initTop() {
		top_left = findViewById(R.id.topview_left_layout);
		top_right = findViewById(R.id.topview_right_layout);
		txt_forget_pwd = (TextView) findViewById(R.id.txt_forget_pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
		userName = (ClearEditText) findViewById(R.id.login_name);
		password = (ClearEditText) findViewById(R.id.login_password);

		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		txt_forget_pwd.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	/**
	 * 调用showUser(null)获取当前平台用户信息，结果在回调中返回
	 */
	private void authorize(Platform plat) {
		// A missing WeChat client only produces a warning, and authorization still goes ahead.
		if ("Wechat".equals(plat.getName())) {
			if (!plat.isClientValid()) {
				showToast("没有安装微信");
			}
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	@Override
	public void onClick(View v) {
		// Both validation messages are loaded on every click, whichever view was tapped.
		Resources resource = getBaseContext().getResources();
		String usern = resource.getString(R.string.user_name_cannot_be_empty);
		String pass = resource.getString(R.string.password_cannot_be_empty);
		switch (v.getId()) {
		// 忘记密码
		case R.id.txt_forget_pwd:
			Intent intent = new Intent(LoginActivity.this,
					ForgetPwActivity.class);
			// The trimmed user name prefills the forgot-password screen, which brings back the
			// reset phone number.
			intent.putExtra("moblie", userName.getText().toString().trim());
			// The result comes back to onActivityResult under FORGET_PW.
			startActivityForResult(intent, CommenCodetConst.FORGET_PW);
			break;
		// 注册
		case R.id.topview_right_layout:
			intent = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intent);
			break;
		// 返回
		case R.id.topview_left_layout:
			finish();
			break;
		// 登陆
		case R.id.bt_login:
			name = userName.getText().toString();
			psd = password.getText().toString();
			// Only an exactly empty string is rejected. The input is not trimmed.
			if ("".equals(name)) {
				showToast(usern);
			} else if ("".equals(psd)) {
				showToast(pass);
			} else {
				loginModel.login(name, psd);
				hideKeyboard();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Either third-party reply leads to a chat login with the chat name and password held by
		// thirdModel.user. This branch does not look at loginModel.ret.
		if (url.endsWith("third/weixin")
				|| url.endsWith("third/qq")) {
			EMChatManager.getInstance().login(thirdModel.user.hx_name,
					thirdModel.user.hx_pwd, new EMCallBack() {

						@Override
						public void onSuccess() {
							ThirdLogin();
							setResult(RESULT_OK);
							loginModel.uploadPushToken();
							// Closing the popup goes through mHandler rather than a direct
							// dismiss. The error path below reaches the UI thread with
							// runOnUiThread instead.
							mHandler.obtainMessage(0, "close_popview").sendToTarget();
							finish();
						}

						@Override
						public void onProgress(int arg0, String arg1) {

						}

						@Override
						public void onError(int arg0, final String errorString) {
							// The overlay closes and the failure shows, so the user can try again.
							runOnUiThread(new Runnable() {
								public void run() {
									pop.dismiss();
									showToast("登录失败");
								}
							});
						}
					});
		}
		// loginModel.ret gates both the sign-in and the me/update replies.
		if (loginModel.ret == 0) {
			if (url.endsWith("signin")) {
				EMChatManager.getInstance().login(loginModel.user.hx_name,
						loginModel.user.hx_pwd, new EMCallBack() {

							@Override
							public void onSuccess() {
								// The tabs that listen for the login state reload, as after a registration.
								sendBroadcast(new Intent(ProtocolConst.LOGINRECEIVER).putExtra("isLogin", true));
								Intent intent = new Intent(LoginActivity.this,
										EcmobileMainActivity.class);
								startActivity(intent);
								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, final String errorString) {
								// The screen stays open and tells the user, who can try again.
								runOnUiThread(new Runnable() {
									public void run() {
										showToast("登录失败");
									}
								});
							}
						});
			} else if (url.endsWith("me/update")) {
				// The close message is only posted while the popup is visible.
				if (pop != null && pop.isShowing()) {
					Message msg = mHandler.obtainMessage();
					msg.obj = "close_popview";
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. Returning true for every key code marks all key-down events as
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Registration and password recovery both return the phone under "phone". A missing
			// value becomes an empty field.
			if (requestCode == CommenCodetConst.REGISTER_REQUEST_CODE) {
				String s = data.getStringExtra("phone") == null ? ""
						: data.getStringExtra("phone");
				userName.setText(s);
			} else if (requestCode == CommenCodetConst.FORGET_PW) {
				String s = data.getStringExtra("phone") == null ? ""
						: data.getStringExtra("phone");
				userName.setText(s);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		try {
			// The authorized Platform travels as msg.obj, and the token exchange continues in
			// handleMessage.
			Message msg = mHandler.obtainMessage();
			msg.obj = plat;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any message whose obj is not "close_popview" is treated as a Platform. A null obj is
		// skipped.
		if ("close_popview".equals(msg.obj)) {
			pop.dismiss();
		} else {
			Platform plat = (Platform) msg.obj;
			if (plat != null) {
				// The overlay fills the login root view while the token exchange runs.
				pop.showAtLocation((View) findViewById(R.id.sxk_login_view),
						Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
				// The token and user id come from the platform's stored authorization data. They
				// are sent as openid and token to the matching ThirdModel call.
				String token = plat.getDb().getToken();
				String openid = plat.getDb().getUserId();
				if ("Wechat".equals(plat.getName())) {
					thirdModel.getThirdWX(openid, token);
				} else if ("QQ".endsWith(plat.getName())) {
					thirdModel.getThirdQQ(openid, token);
				}
			}
		}
		return super.handleMessage(msg);
	}

	public void ThirdLogin() {
		if (thirdModel.user != null) {
			sendBroadcast(new Intent(ProtocolConst.LOGINRECEIVER).putExtra("isLogin", true));
			// An is_follow_cat of 0 sends the user to FollowActivity with isThrid set. Any other
			// value goes straight to the main screen.
			if (thirdModel.is_follow_cat == 0) {
				Intent intent = new Intent(LoginActivity.this,
						FollowActivity.class);
				intent.putExtra("isThrid", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(LoginActivity.this,
						EcmobileMainActivity.class);
				startActivity(intent);
			}
		}
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	public String hashMapToJson(HashMap map) {
		// Each entry is written as 'key':'value', followed by a comma. The substring then drops
		// the last character. For example, {a=1} builds "{'a':'1'," and ends as "{'a':'1'}". Keys
		// and values are not escaped.
		String string = "{";
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			string += "\'" + pairs.getKey() + "\':";
			string += "\'" + pairs.getValue() + "\',";
		}
		string = string.substring(0, string.length() - 1);
		string += "}";
		return string;
	}
}
