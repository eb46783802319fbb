/*
 * Offers a list of counts and sends the tapped one back. onCreate reads the preselected row from
 * "studentNum", sets up the list and adapter through initBody, then fills strData with "1" to
 * "10". A tap returns that row's text as "student_num" with RESULT_OK.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers counts 1 to Num (10) and returns the chosen one as the string "student_num" for
 * GOODS_NUM.
 */
public class Coach_Goods_EditNumActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private TextView txt_title;
	
	private View topview_left_layout;
	private View topview_right_layout;
	private ListView listView;
	private Coach_Goods_EditNumberAdapter adapter;
	private int select_id;
	
	public ArrayList<String> strData=new ArrayList<String>();
	/**
	 * Highest count offered, so row p holds the text of p + 1.
	 */
	private int Num=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_goods_name);
		// This is a row index, not a count: the caller sends student_num - 1. A missing extra
		// selects row 0, which shows "1".
		select_id = getIntent().getIntExtra("studentNum", 0);
		initTop();
		initBody();
		// This fill runs after initBody has already given strData to the adapter.
		for(int i=1;i<=Num;i++){
			strData.add(i+"");
		}
	}
	
	private void initBody() {
		listView = (ListView) findViewById(R.id.follow_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The count goes back as text, and the caller turns it into an int with
				// Integer.parseInt.
				intent.putExtra("student_num", strData.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		setAdapter();
	}
	
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coachgood_num));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(this);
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

	/**
	 * This screen sends no requests, so no reply is handled.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	
	private void setAdapter(){
		if(adapter==null && listView.getAdapter()==null){
			adapter=new Coach_Goods_EditNumberAdapter(this, strData);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		// Highlights the select_id row once the adapter is attached.
		adapter.setSelect(select_id);
	}
}
