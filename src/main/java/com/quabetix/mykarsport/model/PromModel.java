/*
 * Fetches one lesson record with a GET and, when the reply's ret equals ProtocolConst.SUCCESS,
 * parses it into promDetail before passing the reply to OnMessageResponse.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.PROMDETAIL;

import org.json.JSONObject;

public class PromModel extends BaseModel {

	/**
	 * Stays null until a successful reply arrives, and a failed reply leaves any earlier value in
	 * place.
	 */
	public PROMDETAIL promDetail;

	public PromModel(Context context) {
		super(context);
	}
	
	public void getPromLesson(){
		String URL = ProtocolConst.ONELESSON;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromModel.this.callback(url, jo, status);
				
				try {
					// A null body or a nonzero ret only skips the parsing, so listeners are still
					// notified below and must check promDetail themselves.
					boolean isOk = jo != null && (jo.optInt("ret")==ProtocolConst.SUCCESS);
					if (isOk) {
						promDetail = PROMDETAIL.fromJson(jo);
					}
					PromModel.this.OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		// 0 = GET
		cb.url(URL).type(JSONObject.class)
        .method(0);
		aq.ajax(cb);
	}
}
