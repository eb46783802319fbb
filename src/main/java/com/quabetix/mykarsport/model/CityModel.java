/*
 * Four requests share send, which issues a GET. Its callback picks a parser by the suffix of the
 * reply's URL. City-list and hot-city replies replace cityList. Adding or removing a teaching
 * district only passes the reply on to the listeners.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cities and the districts of the chosen city, and the districts a coach teaches in.
 */
public class CityModel extends BaseModel {
	/**
	 * Replaced by a new list on each city reply rather than refilled, so a holder of the old
	 * reference keeps the old contents.
	 */
	public ArrayList<SEARCHSELLERFILTERAREA> cityList = new ArrayList<SEARCHSELLERFILTERAREA>();

	public CityModel(Context context) {
		super(context);
	}

	private void send(String url, Map<String, Object> params, final ArrayList<SEARCHSELLERFILTERAREA> markList) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CityModel.this.callback(url, jo, status);
				try {
					if (responStatus.ret == ProtocolConst.SUCCESS) {
						// optJSONObject gives null when data is missing; the getJSONArray below
						// then throws, and the listeners are not told.
						JSONObject data = jo.optJSONObject("data");
						// Replies from ADDCITY and DELCITY match neither branch and leave cityList
						// as it was.
						if (url.endsWith(ProtocolConst.CITYLIST)) {
							JSONArray list = data.getJSONArray("region_list");
							// With a markList, the two-argument parse receives it so that the
							// listed districts come back marked; without one, the plain parse
							// runs.
							cityList = markList == null ? SEARCHSELLERFILTERAREA.getCityList(list) : SEARCHSELLERFILTERAREA.getCityList(list, markList);
						} else if (url.endsWith(ProtocolConst.CITYLIST_HOT)) {
							JSONArray list = data.getJSONArray("city_list");
							cityList = new ArrayList<SEARCHSELLERFILTERAREA>();
							for (int i = 0; i < list.length(); i++) {
								cityList.add(SEARCHSELLERFILTERAREA.forHotCity(list.getJSONObject(i)));
							}
						}
					}
					CityModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

	/** The districts of the chosen city; those in markList come marked. */
	public void getCityList(ArrayList<SEARCHSELLERFILTERAREA> markList) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("city", LocationUtil.district.region_name);
		// Sends the region_name of the static LocationUtil.district as the city, so that district
		// must be set before this call.
		send(ProtocolConst.CITYLIST, params, markList);
	}

	/** The cities the app serves (is_open 1) and the popular ones. */
	public void getHotCityList() {
		send(ProtocolConst.CITYLIST_HOT, new HashMap<String, Object>(), null);
	}

	/**
	 * Adding and removing a teaching district send only region_id, and their replies reach the
	 * listeners with cityList untouched.
	 */
	public void addTeachCity(int regionId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("region_id", regionId);
		send(ProtocolConst.ADDCITY, params, null);
	}

	public void delTeachCity(int regionId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("region_id", regionId);
		send(ProtocolConst.DELCITY, params, null);
	}
}
