/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, age, mobile, teaching
 * area, brief and real-name status. The USER and REALNAME objects come in as intent extras, and
 * initData fills the text fields from them, showing the required-field placeholder wherever a
 * value is unset. Taps open a popup (photo, gender, logout) or start a sub-screen, usually for a
 * result. onActivityResult writes the returned value into the user object and its field, and
 * gender and avatar changes are sent through UserInfoModel. Leaving by the back arrow or back key
 * hands the edited user, the changeList flags and the real-name status back to the caller.
 */
package com.quabetix.mykarsport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.LogoutPopVIew;
import com.quabetix.mykarsport.PopUpWindow.Photo_PopView;
import com.quabetix.mykarsport.PopUpWindow.Sex_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_AgeActivity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_DescActivity;
import com.quabetix.mykarsport.activity.profile.AblumsActivity;
import com.quabetix.mykarsport.activity.profile.ChangePwActivity;
import com.quabetix.mykarsport.activity.profile.RealName_Activity;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo_NickNameActivity;
import com.quabetix.mykarsport.model.LoginModel;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.REALNAME;
import com.quabetix.mykarsport.protocol.USER;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as response listener on both the user-info and login models, so OnMessageResponse
 * tells their replies apart only by URL suffix.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private LinearLayout back;
	private FrameLayout rightLayout;
	private TextView rightTextView;
	private TextView title;
	private ImageView rightIcon;
	private Sex_PopView sexPopView;
	private Photo_PopView popView;
	private LogoutPopVIew logoutPopVIew;
	private Button bt_exit;
	/**
	 * Path of the cropped photo from the latest picker result; set in onActivityResult and read
	 * and cleared when the "me/update" reply arrives.
	 */
	private String imgurl;
	private PhotoUtils photoUtils;
	/**
	 * "userinfo" preferences; here they hold only the isAll flag, read when the district screen
	 * opens and written when it returns.
	 */
	private SharedPreferences sp;
	// 学员个人信息部分
	private WebImageView img_stuFace;
	private View bt_stuFace;
	private TextView txt_stuNickname, txt_stuAge, txt_stuSex;
	private View bt_stuSex;
	private View bt_moblie, bt_changePw;
	private TextView txt_moblie;
	// 教练专属信息部分
	private View bt_teachArea;
	private View bt_coachBrief, bt_coach_certifyIcon, bt_coach_realname;
	private TextView txt_coach_teachArea, txt_coach_brief, txt_coach_code;

	private UserInfoModel userModel;
	private LoginModel loginModel;
	private View bt_stuAge;
	private View bt_stuNickName;
	/**
	 * Read in onCreate before initTop, because it picks the title and decides whether the district
	 * screen gets the current areas.
	 */
	private boolean isS2T;
	/**
	 * Taken from the "user" extra in initData; the click and result handlers read and write its
	 * fields, so the screen expects that extra.
	 */
	private USER user;
	private int[] changeList = new int[2];
	/**
	 * Never null after initData, since a blank REALNAME stands in when no extra is given; both
	 * back paths read its status.
	 */
	private REALNAME realname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_userinfo);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Must be read before initTop, which chooses the title from it.
		isS2T = getIntent().getBooleanExtra("isS2T", false);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		// Popups are built before any view listener is set, since onClick dispatches on ids from
		// both the popups and the layout.
		initPopUpWindow();
		initTop();
		initStudentBody();
		initCoachBody();
		initDistrict();
		bt_exit = (Button) findViewById(R.id.bt_exit);
		bt_exit.setOnClickListener(this);
		// Runs last because it writes into the views that the init methods look up.
		initData();
	}

	// 初始化弹出窗口
	private void initPopUpWindow() {
		popView = new Photo_PopView(this);
		logoutPopVIew = new LogoutPopVIew(this);
		photoUtils = new PhotoUtils(this);
		sexPopView = new Sex_PopView(this);
		popView.takePhoto.setOnClickListener(this);
		popView.putPhoto.setOnClickListener(this);
		popView.cancel.setOnClickListener(this);
		// The sign view is made visible and disabled, so it shows without reacting to input.
		popView.photo_sign.setVisibility(View.VISIBLE);// 个人信息选择相册界面
		popView.photo_sign.setEnabled(false);
		logoutPopVIew.bt_logout.setOnClickListener(this);
		logoutPopVIew.bt_cancel.setOnClickListener(this);
		// 性别选择界面
		sexPopView.bt_sex_man.setOnClickListener(this);
		sexPopView.bt_sex_woman.setOnClickListener(this);
		sexPopView.txt_cancel.setOnClickListener(this);
		sexPopView.sex_sign.setEnabled(false);
	}

	private void initDistrict() {
		bt_teachArea = findViewById(R.id.bt_teachArea);
		txt_coach_teachArea = (TextView) findViewById(R.id.txt_coach_teachArea);
		bt_teachArea.setOnClickListener(this);

	}

	private void initCoachBody() {
		bt_coachBrief = findViewById(R.id.bt_coachBrief);
		bt_coach_certifyIcon = findViewById(R.id.bt_coach_certifyIcon);
		bt_coach_realname = findViewById(R.id.bt_coach_realname);
		txt_coach_brief = (TextView) findViewById(R.id.txt_coach_brief);
		txt_moblie = (TextView) findViewById(R.id.txt_moblie);
		txt_coach_code = (TextView) findViewById(R.id.txt_coach_code);
		bt_coachBrief.setOnClickListener(this);
		bt_coach_certifyIcon.setOnClickListener(this);
		bt_coach_realname.setOnClickListener(this);

	}

	private void initStudentBody() {
		img_stuFace = (WebImageView) findViewById(R.id.img_stuFace);
		bt_stuFace = findViewById(R.id.bt_stuFace);
		bt_stuNickName = findViewById(R.id.bt_stuNickName);
		bt_stuSex = findViewById(R.id.bt_stuSex);
		bt_stuAge = findViewById(R.id.bt_stuAge);
		bt_moblie = findViewById(R.id.bt_moblie);
		bt_changePw = findViewById(R.id.bt_changePw);
		txt_stuNickname = (TextView) findViewById(R.id.txt_stuNickname);
		txt_stuSex = (TextView) findViewById(R.id.txt_stuSex);
		txt_stuAge = (TextView) findViewById(R.id.txt_stuAge);
		bt_stuFace.setOnClickListener(this);
		bt_stuNickName.setOnClickListener(this);
		bt_stuSex.setOnClickListener(this);
		bt_stuAge.setOnClickListener(this);
		bt_moblie.setOnClickListener(this);
		bt_changePw.setOnClickListener(this);
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		if (isS2T) {
			title.setText(getStringFormResources(R.string.s2t_title));
		} else {
			title.setText(getStringFormResources(R.string.coachinfo_perferct));
		}
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		// The right-hand slot is hidden; the icon still gets this listener, but onClick has no
		// branch for its id, so a tap falls to default.
		rightLayout.setVisibility(View.INVISIBLE);
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 所教区域
		case R.id.bt_teachArea:
			// The stored flag and current areas go to the district screen only outside S2T mode;
			// in S2T mode it starts with neither.
			boolean all = sp.getBoolean("isAll", false);
			Intent intent = new Intent(this, DirstrictActivity.class);
			if (!isS2T) {
				intent.putExtra("areas", user.region_list);
				intent.putExtra("isAll", all);
			}
			startActivityForResult(intent, CommenCodetConst.AREA_CAT);
			break;
		// 个人简介、认证图标、实名认证
		case R.id.bt_coachBrief:
			intent = new Intent(this, CoachInfo_DescActivity.class);
			// While the signature is empty the field holds the placeholder, so an empty string is
			// passed instead of that placeholder text.
			String coachDesc = "".equals(user.signature) ? "" : txt_coach_brief.getText().toString();
			intent.putExtra("coachDesc", coachDesc);
			startActivityForResult(intent, CommenCodetConst.COACHDESC);
			break;
		case R.id.bt_coach_certifyIcon:
			intent = new Intent(this, AblumsActivity.class);
			intent.putExtra("isCert", true);
			startActivity(intent);
			break;
		case R.id.bt_coach_realname:
			intent = new Intent(this, RealName_Activity.class);
			startActivityForResult(intent, CommenCodetConst.REALNAME);
			break;

		// 返回，将修改的内容交给上一个界面
		case R.id.topview_left_layout:
			// Builds the same extras as onKeyDown; the caller receives them under RESULT_CANCELED.
			intent = new Intent();
			intent.putExtra("changeList", changeList);
			intent.putExtra("user", user);
			intent.putExtra("status", realname.status);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.cancel:
			popView.dismiss();
			break;
		case R.id.takePhoto:// 点击照相
			photoUtils.takePhoto();
			popView.dismiss();
			break;
		case R.id.putPhoto:// 点击从相册中选择
			photoUtils.pickPhoto();
			popView.dismiss();
			break;
		case R.id.bt_logout:// 退出登录
			// The chat-service logout runs first; only its onSuccess calls loginModel.logOut and
			// opens the preview screen, and an error leaves the user on this screen.
			EMChatManager.getInstance().logout(new EMCallBack() {
				@Override
				public void onSuccess() {
					loginModel.logOut();
					Intent intent = new Intent(UserInfoActivity.this,
							PreView_Activity.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void onProgress(int arg0, String arg1) {
				}

				@Override
				public void onError(int arg0, String arg1) {

				}
			});
			// The popup closes right away, without waiting for the callback.
			logoutPopVIew.dismiss();
			break;
		case R.id.bt_cancel:
			logoutPopVIew.dismiss();
			break;
		case R.id.txt_cancel:
			sexPopView.dismiss();
			break;
		case R.id.bt_sex_man:
			// Gender is sent as 1 for man and 2 for woman; label and local user change at once,
			// before any reply, and the "me/update" reply with no imgurl only clears it.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("gender", 1);
			txt_stuSex.setText(getString(R.string.sex_man));
			userModel.updateUserInfo(params);
			user.gender = 1;
			sexPopView.dismiss();
			break;
		case R.id.bt_sex_woman:
			params = new HashMap<String, Object>();
			params.put("gender", 2);
			txt_stuSex.setText(getString(R.string.sex_woman));
			userModel.updateUserInfo(params);
			user.gender = 2;
			sexPopView.dismiss();
			break;

		case R.id.bt_stuFace:
			// The popups are anchored to the layout's userinfo view.
			popView.showPopView(R.id.userinfo);
			break;
		case R.id.bt_stuNickName:
			intent = new Intent(this, StudentInfo_NickNameActivity.class);
			// Same rule as the brief: the placeholder text is never handed to the nickname screen.
			String nickname = TextUtils.isEmpty(user.nickname) ? "" : txt_stuNickname.getText().toString();
			intent.putExtra("nickname", nickname);
			startActivityForResult(intent, CommenCodetConst.NICKNAME);
			break;
		case R.id.bt_stuSex:
			sexPopView.showPopView(R.id.userinfo);
			break;
		case R.id.bt_stuAge:
			// The age shown, or nothing while it is still the required-field placeholder.
			String birth_year = user.birth_year == -1 ? "" : txt_stuAge.getText().toString();
			intent = new Intent(this, CoachInfo_AgeActivity.class);
			intent.putExtra("birth_year", birth_year);
			startActivityForResult(intent, CommenCodetConst.AGE);
			break;
		case R.id.bt_moblie:
			intent = new Intent(this, RegistActivity.class);
			intent.putExtra("ismobile", true);
			startActivityForResult(intent, CommenCodetConst.MOBILE);
			break;
		case R.id.bt_changePw:
			intent = new Intent(this, ChangePwActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_exit:
			logoutPopVIew.showPopView(R.id.userinfo);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// 获取信息请求返回
		if (url.endsWith("me/")) {
			if (userModel.responseStatus.ret == 0) {
				initData();
			}
			// 上传头像返回
		} else if (url.endsWith("me/update")) {
			// This branch applies imgurl once the upload is accepted, so the new avatar is shown
			// only after the upload request returns; a later update finds it cleared.
			if (imgurl != null && userModel.responseStatus.ret == 0) {
				// Slot 0 marks an avatar change with AVATAR_CHANGE and slot 1 marks a nickname change
				// with NICKNAME_CHANGE; 0 means unchanged. The caller gets the array when this screen
				// closes.
				changeList[0] = CommenCodetConst.AVATAR_CHANGE;
				user.avatar = imgurl;
				user.isLocalAvatar = true;
				img_stuFace.setImageBitmap(photoUtils.getFileBitMap(imgurl,
						R.dimen.sutdentinfo_item_iconHw));
			}
			// Cleared whether the upload succeeded or not, so a rejected upload keeps the old
			// avatar and drops the path.
			imgurl = null;
		} else if (url.endsWith("logout")) {
			// Logout reply broadcasts LOGINRECEIVER with isLogin false and returns the same intent
			// to the caller as RESULT_OK.
			Intent intent = new Intent();
			intent.setAction(ProtocolConst.LOGINRECEIVER);
			intent.putExtra("isLogin", false);
			sendBroadcast(intent);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Sentinels for a field that is not filled in: -1 for birth_year and gender, an empty
		// nickname, and an empty string for mobile, area names and signature. Each of these shows
		// the required-field placeholder.
		if ((user = (USER) getIntent().getSerializableExtra("user")) != null) {
			// After a local upload, avatar holds a file path decoded through photoUtils; otherwise
			// avatar_big is loaded as a URL with the default drawable as fallback.
			if (user.isLocalAvatar) {
				img_stuFace.setImageBitmap(photoUtils.getFileBitMap(
						user.avatar, R.dimen.sutdentinfo_item_iconHw));
			} else {
				img_stuFace.setImageWithURL(this, user.avatar_big,
						R.drawable.sxk_stu_avatar_default);
			}
			img_stuFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (user.birth_year == -1) {
				txt_stuAge.setText("必填项");
			} else {
				// The stored value is a birth year; calAge turns it into the age shown.
				txt_stuAge.setText(CalculateUtils.calAge(user.birth_year));
			}

			if (TextUtils.isEmpty(user.nickname))
				txt_stuNickname.setText("必填项");
			else
				txt_stuNickname.setText(user.nickname);

			if (user.gender == -1)
				txt_stuSex.setText("必填项");
			else
				txt_stuSex.setText(user.getGener());

			if ("".equals(user.mobile))
				txt_moblie.setText("必填项");
			else
				txt_moblie.setText(user.mobile);

			if ("".equals(user.getAreaNames()))
				txt_coach_teachArea.setText("必填项");
			else
				txt_coach_teachArea.setText(user.getAreaNames());

			if ("".equals(user.signature))
				txt_coach_brief.setText("必填项");
			else
				txt_coach_brief.setText(user.signature);

		}
		// The real-name record is optional; when present its status sets the label.
		if ((realname = (REALNAME) getIntent().getSerializableExtra(
				"realname")) != null) {
			initStatus(realname);
		} else {
			// Without a record the status is 0, which sets no label.
			realname = new REALNAME();
		}
	}

	/**
	 * 初始化实名认证状态
	 */
	private void initStatus(REALNAME realname) {
		// Status 1 is under review, 2 certified, 3 rejected; any other value, such as 0, leaves
		// the label's existing text.
		if (realname.status == 1)
			txt_coach_code.setText("审核中...");
		else if (realname.status == 2)
			txt_coach_code.setText("已认证");
		else if (realname.status == 3)
			txt_coach_code.setText("审核未通过");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 获取新拍照片
			imgurl = photoUtils.getCropImgPath(requestCode, resultCode, data);
			if (imgurl != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("avatar", new File(imgurl));
				userModel.updateUserInfo(params);
			}
			// 昵称部分
			if (requestCode == CommenCodetConst.NICKNAME) {
				String nickname = data.getStringExtra("nickname");
				user.nickname = nickname;
				changeList[1] = CommenCodetConst.NICKNAME_CHANGE;// 标记昵称已改变
				txt_stuNickname.setText(nickname);
			}
			// 个人简介部分
			if (requestCode == CommenCodetConst.COACHDESC) {
				String coachDesc = data.getStringExtra("coachDesc");
				user.signature = coachDesc;
				txt_coach_brief.setText(coachDesc);
			} else if (requestCode == CommenCodetConst.AGE) {
				// A missing extra yields 0, which is stored and passed to calAge as is.
				int birth_year = data.getIntExtra("birth_year", 0);
				user.birth_year = birth_year;
				txt_stuAge.setText(CalculateUtils.calAge(birth_year));
			} else if (requestCode == CommenCodetConst.AREA_CAT) {
				user.region_list = (ArrayList) data
						.getSerializableExtra("district");
				txt_coach_teachArea.setText(user.getAreaNames());
				// Defaults to true when the district screen sends no flag; saved so the next open
				// passes it back.
				boolean isAll = data.getBooleanExtra("isAll", true);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isAll", isAll);
				editor.commit();
			} else if (requestCode == CommenCodetConst.MOBILE) {
				user.mobile = data.getStringExtra("mobile");
				txt_moblie.setText(user.mobile);
			} else if (requestCode == CommenCodetConst.REALNAME) {
				// Status defaults to 0 when absent, which initStatus leaves without a label.
				realname.status = data.getIntExtra("status", 0);
				initStatus(realname);
			}

		}
		// The superclass sees every result, including cancelled ones that skip the branches above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back mirrors the back arrow, returning the same extras before the activity
		// finishes.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			intent.putExtra("changeList", changeList);
			intent.putExtra("user", user);
			intent.putExtra("status", realname.status);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
