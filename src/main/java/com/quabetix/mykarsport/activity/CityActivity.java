/*
 * Shows a title bar whose left area closes the screen and asks CityModel for the hot cities. When
 * the reply whose URL ends in "hotcity" arrives, it fills the list with a City_Adapter. A row
 * chosen through the adapter's callback ends the activity with RESULT_OK.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.City_Adapter;
import com.quabetix.mykarsport.model.CityModel;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooses the city the lists search in; returns it as the extra "city".
 */
public class CityActivity extends BaseActivity implements City_Adapter.OnChooseCityListener {
	private CityModel cityModel;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_city_list);
		((TextView) findViewById(R.id.txt_top_title)).setText("选择城市");
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.city_listview);
		cityModel = new CityModel(this);
		// Registers this activity so the model's replies reach OnMessageResponse; it is done
		// before the request below is sent.
		cityModel.addResponseListener(this);
		cityModel.getHotCityList();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only the hot-city reply builds the list; replies for other URLs just pass through the
		// base handling above.
		if (url.endsWith("hotcity")) {
			// Reads cityModel.cityList at the moment the reply arrives, so the list shows whatever
			// the model holds then.
			City_Adapter adapter = new City_Adapter(this, cityModel.cityList);
			adapter.setOnChooseCityListener(this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void ChooseCity(SEARCHSELLERFILTERAREA area) {
		// The area object itself travels in the result; a caller reads it back from the same extra
		// key.
		setResult(RESULT_OK, new Intent().putExtra("city", area));
		finish();
	}
}
