package com.quabetix.mykarsport.adapter;

import android.content.Context;

import java.util.ArrayList;

/** Numbers to choose from (student counts, birth years), the selected one checked. */
public class Coach_Goods_EditNumberAdapter extends CheckListAdapter<String> {

	public Coach_Goods_EditNumberAdapter(Context context, ArrayList<String> data) {
		super(context, data);
	}

	@Override
	protected String name(String item) {
		return item;
	}
}
