/*
 * Shows a list of goods, one row each, with icon, name, audience size, price and an optional
 * extra-fee line. The public data list starts empty and is filled from outside. Each row reads its
 * GOODS fresh on every getView call, so a changed list shows up once the adapter is refreshed.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.GOODS;

import java.util.ArrayList;

public class Coach_Goods_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Public and mutable, so callers add items directly; getCount and getView read whatever it
	 * holds at that moment.
	 */
	public ArrayList<GOODS> data;

	public Coach_Goods_Adapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = new ArrayList<>();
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
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		GOODS goods = data.get(i);
		Holder holder;
		// A recycled row already carries its Holder as a tag, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.sxk_goods_list_item, null);
			holder.img_goods_icon = (WebImageView) convertView
					.findViewById(R.id.img_goods_icon);
			holder.txt_goods_name = (TextView) convertView
					.findViewById(R.id.txt_goods_name);
			holder.txt_goods_num = (TextView) convertView
					.findViewById(R.id.txt_goods_num);
			holder.txt_goods_price = (TextView) convertView
					.findViewById(R.id.txt_goods_price);
			holder.txt_otherprice = (TextView) convertView
					.findViewById(R.id.txt_otherprice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.img_goods_icon
				.setImageWithURL(context, goods.cat_img);
		holder.txt_goods_name.setText(goods.goods_name);
		// student_num is put inside full-width opening and ASCII closing parentheses, for example
		// 8 becomes "（面向人数：8)".
		holder.txt_goods_num.setText("（面向人数："+goods.student_num+")");
		holder.txt_goods_price
				.setText(StringUtils.double2Moeny1(goods.goods_price));
		// Only a positive other_price shows the fee line; zero or negative hides it.
		if (goods.other_price > 0) {
			holder.txt_otherprice.setVisibility(View.VISIBLE);
			// The price is appended as Java prints it, followed by the currency word.
			holder.txt_otherprice.setText("额外费用：" + goods.other_desc+" "+goods.other_price + "元");
		}else{
			// INVISIBLE rather than GONE keeps the row height the same whether or not a fee is
			// shown.
			holder.txt_otherprice.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class Holder {
		public WebImageView img_goods_icon;
		public TextView txt_goods_name, txt_goods_num, txt_goods_price, txt_otherprice;

	}

}
