/*
 * Fills one sxk_moneydetail_row per statement line: a label looked up from the line's type code, a
 * signed amount with two decimals, and a full timestamp.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.MONEYDETAIL;

import java.util.ArrayList;

/** The wallet's statement: what each line was, its amount (+ in, - out) and when. */
public class MoneyDetailAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<MONEYDETAIL> lines;

	public MoneyDetailAdapter(Context context, ArrayList<MONEYDETAIL> lines) {
		this.context = context;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sxk_moneydetail_row, parent, false);
		}
		// ttype indexes the MONEYDETAIL.type array, so it must lie inside that array. Only
		// positive amounts get a "+": 12.5 shows "+12.50", -3 shows "-3.00" with the sign from the
		// format, and 0 shows "0.00". add_time is in seconds and becomes milliseconds through the
		// long multiply.
		MONEYDETAIL line = lines.get(position);
		((TextView) convertView.findViewById(R.id.txt_type)).setText(MONEYDETAIL.type[line.ttype]);
		((TextView) convertView.findViewById(R.id.txt_money_item)).setText((line.amount > 0 ? "+" : "") + StringUtils.double2Moeny5(line.amount));
		((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtil.getFullTimeString(line.add_time * 1000L));
		return convertView;
	}
}
