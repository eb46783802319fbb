/*
 * Loads sellers from the HOTSELLER endpoint page by page, with an optional keyword, city,
 * district, service tag and sort order, into hotshanghulist. The list is seeded from the local
 * SHANGHU table at construction. Each fetched seller is saved back to that table. A first-page
 * call resets pageindex to 1 and clears the list on success, while a next-page call bumps
 * pageindex and appends. hasNext tells callers whether another next-page call can return more.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.SHANGHU;
import com.quabetix.mykarsport.protocol.SHANGHUDETAIL;
import com.quabetix.mykarsport.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerModel extends BaseModel {
	/**
	 * Shared by the cache loader and both page callbacks; listeners read it after
	 * OnMessageResponse.
	 */
	public ArrayList<SHANGHU> hotshanghulist;
	/**
	 * Page number last requested; getHotSellerWithInfo sets it to 1 and getMoreHotSellerWithInfo
	 * adds 1 before sending.
	 */
	private int pageindex = 1;
	/**
	 * Sent as ps on every list request; hasNext relies on the server counting the same way.
	 */
	private static final int pagesize = 20;
	/**
	 * True while the server's seller_count exceeds the number of sellers held, for example 45
	 * against 20 after the first page.
	 */
	public boolean hasNext;
	public SHANGHUDETAIL shangHuDetail;

	public SellerModel(Context context) {
		super(context);
		hotshanghulist = new ArrayList<SHANGHU>();
		readCache();
	}

	// Loads cached sellers and rebuilds their service tags from the stored JSON string
	private void readCache() {
		// Reads every stored SHANGHU row; service tags are kept as one JSON string column and must
		// be rebuilt into serviceTAGs.
		List<SHANGHU> list = new Select().from(SHANGHU.class).execute();
		for (int i = 0; i < list.size(); i++) {
			SHANGHU item = list.get(i);
			// Rows with a null or empty tag string keep an empty tag list; a malformed string is
			// only logged, and the row is still added.
			if (((item.serviceTagsToDBString != null) && (item.serviceTagsToDBString.length() != 0))) {
				try {
					JSONArray subItemArray = new JSONArray(item.serviceTagsToDBString);

					if (subItemArray != null) {
						for (int j = 0; j < subItemArray.length(); j++) {
							SHANGHUSERVICETAG svritem = SHANGHUSERVICETAG.fromJson(subItemArray.getJSONObject(j));
							item.serviceTAGs.add(svritem);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Cached rows appear in the list before any network reply, and the first successful page-1
		// reply clears them.
		this.hotshanghulist.addAll(list);
	}

	/**
	 * Unfiltered first page sorted by distance: keyword null so q is omitted, city and district
	 * -1, empty tag name.
	 */
	public void getHotSeller(double lng, double lat) {
		this.getHotSellerWithInfo(lng, lat, null, -1, -1, "", "distance");
	}

	/**
	 * Same defaults as getHotSeller but requests the next page and appends to the list.
	 */
	public void getMoreHotSeller(double lng, double lat) {

		this.getMoreHotSellerWithInfo(lng, lat, null, -1, -1, "", "distance");

	}

	public void getShangHuDetail(int id) {
		String URL = ProtocolConst.SELLERDETAIL;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SellerModel.this.callback(url, jo, status);

				try {
					// Only ret 0 counts as success here; the literal is used instead of
					// ProtocolConst.SUCCESS.
					boolean isOk = jo != null && jo.optInt("ret") == 0;

					if (isOk) {
						// getJSONObject throws when data is missing, and the exception is caught
						// below without notifying listeners.
						JSONObject shangHuDetailObject = jo.getJSONObject("data");
						if (shangHuDetailObject != null) {
							shangHuDetail = SHANGHUDETAIL.fromJson(shangHuDetailObject);
						}

						// Listeners are notified only on success; any other reply leaves
						// shangHuDetail unchanged and sends no response.
						SellerModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("seller_id", id);
		// 0 = GET
		cb.url(URL).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

	public void getHotSellerWithInfo(double lng, double lat, String keyword, int cityid, int districtid,
			String service_tag_name, String order) {
		String URL = ProtocolConst.HOTSELLER;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SellerModel.this.callback(url, jo, status);

				try {
					STATUS res_status = STATUS.fromJson(jo);

					// fromJson never returns null, and a null body gives ret -1, so it skips this
					// block and no response is sent.
					if (res_status != null && res_status.ret == 0) {
						if (jo.optJSONObject("data") != null) {
							// The list is cleared only once a data object is present, so a failed
							// refresh keeps the cached or earlier sellers.
							hotshanghulist.clear();
							JSONArray simpleGoodsJsonArray = jo.optJSONObject("data").optJSONArray("seller_list");
							if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
								for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
									JSONObject shanghuJsonObject = simpleGoodsJsonArray.getJSONObject(i);
									SHANGHU shanghu = SHANGHU.fromJson(shanghuJsonObject);
									SellerModel.this.hotshanghulist.add(shanghu);
									// Each seller is written to the local table, which readCache
									// loads the next time a SellerModel is built.
									shanghu.save();
								}
							}

							int size = jo.optJSONObject("data").optInt("seller_count");
							size = SellerModel.this.hotshanghulist.size();
							// Example: seller_count 45 with 20 sellers held gives true; after the
							// third page holds 45, it gives false.
							SellerModel.this.hasNext = (jo.optJSONObject("data").optInt("seller_count") > SellerModel.this.hotshanghulist
									.size());
							SellerModel.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {

				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Every fresh query restarts paging, so a later next-page call asks for page 2.
		pageindex = 1;
		params.put("p", pageindex);
		params.put("ps", pagesize);
		// j carries longitude and w carries latitude, in that order from the parameters.
		params.put("j", lng);
		params.put("w", lat);
		// q is sent only for a non-empty keyword, but the other filters are always sent, including
		// -1 for city and district.
		if (!StringUtils.isEmpty(keyword)) {
			params.put("q", keyword);
		}
		params.put("cityid", cityid);
		params.put("districtid", districtid);
		params.put("service_tag_name", service_tag_name);
		params.put("order", order);
		// 0 = GET
		cb.url(URL).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

	public void getMoreHotSellerWithInfo(final double lng, final double lat, final String keyword, final int cityid,
			final int districtid, final String service_tag_name, final String order) {
		String URL = ProtocolConst.HOTSELLER;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SellerModel.this.callback(url, jo, status);

				try {
					boolean isOk = jo != null && jo.optInt("ret") == 0;

					// Appends without clearing, so results accumulate across pages until the next
					// first-page call.
					if (isOk && jo.optJSONObject("data") != null) {
						JSONArray simpleGoodsJsonArray = jo.optJSONObject("data").optJSONArray("seller_list");
						if ((simpleGoodsJsonArray != null) && simpleGoodsJsonArray.length() > 0) {
							for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
								JSONObject shanghuJsonObject = simpleGoodsJsonArray.getJSONObject(i);
								SHANGHU shanghu = SHANGHU.fromJson(shanghuJsonObject);
								SellerModel.this.hotshanghulist.add(shanghu);
								shanghu.save();
							}
						}
						
						int size = jo.optJSONObject("data").optInt("seller_count");
						size = SellerModel.this.hotshanghulist.size();
						SellerModel.this.hasNext = (jo.optJSONObject("data").optInt("seller_count") > SellerModel.this.hotshanghulist
								.size());
						SellerModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Incremented when the request is sent, not when it succeeds, so a failed reply still
		// advances the page number.
		pageindex += 1;
		params.put("p", pageindex);
		params.put("ps", pagesize);
		params.put("j", lng);
		params.put("w", lat);
		if (!StringUtils.isEmpty(keyword)) {
			params.put("q", keyword);
		}
		params.put("cityid", cityid);
		params.put("districtid", districtid);
		params.put("service_tag_name", service_tag_name);
		params.put("order", order);
		// 0 = GET
		cb.url(URL).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

}
