/*
 * Entry screen offering login, registration or browsing without an account. Login and registration
 * open for a result, and only a RESULT_OK from either closes this screen. The browse button and
 * any key press both open the main activity with the ACITON_TABTWO action and finish here.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;

/**
 * 登陆/注册界面
 */
public class PreView_Activity extends BaseActivity implements View.OnClickListener {
	private TextView txt_login;
	private TextView txt_singin;
	private View bt_see;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_login_preview);
		initBody();
	}

	@SuppressWarnings("deprecation")
	private void initBody() {
		// These lookups rely on the sxk_login_preview layout set in onCreate, so initBody must run
		// after setContentView.
		txt_login = (TextView) findViewById(R.id.txt_login);
		txt_singin = (TextView) findViewById(R.id.txt_singin);
		bt_see = findViewById(R.id.bt_see);

		txt_login.setOnClickListener(this);
		txt_singin.setOnClickListener(this);
		bt_see.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		if (resultcode == RESULT_OK) {
			// A RESULT_OK from the login or the registration closes this screen.
			if (requestCode == CommenCodetConst.LOGINREQUESTCODE) {
				this.finish();
			} else if (requestCode == CommenCodetConst.REGISTER) {
				this.finish();
			}
		}
	}

	/**
	 * Only the browse case finishes at once. Login and registration leave this screen open until
	 * onActivityResult sees their result; a cancelled result keeps it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_login:
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			break;
		case R.id.txt_singin:
			Intent intent1 = new Intent(this, RegistActivity.class);
			this.startActivityForResult(intent1, CommenCodetConst.REGISTER);
			break;
		case R.id.bt_see:
			Intent intent2 = new Intent(this, EcmobileMainActivity.class);
			intent2.setAction(EcmobileMainActivity.ACITON_TABTWO);
			this.startActivity(intent2);
			this.finish();
			break;
		}
	}
	
	/**
	 * Every key is consumed here, not only Back. Returning true skips default handling, so leaving
	 * this screen always leads to the main activity's second tab.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = new Intent(this, EcmobileMainActivity.class);
		intent.setAction(EcmobileMainActivity.ACITON_TABTWO);
		this.startActivity(intent);
		this.finish();
		return true;
	}
}
