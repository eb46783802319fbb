/*
 * Confirmation page after a withdrawal, showing the destination account and the amount passed in
 * the "userbank" and "cashmoney" extras. The on-screen back area is hidden. The finish button
 * opens MyWalletActivity and then closes this page.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.USERBANKACCOUNT;

public class FinishTiXianActivity extends BaseActivity {
	private View topview_left_layout;
	private TextView txt_title;
	private TextView txt_account;
	private TextView txt_tixian_amount;
	private Button btn_finish;
	private double cash_money;
	private USERBANKACCOUNT userBank;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_finish_tixian);
		// Defaults to 0 when the extra is absent, so the amount line still shows a formatted zero.
		cash_money =getIntent().getDoubleExtra("cashmoney", 0);
		userBank = (USERBANKACCOUNT) getIntent().getSerializableExtra("userbank");
		this.initTop();
		this.initData();
	}
	
	
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.wallet_tixian_desc));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		// INVISIBLE, unlike GONE, keeps the space in the title bar's layout while removing the
		// back action.
		topview_left_layout.setVisibility(View.INVISIBLE);
		
		txt_account = (TextView) findViewById(R.id.txt_account);
		txt_tixian_amount = (TextView) findViewById(R.id.txt_tixian_amount);
		
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinishTiXianActivity.this,MyWalletActivity.class);
				startActivity(intent);
				FinishTiXianActivity.this.finish();
			}
		});
	}
	
	
	private void initData() {
		// Without the account extra, the account line keeps its layout text. The amount is shown
		// either way.
		if (userBank!=null) {
			// Renders "name(account no)". A null bank name shows as "null".
			txt_account.setText(userBank.bank_name + "(" + userBank.bank_account_no + ")");
		}
		txt_tixian_amount.setText(StringUtils.double2Moeny5(cash_money));
	}
}
