/*
 * Edits one number-like user field. The screen opens with the value from the "id_no" extra and
 * checks the typed text with LoginUtils.IDCardValidate. A valid value is sent through
 * UserInfoModel.updateUserInfo, and the server reply comes back through OnMessageResponse.
 * onCreate registers this activity as the model's listener before any click can send a request, so
 * every reply reaches it. On success, the caller receives the value as the "id_no" result extra.
 */
package com.quabetix.mykarsport.activity.coachinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.UserInfoModel;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachInfo_IdnoActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {
	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private FrameLayout rightLayout;
	private TextView rightTextView;

	private Button bt_next;
	private ClearEditText edit_name;

	public UserInfoModel userModel;
	private String id_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo_idno);
		// The model is created and given this listener before the views are wired, so it exists by
		// the time the commit button can fire.
		this.userModel = new UserInfoModel(this);
		this.userModel.addResponseListener(this);
		this.initTop();
		this.initBody();
	}

	private void initBody() {
		// Prefills the field with the caller's current value.
		this.id_no = getIntent().getStringExtra("id_no");
		bt_next = (Button) findViewById(R.id.btn_name_commit);
		edit_name = (ClearEditText) findViewById(R.id.edit_name);
		bt_next.setOnClickListener(this);
		edit_name.setText(id_no);
		
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_idno));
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
			hideKeyboard();
			// The typed text replaces id_no, so the value that is sent and later returned in the
			// result is what the user entered, not the value passed in.
			this.id_no = edit_name.getText().toString();		
			if (!TextUtils.isEmpty(this.id_no)) {
				try {
					// An empty message means the number passed the check. A non-empty message is
					// shown instead of sending anything. A ParseException is only printed, so
					// neither a request nor a toast follows.
					String message=LoginUtils.IDCardValidate(this.id_no);
					if(TextUtils.isEmpty(message))
					{
						HashMap<String, Object> params = new HashMap<String, Object>();
						// The map holds only the id_no key, so the update carries just this one
						// field.
						params.put("id_no", id_no);
						userModel.updateUserInfo(params);
					}else{
						showToast(message);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				showToast("请填写身份证号");
			}
			break;
		// Back hides the keyboard and closes without setting a result, so the caller gets no
		// "id_no" extra.
		case R.id.topview_left_layout:
			hideKeyboard();
			finish();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the "me/update" reply is handled. With ret 0 the entered number is returned with
		// RESULT_OK; any other reply shows its message and keeps the screen open.
		if (url.endsWith("me/update")) {
			if (userModel.responseStatus.ret == 0) {
				this.hideKeyboard();
				Intent intent = new Intent();
				intent.putExtra("id_no", id_no);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			} else {
				showToast(userModel.responseStatus.msg);
			}
		}
	}

}
