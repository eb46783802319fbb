/*
 * Shows a list of teachers with round avatar, name, signature, price and a gender icon with age.
 * Rows are recycled through a ViewHolder tag, and every call rebinds all fields from the TEACHER
 * at that position. The list passed to the constructor is used directly, so changes the caller
 * makes appear once the adapter is refreshed.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.BeeFramework.view.WebImageCache;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.protocol.TEACHER;

import java.util.ArrayList;

public class Index_TeacherAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<TEACHER> data;

	public Index_TeacherAdapter(Context context, ArrayList<TEACHER> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = list;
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
		TEACHER teacher = data.get(i);
		ViewHolder holder;
		// On first inflate the avatar view is set up once: high image quality, and disabled so
		// that it does not take taps meant for the row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sxk_index_list_item, null);
			holder.img_index_coach = (RoundImageView) convertView
					.findViewById(R.id.img_index_coach);
			holder.img_index_coach
					.setImageQuality(WebImageCache.ImageQuality.ImageQualityHight);
			holder.img_index_coach.setEnabled(false);
			holder.txt_index_name = (TextView) convertView
					.findViewById(R.id.txt_index_name);
			holder.txt_index_desc = (TextView) convertView
					.findViewById(R.id.txt_index_desc);
			holder.txt_index_price = (TextView) convertView
					.findViewById(R.id.txt_index_price);
			holder.txt_index_sex = (TextView) convertView
					.findViewById(R.id.txt_index_sex);
			holder.img_index_sex = (ImageView) convertView
					.findViewById(R.id.img_index_sex);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default avatar drawable is passed along with the URL, for use as a placeholder.
		holder.img_index_coach.setImageWithURL(context, teacher.avatar,
				R.drawable.sxk_item_avatar_default);
		holder.img_index_coach.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.txt_index_name.setText(teacher.nickname);
		// An empty signature is replaced by a stock phrase; only the exact empty string triggers
		// it.
		holder.txt_index_desc
				.setText("".equals(teacher.signature) ? "这个人很懒，什么都没留下"
						: teacher.signature);
		// Rounded to a whole number with no decimals, for example 120.6 becomes "121".
		holder.txt_index_price.setText(String.format("%.0f", teacher.price));

		// Only genders 1 and 2 set the icon, age text and color; any other value changes none of
		// these three views.
		if (teacher.gender == 1) {
			holder.img_index_sex.setImageResource(R.drawable.sex_blue_man);
			// Age is computed from birth_year by CalculateUtils and colored to match the gender
			// icon.
			holder.txt_index_sex.setText(CalculateUtils
					.calAge(teacher.birth_year));
			holder.txt_index_sex.setTextColor(context.getResources().getColor(
					R.color.color_sex_blue_man));
		} else if (teacher.gender == 2) {
			holder.img_index_sex.setImageResource(R.drawable.sex_red_women);
			holder.txt_index_sex.setText(CalculateUtils
					.calAge(teacher.birth_year));
			holder.txt_index_sex.setTextColor(context.getResources().getColor(
					R.color.color_sex_red_women));
		}
		return convertView;
	}

	private class ViewHolder {
		public RoundImageView img_index_coach;
		public TextView txt_index_name;
		public TextView txt_index_desc;
		public TextView txt_index_price;
		public TextView txt_index_sex;
		public ImageView img_index_sex;
	}
}
