/*
 * Shows a list of orders with the other party's avatar, name, gender and age, the goods, the
 * amount, the start date and a status text. display_type selects which set of person fields to
 * show: 1 uses the t-prefixed fields, 2 the plain ones. The status text is first set for finished
 * orders (status 3) inside those branches, then the switch overwrites it for statuses 1, 2, 4 and
 * 5. Times are stored in seconds and converted to milliseconds before they are compared or
 * formatted.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.ORDER;

import java.util.ArrayList;

public class Profile_OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ORDER> data;
	/**
	 * Kept as a field, so it holds its value between getView calls; each row sets it only in the
	 * branches that match its status.
	 */
	private String orderMsg = "";

	public Profile_OrderAdapter(Context context, ArrayList<ORDER> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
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
		ORDER order = data.get(i);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sxk_order_list_item, null);
			holder.img_index_coach = (RoundImageView) convertView
					.findViewById(R.id.img_order_icon);
			holder.img_index_coach.setEnabled(false);
			holder.img_index_sex = (ImageView) convertView
					.findViewById(R.id.img_index_sex);
			holder.txt_index_age = (TextView) convertView
					.findViewById(R.id.txt_index_age);
			holder.txt_index_name = (TextView) convertView
					.findViewById(R.id.txt_index_name);
			holder.txt_index_time = (TextView) convertView
					.findViewById(R.id.txt_index_time);
			holder.txt_order_state = (TextView) convertView
					.findViewById(R.id.txt_order_state);
			holder.txt_good_name = (TextView) convertView
					.findViewById(R.id.txt_good_name);
			holder.txt_good_money = (TextView) convertView
					.findViewById(R.id.txt_good_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both display types fill the same views; only the source fields differ.
		if (order.display_type == 1) {
			holder.img_index_coach.setImageWithURL(context, order.tavatar,
					R.drawable.sxk_item_avatar_default);
			holder.img_index_coach.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.txt_index_name.setText(order.tnickname);

			if (order.tgender == 1) {
				holder.img_index_sex.setImageResource(R.drawable.sex_blue_man);
				holder.txt_index_age.setTextColor(context.getResources()
						.getColor(R.color.color_sex_blue_man));

			} else if (order.tgender == 2) {
				holder.img_index_sex.setImageResource(R.drawable.sex_red_women);
				holder.txt_index_age.setTextColor(context.getResources()
						.getColor(R.color.color_sex_red_women));
			}
			holder.txt_index_age.setText(CalculateUtils
					.calAge(order.tbirth_year));
			// 判断订单的评论状态
			if (order.order_status == 3) {
				if (order.is_rating == 0) {
					orderMsg = context.getString(R.string.order_apprise_not);
				} else {
					orderMsg = context.getString(R.string.order_finish);
				}
			}

		} else if (order.display_type == 2) {
			holder.img_index_coach.setImageWithURL(context, order.avatar,
					R.drawable.sxk_item_avatar_default);
			holder.img_index_coach.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.txt_index_name.setText(order.nickname);

			if (order.gender == 1) {
				holder.img_index_sex.setImageResource(R.drawable.sex_blue_man);
				holder.txt_index_age.setTextColor(context.getResources()
						.getColor(R.color.color_sex_blue_man));
			} else if (order.gender == 2) {
				holder.img_index_sex.setImageResource(R.drawable.sex_red_women);
				holder.txt_index_age.setTextColor(context.getResources()
						.getColor(R.color.color_sex_red_women));
			}
			holder.txt_index_age.setText(CalculateUtils.calAge(order.birth_year));
			// For display_type 2 a finished order always shows the finished text, whatever
			// is_rating says.
			if(order.order_status == 3){
				orderMsg = context.getString(R.string.order_finish);
			}
		}
		holder.txt_good_name.setText(order.goods_name);
		// The amount is formatted by StringUtils.double2Money4.
		holder.txt_good_money.setText(StringUtils.double2Money4(order.order_amount));

		Resources res = context.getResources();

			// The switch has no case for 3, so a finished order keeps the text chosen above.
			switch (order.order_status) {
				case 1:
					orderMsg = res.getString(R.string.order_waitforsure);
					break;
				case 2:
					orderMsg = res.getString(R.string.order_waitforteach);
					// Times are in seconds; multiplying by a long literal makes the product a long
					// in milliseconds. With begin_time 100 and end_time 200 and a current time of
					// 150000 ms, the text becomes "in class"; after 200000 ms it becomes "class
					// over"; before 100000 ms it stays as waiting to teach.
					if(System.currentTimeMillis()> order.begin_time*1000l && System.currentTimeMillis()<order.end_time*1000l){
						orderMsg = "授课中";
					}else if(System.currentTimeMillis()> order.end_time*1000l){
						orderMsg = "授课结束";
					}
					break;
				// Statuses 4 and 5 both show the cancelled text.
				case 4:
					orderMsg = res.getString(R.string.order_cancel);
					break;
				case 5:
					orderMsg = res.getString(R.string.order_cancel);
					break;
			}
		holder.txt_order_state.setText(orderMsg);
		// Start time in seconds is converted to milliseconds and formatted as a date by DateUtil.
		holder.txt_index_time.setText(DateUtil.getDateString(order.begin_time*1000l));

		return convertView;
	}

	private class ViewHolder {
		public RoundImageView img_index_coach;
		public TextView txt_index_name;
		public TextView txt_index_age;
		public TextView txt_index_time;
		public TextView txt_order_state;
		public TextView txt_good_name;
		public TextView txt_good_money;
		public ImageView img_index_sex;
	}
}
