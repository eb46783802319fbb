// Stand-in for the ViewPagerIndicator library (outside code): a row of icons, one for each page of
// the ViewPager, the current one selected. The icons come from an IconPagerAdapter; other
// adapters get plain dots.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Unlike the library's IconPageIndicator, which throws when the pager has no adapter and casts the
 * adapter to IconPagerAdapter, this stub shows no icons for a missing adapter and plain dots for
 * other adapters; it is also a plain LinearLayout rather than a scrolling view.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
		}
		pager = view;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			icon.setPadding(pad, pad, pad, pad);
			if (adapter instanceof IconPagerAdapter) {
				icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
			} else {
				icon.setImageDrawable(dot());
			}
			addView(icon);
		}
		select(pager == null ? 0 : pager.getCurrentItem());
	}

	private GradientDrawable oval(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(color);
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		d.setSize(size, size);
		return d;
	}

	private StateListDrawable dot() {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_selected }, oval(Color.WHITE));
		d.addState(new int[0], oval(Color.GRAY));
		return d;
	}

	private void select(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
