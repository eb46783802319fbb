/*
 * Collects a newly registered student's avatar, nickname, gender and age before the app enters its
 * main screen. onCreate builds the photo and gender pop-ups and a UserInfoModel, and makes this
 * activity their click handler and response listener. It then sets up the top bar and the body. A
 * gender choice is sent to the server at once, while a cropped avatar is uploaded from
 * onActivityResult and drawn only after a successful me/update reply. Nickname and age results
 * only fill their text views, and the finish button requires those three fields before it
 * broadcasts a login and opens the main activity.
 */
package com.quabetix.mykarsport.activity.studentinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.Photo_PopView;
import com.quabetix.mykarsport.PopUpWindow.Sex_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.RegistActivity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_AgeActivity;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.UserInfoModel;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfo4Register_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	int myselfLayoutid = R.id.student4register_info;// pop所用的layout布局
	// TopBar
	private LinearLayout back;// 顶部返回按钮
	private FrameLayout rightLayout;
	private ImageView rightIcon;
	private TextView rightTextView;
	private TextView title;// 标题

	// UI
	private View bt_stuFace;
	private View bt_moblie;
	private View bt_stuNickName;
	private View bt_stuSex;
	private View bt_stuAge;
	private WebImageView img_stuFace;
	private TextView txt_stuNickname;
	private TextView txt_stuSex;
	private TextView txt_stuAge;
	private TextView txt_mobile;
	private Button bt_stuFinish;
	// PopUpView
	private Sex_PopView sexPopView;
	private Photo_PopView popView;

	// utils
	private PhotoUtils photoUtils;
	private String imgurl;

	// model
	private UserInfoModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_studentinfo4register);
		// The pop-ups and PhotoUtils exist before initBody runs, and their buttons, like the body
		// rows, report to onClick, which dispatches by view id.
		popView = new Photo_PopView(this);
		photoUtils = new PhotoUtils(this);
		sexPopView = new Sex_PopView(this);
		popView.takePhoto.setOnClickListener(this);
		popView.putPhoto.setOnClickListener(this);
		popView.cancel.setOnClickListener(this);
		sexPopView.bt_sex_man.setOnClickListener(this);
		sexPopView.bt_sex_woman.setOnClickListener(this);
		sexPopView.txt_cancel.setOnClickListener(this);

		userModel = new UserInfoModel(this);
		// Registering as listener routes the model's server replies into OnMessageResponse.
		userModel.addResponseListener(this);
		initTop();
		initBody();
	}

	private void initBody() {
		img_stuFace = (WebImageView) findViewById(R.id.img_stuFace);
		img_stuFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bt_stuFinish = (Button) findViewById(R.id.bt_stuFinish);
		bt_stuFace = findViewById(R.id.bt_stuFace);
		bt_stuNickName = findViewById(R.id.bt_stuNickName);
		bt_stuSex = findViewById(R.id.bt_stuSex);
		bt_stuAge = findViewById(R.id.bt_stuAge);
		bt_moblie = findViewById(R.id.bt_moblie);
		bt_moblie.setVisibility(View.GONE);

		txt_stuNickname = (TextView) findViewById(R.id.txt_stuNickname);
		txt_stuSex = (TextView) findViewById(R.id.txt_stuSex);
		txt_stuAge = (TextView) findViewById(R.id.txt_stuAge);
		txt_mobile = (TextView) findViewById(R.id.txt_moblie);

		bt_stuFinish.setOnClickListener(this);
		bt_stuFace.setOnClickListener(this);
		bt_stuNickName.setOnClickListener(this);
		bt_stuSex.setOnClickListener(this);
		bt_stuAge.setOnClickListener(this);
		bt_moblie.setOnClickListener(this);
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		// The back arrow and the right-hand action are hidden, so on this screen the top bar shows
		// only the title.
		back.setVisibility(View.INVISIBLE);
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
		// A fresh map is made for each click, and only the gender branches fill it, each with a
		// single key, before it is handed to updateUserInfo.
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (v.getId()) {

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
		case R.id.txt_cancel:// 设置性别弹出框取消按钮
			sexPopView.dismiss();
			break;
		case R.id.bt_sex_man:// 设置性别弹出框男按钮
			// The man button sends gender 1 and the woman button sends 2. The label changes at
			// once and the request goes out without waiting; its reply is ignored by
			// OnMessageResponse when no avatar path is pending.
			params.put("gender", 1);
			txt_stuSex.setText(getString(R.string.sex_man));
			userModel.updateUserInfo(params);
			sexPopView.dismiss();
			break;
		case R.id.bt_sex_woman:// 设置性别弹出框女按钮
			params.put("gender", 2);
			txt_stuSex.setText(getString(R.string.sex_woman));
			userModel.updateUserInfo(params);
			sexPopView.dismiss();
			break;
		case R.id.bt_stuFace://弹出选头像对话框
			popView.showPopView(myselfLayoutid);
			break;
		case R.id.bt_stuNickName: //昵称
			 // The current nickname text is handed to the editor, and the new one comes back under
			 // the same "nickname" key in onActivityResult.
			 Intent intent=new Intent(this,StudentInfo_NickNameActivity.class);
			 String nickname=txt_stuNickname.getText().toString();
			 intent.putExtra("nickname", nickname);
			 this.startActivityForResult(intent, CommenCodetConst.NICKNAME);
			break;
		case R.id.bt_stuSex://弹出选择性别的对话框
			sexPopView.showPopView(myselfLayoutid);
			break;
		case R.id.bt_stuAge://弹出选择年龄界面
			Intent age_intent=new Intent(this,CoachInfo_AgeActivity.class);
			startActivityForResult(age_intent, CommenCodetConst.AGE);
			break;
		case R.id.bt_moblie://弹出输入手机号界面
			Intent moblie_intent=new Intent(this,RegistActivity.class);
			moblie_intent.putExtra("ismobile", true);
			startActivityForResult(moblie_intent, CommenCodetConst.MOBILE);
			break;
		case R.id.bt_stuFinish://发送登录广播、跳转到mainActivity
			// The checks run in the order nickname, gender, age on the displayed text after
			// trimming. The first blank one shows its toast and returns, so nothing is broadcast
			// and the screen stays open.
			if(TextUtils.isEmpty(txt_stuNickname.getText().toString().trim())){
        		showToast("请选择昵称");
        		return;
        	}
			if(TextUtils.isEmpty(txt_stuSex.getText().toString().trim())){
				showToast("请选择性别");
        		return;
        	}
			if(TextUtils.isEmpty(txt_stuAge.getText().toString().trim())){
				showToast("请选择年龄");
        		return;
        	}
			//跳转到MainActivity
			Intent login_intent=new Intent();
			// The login broadcast goes out before the main activity starts.
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity forward and drops the
			// activities above it, and finish removes this screen as well.
			login_intent.setAction(ProtocolConst.LOGINRECEIVER);
			login_intent.putExtra("isLogin", true);
			sendBroadcast(login_intent);
			Intent main_intent=new Intent(this,EcmobileMainActivity.class);
			main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main_intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies with ret 0 whose URL ends in me/update are acted on. The avatar is drawn
		// only while imgurl still holds a path, and clearing it afterwards stops a later gender
		// reply from redrawing it.
		if (jo != null) {
			int code = jo.optInt("ret");
			if (code == 0) {
				if (url.endsWith("me/update")) {
					// 更新头像成功
					if(imgurl!=null){
					// The bitmap is decoded from the local cropped file at the size of the
					// sutdentinfo_item_iconHw dimension, not fetched back from the server.
					img_stuFace.setImageBitmap(photoUtils.getFileBitMap(imgurl,
							R.dimen.sutdentinfo_item_iconHw));
					imgurl = null;
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (resultCode == RESULT_OK) {
			// Every OK result first asks getCropImgPath for a cropped image path. When one comes
			// back, it is uploaded as a File under "avatar" and kept in imgurl for
			// OnMessageResponse; otherwise the request code decides which picker answered.
			imgurl = photoUtils.getCropImgPath(requestCode, resultCode, data);
			if(imgurl!=null){	
				params.put("avatar", new File(imgurl));
				userModel.updateUserInfo(params);
			}else{ 
				if (requestCode == CommenCodetConst.NICKNAME) {
					String name = data.getStringExtra("nickname");
					txt_stuNickname.setText(name);
				// 选择年龄成功
				} else if (requestCode == CommenCodetConst.AGE) {
					// If the birth_year extra is missing, 0 is used and still passed to calAge for
					// display.
					int birth_year = data.getIntExtra("birth_year", 0);
					txt_stuAge.setText(CalculateUtils.calAge(birth_year));
				
					// 更新手机号码
				} else if (requestCode == CommenCodetConst.MOBILE) {
					String mobile = data.getStringExtra("mobile");
					txt_mobile.setText(mobile);
					// Unlike nickname and age, the mobile number is both shown and sent in its own
					// update request.
					params.put("mobile", mobile);
					userModel.updateUserInfo(params);
				}
			}
		}
		// super is called for every result, whether OK or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
