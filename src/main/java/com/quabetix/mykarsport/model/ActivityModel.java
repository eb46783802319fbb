/*
 * Fetches the home banners with a GET. It parses each entry of data.activity_list into an
 * ACTIVITY, then tells the listeners through OnMessageResponse.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.ACTIVITY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen's banners. activityList stays the same list object, refilled in place.
 */
public class ActivityModel extends BaseModel {
	public ArrayList<ACTIVITY> activityList = new ArrayList<ACTIVITY>();

	public ActivityModel(Context context) {
		super(context);
	}

	public void getActivityList() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ActivityModel.this.callback(url, jo, status);
				try {
					// The base callback above fills responStatus first, so this reads the current
					// reply's status; on any other ret the list keeps its earlier banners.
					if (responStatus.ret == ProtocolConst.SUCCESS) {
						JSONArray list = jo.getJSONObject("data").getJSONArray("activity_list");
						// Cleared only after the array was found, so a reply without activity_list
						// throws before the old banners are lost, and the listeners are then not
						// told.
						activityList.clear();
						for (int i = 0; i < list.length(); i++) {
							activityList.add(ACTIVITY.fromJson(list.getJSONObject(i)));
						}
					}
					ActivityModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// In AQuery, method 0 is GET and method 1 is POST; the models here use 0 for reads.
		cb.url(ProtocolConst.ACTIVITY).type(JSONObject.class).method(0);
		aq.ajax(cb);
	}
}
