/*
 * Feeds a city list whose rows each show one area's region_name and reports taps through
 * OnChooseCityListener. A header label sits above the first area with is_open 0 and above the
 * first with is_open 1. Header rows are found on each bind by scanning the list for the first
 * is_open match. The SectionIndexer methods return fixed values, so no section data is offered to
 * the list.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.List;

public class City_Adapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<SEARCHSELLERFILTERAREA> list = null;
	private OnChooseCityListener listener;

	public City_Adapter(Context mContext, List<SEARCHSELLERFILTERAREA> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setOnChooseCityListener(OnChooseCityListener listener) {
		this.listener = listener;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SEARCHSELLERFILTERAREA> list) {
		// The adapter keeps the caller's list itself rather than a copy, so later edits to it show
		// on the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SEARCHSELLERFILTERAREA searchsellerfilterarea = list
				.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.sxk_city,
					null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.catalog_line = view.findViewById(R.id.catalog_line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both lookups rescan the list on every bind, and -1 from a missing group never equals a
		// position, so that header is skipped. For example, is_open values [0,0,1,1] put "热门城市"
		// above row 0 and "开通城市" above row 2.
		if (position == getCityPosition(1)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText("开通城市");
			viewHolder.catalog_line.setVisibility(View.VISIBLE);
		} else if (position == getCityPosition(0)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText("热门城市");
			viewHolder.catalog_line.setVisibility(View.VISIBLE);
		} else {
			// Ordinary rows hide the header, because a recycled view may still show it from an
			// earlier header row.
			viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.catalog_line.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(list.get(position).region_name);

		// The listener and the item are both read at tap time, so a listener set after binding
		// still receives the tap, and the item comes from the current list.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.ChooseCity(list.get(position));
			}
		});
		return view;

	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 返回第一个region_type等于给定值的位置，没有则返回-1
	 */
	private int getPositionFormSupportSection(int supportSection) {
		for (int i = 0; i < getCount(); i++) {
			int section = list.get(i).region_type;
			if (supportSection == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans from the top and returns the index of the first area whose is_open equals the
	 * argument. Returns -1 when none does or the list is empty.
	 */
	public int getCityPosition(int is_open) {
		for (int i = 0; i < getCount(); i++) {
			if (is_open == list.get(i).is_open) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// str must hold at least one non-blank character, since substring(0, 1) on an empty
		// trimmed string throws.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		View catalog_line;
	}

	public interface OnChooseCityListener {
		void ChooseCity(SEARCHSELLERFILTERAREA area);
	}

}
