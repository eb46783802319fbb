/*
 * Shows the districts in an area filter, with a check icon on the ones marked as chosen, and
 * passes row taps to a listener set from outside. notifydataChage swaps in a new list and
 * refreshes the view. The click handler is attached in getView each time, so a recycled row always
 * reports its current position.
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
import com.quabetix.mykarsport.component.ExpandTabView.MyOnItemClickListener;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.ArrayList;

/**
 * 区域筛选适配器
 * @ClassName Search_Area_Adapter
 */
public class Search_Area_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<SEARCHSELLERFILTERAREA> data;
	private MyOnItemClickListener mOnItemClickListener;
	public Search_Area_Adapter(Context context,
			ArrayList<SEARCHSELLERFILTERAREA> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}
	/**
	 * Replaces the list by reference and redraws, so the selection can be refreshed by passing a
	 * list with new isMark flags.
	 */
	public void notifydataChage(ArrayList<SEARCHSELLERFILTERAREA> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		SEARCHSELLERFILTERAREA area = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sxk_district_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.txt_district);
			holder.img_choose = (ImageView) convertView.findViewById(R.id.img_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(area.region_name);
		// GONE rather than INVISIBLE, so an unmarked row keeps no space for the check icon.
		if(area.isMark){
			holder.img_choose.setVisibility(View.VISIBLE);
		}else {
			holder.img_choose.setVisibility(View.GONE);
		}
		// Set on every bind, because a recycled row would otherwise report the position it was
		// first built for.
		click(convertView, position);
		return convertView;
	}
	
	private void click(View convertView, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before a listener is set do nothing; the listener can be set or replaced at
				// any time and the current one is read on each tap.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
				
			}
		});
	}
	public void setMyOnItemClickListener(MyOnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	private class ViewHolder {
		public TextView name;
		public ImageView img_choose;
	}
}
