/*
 * Draws the sort orders with CheckListAdapter's row and names them by sortname. It then puts a
 * click listener on each row that reports the row's position to a MyOnItemClickListener set by the
 * caller.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.mykarsport.component.ExpandTabView.MyOnItemClickListener;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERORDER;

import java.util.ArrayList;

/** The sort orders of the search tab; a tap goes to the listener. */
public class Search_SexFilter_Adapter extends CheckListAdapter<SEARCHSELLERFILTERORDER> {
	/**
	 * May stay null; taps made before it is set are ignored.
	 */
	private MyOnItemClickListener listener;

	public Search_SexFilter_Adapter(Context context, ArrayList<SEARCHSELLERFILTERORDER> data) {
		super(context, data);
	}

	@Override
	protected String name(SEARCHSELLERFILTERORDER item) {
		return item.sortname;
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The base row already carries the name and the check mark from setSelect; only the click
		// handling is added here.
		View view = super.getView(position, convertView, parent);
		// A new listener is set on every bind because a recycled row may now stand for a different
		// position, and this one captures the current one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
