/*
 * Lists GOODS entries with icon, name, student count and a price, and marks the chosen row when
 * that item is flagged. The price is the promotion price while the current time falls inside the
 * item's promotion window, and the goods price otherwise. setSelect sets the chosen index. The
 * public data list starts empty.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.component.ExpandTabView.MyOnItemClickListener;
import com.quabetix.mykarsport.protocol.GOODS;

import java.util.ArrayList;

public class CoachDetail_Goods_Adapter extends BaseAdapter {
	
	
	public ArrayList<GOODS> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 matches no row, so no row is highlighted until setSelect is called.
	 */
	private int selectpostion = -1;
	//选择状态监听
	public  MyOnItemClickListener mOnItemClickListener;
	public CoachDetail_Goods_Adapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		data = new ArrayList<GOODS>();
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
    /**
     * The holder is an adapter field, reassigned on each getView call and read only within that
     * call.
     */
    Holder  holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GOODS item = data.get(position);
		
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.sxk_goods_list_normalitem, null);
			holder.img_goods_icon = (WebImageView) convertView.findViewById(R.id.img_goods_icon);
			holder.txt_goods_name = (TextView) convertView.findViewById(R.id.txt_goods_name);
			holder.txt_goods_num = (TextView) convertView.findViewById(R.id.txt_goods_num);
			holder.txt_goods_price = (TextView) convertView.findViewById(R.id.txt_goods_price);
			holder.img_goods_select = (ImageView) convertView.findViewById(R.id.img_goods_select);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Only the selected row whose isMark is true gets the gray background and the selected
		// tick; a selected but unmarked row looks like any other.
		if(selectpostion == position){
			if(!item.isMark){
				convertView.setBackgroundResource(R.drawable.item_white);
				holder.img_goods_select.setImageDrawable(context.getResources().getDrawable(R.drawable.img_goods_unselect));
			}else{
				convertView.setBackgroundResource(R.drawable.item_gray);
				holder.img_goods_select.setImageDrawable(context.getResources().getDrawable(R.drawable.img_goods_select));
			}
		}else{
			convertView.setBackgroundResource(R.drawable.item_white);
			holder.img_goods_select.setImageDrawable(context.getResources().getDrawable(R.drawable.img_goods_unselect));
		}
		
		holder.img_goods_icon.setImageWithURL(context, item.cat_img);
		holder.txt_goods_name.setText(item.goods_name);
		holder.txt_goods_num.setText("（面向人数："+item.student_num+")");
		long time = System.currentTimeMillis();
	
		// Promotion times are multiplied by 1000L, treating them as seconds against the
		// millisecond clock, and the L makes the product a long. For example, begin 1000 and end
		// 2000 cover clock values 1,000,000 through 2,000,000 inclusive.
		if(item.prom_begin_time*1000L<=time&&item.prom_end_time*1000L>=time){
			holder.txt_goods_price.setText(StringUtils.double2Moeny1(item.prom_price));
		}else{
			holder.txt_goods_price.setText(StringUtils.double2Moeny1(item.goods_price));
		}
	
		return convertView;
	}
	
	class Holder{
		public WebImageView img_goods_icon;
		public TextView txt_goods_name;
		public TextView txt_goods_num;
		public TextView txt_goods_price;
		public ImageView img_goods_select;
	}
	/**
	 * Changes the highlighted index without redrawing; the change shows on the next bind.
	 */
	public void setSelect(int postion) {
		selectpostion = postion;
	}

}
