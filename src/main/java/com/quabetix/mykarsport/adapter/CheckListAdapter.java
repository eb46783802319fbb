/*
 * Subclasses supply only the row text through name and, if needed, their own rule for the check
 * mark. Every row uses the sxk_district_item layout: its text view gets the name, and its image is
 * shown or hidden to mark the row.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

import java.util.List;

/**
 * A list of names with a check mark on the chosen rows: the row given to setSelect, or the rows
 * a subclass marks.
 */
public abstract class CheckListAdapter<T> extends BaseAdapter {
	protected final List<T> data;
	private final LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is checked until setSelect is called.
	 */
	private int select = -1;

	protected CheckListAdapter(Context context, List<T> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	protected abstract String name(T item);

	/**
	 * The default rule allows at most one checked row; District_Adapter and
	 * Coach_Goods_EditNameAdapter instead read a mark on each item, so several rows can be
	 * checked.
	 */
	protected boolean isChecked(int position) {
		return position == select;
	}

	/**
	 * The list does not redraw by itself here; the caller has to call notifyDataSetChanged for the
	 * mark to move.
	 */
	public void setSelect(int position) {
		select = position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses INVISIBLE rather than GONE for an unchecked row below, so the mark keeps its
			// space and the text does not shift.
			convertView = inflater.inflate(R.layout.sxk_district_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_district)).setText(name(data.get(position)));
		((ImageView) convertView.findViewById(R.id.img_choose)).setVisibility(isChecked(position) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
