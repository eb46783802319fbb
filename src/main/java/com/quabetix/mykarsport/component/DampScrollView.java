package com.quabetix.mykarsport.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The coach detail's scrolling content; pulled past its ends it gives way at half the pull, then
 * settles back.
 */
public class DampScrollView extends ScrollView {

	public DampScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		int damp = (int) (60 * getResources().getDisplayMetrics().density);
		return super.overScrollBy(deltaX, isTouchEvent ? deltaY / 2 : deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, damp, isTouchEvent);
	}
}
