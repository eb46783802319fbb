/*
 * Submits a real-name application with two ID images and reads back the stored application,
 * keeping the reply header in responseStatus and the parsed record in realname. Each request shows
 * a progress dialog while it runs and ends by calling OnMessageResponse, so listeners read these
 * fields afterwards.
 */
package com.quabetix.mykarsport.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.REALNAME;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameModel extends BaseModel {
	public REALNAME realname;
	/**
	 * Replaced by either request; RealName leaves the previous value when the body is null.
	 */
	public STATUS responseStatus;

	public RealNameModel(Context context) {
		super(context);
	}

	/**
	 * The two File objects go into the same params map as the strings, and AQuery sends a map
	 * holding File values as a multipart upload.
	 */
	public void RealName(final String name, final String id, final File frontpic, final File backpic) {
	 	String url = ProtocolConst.REALNAME;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealNameModel.this.callback(url, jo, status);
				try {
					// The guard means a null body keeps the old responseStatus rather than
					// producing the ret -1 status that fromJson gives for null.
					if (jo != null) {
						responseStatus = STATUS.fromJson(jo);
					}
					RealNameModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("realname", name);
		params.put("id_no", id);
		params.put("id_pic_front", frontpic);
		params.put("id_pic_back", backpic);

		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		// 1 = POST
		cb.url(url).type(JSONObject.class)
        .params(params).method(1);
        ((AQuery)this.aq.progress(pd)).ajax(cb);
	}

	public void getRealName() {
		String url = ProtocolConst.USERINFO_REALNAME;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealNameModel.this.callback(url, jo, status);
				try {
					// No null guard here, so a missing body becomes a status with ret -1 and the
					// network-error message.
					responseStatus = STATUS.fromJson(jo);
					if (responseStatus != null && responseStatus.ret == ProtocolConst.SUCCESS) {
						JSONObject realname_info = jo.optJSONObject("data").optJSONObject("user_realname_apply");
						if (realname_info != null) {
							realname = REALNAME.fromJson(realname_info);
						} else {
							// An empty REALNAME stands in when no application exists, so after a
							// successful reply realname is never null.
							realname = new REALNAME();
						}
					}
					RealNameModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		// 0 = GET
		cb.url(url).type(JSONObject.class).method(0).progress(pd);
		aq.ajax(cb);
	}
}
