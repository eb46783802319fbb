/*
 * Binds chat conversations, one MESSAGE per row, into a list. Each row shows the other party's
 * avatar and nickname, the last message text, a time label and an unread badge. getView reuses
 * rows through a ViewHolder kept in the row's tag. It decides which side of each conversation to
 * show by comparing the logged-in user id with the message's fuid.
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
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.SxkTimeUtil;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.protocol.MESSAGE;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<MESSAGE> data;

	public ChatListAdapter(Context context, ArrayList<MESSAGE> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MESSAGE msg = data.get(position);
		ViewHolder holder;
		// Child views are looked up only when a new row is inflated; recycled rows carry their
		// holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sxk_chatfriend_list, null);
			holder = new ViewHolder();
			holder.img_avater = (RoundImageView) convertView
					.findViewById(R.id.img_avater);
			holder.img_avater.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_chatcontent);
			holder.txt_nickname = (TextView) convertView
					.findViewById(R.id.txt_nickname);
			holder.txt_chatTime = (TextView) convertView
					.findViewById(R.id.txt_chatTime);
			holder.txt_unreadTex = (TextView) convertView
					.findViewById(R.id.txt_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The uid is compared as text, so fuid is turned into a string first; for example, fuid 42
		// becomes "42". When they match, the current user is the f side, so the t side's avatar
		// and nickname are shown and the unread badge is hidden.
		if (LoginUtils.getUid(context).equals(String.valueOf(msg.fuid))) {
			holder.img_avater.setImageWithURL(context, msg.tavatar);
			holder.txt_content.setText(msg.last_content);
			holder.txt_nickname.setText(msg.tnickname);
			holder.txt_unreadTex.setVisibility(View.GONE);
		} else {
			holder.img_avater.setImageWithURL(context, msg.favatar);
			holder.txt_content.setText(msg.last_content);
			holder.txt_nickname.setText(msg.fnickname);
			// Only counts above zero show the badge; for example, unread 3 shows "3". Zero or less
			// hides it, so a recycled row drops an old count.
			if (msg.unread > 0) {
				holder.txt_unreadTex.setVisibility(View.VISIBLE);
				holder.txt_unreadTex.setText(String.valueOf(msg.unread));
			} else {
				holder.txt_unreadTex.setVisibility(View.GONE);
			}
		}

		holder.txt_chatTime.setText(SxkTimeUtil.getChatTime(msg.last_time));
		return convertView;
	}

	private class ViewHolder {
		public RoundImageView img_avater;
		public TextView txt_nickname;
		public TextView txt_content;
		private TextView txt_chatTime;
		private TextView txt_unreadTex;
	}
}
