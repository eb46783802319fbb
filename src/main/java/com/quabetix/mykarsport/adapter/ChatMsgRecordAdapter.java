/*
 * Lists the messages of one conversation, laying out each MESSAGE row either as a sent bubble or
 * as a received bubble. The constructor's msg holds the conversation's two parties and their
 * avatars. Each row's fuid is matched against msg.fuid to choose which of the two avatars to show.
 * Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.SxkTimeUtil;
import com.quabetix.mykarsport.protocol.MESSAGE;

import java.util.ArrayList;

public class ChatMsgRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<MESSAGE> data;
	/**
	 * Conversation record that supplies favatar and tavatar for every row; getView only reads it.
	 */
	private MESSAGE msg;

	public ChatMsgRecordAdapter(Context context, ArrayList<MESSAGE> data,
			MESSAGE msg) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.msg = msg;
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
		MESSAGE msgItem = data.get(position);
		ViewHolder holder;
		// A new row looks up both the send and come halves once, so later binds only switch which
		// half is visible.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sxk_chatrecord_list, null);
			holder = new ViewHolder();
			holder.layout_come = convertView.findViewById(R.id.layout_come);
			holder.layout_send = convertView.findViewById(R.id.layoyut_send);
			holder.img_avater = (CircleImageView) convertView
					.findViewById(R.id.img_avater);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_chatcontent);
			holder.img_favater = (CircleImageView) convertView
					.findViewById(R.id.img_favater);
			holder.txt_fcontent = (TextView) convertView
					.findViewById(R.id.txt_fchatcontent);
			holder.txt_fsendtime = (TextView) convertView
					.findViewById(R.id.txt_fsendtime);
			holder.txt_sendtime = (TextView) convertView
					.findViewById(R.id.txt_sendtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// isSend picks the half: true shows layout_send with its own avatar, text and time views,
		// and false shows layout_come. The other half is hidden, so a recycled row never shows
		// both.
		if (msgItem.isSend) {
			holder.layout_send.setVisibility(View.VISIBLE);
			holder.layout_come.setVisibility(View.GONE);
			// A row whose sender matches msg.fuid gets the f avatar; any other sender gets the t
			// avatar.
			if (msgItem.fuid == msg.fuid) {
				holder.img_favater.setImageWithURL(context, msg.favatar);
			} else {
				holder.img_favater.setImageWithURL(context, msg.tavatar);
			}
			holder.txt_fcontent.setText(msgItem.content);
			holder.txt_fsendtime.setText(SxkTimeUtil
					.getChatTime(msgItem.add_time));
		} else {
			holder.layout_send.setVisibility(View.GONE);
			holder.layout_come.setVisibility(View.VISIBLE);
			if (msgItem.fuid == msg.fuid) {
				holder.img_avater.setImageWithURL(context, msg.favatar);
			} else {
				holder.img_avater.setImageWithURL(context, msg.tavatar);
			}
			holder.txt_content.setText(msgItem.content);
			holder.txt_sendtime.setText(SxkTimeUtil
					.getChatTime(msgItem.add_time));
		}
		return convertView;
	}

	private class ViewHolder {
		public CircleImageView img_avater;
		public TextView txt_content;

		public CircleImageView img_favater;
		public TextView txt_fcontent;
		private TextView txt_fsendtime;
		private TextView txt_sendtime;
		private View layout_come;
		private View layout_send;
	}
}
