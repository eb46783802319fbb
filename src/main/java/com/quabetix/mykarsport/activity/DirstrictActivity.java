/*
 * Lets the user pick the districts they teach in from a list loaded through CityModel, then hands
 * the picks back to the caller. onCreate reads the already chosen areas and the isAll flag from
 * the launching intent, registers this screen as listener on both models and asks CityModel for
 * the list. The "teacher/region" response then builds the adapter. Each tap changes the mark on
 * the tapped entry, reports the change through addTeachCity or delTeachCity and keeps arealist in
 * step. The save button, and back after any change, return arealist and isAll as the result but
 * refuse an empty selection.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.quabetix.mykarsport.model.CityModel;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DirstrictActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private View backBt;
	private View rightBt;
	private TextView title;
	private ImageView right;
	private TextView rightTextView;
	private ListView mListView;

	private CityModel cityModel;
	/**
	 * Selection handed back to the caller. It starts as the intent's "areas" list, is passed to
	 * getCityList, and the click handler keeps it in step with the isMark flags. Membership tests
	 * rely on SEARCHSELLERFILTERAREA's equals.
	 */
	private ArrayList<SEARCHSELLERFILTERAREA> arealist;

	District_Adapter adapter;

	/**
	 * Set by any list tap. Back returns a result only when this is true; otherwise it just closes.
	 */
	private boolean ischange;
	/**
	 * True while the "all" entry is marked. It also blocks toggling single districts.
	 */
	private boolean isAll;

	public UserInfoModel userInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_district);
		isAll = getIntent().getBooleanExtra("isAll", false);
		arealist = (ArrayList<SEARCHSELLERFILTERAREA>) getIntent()
				.getSerializableExtra("areas");
		if (arealist == null) {
			arealist = new ArrayList<SEARCHSELLERFILTERAREA>();
		}
		cityModel = new CityModel(this);
		cityModel.addResponseListener(this);

		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);

		initTop();
		initBody();

		cityModel.getCityList(arealist);

	}

	private void initBody() {
		mListView = (ListView) findViewById(R.id.district_Listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ischange = true;
				// List positions equal cityList indices because setAdapter puts the "all" entry at
				// index 0 of the same list the adapter shows.
				SEARCHSELLERFILTERAREA item = cityModel.cityList.get(position);
				// position 0 is the "all" entry added in setAdapter()
				if (position == 0) {
					if (item.isMark) {
						item.isMark = false;
						isAll = false;
						// Unmarking "all" clears every district from index 1 on, whether or not it
						// was marked, and sends a delete for each one.
						for (int i = 1; i < cityModel.cityList.size(); i++) {
							SEARCHSELLERFILTERAREA area = cityModel.cityList
									.get(i);
							area.isMark = false;
							cityModel.delTeachCity(area.region_id);
							if (arealist.contains(area)) {
								arealist.remove(area);
							}
						}

					} else {
						item.isMark = true;
						isAll = true;
						// Marking "all" adds only districts not yet marked, so none is added
						// twice. For example, with A marked and B not, only B is sent and appended
						// to arealist.
						for (int i = 1; i < cityModel.cityList.size(); i++) {
							SEARCHSELLERFILTERAREA area = cityModel.cityList
									.get(i);
							if (area.isMark == false) {
								area.isMark = true;
								cityModel.addTeachCity(area.region_id);
								arealist.add(area);
							}
						}
					}

				} else {
					// While "all" is marked, a tap on a single district changes nothing, though
					// ischange is still set and the list is redrawn.
					if (isAll == false) {
						if (item.isMark) {
							item.isMark = false;
							cityModel.delTeachCity(item.region_id);
							if (arealist.contains(item)) {
								arealist.remove(item);
							}
						} else {
							item.isMark = true;
							cityModel.addTeachCity(item.region_id);
							arealist.add(item);
						}
					}
				}

				adapter.notifyDataSetChanged();

			}
		});

	}

	private void initTop() {
		backBt = findViewById(R.id.topview_left_layout);
		rightBt = findViewById(R.id.topview_right_layout);
		right = (ImageView) findViewById(R.id.img_top_right);
		right.setVisibility(View.GONE);

		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("保存");
		
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_teacharea));

		backBt.setOnClickListener(this);
		rightBt.setOnClickListener(this);

	}

	private void setAdapter() {

		// Prepends the "all" entry with region id 0 and takes its mark from the incoming isAll
		// flag. The adapter is built only once; later calls just refresh it.
		cityModel.cityList.add(0, new SEARCHSELLERFILTERAREA(0, "全部"));
		cityModel.cityList.get(0).isMark = isAll;
		if (adapter == null || mListView.getAdapter() == null) {
			adapter = new District_Adapter(this, cityModel.cityList);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			// An unchanged screen closes without a result, so the caller keeps its old selection.
			if (ischange) {
				if(arealist.size()==0){
					showToast("请选择执教区域");
				}else{
					Intent intent = new Intent();
					intent.putExtra("district", arealist);
					intent.putExtra("isAll", isAll);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				finish();
			}

			break;

		case R.id.topview_right_layout:
			// Save does not look at ischange: it returns the current selection whenever that
			// selection is not empty.
			if(arealist.size()==0){
				showToast("请选择执教区域");
			}else{
				Intent intent = new Intent();
				intent.putExtra("district", arealist);
				intent.putExtra("isAll", isAll);
				setResult(RESULT_OK, intent);
				finish();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// "teacher/region/add" does not end with "teacher/region", so the list response and the
		// add response never take the same branch. An add reply with a non-zero ret shows the
		// server's message.
		if (url.endsWith("teacher/region")) {
			setAdapter();
		}else if(url.endsWith("teacher/region/add")){
			if(cityModel.responStatus.ret!=0){
				showToast(cityModel.responStatus.msg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			
			if (ischange) {
				if(arealist.size()==0){
					// Refused: the screen stays open until a district is chosen.
					showToast("请选择执教区域");
					return true;
				}else{
					Intent intent = new Intent();
					intent.putExtra("district", arealist);
					intent.putExtra("isAll", isAll);
					setResult(RESULT_OK, intent);
					// After finishing, the key is still passed on to super.onKeyDown.
					finish();
				}
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports analytics session start and end to MobclickAgent.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
