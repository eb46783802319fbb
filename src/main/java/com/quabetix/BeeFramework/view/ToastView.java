/*
 * Replaces the toast's default view with white text on a translucent dark grey background, padded
 * 10 dp at top and bottom and 20 dp at the sides, and shown for the short duration.
 */
package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast of one line of text on a dark background.
 */
public class ToastView extends Toast {

	public ToastView(Context context, String text) {
		super(context);
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC333333);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad * 2, pad, pad * 2, pad);
		setView(view);
		setDuration(LENGTH_SHORT);
	}
}
