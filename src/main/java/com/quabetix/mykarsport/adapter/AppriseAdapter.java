/*
 * Binds each COMMENT to a reused row: the avatar loaded from its URL with a default image, the
 * nickname, the star rating, a time and the text. The limit flag only changes how many rows the
 * list asks for; the comment list stays whole and belongs to the caller.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.SxkTimeUtil;
import com.quabetix.mykarsport.protocol.COMMENT;

import java.util.ArrayList;

/** Reviews of a coach: who wrote it, the stars, when and what; limited, only the first three. */
public class AppriseAdapter extends BaseAdapter {
	private static final int LIMIT = 3;
	private final Context context;
	private final ArrayList<COMMENT> comments;
	/**
	 * Starts false, so every comment is shown until setLimit(true) is called.
	 */
	private boolean limit;

	public AppriseAdapter(Context context, ArrayList<COMMENT> comments) {
		this.context = context;
		this.comments = comments;
	}

	/**
	 * notifyDataSetChanged makes the list ask getCount again, so the change takes effect at once.
	 */
	public void setLimit(boolean limit) {
		this.limit = limit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With the limit on, 5 comments give 3 rows and 2 comments give 2, so a short list is
		// never padded or overrun.
		return limit ? Math.min(LIMIT, comments.size()) : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sxk_apprise_item, parent, false);
		}
		// Every field of the row is set on each call, because a recycled row still holds the
		// previous comment. comment_time is in seconds and is multiplied by 1000 into
		// milliseconds; the long literal keeps that product from overflowing an int.
		COMMENT comment = comments.get(position);
		((CircleImageView) convertView.findViewById(R.id.img_avatar)).setImageWithURL(context, comment.avatar, R.drawable.sxk_item_avatar_default);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(comment.nickname);
		((RatingBar) convertView.findViewById(R.id.ratingbar_apprise)).setRating(comment.rating);
		((TextView) convertView.findViewById(R.id.txt_time)).setText(SxkTimeUtil.getTime(comment.comment_time * 1000L));
		((TextView) convertView.findViewById(R.id.txt_content)).setText(comment.comment_content);
		return convertView;
	}
}
