/*
 * Profile-completion screen for a coach: it loads the current user, shows real name, signature and
 * id number, and opens a child editor for each. onCreate requests the user info, and a successful
 * "me/" response fills the three text views. Each editor is started with the current text and a
 * request code. onActivityResult copies the returned value back into the matching view only on
 * RESULT_OK. The Next button opens a confirm dialog, and confirming broadcasts a login event,
 * opens the goods screen and closes this one. Back navigation is blocked, so the dialog's confirm
 * is the only path in this class that calls finish.
 */
package com.quabetix.mykarsport.activity.coachinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.profile.Coach_GoodsActivity;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachInfo_Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	
	private LinearLayout back;
	private ImageView rightIcon;
	private TextView title;
	private TextView rightTextView;
	private FrameLayout rightLayout;
	
	private Button bt_coachNext;
	private View bt_coachBrief,bt_coach_certifyIcon,bt_coach_name,bt_coach_code;
	
	private TextView txt_coach_brief,txt_coach_name,txt_coach_code;
	
	private UserInfoModel userModel;
	
	public MyDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		initTop();
		initBody();
		userModel.getUserInfo();
	}
	private void initBody() {
		// The dialog is created once, and both of its buttons route clicks into this class's
		// onClick. Their ids yes and no are handled there alongside the row ids.
		dialog = new MyDialog(this,"","确定完善信息，没有完善资料是无法发布项目的哦");
		dialog.positive.setOnClickListener(this);
		dialog.negative.setOnClickListener(this);
		bt_coachNext = (Button) findViewById(R.id.bt_coachNext);
		bt_coachBrief = findViewById(R.id.bt_coachBrief);
		bt_coach_certifyIcon = findViewById(R.id.bt_coach_certifyIcon);
		bt_coach_code = findViewById(R.id.bt_coach_code);
		bt_coach_name = findViewById(R.id.bt_coach_name);
		
		txt_coach_brief = (TextView) findViewById(R.id.txt_coach_brief);
		txt_coach_name = (TextView) findViewById(R.id.txt_coach_name);
		txt_coach_code = (TextView) findViewById(R.id.txt_coach_code);
		
		bt_coachBrief.setOnClickListener(this);
		bt_coach_certifyIcon.setOnClickListener(this);
		bt_coach_name.setOnClickListener(this);
		bt_coach_code.setOnClickListener(this);
		bt_coachNext.setOnClickListener(this);
	}
	
	private void initTop(){
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		// The back button is hidden and the hardware back key is swallowed in onKeyDown, so the
		// user cannot leave this screen backward.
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
	/**
	 * 用用户信息初始化数据
	 */
	private void initData() {
		// Reads userModel.user, which is filled only once the "me/" request has succeeded. That is
		// why this is called only from OnMessageResponse.
		txt_coach_name.setText(userModel.user.realname);
		txt_coach_brief.setText(userModel.user.signature);
		txt_coach_code.setText(userModel.user.id_no);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.bt_coachNext:
			dialog.show();
			break;
		
		case R.id.bt_coachBrief:
			Intent intentBrief = new Intent(this,CoachInfo_DescActivity.class);
			String signature = txt_coach_brief.getText().toString();
			intentBrief.putExtra("coachDesc", signature);
			// Each child screen returns its value under the same extra key it was given.
			startActivityForResult(intentBrief, CommenCodetConst.COACHDESC);
			break;
		case R.id.bt_coach_certifyIcon :
			
			Intent intentCertifyPhoto = new Intent(this,CoachInfo_PhotoActivity.class);
			// The photo screen is started without a request code, so nothing it does updates this
			// screen's fields.
			startActivity(intentCertifyPhoto);
			break;
		case R.id.bt_coach_name:
			Intent intentName = new Intent(this,CoachInfo_RealNameActivity.class);
			String realName = txt_coach_name.getText().toString();
			intentName.putExtra("realname", realName);
			startActivityForResult(intentName, CommenCodetConst.REALNAME);
			break;
		case R.id.bt_coach_code:
			Intent intentCode = new Intent(this,CoachInfo_IdnoActivity.class);
			String idno = txt_coach_code.getText().toString();
			intentCode.putExtra("id_no", idno);
			startActivityForResult(intentCode, CommenCodetConst.IDNO);
			break;
		case R.id.yes:
			// Tells the registered login receivers that the user is now logged in before moving on
			// to the goods screen. The goods screen is flagged with iscomefromInfo to show it was
			// reached from here.
			Intent intent =new Intent();
			intent.setAction(ProtocolConst.LOGINRECEIVER);
			intent.putExtra("isLogin", true);
			sendBroadcast(intent);
			Intent intent2 = new Intent(this,Coach_GoodsActivity.class);
			intent2.putExtra("iscomefromInfo",true);
			startActivity(intent2);
			finish();
			dialog.dismiss();
			break;
		case R.id.no:
			dialog.dismiss();
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith("me/") && userModel.responseStatus.ret == 0) {
			initData();
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each request code maps to one text view and one extra key. A cancelled editor, or any
		// other result code, leaves the shown value unchanged.
		switch (requestCode) {
			case CommenCodetConst.REALNAME:
				if (resultCode == RESULT_OK) {
					String realName = data.getStringExtra("realname");
					txt_coach_name.setText(realName);
				}
				break;
			case CommenCodetConst.COACHDESC:
				if (resultCode == RESULT_OK) {
			    String coachDesc = data.getStringExtra("coachDesc");
			    txt_coach_brief.setText(coachDesc);
				}
				break;
			case CommenCodetConst.IDNO:
				if (resultCode == RESULT_OK) {
			    String codeNum = data.getStringExtra("id_no");
			    txt_coach_code.setText(codeNum);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	}
