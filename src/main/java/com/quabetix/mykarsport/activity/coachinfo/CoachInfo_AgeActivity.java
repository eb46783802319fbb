/*
 * Lets the user pick a birth year from the 41 years ending with the current one, and saves the
 * choice to the server right away. onCreate builds the year strings and works out which row to
 * preselect from the incoming "birth_year" extra. A row click sends an update through
 * UserInfoModel. Only a successful "me/update" response returns the chosen year as an int extra
 * and closes the screen.
 */
package com.quabetix.mykarsport.activity.coachinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Coach_Goods_EditNumberAdapter;
import com.quabetix.mykarsport.model.UserInfoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachInfo_AgeActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {

	private View topview_left_layout,topview_right_layout;
	
	private TextView txt_title;
	
	private ListView listView;
	
	/**
	 * Holds the year strings in ascending order: index 0 is the current year minus 40 and index 40
	 * is the current year.
	 */
	public ArrayList<String> strData = new ArrayList<String>();
	
	private int selectID;
	
	private int birth_year;
	
	private Coach_Goods_EditNumberAdapter adapter;
	
	private UserInfoModel userModel;
	
	private Calendar cal=Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo_age);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		initTop();
		int year = cal.get(Calendar.YEAR);
		String age = getIntent().getStringExtra("birth_year");
		if (!TextUtils.isEmpty(age)) {
			// Example: an extra of "5" gives selectID 35, the row showing the current year minus
			// 5. A missing or empty extra leaves selectID at 0, the oldest year. Text that is not
			// a number makes parseInt throw.
			selectID = 40 - Integer.parseInt(age);
		}
		// 最近 40 年
		for (int i = year-40; i <= year; i++) {
			strData.add(String.valueOf(i));
		}
		initBody();
	}
	private void initBody() {
		
		listView = (ListView) findViewById(R.id.follow_listview);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The year is stored in a field so that OnMessageResponse can return it once the
				// server answers.
				birth_year = Integer.parseInt(strData.get(position));	
			    
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("birth_year", birth_year);
				userModel.updateUserInfo(params);
				
			}
		});
		
		setAdapter();
	
	}
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coachgood_age));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		
		topview_left_layout.setOnClickListener(this);
		// Clicks on the right-hand layout fall through to the default case and do nothing.
		topview_right_layout.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.topview_left_layout:
			
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The screen closes and returns the year only after the server accepts the update. A
		// click by itself does not finish it, and a refusal shows its message.
		if (url.endsWith("me/update") && userModel.responseStatus.ret == 0) {
			Intent intent = new Intent();
			// Returned as an int, while this screen was given the value as a String, so the caller
			// has to read it with getIntExtra.
			intent.putExtra("birth_year", birth_year);
			setResult(RESULT_OK, intent);
			finish();
		} else if (url.endsWith("me/update")) {
			showToast(userModel.responseStatus.msg);
		}
	}
	private void setAdapter() {
		// The adapter is created only once. Later calls reuse it, mark the selected row, and
		// scroll the list to that row.
		if (adapter == null && listView.getAdapter() == null) {
			adapter = new Coach_Goods_EditNumberAdapter(CoachInfo_AgeActivity.this, strData);
			listView.setAdapter(adapter);
		}
		adapter.setSelect(selectID);
		adapter.notifyDataSetChanged();
		listView.setSelection(selectID);
	}
}
