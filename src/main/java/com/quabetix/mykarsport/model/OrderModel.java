/*
 * Wraps the order endpoints: creation, the paged order list, detail, and the confirm, finish and
 * cancel actions. Each callback passes through BaseModel.callback, stores parsed data in the
 * public fields order, orderList, teacherInfo, studentInfo or hasNext, then calls
 * OnMessageResponse. orderList resets p to 1 and replaces the list, and orderMoreList
 * pre-increments p and appends, rolling p back when the reply is not ret 0.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.COMMENT;
import com.quabetix.mykarsport.protocol.GOODS;
import com.quabetix.mykarsport.protocol.ORDER;
import com.quabetix.mykarsport.protocol.TEACHER;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModel extends BaseModel {

	/**
	 * Judged from page fullness, not from a server total: a full page of ps items, e.g. 10 of 10,
	 * gives true.
	 */
	public boolean hasNext;
	public int p =1;
	public int ps =10;
	public ArrayList<ORDER> orderList = new ArrayList<ORDER>();
	/**
	 * Written by both orderCreate and orderDetail, so it holds whichever reply arrived last.
	 */
	public ORDER order;
	public TEACHER teacherInfo;
	/**
	 * Only replaced when a reply carries student_info, so an earlier value survives replies
	 * without it.
	 */
	public TEACHER studentInfo;

	public OrderModel(Context context) {
		super(context);
	}
	
	/**
	 * Submits the booking fields with method code 1 and takes data.order from the reply without
	 * checking ret.
	 */
	public void orderCreate(long goods_id,long begin_time,long end_time,String region,
			String contact_mobile,String realname,int age) {
		String url = "order/create";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					// A null jo throws here, so the catch runs and listeners get no
					// OnMessageResponse for this call.
					JSONObject dataJson = jo.optJSONObject("data");
					if (dataJson != null) {
						order = ORDER.fromJson(dataJson.optJSONObject("order"));
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("region", region);
		params.put("contact_mobile", contact_mobile);
		params.put("realname", realname);
		params.put("age", age);
		cb.url(url).type(JSONObject.class).params(params)
				.method(1);
		aq.ajax(cb);
	}
	
	public void orderList() {
		String url = "me/order";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						// The list is cleared only after a ret 0 reply, so a failed refresh keeps
						// the previous orders on screen.
						orderList.clear();
						JSONArray jsonArray = jo.optJSONObject("data").optJSONArray("order_list");
						for (int i = 0; i < jsonArray.length(); i++) {
							ORDER order = ORDER.fromJson(jsonArray.optJSONObject(i));
							orderList.add(order);
						}
						// Uses the total size, which right after a clear equals this page's
						// length.
						hasNext = orderList.size()>=ps;
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		p =1;
		params.put("p", p);
		params.put("ps", ps);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}
	
	public void orderMoreList() {
		String url = "me/order";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					if(jo != null && jo.optInt("ret") == 0){
						JSONArray jsonArray = jo.optJSONObject("data").optJSONArray("order_list");
						for (int i = 0; i < jsonArray.length(); i++) {
							ORDER order = ORDER.fromJson(jsonArray.optJSONObject(i));
							orderList.add(order);
						}
						// Uses only this page's length, e.g. 7 items with ps 10 gives false,
						// ending further load-mores.
						hasNext = jsonArray.length()>=ps;
					} else {
						// The page was not delivered, so the next load-more asks for it again.
						p--;
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		// p advances before the request, and steps back if the request fails.
		params.put("p", ++p);
		params.put("ps", ps);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}
	
	public void orderDetail(long order_id) {
		String url = "order/detail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						// Only order and teacherInfo are guarded; the steps below use dataJson and
						// order directly, so a reply without data or order ends in the catch
						// before OnMessageResponse.
						if(dataJson != null){
							order = ORDER.fromJson(dataJson.optJSONObject("order"));
							JSONObject teacherJson = dataJson.optJSONObject("teacher_info");
							teacherInfo = TEACHER.fromJson(teacherJson);
							// The like and favourite flags come from data itself, not from
							// teacher_info, and are copied onto teacherInfo.
							teacherInfo.is_like = dataJson.optInt("is_like");
							teacherInfo.is_favorite = dataJson.optInt("is_fav");
						}
						
						JSONObject studentJSon = dataJson.optJSONObject("student_info");
						if (studentJSon != null) {
							// The student block is parsed with the same TEACHER type as the
							// teacher.
							studentInfo = TEACHER.fromJson(studentJSon);
						}
						
						JSONObject commentJson = dataJson.optJSONObject("comment");
						if (commentJson != null) {
							order.comment = COMMENT.fromJson(commentJson);
						}
						
						JSONArray goodsArray = dataJson.optJSONArray("order_goods");
						if(goodsArray!=null){
							for (int i = 0; i < goodsArray.length(); i++) {
								GOODS goods = GOODS.fromJson(goodsArray.optJSONObject(i));
								// Goods go into the goodList of the order parsed earlier in this
								// callback.
								order.goodList.add(goods);
							}
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}
	
	/**
	 * Sends only order_id and updates no field, so listeners must read ret from the jo passed to
	 * OnMessageResponse; finishOrder works the same way against order/finish.
	 */
	public void confirmOrder(long order_id) {
		String url = "order/confirm";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					@SuppressWarnings("unused")
					int ret = jo.optInt("ret");
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}
	
	public void finishOrder(long order_id) {
		String url = "order/finish";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					@SuppressWarnings("unused")
					int ret = jo.optInt("ret");
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}
	
	/**
	 * Sends order_id and the cancel reason with method code 1; like confirm and finish, it leaves
	 * the result for the listener to read from jo.
	 */
	public void cancelOrder(long order_id,String cancel_text) {
		String url = "order/cancel";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				try {
					@SuppressWarnings("unused")
					int ret = jo.optInt("ret");
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		params.put("cancel_text", cancel_text);
		cb.url(url).type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
}
