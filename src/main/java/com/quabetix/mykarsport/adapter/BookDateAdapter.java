/*
 * Shows each DateBean as a one-line row with its showStr text and marks at most one row as chosen.
 * The chosen index lives in selectPosition and starts at -1, so no row is marked.
 * selectPosition(int) changes it and redraws the list, and getView compares each row's index
 * against it to pick the colours.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.DateBean;

import com.quabetix.mykarsport.R;

import java.util.ArrayList;

public class BookDateAdapter extends BaseAdapter {

	public ArrayList<DateBean> data;
	/**
	 * Index of the highlighted row. -1 matches no position, so nothing is highlighted until
	 * selectPosition is called.
	 */
	private int selectPosition = -1;
	public Context mContext;
	public boolean isSelect;
	public boolean isStu;
	
	public BookDateAdapter(Context mContext, ArrayList<DateBean> data) {
		this.data = data;
		this.mContext = mContext;

	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		
	}
	
	public void selectPosition(int position) {
		this.selectPosition = position;
		// Redraw right away so the old row loses the white highlight and the new row gains it.
		this.notifyDataSetChanged();
       
		}
	
	public int getSelectPosition() {
		return this.selectPosition;
	}
	
	public void isStudent(boolean isStu) {
		this.isStu = isStu;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.sxk_bookdate_item, null);
		TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
		if (position == selectPosition) {
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			txt_date.setTextColor(mContext.getResources().getColor(
					R.color.color_sex_blue_man));
		} else {
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.book_unselect));
			txt_date.setTextColor(mContext.getResources().getColor(
					R.color.book_date_txt));
		}
		txt_date.setText(data.get(position).showStr);
		return view;
	}

}
