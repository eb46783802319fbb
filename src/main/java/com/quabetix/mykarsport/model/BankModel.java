/*
 * Posts the payout account to the bind endpoint and hands the reply to the listeners. No field of
 * the model is set from the reply.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.BANKTYPE;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The payout account that withdrawals go to.
 */
public class BankModel extends BaseModel {

	public BankModel(Context context) {
		super(context);
	}

	/** Binds the account of the given type; its number is the type's desc. */
	public void bindBank(BANKTYPE bank) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BankModel.this.callback(url, jo, status);
				try {
					// Listeners read the outcome from the base model's status; an exception thrown
					// by a listener is caught here and only printed.
					BankModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Maps the BANKTYPE fields to form names: bank_type as it stands, bank as bank_name, and
		// desc as bank_account_no.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bank_type", bank.bank_type);
		params.put("bank_name", bank.bank);
		params.put("bank_account_no", bank.desc);
		// Sent as a POST with the three fields as form parameters.
		cb.url(ProtocolConst.BINDBANK).type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
}
