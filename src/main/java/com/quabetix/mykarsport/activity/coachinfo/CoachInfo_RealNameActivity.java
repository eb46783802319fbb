/*
 * Edits the user's real name. The field opens with the "realname" extra. The commit button sends
 * the typed text through UserInfoModel.updateUserInfo. The "me/update" reply reaches
 * OnMessageResponse because onCreate registers this activity as the model's listener. On ret 0,
 * the name returns to the caller as the "realname" result extra and the screen closes.
 */
package com.quabetix.mykarsport.activity.coachinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class CoachInfo_RealNameActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {
	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private FrameLayout rightLayout;
	private TextView rightTextView;

	private Button bt_next;
	private ClearEditText edit_name;

	public UserInfoModel userModel;
	private String realname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo_realname);
		// The model and its listener are set up before the button is wired, so the reply to any
		// commit is delivered here.
		this.userModel = new UserInfoModel(this);
		this.userModel.addResponseListener(this);
		this.initTop();
		this.initBody();

	}

	private void initBody() {
		// Prefills the field with the caller's current name.
		this.realname=getIntent().getStringExtra("realname");
		bt_next = (Button) findViewById(R.id.btn_name_commit);
		edit_name = (ClearEditText) findViewById(R.id.edit_name);
		bt_next.setOnClickListener(this);
		edit_name.setText(realname);
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_realname_title));
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		rightLayout.setVisibility(View.INVISIBLE);
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_name_commit:
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The typed text replaces realname, so the result extra carries exactly what was sent.
			realname = edit_name.getText().toString();
			// Only the realname key is placed in the map, so the update changes just this field.
			params.put("realname", realname);
			userModel.updateUserInfo(params);
			break;
		// Back closes without setting a result, so the caller keeps its old name.
		case R.id.topview_left_layout:
			hideKeyboard();
			finish();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("me/update")) {
			// Only ret 0 is acted on. Any other reply leaves the screen open with the typed text
			// in place.
			if (userModel.responseStatus.ret == 0) {
				this.hideKeyboard();
				Intent intent=new Intent();
				intent.putExtra("realname", realname);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}

}
