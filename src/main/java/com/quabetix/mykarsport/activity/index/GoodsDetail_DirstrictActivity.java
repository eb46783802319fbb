/*
 * Lists the area choices passed in under "area" and hands the tapped one back to the caller with
 * RESULT_OK, then closes. When the caller sets isOrder, the description text is hidden. Analytics
 * sessions go to MobclickAgent on resume and pause, and network replies are ignored.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.District_Adapter;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetail_DirstrictActivity extends BaseActivity implements
		android.view.View.OnClickListener, BusinessResponse {

	public boolean isOrder;
	private View backBt, rightBt;
	private TextView title, rightTextView,txt_desc;
	private ImageView right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isOrder is read before initBody runs, because initBody uses it to decide whether the
		// description is shown.
		isOrder=getIntent().getBooleanExtra("isOrder", false);
		setContentView(R.layout.sxk_district);
		// Shown as-is by District_Adapter; a tapped row returns the element at the same position
		// in this list.
		cityList = (ArrayList<SEARCHSELLERFILTERAREA>) getIntent()
				.getSerializableExtra("area");
		initTop();
		initBody();
	}

	private void initBody() {
		txt_desc=(TextView)findViewById(R.id.txt_desc);
		if (isOrder) {
			txt_desc.setVisibility(View.GONE);
		}
		mListView = (ListView) findViewById(R.id.district_Listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// The key "area" and RESULT_OK match what GoodsDetailActivity reads for
				// GOODS_AREA.
				intent.putExtra("area", cityList.get(position));
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
		// Called once from onCreate, where the adapter is still null, so a new one is built over
		// cityList.
		setAdapter();

	}

	private void initTop() {
		backBt = findViewById(R.id.topview_left_layout); 
		rightBt = findViewById(R.id.topview_right_layout);
		right = (ImageView) findViewById(R.id.img_top_right);
		right.setVisibility(View.GONE);
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_teacharea));

		backBt.setOnClickListener(this);
		// onClick has no case for the right-hand area, so taps there do nothing.
		rightBt.setOnClickListener(this); 
	}

	private void setAdapter() {
		// Reuses the adapter only when it and the list's adapter both exist; otherwise it builds a
		// new District_Adapter and attaches it.
		if (adapter != null && mListView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new District_Adapter(this, cityList);
			mListView.setAdapter(adapter);
		}
	}

	private ListView mListView;

	District_Adapter adapter;

	private ArrayList<SEARCHSELLERFILTERAREA> cityList;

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

	}

	@Override
	public void onResume() {
		super.onResume();
		// Session tracking for Umeng analytics; the matching onPause call closes the session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
