/*
 * Sends a report about a teacher. The teacher id arrives as the "tid" extra, and tapping the
 * right-hand top button sends it with the typed text to TeacherModel.report. A successful
 * "teacher/report" reply hides the keyboard, shows a success toast, returns RESULT_OK and closes
 * the screen. A failed reply shows the server's msg text and leaves the screen open, so the user
 * can send again.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.TeacherModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachDetail_OtheActivity extends BaseActivity implements
		 View.OnClickListener,BusinessResponse {

	private TextView title,txt_login_right;
    private LinearLayout topview_left_layout;
    private FrameLayout rightLayout;
    
    private EditText edit_desc;
    
    private String desc;
    
    public TeacherModel teacherModel;
    
    public int tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachdetail_other);
	
		teacherModel = new TeacherModel(this);
		teacherModel.addResponseListener(this);
		// Falls back to 0 when the extra is absent, and that 0 is then sent as the id.
		tid = getIntent().getIntExtra("tid", 0);
		initTop();
		initBody();

	}

	private void initBody() {
		edit_desc = (EditText) findViewById(R.id.edit_coach_desc);
		
	}

	private void initTop() {
		topview_left_layout = (LinearLayout) findViewById(R.id.topview_left_layout);
		topview_left_layout.setOnClickListener(this);
		txt_login_right = (TextView) findViewById(R.id.txt_login_right);
		txt_login_right.setText("确定");
		txt_login_right.setTextSize(17);
		
		title = (TextView) findViewById(R.id.txt_login_title);
		title.setText(getStringFormResources(R.string.infomant_other_title));
		
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		rightLayout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout://提交举报信息
			// The text is read at tap time and sent as typed, with no check for empty input. Each
			// tap sends another request.
			desc = edit_desc.getText().toString();
			teacherModel.report(tid, desc);
			break;
		}
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith("teacher/report")) {
				hideKeyboard();
				showToast(getStringFormResources(R.string.infomant_success));
				// The result carries no extras, so the caller learns only that the report
				// succeeded.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (jo != null) {
			showToast(jo.optString("msg"));
		}
	}
}
