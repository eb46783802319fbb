/*
 * Registers a phone-number account or, when started with the ismobile extra, binds a mobile number
 * to the current user; it also offers third-party login. Each server model reports to
 * OnMessageResponse, which branches on the URL suffix. getcode starts a resend countdown, signup
 * leads to a login with the same number and password, signin logs into the chat service, and
 * updatemobile returns the number to the caller. The SMS receiver and the third-party callback
 * both post to mHandler, and handleMessage fills in the code or shows the overlay and sends the
 * platform token. onCreate must call initTop before initBody, because initBody uses back and
 * title.
 */
package com.quabetix.mykarsport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.ThridLogin_Adapter;
import com.quabetix.mykarsport.broadcastreceiver.SMSReceiver;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.CheckCodeModel;
import com.quabetix.mykarsport.model.LoginModel;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.RegisterModel;
import com.quabetix.mykarsport.model.ThirdModel;
import com.quabetix.mykarsport.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, PlatformActionListener {
	private ImageView back;
	private Button register;
	private Button get_idenfyCode;
	private View layout_protocol;
	private ClearEditText phoneNum;
	private ClearEditText passwd;
	private ClearEditText idenfyCode;
	private CheckCodeModel codeModel;
	private RegisterModel registerModel;
	private LoginModel loginModel;
	private UserInfoModel userInfoModel;
	private String phoneN;
	private String idCode;
	private String pwd;
	private ForgetReceiver receiver;
	private TextView txt_userxieyi;
	/**
	 * A full-screen dimmed overlay with a centred spinner, shown during third-party login. It is
	 * removed by the close_popview message or by a chat-login error.
	 */
	private PopupWindow pop;
	/**
	 * Read once in onCreate from the ismobile extra. When true it changes the layout, the code
	 * purpose sent to getCode and what the register button does.
	 */
	private boolean isMobile;
	private CheckBox register_checkbox;
	/**
	 * Checked by signup before the register request is sent.
	 */
	private boolean flag = true;

	private TextView title;
	private ImageView top_rightIcon;
	private LinearLayout reister_password_layout;
	private LinearLayout layout_third_login;
	private GridView thridlgoin_btGriView;
	private ThirdModel thirdModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_register);
		isMobile = this.getIntent().getBooleanExtra("ismobile", false);
		// Every model reports to this activity, so all server replies arrive in the single
		// OnMessageResponse below.
		codeModel = new CheckCodeModel(this);
		codeModel.addResponseListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		thirdModel = new ThirdModel(this);
		thirdModel.addResponseListener(this);
		initTop();
		initBody();
		initPop();
		// The receiver stays registered for the activity's lifetime and is unregistered in
		// onDestroy.
		registerSmsReceiver();
	}

	private void initPop() {
		RelativeLayout r = new RelativeLayout(this);
		ProgressBar progressBar = new ProgressBar(this);
		r.addView(progressBar);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(p);
		// MATCH_PARENT in both directions makes the overlay cover the whole window, and focusable
		// lets it take input from the form while shown.
		pop = new PopupWindow(r, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置各个属性
		pop.setFocusable(true);// 获得焦点
		pop.setOutsideTouchable(true);
		// 0xb0000000 is black with alpha 0xb0, 176 of 255, so about 69 percent opaque; the form
		// stays faintly visible behind the spinner.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
	}

	@SuppressWarnings("deprecation")
	private void initBody() {
		register = (Button) this.findViewById(R.id.register_register);
		get_idenfyCode = (Button) this.findViewById(R.id.register_getCode);
		reister_password_layout = (LinearLayout) findViewById(R.id.reister_password_layout);
		phoneNum = (ClearEditText) this.findViewById(R.id.register_phoneNumber);
		passwd = (ClearEditText) this.findViewById(R.id.register_password);
		idenfyCode = (ClearEditText) findViewById(R.id.register_idenfyCode);
		register_checkbox = (CheckBox) findViewById(R.id.register_checkbox);
		// The agreement box starts checked, so registration is blocked only if the user unchecks
		// it.
		register_checkbox.setChecked(true);
		txt_userxieyi = (TextView) findViewById(R.id.txt_userxieyi);
		back.setOnClickListener(this);
		register.setOnClickListener(this);
		get_idenfyCode.setOnClickListener(this);
		txt_userxieyi.setOnClickListener(this);
		layout_protocol = findViewById(R.id.layout_protocol);

		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
		layout_third_login = (LinearLayout) findViewById(R.id.layout_third_login);
		thridlgoin_btGriView = (GridView) findViewById(R.id.thridlgoin_btgridview);
		// The adapter is built from platList and the click handler indexes the same list, so a
		// grid position picks its Platform.
		thridlgoin_btGriView.setAdapter(new ThridLogin_Adapter(thirdModel.platList,
				RegistActivity.this));
		// 将adapter添加到gridview中
		thridlgoin_btGriView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				authorize(thirdModel.platList.get(index).getPlat());
			}
		});
		// In bind mode the third-party grid is hidden but keeps its space. The password and
		// agreement rows are removed, and the register click never reads the password.
		if (isMobile) {
			layout_third_login.setVisibility(View.INVISIBLE);
			reister_password_layout.setVisibility(View.GONE);
			layout_protocol.setVisibility(View.GONE);
			title.setText(getStringFormResources(R.string.bind_mobile));
			register.setText("确认");
		} else {
			title.setText(getStringFormResources(R.string.register_title));
		}
	}

	private void initTop() {
		title = (TextView) this.findViewById(R.id.txt_top_title);
		top_rightIcon = (ImageView) this.findViewById(R.id.img_top_right);
		top_rightIcon.setVisibility(View.GONE);
		back = (ImageView) this.findViewById(R.id.img_top_left);
		back.setOnClickListener(this);
	}

	/**
	 * Routes messages: what SMS carries an SMS code, obj "close_popview" closes the overlay, and
	 * what THIRD_LOGIN carries a Platform that finished authorization. what is checked first, so a
	 * code is never taken as a close.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == CommenCodetConst.SMS) {
			// 如果获得验证码
			idenfyCode.setText(msg.obj.toString());
		} else if ("close_popview".equals(msg.obj)) {
			pop.dismiss();
		} else if (msg.what == CommenCodetConst.THIRD_LOGIN) {
			Platform plat = (Platform) msg.obj;
			if (plat != null) {
				// The overlay is shown before the server request, so it covers the screen until a
				// response or error closes it.
				pop.showAtLocation((View) findViewById(R.id.register_body), Gravity.BOTTOM
						| Gravity.RIGHT, 0, 0);
				// The platform's stored token and user id go to the server for WeChat or QQ. The
				// overlay stays up until the chat login ends or the me/update response closes it.
				String token = plat.getDb().getToken();
				String openid = plat.getDb().getUserId();
				if ("Wechat".equals(plat.getName())) {
					thirdModel.getThirdWX(openid, token);
				} else if ("QQ".endsWith(plat.getName())) {
					thirdModel.getThirdQQ(openid, token);
				}
			}
		}
		// Every message also reaches the base class, whichever branch ran above.
		return super.handleMessage(msg);
	}

	private void registerSmsReceiver() {
		// Only SMS_RECEIVED broadcasts reach the receiver, which checks the action again before
		// parsing.
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		receiver = new ForgetReceiver();
		this.registerReceiver(receiver, filter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_left:
			this.hideKeyboard();
			this.finish();
			break;

		case R.id.register_getCode:
			phoneN = phoneNum.getText().toString();
			// A number with fewer than 11 characters is rejected locally. A 10-digit entry, for
			// example, shows the toast and sends no request.
			if ("".equals(phoneN) || phoneN == null || phoneN.length() < 11) {
				showToast("手机号不够长度");
			} else {
				// The second argument selects the code's purpose: "2" when binding a mobile, "1"
				// for registration.
				if (isMobile) {
					// 绑定手机
					codeModel.getCode(phoneN, "2");
				} else {
					codeModel.getCode(phoneN, "1");
				}
				// This toast only confirms that the request was sent. The server's verdict comes
				// back in the getcode branch of OnMessageResponse.
				showToast("正在获取验证码");
			}
			break;
		case R.id.txt_userxieyi:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("weburl", "http://app-site.example/app/copyright");
			intent.putExtra("webtitle", "用户协议");
			startActivity(intent);
			break;
		case R.id.register_register:
			// Both values are trimmed, so input made only of spaces counts as empty.
			phoneN = phoneNum.getText().toString().trim();
			idCode = idenfyCode.getText().toString().trim();
			if (isMobile) {
				if (TextUtils.isEmpty(phoneN)) {
					showToast("请输入手机号");
				} else if (TextUtils.isEmpty(idCode)) {
					showToast("请输入验证码");
				} else {
					// The screen closes with the new number once the server has taken the code.
					userInfoModel.updateMobile(phoneN, idCode);
				}
			} else {
				pwd = passwd.getText().toString().trim();
				// Checks run in this order and stop at the first failure: agreement, phone,
				// password, then code.
				if (!register_checkbox.isChecked()) {
					showToast("请勾选mykar协议");
				} else if ("".equals(phoneN)) {
					showToast("请输入手机号");
				} else if ("".equals(pwd)) {
					showToast("请输入密码");
				} else if ("".equals(idCode)) {
					showToast("请输入验证码");
				} else {
					signup();
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the single registration made in onCreate through registerSmsReceiver.
		this.unregisterReceiver(receiver);
	}

	// 注册功能的执行
	public void signup() {
		// signup sends the phoneN, pwd and idCode stored by the register click, so it relies on
		// that click's validation having passed.
		if (flag) {
			this.hideKeyboard();
			registerModel.signup(phoneN, pwd, idCode, 1);
		}
	}

	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);

		// A non-zero ret shows the server message in most branches. For signin a failure matches
		// no branch, so nothing happens here.
		if (url.endsWith("getcode")) {
			// 获取验证码时
			if (codeModel.responStatus.ret != 0) {
				Toast.makeText(this, codeModel.responStatus.msg, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(this, "获取成功，请注意查看短信", Toast.LENGTH_SHORT).show();
			// 获取到验证码 准备倒数时间
			SmsCountDownTimer countDown = new SmsCountDownTimer(1000 * 60, 1000);
			countDown.start();
		} else if (url.endsWith("signup")) {
			if (registerModel.responseStatus.ret != 0) {
				showToast(registerModel.responseStatus.msg);
			} else {
				// After a successful registration the app logs in with the just-registered number
				// and password; that reply is handled in the signin branch.
				loginModel.login(phoneN, pwd);
			}
		} else if (url.endsWith("signin") && loginModel.ret == 0) {
			loginHx();
		} else if (url.endsWith("updatemobile")) {

			// On success the caller gets the new number in the mobile extra with RESULT_OK.
			if (userInfoModel.responseStatus.ret == 0) {
				Intent data = new Intent();
				data.putExtra("mobile", phoneN);
				setResult(RESULT_OK, data);
				this.hideKeyboard();
				this.finish();
			} else {
				showToast(userInfoModel.responseStatus.msg);
			}

		} else if (url.endsWith("third/weixin") || url.endsWith("third/qq")) {
			// 环信登陆
			EMChatManager.getInstance().login(thirdModel.user.hx_name,
					thirdModel.user.hx_pwd, new EMCallBack() {

						@Override
						public void onSuccess() {
							ThirdLogin();
							setResult(RESULT_OK);
							loginModel.uploadPushToken();
							// Posting close_popview makes handleMessage dismiss the overlay on the
							// handler's thread, not inside this callback.
							mHandler.obtainMessage(0, "close_popview").sendToTarget();
							RegistActivity.this.hideKeyboard();
							RegistActivity.this.finish();
						}

						@Override
						public void onProgress(int arg0, String arg1) {
						}

						@Override
						public void onError(int arg0, String arg1) {
							// The overlay closes and the failure shows, so the user can try again.
							runOnUiThread(new Runnable() {
								public void run() {
									pop.dismiss();
									showToast("登录失败");
								}
							});
						}
					});
		} else if (url.endsWith("me/update")) {
			// 上传用户信息
			if (loginModel.ret == 0) {
				// 如果登陆成功 关闭加载框
				if (null != pop && pop.isShowing()) {
					Message msg = mHandler.obtainMessage();
					msg.obj = "close_popview";
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	// 登陆
	public void loginHx() {
		Intent intent = new Intent();
		// The LOGINRECEIVER broadcast with isLogin true goes out before the chat login is tried,
		// so listeners hear of the login even if the chat login then fails.
		intent.setAction(ProtocolConst.LOGINRECEIVER);
		intent.putExtra("isLogin", true);
		sendBroadcast(intent);
		// RESULT_OK is set before the chat login completes. FollowActivity opens only if that
		// login succeeds; a failure is shown.
		setResult(RESULT_OK);
		EMChatManager.getInstance().login(loginModel.user.hx_name, loginModel.user.hx_pwd,
				new EMCallBack() {
					public void onError(int arg0, String arg1) {
						runOnUiThread(new Runnable() {
							public void run() {
								showToast("登录失败");
							}
						});
					}

					public void onProgress(int arg0, String arg1) {
					}

					public void onSuccess() {
						// FollowActivity opens with isRegiseter true, but this screen is not
						// finished here.
						Intent intent = new Intent(RegistActivity.this,
								FollowActivity.class);
						intent.putExtra("isRegiseter", true);
						startActivity(intent);
					}
				});
	}

	/**
	 * Takes a verification code from an incoming SMS and posts it under CommenCodetConst.SMS. An SMS
	 * without a code is ignored, and any exception is printed, not thrown.
	 */
	class ForgetReceiver extends SMSReceiver {
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(
						"android.provider.Telephony.SMS_RECEIVED")) {
					String sb = getMsgString(intent);
					// getVierfyCode runs twice on the same text: once to test for null and once to
					// get the value that is posted.
					if (RegistActivity.this.mHandler != null
							&& getVierfyCode(sb) != null) {
						Message msg = new Message();
						msg.what = CommenCodetConst.SMS;
						msg.obj = getVierfyCode(sb);
						RegistActivity.this.mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drives the resend button: it is disabled and counts down while the timer runs, then onFinish
	 * restores its label and enables it.
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			get_idenfyCode.setText(getString(R.string.register_getVerify));
			get_idenfyCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_idenfyCode.setEnabled(false);
			get_idenfyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	public void onResume() {
		super.onResume();
		// Each resume and pause is reported to MobclickAgent in matching pairs for session
		// tracking.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void authorize(Platform plat) {
		// A missing WeChat client only shows a toast, and authorization goes on regardless.
		if ("Wechat".equals(plat.getName())) {
			if (!plat.isClientValid()) {
				showToast("没有安装微信");
			}
		}
		// 监听登陆事件
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// The authorization result comes back to this activity through the listener set above.
		plat.showUser(null);
	}

	/**
	 * Cancel and error produce no visible response; only onComplete carries the flow on.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		try {
			// The authorization result is forwarded as message THIRD_LOGIN, so the overlay and
			// server calls run through handleMessage.
			Message msg = mHandler.obtainMessage();
			msg.what = CommenCodetConst.THIRD_LOGIN;
			msg.obj = plat;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	public void ThirdLogin() {
		// This runs only when a third-party user is loaded. If is_follow_cat is 0 the user goes to
		// FollowActivity with isThrid; any other value opens the main activity directly.
		if (thirdModel.user != null) {
			sendBroadcast(new Intent(ProtocolConst.LOGINRECEIVER).putExtra("isLogin", true));
			if (thirdModel.is_follow_cat == 0) {
				Intent intent = new Intent(this, FollowActivity.class);
				intent.putExtra("isThrid", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, EcmobileMainActivity.class);
				startActivity(intent);
			}
		}
	}
}
