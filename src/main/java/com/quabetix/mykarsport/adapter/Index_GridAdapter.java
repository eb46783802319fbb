/*
 * Builds a paging banner of activity images for a ViewPager with a dot indicator, and opens a
 * screen when a banner is tapped. With more than one item the pages are padded with a copy of the
 * last item in front and a copy of the first at the end, so n items give n+2 pages. The indicator
 * icons match that layout, with transparent dots on the two padding pages. Taps map the page index
 * back to an item and, for "app_ui" items, route to a screen by URL, sending users who are not
 * logged in to the login screen first.
 */
package com.quabetix.mykarsport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.viewpagerindicator.IconPagerAdapter;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.index.SummerClassActivity;
import com.quabetix.mykarsport.activity.profile.StuToTeacher_Activity;
import com.quabetix.mykarsport.protocol.ACTIVITY;

import java.util.ArrayList;

public class Index_GridAdapter extends PagerAdapter implements
		IconPagerAdapter {
	/**
	 * All pages are built once in the constructor and kept here; instantiateItem and destroyItem
	 * only attach and detach these same views.
	 */
	private ArrayList<View> views = null;
	LayoutInflater inflater;
	/**
	 * One drawable id per page, in page order, read by getIconResId.
	 */
	private ArrayList<Integer> indicatoricon = new ArrayList<Integer>();
	Context mContext;
	private ArrayList<ACTIVITY> list;

	public Index_GridAdapter(Context context, ArrayList<ACTIVITY> data) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.views = new ArrayList<View>();
		// Must be set before loadViews, which reads list to decide on the trailing copy.
		this.list = data;
		loadViews(data);
		// Built from the final page count, so it always has one icon per page.
		loadIndicatorIcon(views.size());
	}

	/*
	 * 装载圆点的图片资源
	 */
	private void loadIndicatorIcon(int count) {
		for (int i = 0; i < count; i++) {
			// The two end pages get a transparent dot. For 3 items: 5 pages with icons
			// transparent, dot, dot, dot, transparent. A single item gives one page with a
			// transparent dot.
			if (i == 0 || i == count - 1) {
				indicatoricon.add(R.drawable.sxk_transparent_indicator);
			} else {
				indicatoricon.add(R.drawable.sxk_indicator_item);
			}
		}
	}

	/**
	 * 加载显示的view
	 * 
	 * @param data
	 */
	private void loadViews(ArrayList<ACTIVITY> data) {
		View view = null;
		WebImageView img;
		// Leading copy of the last item, only when there is something to wrap around.
		if (data.size() > 1) {
			view = inflater.inflate(R.layout.sxk_index_grid, null);
			img = (WebImageView) view.findViewById(R.id.index_activity);
			img.setImageWithURL(mContext, data.get(data.size() - 1).act_img,
					R.drawable.sxk_activity_background);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setEnabled(false);
			views.add(view);
		}

		// One page per item in list order; an empty list yields no pages at all.
		if (data.size() >= 1) {
			for (int i = 0; i < data.size(); i++) {
				view = inflater.inflate(R.layout.sxk_index_grid, null);
				img = (WebImageView) view.findViewById(R.id.index_activity);
				img.setImageWithURL(mContext, data.get(i).act_img,
						R.drawable.sxk_activity_background);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setEnabled(false);
				views.add(view);
			}
		}

		if (list.size() > 1) {
			view = inflater.inflate(R.layout.sxk_index_grid, null);
			img = (WebImageView) view.findViewById(R.id.index_activity);
			img.setImageWithURL(mContext, data.get(0).act_img,
					R.drawable.sxk_activity_background);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setEnabled(false);
			views.add(view);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int index) {
		View layout = views.get(index);
		// The prebuilt view is added to the pager container; destroyItem removes it again so the
		// same view can be added on a later visit.
		view.addView(layout);
		// A fresh listener is set on each instantiation, capturing this page's index.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", index + "");
				if (list.size() > 1) {
					// The leading copy shifts pages by one, so page k shows item k-1, and the two
					// wrap-around copies show the last and the first item. With one item, clicks do
					// nothing.
					ACTIVITY item = list.get((index + list.size() - 1) % list.size());
					if ("app_ui".equals(item.open_type))
						goActivity(item.open_url);
				}
			}
		});
		return layout;
	}

	private void goActivity(String url) {
		Intent it = null;
		// A user who is not logged in goes to login whatever the URL is; a logged-in user with an
		// unknown URL gets no intent and nothing starts.
		if (!LoginUtils.isLogin(mContext)) {
			it = new Intent(mContext, LoginActivity.class);
		} else {
			if ("solesson://one".equals(url))
				it = new Intent(mContext,
						SummerClassActivity.class);
			else if ("solesson://teacher/profile".equals(url))
				it = new Intent(mContext,
						StuToTeacher_Activity.class);
		}
		if (it != null) {
			mContext.startActivity(it);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getIconResId(int index) {
		Log.i("HDPager", "圆点index = " + index);
		return indicatoricon.get(index);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

}
