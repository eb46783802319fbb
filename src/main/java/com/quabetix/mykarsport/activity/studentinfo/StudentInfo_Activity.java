/*
 * Shows and edits the profile of the signed-in student, starting from the USER object the caller
 * passes as the "user" extra. onCreate registers this activity with a UserInfoModel and a
 * LoginModel, then builds the pop-ups and views and fills them from that object. Edits made
 * through pop-ups and child activities update both the views and the USER copy, while gender and
 * avatar are also sent to the server, and the avatar is stored only after a successful me/update
 * reply. Leaving by back returns the USER and changeList to the caller, and logout signs out of
 * the chat service, then the server, and finishes with RESULT_OK.
 */
package com.quabetix.mykarsport.activity.studentinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.LogoutPopVIew;
import com.quabetix.mykarsport.PopUpWindow.Photo_PopView;
import com.quabetix.mykarsport.PopUpWindow.Sex_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.activity.FollowActivity;
import com.quabetix.mykarsport.activity.PreView_Activity;
import com.quabetix.mykarsport.activity.RegistActivity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_AgeActivity;
import com.quabetix.mykarsport.activity.profile.ChangePwActivity;
import com.quabetix.mykarsport.model.LoginModel;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.USER;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练车者个人信息
 */
public class StudentInfo_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	// TopBar
	private LinearLayout back;// 顶部返回按钮
	private FrameLayout rightLayout;
	private ImageView rightIcon;
	private TextView rightTextView;
	private TextView title;// 标题

	// UI
	private View bt_stuFace;
	private View bt_mobile;
	private View bt_stuNickName;
	private View bt_stuSex;
	private View bt_stuAge;
	private CircleImageView img_stuFace;
	private TextView txt_stuNickname;
	private TextView txt_stuSex;
	private TextView txt_stuAge;
	private TextView txt_cat;
	private TextView txt_moblie;
	private View bt_cat;
	private Button btn_exit;
	// PopUpView
	private LogoutPopVIew logoutPopVIew;
	private Sex_PopView sexPopView;
	private Photo_PopView popView;
	private RelativeLayout bt_changePw;

	// utils
	private PhotoUtils photoUtils;
	private String imgurl;

	// model
	private UserInfoModel userModel;

	private LoginModel loginModel;

	private USER user;

	// 记录执行过的修改动作：[0]头像，[1]昵称

	private int[] changeList = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_studentinfo);

		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		// initPopUpWindow and initBody must both run before initData, which uses photoUtils to
		// decode a local avatar and writes into the body views.
		initPopUpWindow();
		initTop();
		initBody();
		initData();
	}

	// 初始化弹框
	private void initPopUpWindow() {
		logoutPopVIew = new LogoutPopVIew(this);
		popView = new Photo_PopView(this);
		photoUtils = new PhotoUtils(this);
		sexPopView = new Sex_PopView(this);
		popView.takePhoto.setOnClickListener(this);
		popView.putPhoto.setOnClickListener(this);
		popView.cancel.setOnClickListener(this);
		// Here the photo pop-up's photo_sign view is made visible.
		popView.photo_sign.setVisibility(View.VISIBLE);
		sexPopView.bt_sex_man.setOnClickListener(this);
		sexPopView.bt_sex_woman.setOnClickListener(this);
		sexPopView.txt_cancel.setOnClickListener(this);
		logoutPopVIew.bt_logout.setOnClickListener(this);
		logoutPopVIew.bt_cancel.setOnClickListener(this);

	}

	// 初始化主体
	private void initBody() {

		img_stuFace = (CircleImageView) findViewById(R.id.img_stuFace);
		btn_exit = (Button) findViewById(R.id.btn_exit);

		bt_stuFace = findViewById(R.id.bt_stuFace);
		bt_stuNickName = findViewById(R.id.bt_stuNickName);
		bt_stuSex = findViewById(R.id.bt_stuSex);
		bt_stuAge = findViewById(R.id.bt_stuAge);
		bt_cat = findViewById(R.id.bt_cat);

		txt_stuNickname = (TextView) findViewById(R.id.txt_stuNickname);
		txt_stuSex = (TextView) findViewById(R.id.txt_stuSex);
		txt_stuAge = (TextView) findViewById(R.id.txt_stuAge);
		txt_cat = (TextView) findViewById(R.id.txt_cat);
		txt_moblie = (TextView) findViewById(R.id.txt_moblie);
		bt_changePw=(RelativeLayout) findViewById(R.id.bt_changePw);
		bt_mobile=findViewById(R.id.bt_moblie);

		bt_changePw.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		bt_stuFace.setOnClickListener(this);
		bt_stuNickName.setOnClickListener(this);
		bt_stuSex.setOnClickListener(this);
		bt_stuAge.setOnClickListener(this);
		bt_cat.setOnClickListener(this);
		bt_mobile.setOnClickListener(this);
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_perferct));
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		rightLayout.setVisibility(View.INVISIBLE);
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.INVISIBLE);
		rightTextView.setText("编辑");

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the gender branches put anything in this map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (v.getId()) {
		// Returns the edits with RESULT_CANCELED. onKeyDown sends the same data for the back key.
		case R.id.topview_left_layout:
			Intent back_intent = new Intent();
			back_intent.putExtra("changeList", changeList);
			back_intent.putExtra("user", user);
			setResult(RESULT_CANCELED, back_intent);
			finish();
			break;


		case R.id.cancel:// 头像弹出框取消按钮
			popView.dismiss();
			break;
		case R.id.takePhoto:// 头像弹出框拍照按钮
			photoUtils.takePhoto();
			popView.dismiss();
			break;
		case R.id.putPhoto:// 头像弹出框图库选择按钮
			photoUtils.pickPhoto();
			popView.dismiss();
			break;
		case R.id.bt_logout:
			// loginModel.logOut is called only from the chat logout's success callback, which also
			// opens PreView_Activity; errors and progress are ignored. The pop-up is dismissed
			// right away without waiting, and the server's logout reply later closes this screen
			// in OnMessageResponse.
			EMChatManager.getInstance().logout(new EMCallBack() {// 回调
				@Override
				public void onSuccess() {
					loginModel.logOut();
					Log.i("TAG", "Success");
					Intent intent = new Intent(StudentInfo_Activity.this,
							PreView_Activity.class);
					startActivity(intent);
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {

				}
			});
			logoutPopVIew.dismiss();
			break;
		case R.id.bt_cancel:
			logoutPopVIew.dismiss();
			break;
		case R.id.txt_cancel:// 设置性别弹出框取消按钮
			sexPopView.dismiss();
			break;
		case R.id.bt_sex_man:// 设置性别弹出框男按钮
			params.put("gender", 1);

			// The USER copy and the label are set before the server replies, and no branch in
			// OnMessageResponse changes them back.
			user.gender = 1;
			txt_stuSex.setText(getString(R.string.sex_man));
			userModel.updateUserInfo(params);
			sexPopView.dismiss();
			break;
		case R.id.bt_sex_woman:// 设置性别弹出框女按钮
			params.put("gender", 2);
			user.gender = 2;
			txt_stuSex.setText(getString(R.string.sex_woman));
			userModel.updateUserInfo(params);
			sexPopView.dismiss();
			break;
		case R.id.bt_stuFace:// 弹出选头像对话框
			popView.showPopView(R.id.student_info);
			break;
		case R.id.bt_stuNickName: // 昵称
			Intent intent = new Intent(this,
					StudentInfo_NickNameActivity.class);
			String nickname = txt_stuNickname.getText().toString();
			intent.putExtra("nickname", nickname);
			this.startActivityForResult(intent, CommenCodetConst.NICKNAME);
			break;
		case R.id.bt_stuSex:// 弹出选择性别的对话框
			sexPopView.showPopView(R.id.student_info);
			break;
		case R.id.bt_stuAge:// 弹出选择年龄界面
			Intent age_intent = new Intent(this, CoachInfo_AgeActivity.class);
			// The age row passes the age text currently shown under the birth_year key.
			age_intent.putExtra("birth_year", txt_stuAge.getText().toString()
					.trim());
			startActivityForResult(age_intent, CommenCodetConst.AGE);
			break;
		case R.id.bt_cat: // 选择车型
			Intent cat_intent = new Intent(this, FollowActivity.class);
			// The current car list goes out as "follows", and the replacement comes back under the
			// same key with FOLLOW_CAT.
			cat_intent.putExtra("follows", user.cat_list);
			cat_intent.putExtra("id", 1);
			this.startActivityForResult(cat_intent, CommenCodetConst.FOLLOW_CAT);
			break;
		case R.id.bt_moblie:// 弹出输入手机号界面
			Intent moblie_intent = new Intent(this,RegistActivity.class);
			moblie_intent.putExtra("ismobile", true);
			startActivityForResult(moblie_intent, CommenCodetConst.MOBILE);
			break;
		case R.id.bt_changePw:
			Intent changepw_intent = new Intent(this,ChangePwActivity.class);
			// Password change is started without a request code, so its result never reaches
			// onActivityResult.
			startActivity(changepw_intent);
			break;
		case R.id.btn_exit:
			// The exit button only opens the logout confirmation; the logout itself starts from
			// bt_logout.
			logoutPopVIew.showPopView(R.id.student_info);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any reply whose URL ends with me/update is handled. A picked avatar is applied only when
		// the server accepts it, and imgurl is then cleared, so a later gender update leaves it.
		if (url.endsWith("me/update")) {
			// 更新头像成功
			if (imgurl != null && userModel.responseStatus.ret == 0) {
				// AVATAR_CHANGE in slot 0 tells the caller the avatar changed.
				changeList[0] = CommenCodetConst.AVATAR_CHANGE;
				// isLocalAvatar marks avatar as a file path, which is the flag initData checks to
				// decode from file instead of loading avatar_big.
				user.avatar = imgurl;
				user.isLocalAvatar = true;
				img_stuFace.setImageBitmap(photoUtils.getFileBitMap(imgurl,
						R.dimen.sutdentinfo_item_iconHw));
			}
			imgurl = null;
		} else if (url.endsWith("logout")) {
			// 退出成功
			Intent exit_intent = new Intent();
			// Whatever the logout reply holds, this branch broadcasts isLogin false, returns the
			// same intent with RESULT_OK and closes the screen.
			exit_intent.setAction(ProtocolConst.LOGINRECEIVER);
			exit_intent.putExtra("isLogin", false);
			sendBroadcast(exit_intent);
			setResult(RESULT_OK, exit_intent);
			finish();
		}
	}

	private void initData() {

		// The "user" extra is required, because its fields are read at once. Every later edit and
		// both back results use this same object.
		user = (USER) getIntent().getSerializableExtra("user");
		if (user.isLocalAvatar) {

			img_stuFace.setImageBitmap(photoUtils.getFileBitMap(user.avatar,
					R.dimen.sutdentinfo_item_iconHw));
		} else {
			// A remote avatar is loaded from avatar_big, with sxk_avatar_default_bg shown as the
			// placeholder.
			img_stuFace.setImageWithURL(this, user.avatar_big,
					R.drawable.sxk_avatar_default_bg);
		}

		img_stuFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
		txt_stuSex.setText(user.getGener());
		txt_stuNickname.setText(user.nickname);
		txt_moblie.setText(user.mobile);
		txt_cat.setText(user.getCatNames());

		// 计算年纪
		txt_stuAge.setText(CalculateUtils.calAge(user.birth_year));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Every OK result first asks getCropImgPath for a cropped path. A path starts the
			// avatar upload and is kept in imgurl until the me/update reply; a null path leaves
			// the request code to pick the branch.
			imgurl = photoUtils.getCropImgPath(requestCode, resultCode, data);
			if (imgurl != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("avatar", new File(imgurl));
				userModel.updateUserInfo(params);
			} else {
				if (requestCode == CommenCodetConst.NICKNAME) {
					String name = data.getStringExtra("nickname");
					user.nickname = name;
					// NICKNAME_CHANGE in slot 1 tells the caller the nickname changed.
					changeList[1] = CommenCodetConst.NICKNAME_CHANGE;
					txt_stuNickname.setText(name);
				// 选择年龄成功
				} else if (requestCode == CommenCodetConst.AGE) {
					// A missing birth_year extra defaults to 0. Age, car and mobile changes stay
					// in user and the views only, because no update request is sent from these
					// branches and changeList has no slot for them.
					int birth_year = data.getIntExtra("birth_year", 0);
					user.birth_year = birth_year;
					txt_stuAge.setText(CalculateUtils.calAge(birth_year));

					// 选择车型
				} else if (requestCode == CommenCodetConst.FOLLOW_CAT) {
					// The returned "follows" list replaces cat_list as a raw ArrayList, and
					// getCatNames then rebuilds the car text from it.
					user.cat_list = (ArrayList) data
							.getSerializableExtra("follows");
					txt_cat.setText(user.getCatNames());

					// 更新手机号码
				} else if (requestCode == CommenCodetConst.MOBILE) {
					user.mobile = data.getStringExtra("mobile");
					txt_moblie.setText(user.mobile);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same changeList and USER as the top-bar arrow, with
		// RESULT_CANCELED. Other keys go straight to super, whose value is returned in both cases.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent back_intent = new Intent();
			back_intent.putExtra("changeList", changeList);
			back_intent.putExtra("user", user);
			setResult(RESULT_CANCELED, back_intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
