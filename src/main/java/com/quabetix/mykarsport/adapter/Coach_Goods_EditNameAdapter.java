package com.quabetix.mykarsport.adapter;

import android.content.Context;

import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;

/** The coach's followed categories as lesson names, the marked one checked. */
public class Coach_Goods_EditNameAdapter extends CheckListAdapter<FOLLOW> {

	public Coach_Goods_EditNameAdapter(Context context, ArrayList<FOLLOW> data) {
		super(context, data);
	}

	@Override
	protected String name(FOLLOW item) {
		return item.cat_name;
	}

	@Override
	protected boolean isChecked(int position) {
		return data.get(position).isMark;
	}
}
