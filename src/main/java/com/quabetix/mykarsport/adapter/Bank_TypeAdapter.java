/*
 * Uses each BANKTYPE's bank field as the row name. The check mark follows the single position the
 * caller passes to setSelect.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;

import com.quabetix.mykarsport.protocol.BANKTYPE;

import java.util.ArrayList;

/** Payout account types, the selected one checked. */
public class Bank_TypeAdapter extends CheckListAdapter<BANKTYPE> {

	public Bank_TypeAdapter(Context context, ArrayList<BANKTYPE> data) {
		super(context, data);
	}

	@Override
	protected String name(BANKTYPE item) {
		return item.bank;
	}
}
