/*
 * Every request goes through send as a GET. The callback parses a detail reply into teacherdetail
 * and a search or favourite reply into teacherList; other replies go straight on. p holds the
 * paging. The first-page calls reset p to 1 so the reply replaces the list, and getMoreDefalutList
 * increments it so the reply is appended. hasNext compares the coaches held against the total the
 * server reports.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.TEACHER;
import com.quabetix.mykarsport.protocol.TEACHERDETAIL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coaches: the search list (paged), a coach's detail, favourites and reports.
 */
public class TeacherModel extends BaseModel {
	public TEACHERDETAIL teacherdetail;
	/**
	 * True while fewer coaches are held than the reply's teacher_count.
	 */
	public boolean hasNext;
	/**
	 * Page number sent with a search; 1 makes the reply replace the list instead of adding to it.
	 */
	public int p = 1;
	public int ps = 10;
	/**
	 * One list for both searches and favourites, returned by loadteacherlist as the same object,
	 * so callers see it change in place.
	 */
	private final ArrayList<TEACHER> teacherList = new ArrayList<TEACHER>();

	public TeacherModel(Context context) {
		super(context);
	}

	public ArrayList<TEACHER> loadteacherlist() {
		return teacherList;
	}

	private void send(String url, Map<String, Object> params) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TeacherModel.this.callback(url, jo, status);
				try {
					// Unlike the other models, this reads ret from the reply itself; a null reply
					// skips the parsing and still reaches the listeners.
					if (jo != null && jo.optInt("ret") == ProtocolConst.SUCCESS) {
						JSONObject data = jo.optJSONObject("data");
						if (url.endsWith(ProtocolConst.TEACHERDETAIL)) {
							// Parsed from the whole reply, not from data.
							teacherdetail = TEACHERDETAIL.formJson(jo);
						} else if (url.endsWith(ProtocolConst.TEACHERFIND) || url.endsWith(ProtocolConst.FAVORITE_LIST)) {
							// p is read when the reply arrives, so it must still hold the page
							// that was requested.
							if (p == 1) {
								teacherList.clear();
							}
							JSONArray list = data.getJSONArray("teacher_list");
							for (int i = 0; i < list.length(); i++) {
								teacherList.add(TEACHER.fromJson(list.getJSONObject(i)));
							}
							// Example: with teacher_count 23 and ps 10, the list holds 20 after
							// pages 1 and 2, so hasNext is true; after page 3 it holds 23, so
							// hasNext is false. A missing count reads as 0 and gives false.
							hasNext = teacherList.size() < data.optInt("teacher_count");
						}
					}
					TeacherModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

	/**
	 * Every filter is put in the form even when it is 0 or empty, together with the current p and
	 * ps, so p must be set before this map is built.
	 */
	private Map<String, Object> filter(String city, String address, int gender, int regionId, String sortId, int catPid, int catId,
			int beginPrice, int endPrice, int beginAge, int endAge) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("city", city);
		params.put("q", address);
		params.put("gender", gender);
		params.put("region_id", regionId);
		params.put("order", sortId);
		params.put("cat_pid", catPid);
		params.put("cat_id", catId);
		params.put("begin_price", beginPrice);
		params.put("end_price", endPrice);
		params.put("begin_age", beginAge);
		params.put("end_age", endAge);
		params.put("p", p);
		params.put("ps", ps);
		return params;
	}

	/** The first page of coaches that fit the filters; 0 or "" leaves a filter out. */
	public void getDefalutList(String city, String address, int gender, int regionId, String sortId, int catPid, int catId,
			int beginPrice, int endPrice, int beginAge, int endAge) {
		p = 1;
		send(ProtocolConst.TEACHERFIND, filter(city, address, gender, regionId, sortId, catPid, catId, beginPrice, endPrice, beginAge, endAge));
	}

	public void getMoreDefalutList(String city, String address, int gender, int regionId, String sortId, int catPid, int catId,
			int beginPrice, int endPrice, int beginAge, int endAge) {
		// Incremented before the form is built, so the next page is requested; the filters must
		// match the first page's for the pages to line up.
		p++;
		send(ProtocolConst.TEACHERFIND, filter(city, address, gender, regionId, sortId, catPid, catId, beginPrice, endPrice, beginAge, endAge));
	}

	public void getTeacherDetail(int tid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		send(ProtocolConst.TEACHERDETAIL, params);
	}

	public void getfavoriteList() {
		// The favourites request sends no paging, but p is reset so its reply clears the list
		// before filling it.
		p = 1;
		send(ProtocolConst.FAVORITE_LIST, new HashMap<String, Object>());
	}

	public void favoriteAdd(int tid, int type) {
		// Adding and removing a favourite reuse send; their replies match no parse branch and only
		// reach the listeners.
		send(ProtocolConst.FAVORITE_ADD, favorite(tid, type));
	}

	public void favoriteDel(int tid, int type) {
		send(ProtocolConst.FAVORITE_DEL, favorite(tid, type));
	}

	private Map<String, Object> favorite(int tid, int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		params.put("type", type);
		return params;
	}

	public void report(int tid, String content) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		params.put("content", content);
		send(ProtocolConst.TEACHER_REPORT, params);
	}
}
