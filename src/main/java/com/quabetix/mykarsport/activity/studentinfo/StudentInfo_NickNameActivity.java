/*
 * Lets the user edit a nickname and hands the saved value back to the calling screen. onCreate
 * builds a UserInfoModel and registers this activity as its response listener, then fills the edit
 * box from the "nickname" intent extra. The commit button sends the edited text through
 * updateUserInfo. When the "me/update" reply arrives with ret 0, OnMessageResponse returns that
 * text under the "nickname" extra with RESULT_OK and closes the screen.
 */
package com.quabetix.mykarsport.activity.studentinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfo_NickNameActivity extends BaseActivity implements View.OnClickListener, BusinessResponse{
	
	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private FrameLayout rightLayout;
	private TextView rightTextView;
	
	private Button bt_next;
	private ClearEditText edit_name;
	/**
	 * Holds the incoming nickname and is overwritten with the edited text on each commit.
	 * OnMessageResponse returns this field, so the result is whatever was last submitted.
	 */
	private String nickname;
	
	public UserInfoModel userModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_studentinfo_nikename);
		userModel = new UserInfoModel(this);
		// This registration is what routes the update reply to OnMessageResponse below.
		userModel.addResponseListener(this);
		
		this.initTop();
		this.initBody();
	}
	private void initBody() {
		nickname = getIntent().getStringExtra("nickname");
		
		bt_next = (Button)findViewById(R.id.btn_name_commit);
		edit_name = (ClearEditText)findViewById(R.id.edit_name);
		bt_next.setOnClickListener(this);
		edit_name.setText(nickname);
	}
	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.studetinfo_updatename));
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		rightLayout.setVisibility(View.INVISIBLE);
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topview_left_layout:
			hideKeyboard();
			finish();
			break;
		case R.id.btn_name_commit:
			HashMap<String, Object> params = new HashMap<String, Object>();
			nickname = edit_name.getText().toString();
			// Accepts 1 to 6 characters. An empty name (length 0) and a 7-character name are both
			// rejected with a toast, and nothing is sent.
			if(nickname.length()<=0||nickname.length()>=7){
				showToast("昵称6字以内");
			}else{
			params.put("nickname", nickname);
			userModel.updateUserInfo(params);
			 }
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Other URLs and non-zero ret codes are ignored, so the screen stays open and the user can
		// commit again.
		if(url.endsWith("me/update")&&userModel.responseStatus.ret==0){
			hideKeyboard();
			Intent intent = new Intent();
			intent.putExtra("nickname", nickname);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
		
	}
}
