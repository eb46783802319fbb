/*
 * Shows one money record passed as the "moneyDetail" extra: its direction, absolute amount, time,
 * balance after the record, and description. The sign of amount chooses between the income labels
 * and the expense labels.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.MONEYDETAIL;

public class MoneyDetailItemActivity extends BaseActivity {

	private View topview_left_layout;
	private TextView txt_title;

	private TextView txt_desc;
	private TextView txt_money_item;
	private TextView txt_type;
	private TextView txt_time;
	private TextView txt_yue;

	private TextView txt_shuoming;

	private MONEYDETAIL moneyDetail;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_moneydetail_item);
		initTop();
		initBody();
		// Read after the views are looked up and before initData, which uses it.
		moneyDetail = (MONEYDETAIL) getIntent().getSerializableExtra("moneyDetail");
		initData();
	}

	private void initBody() {

		txt_desc = (TextView) findViewById(R.id.txt_desc);
		txt_money_item = (TextView) findViewById(R.id.txt_money_item);
		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_yue = (TextView) findViewById(R.id.txt_yue);
		txt_shuoming = (TextView) findViewById(R.id.txt_shuoming);
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.wallet_money_detail));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// Zero counts as an expense. Only positive amounts get the income labels and the blue text
		// color; the expense branch keeps the layout's color.
		if (moneyDetail.amount>0) {
			txt_desc.setText("入账金额");
			txt_type.setText("收入");
			txt_money_item.setTextColor(getResources().getColor(R.color.color_sex_blue_man));
		}else{
			txt_desc.setText("出账金额");
			txt_type.setText("支出");
		}
		// The sign is dropped because the labels already show the direction: -50 displays as "50"
		// under the expense labels.
		txt_money_item.setText(String.valueOf(Math.abs(moneyDetail.amount)));
		// The long literal makes the multiplication run in long arithmetic, so a large int
		// add_time cannot overflow before formatting.
		txt_time.setText(DateUtil.getFullTimeString(moneyDetail.add_time*1000L));
		txt_yue.setText(StringUtils.double2Moeny5(moneyDetail.last_amount));
		txt_shuoming.setText(moneyDetail.desc);
	}
}
