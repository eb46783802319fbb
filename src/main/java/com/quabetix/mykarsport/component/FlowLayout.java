/*
 * Lays children out left to right in rows that wrap when full. The same placing pass, place, runs
 * twice: once in onMeasure to find the height, and once in onLayout to position the children, so
 * both agree on the rows.
 */
package com.quabetix.mykarsport.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, starting a new row when one is full; children keep their margins.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Places the measured children in rows of the given width (laying them out if asked); the height used. */
	private int place(int width, boolean layout) {
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children that are GONE take no space and do not start or widen a row.
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The cast holds because the generateLayoutParams and checkLayoutParams overrides
			// below always give children MarginLayoutParams.
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A child that does not fit starts a new row, except at the start of a row, so a child
			// wider than the whole row still gets a row of its own. With a width of 100 and three
			// children 40 wide, the first two sit at x 0 and 40, and the third wraps to y equal to
			// the first row's height.
			if (x > 0 && x + w > width) {
				x = 0;
				// The next row starts below the tallest child of the row just finished, margins
				// included.
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		// The total height is every finished row plus the current one; it is 0 when no child is
		// visible.
		return y + rowHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measureChildren goes through the measureChild override below, so each child is measured
		// with its margins taken into account.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int used = place(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), false);
		// The width is always the full size of the spec. The height is the rows plus vertical
		// padding, limited by what the parent allows.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(used + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width is worked out from the final bounds the same way onMeasure worked it out, so
		// the rows break in the same places.
		place(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// Zero width and height used, so each child may claim the whole parent spec less its own
		// margins.
		measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
