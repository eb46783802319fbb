/*
 * Rows show each area's region_name. The check marks come from the items' own isMark flags, so the
 * caller changes an item and redraws the list.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;

import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.ArrayList;

/** Districts, the marked ones checked. */
public class District_Adapter extends CheckListAdapter<SEARCHSELLERFILTERAREA> {

	public District_Adapter(Context context, ArrayList<SEARCHSELLERFILTERAREA> data) {
		super(context, data);
	}

	@Override
	protected String name(SEARCHSELLERFILTERAREA item) {
		return item.region_name;
	}

	@Override
	protected boolean isChecked(int position) {
		// Overrides the single-select rule, so several districts can be checked at once and
		// setSelect has no effect here.
		return data.get(position).isMark;
	}
}
