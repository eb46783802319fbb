/*
 * Shows a list of time slots for booking, with a status label and colors that reflect each
 * TimeBean's isEnable and isMark flags. getView styles each row in two passes: isEnable sets a
 * base look, then isMark either overrides it with a highlighted look or, for non-students, with a
 * greyed "not bookable" look. The student flag is a static field, so isStudent changes it for
 * every instance of this adapter at once.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.TimeBean;

import com.quabetix.mykarsport.R;

import java.util.List;

public class Goods_TimeAdapter extends BaseAdapter {
	private List<TimeBean> enableHours;
	private Context mContext;
	/**
	 * Static, so the last value passed to isStudent holds for all instances and survives between
	 * adapters.
	 */
	private static boolean isStu = false;

	public Goods_TimeAdapter(List<TimeBean> list, Context context) {
		// The list is held by reference, so changes made by the caller show up after the adapter
		// is refreshed.
		this.enableHours = list;
		mContext = context;
	}

	public void isStudent(boolean isStu) {
		Goods_TimeAdapter.isStu = isStu;
	}

	@Override
	public int getCount() {
		return enableHours.size();
	}

	@Override
	public Object getItem(int position) {
		return enableHours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TimeBean bean = enableHours.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_timequantumpick_listitem, null);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.goods_date_item = (LinearLayout) convertView
					.findViewById(R.id.goods_date_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvtime.setText(bean.showStr);
		// First pass: enabled slots get the bookable label in dark text on white; disabled ones
		// hide the label and use the booked colors.
		if (bean.isEnable) {
			holder.tv_desc.setVisibility(View.VISIBLE);
			holder.tv_desc.setText("可预约");
			holder.tv_desc.setTextColor(mContext.getResources().getColor(
					R.color.light_black));
			holder.tvtime.setTextColor(mContext.getResources().getColor(
					R.color.light_black));
			holder.goods_date_item.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		} else {
			holder.tv_desc.setVisibility(View.INVISIBLE);
			holder.tvtime.setTextColor(mContext.getResources().getColor(
					R.color.book_time_txt));
			holder.goods_date_item.setBackgroundColor(mContext.getResources()
					.getColor(R.color.book_unselect_time));
		}
		// Second pass overrides the first. A marked slot is shown as the chosen one, in white text
		// on blue; this branch sets text and colors but not the label's visibility, so a disabled
		// marked slot keeps its label hidden.
		if (bean.isMark) {
			holder.tv_desc.setText("可预约");
			holder.tv_desc.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.tvtime.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.goods_date_item.setBackgroundColor(mContext.getResources()
					.getColor(R.color.color_sex_blue_man));
		} else {
			// For students an unmarked slot keeps the first-pass look; for others it is shown as
			// not bookable, grey on white, whatever isEnable said.
			if (!isStu) {
				holder.tv_desc.setText("不可预约");
				holder.tv_desc.setTextColor(mContext.getResources().getColor(
						R.color.book_time_txt));
				holder.tvtime.setTextColor(mContext.getResources().getColor(
						R.color.book_time_txt));
				holder.goods_date_item.setBackgroundColor(mContext
						.getResources().getColor(R.color.white));
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvtime;
		TextView tv_desc;
		ImageView cbtime;
		LinearLayout goods_date_item;
	}

}
