/*
 * Shows each PlatformBean as a bare square ImageView of its icon resource, with no layout file.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bean.PlatformBean;

import java.util.List;

/** The icons of the third-party sign-in platforms. */
public class ThridLogin_Adapter extends BaseAdapter {
	private final List<PlatformBean> platforms;
	private final Context context;

	public ThridLogin_Adapter(List<PlatformBean> platforms, Context context) {
		this.platforms = platforms;
		this.context = context;
	}

	@Override
	public int getCount() {
		return platforms.size();
	}

	@Override
	public Object getItem(int position) {
		return platforms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view only when it is already an ImageView; otherwise it builds a new
		// one.
		ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Converts 48 dp to pixels: at density 2.0 this gives 96 px and at 1.5 it gives 72 px, and
		// the cast truncates any fraction.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		// The parent is an AbsListView, so the row needs its LayoutParams type; it is set on every
		// call so recycled icons keep the size.
		icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
		icon.setImageResource(platforms.get(position).getImageID());
		return icon;
	}
}
