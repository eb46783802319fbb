/*
 * Shows the entries of BANKTYPE.bankList as a pickable list and returns the tapped row's position
 * as "selectID" with RESULT_OK. The caller's current choice arrives in the same extra and goes to
 * the adapter, so that row can be marked. Back closes the screen without a result.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Bank_TypeAdapter;
import com.quabetix.mykarsport.protocol.BANKTYPE;

public class AccountType_Activity extends BaseActivity {
	private View topview_left_layout;
	private TextView txt_title;

	private ListView follow_listview;
	private Bank_TypeAdapter adapter;

	/**
	 * onCreate always replaces the -1 start value. A missing extra gives 0, the first list entry.
	 */
	private int selectID = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo_age);
		selectID = getIntent().getIntExtra("selectID", 0);
		this.initTop();
		this.initData();
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText("账户选择");
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);

		topview_left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		follow_listview = (ListView) findViewById(R.id.follow_listview);
		follow_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position is the index into BANKTYPE.bankList, and ChangeAccount_Activity
				// uses it directly to read the chosen entry.
				intent.putExtra("selectID", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created and attached only once. Later calls just update the selection and
		// redraw.
		if (adapter == null && follow_listview.getAdapter() == null) {
			adapter = new Bank_TypeAdapter(this, BANKTYPE.bankList);
			follow_listview.setAdapter(adapter);
		}
		adapter.setSelect(selectID);
		adapter.notifyDataSetChanged();
	}
}
