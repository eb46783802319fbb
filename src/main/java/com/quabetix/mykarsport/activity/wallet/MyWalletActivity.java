/*
 * Shows the wallet balance and opens the income/expense detail, withdrawal and red-packet
 * application screens. onCreate builds the title bar and body, then creates a UserInfoModel that
 * reports back through OnMessageResponse and asks it for profile data; onResume asks the same
 * model for the money record. Every successful response refreshes the balance text from the
 * model's money record. The withdrawal screen receives that model's money and bank records as
 * intent extras.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.profile.StuToTeacher_Activity;
import com.quabetix.mykarsport.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private View topview_left_layout;
	private View topview_right_layout;
	private TextView txt_title;
	private TextView txt_top_right;
	
	private Button bt_tixian;
	private Button bt_getHongBao;
	
	private TextView txt_amount;
	public UserInfoModel userInfoModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_mywallet);
		initTop();
		initBody();
		loadView();
		// The model is created only after the views are found, so a response handled in initData
		// can already write to txt_amount.
		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		userInfoModel.getUserInfo();//获取个人资料
	}
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.wallet_title_yue));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		txt_top_right = (TextView) findViewById(R.id.txt_top_right);
		txt_top_right.setVisibility(View.VISIBLE);
		txt_top_right.setText("收支明细");
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}
	
	private void initBody() {
		txt_amount = (TextView) findViewById(R.id.txt_amount);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		bt_getHongBao = (Button) findViewById(R.id.bt_getHongBao);
		
		bt_tixian.setOnClickListener(this);
		bt_getHongBao.setOnClickListener(this);
	}
	private void initData() {
		// Leaves the balance text unchanged while the model holds no money record.
		if (userInfoModel.userMoney != null) {
			txt_amount.setText(StringUtils.double2Moeny5(userInfoModel.userMoney.amount));//账户余额
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so the model already exists here, and the balance is
		// fetched again each time this screen comes back to the front.
		userInfoModel.getUserMoney();//获取用户金额
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			Intent intent = new Intent(MyWalletActivity.this, EcmobileMainActivity.class);
			startActivity(intent);
			break;
		case R.id.topview_right_layout:
			//收支明细
			Intent intent1 = new Intent(MyWalletActivity.this, MoneyDetailActivity.class);
			startActivity(intent1);
			break;
		case R.id.bt_tixian:
			//提现
			Intent intent2 = new Intent(MyWalletActivity.this, TiXianActivity.class);
			// These records go as they stand when the button is tapped, so they can be null; the
			// withdrawal screen then offers only a new account.
			intent2.putExtra("usermoney", userInfoModel.userMoney);
			intent2.putExtra("userbank", userInfoModel.userBank);
			startActivity(intent2);
			break;
		case R.id.bt_getHongBao:
			//申请红包金额
			Intent intent3 = new Intent(MyWalletActivity.this, StuToTeacher_Activity.class);
			intent3.putExtra("user", userInfoModel.user);
			intent3.putExtra("realname", userInfoModel.user.realName);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A ret of 0 counts as success; the url is not checked, so both the profile and the money
		// responses refresh the balance.
		if (jo != null && jo.optInt("ret") == 0) {
			initData();
		}
	}
}
