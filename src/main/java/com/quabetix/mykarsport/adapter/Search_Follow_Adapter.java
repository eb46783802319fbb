/*
 * Shows a list of FOLLOW entries, one row per entry labelled with its cat_name. The row at the
 * position given to setSelect gets a gray background and a highlight text colour. A click on any
 * row is passed to the registered MyOnItemClickListener with that row's position. Rows are reused
 * through a Holder kept in each view's tag, so each bind must fully reset the row's state.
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
import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;

//关注排序适配器
public class Search_Follow_Adapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FOLLOW> data;
	/**
	 * -1 matches no position, because positions start at 0, so no row is highlighted until
	 * setSelect is called.
	 */
	private int selectpostion = -1;
	
	//点击事件
	public MyOnItemClickListener mOnItemClickListener;
	
	public Search_Follow_Adapter(Context c,ArrayList<FOLLOW> d){
		this.inflater = LayoutInflater.from(c);
		this.context = c;
		this.data = d;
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

		// The item id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FOLLOW itemFollow = data.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sxk_district_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.txt_district);
			holder.img_choose = (ImageView) convertView.findViewById(R.id.img_choose);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its Holder, so findViewById runs only once per
			// inflated view.
			holder = (Holder) convertView.getTag();
		}
		
		holder.name.setText(itemFollow.cat_name);
		// The choose icon is hidden for every row in this list.
		holder.img_choose.setVisibility(View.GONE);
		
		// The listener is set again on every bind so that a recycled view reports its current
		// position, not the one it was first built for.
		click(convertView, position);
		
		// Both branches set the background and the colour, because a recycled view may still show
		// the other state.
		if (this.selectpostion == position) {
			convertView.setBackgroundResource(R.drawable.item_gray);
			holder.name.setTextColor(context.getResources().getColor(R.color.goods_text_color));
		}else {
			convertView.setBackgroundResource(R.drawable.item_white);
			holder.name.setTextColor(context.getResources().getColor(R.color.status_gray));
		}
		return convertView;
	}

	private class Holder {
		public TextView name;
		public ImageView img_choose;
	}
	
	private void click(View convertView,final int position){
		//弹出框项目点击
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener registered, clicks are silently ignored.
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
	}
	
	//监听接口
	public void setMyOnItemClickListener(MyOnItemClickListener l){
		this.mOnItemClickListener = l;
	}
	
	/**
	 * This only stores the position; the highlight appears the next time getView runs for the
	 * rows.
	 */
	public void setSelect(int selectposition) {
		this.selectpostion = selectposition;
	}
}
