/*
 * Collects a feedback text and sends it through UserInfoModel, which reports back through
 * OnMessageResponse because this screen registers itself as the model's listener in onCreate.
 * Submit trims the input and sends it only when something is left. A response with ret 0 opens the
 * main activity and closes this screen.
 */
package com.quabetix.mykarsport.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviseActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private FrameLayout rightIcon;
	private LinearLayout back;
	private TextView title;
	
	
	private Button submit;
	
	private UserInfoModel userInfoModel;
	private EditText help;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_advise);
		
		userInfoModel = new UserInfoModel(this);
		// Without this registration, responses to sendFeedBack would never reach
		// OnMessageResponse, and the screen would not move on after a successful send.
		userInfoModel.addResponseListener(this);
		
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		//设置右侧不显示
		rightIcon =  (FrameLayout) findViewById(R.id.topview_right_layout);
		rightIcon.setVisibility(View.INVISIBLE);

		help = (EditText) findViewById(R.id.help_advice);
		
		
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText("建议反馈");
		
		submit = (Button) findViewById(R.id.help_commit);
		submit.setOnClickListener(this);
		
		back.setOnClickListener(this);
	}


	public void signupFields() {
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		
			
		case R.id.help_commit:
			// Because of the trim, input such as "   " counts as empty and gets the toast instead
			// of a request.
			String advice = help.getText().toString().trim();
			if (TextUtils.isEmpty(advice)) {
				showToast("请填写建议与反馈之后提交");
			} else {
				userInfoModel.sendFeedBack(advice);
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
		// A response with no JSON body leaves the screen open with the text still in place.
		if (jo == null)
			return;
		// The url is not checked, so any response from userInfoModel with ret 0 leads to the main
		// screen. A nonzero ret leaves the user here to try again.
		if (jo.optInt("ret")==0) {
			
			Intent intent = new Intent(this, EcmobileMainActivity.class);
			startActivity(intent);
			finish();
			hideKeyboard();
		}
	}
	
	

}
