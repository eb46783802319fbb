/*
 * Edits the coach's signature. The editor starts with the text passed in as "coachDesc", and
 * tapping the right-hand top bar sends it to the server through UserInfoModel. When the
 * "me/update" response has ret 0, the screen returns the saved text under the same "coachDesc" key
 * with RESULT_OK and closes. A failed update leaves the screen open. Leaving by the back button
 * sets no result, so the caller sees RESULT_CANCELED and keeps its old text.
 */
package com.quabetix.mykarsport.activity.coachinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachInfo_DescActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private LinearLayout back;
	private ImageView rightIcon;
	private TextView title;
	private TextView txt_top_right;
	private EditText edit_desc;
	private String desc;
	private FrameLayout rightLayout;
	public UserInfoModel userModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo_desc);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		initTop();
		initBody();
	}
	private void initBody() {
		desc = getIntent().getStringExtra("coachDesc");
		edit_desc = (EditText) findViewById(R.id.edit_coach_desc);
		edit_desc.setText(desc);
	}
	private void initTop(){
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		txt_top_right = (TextView) findViewById(R.id.txt_top_right);
		// The right-hand text acts as the save button, while the click itself is handled on the
		// enclosing right layout.
		txt_top_right.setVisibility(View.VISIBLE);
		txt_top_right.setText("保存");
	
		
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_desc));
		
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightIcon.setVisibility(View.INVISIBLE);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		rightLayout.setOnClickListener(this);
		
		back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.topview_left_layout:
			hideKeyboard();
			finish();
			break;
		case R.id.topview_right_layout:
			HashMap<String, Object> params = new HashMap<String, Object>();
			// desc keeps the exact text that was sent, so the result returns what the server
			// stored even if the field is edited before the response arrives.
			desc = edit_desc.getText().toString();
			params.put("signature", desc);
			userModel.updateUserInfo(params);
			break;
		}
		
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only a successful update closes the screen. Any other response is ignored, so the user
		// can edit again and retry.
		if (url.endsWith("me/update") && userModel.responseStatus.ret == 0) {
			hideKeyboard();
			Intent intent = new Intent();
			intent.putExtra("coachDesc", desc);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
}
