/*
 * Builds a dialog without a title bar from my_dialog, with a title, a message and two buttons; no
 * click handlers are attached here, so the caller sets them on positive and negative and dismisses
 * the dialog itself.
 */
package com.quabetix.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

/**
 * A yes/no dialog; the caller listens on positive (id yes) and negative (id no).
 */
public class MyDialog extends Dialog {
	public View positive;
	public View negative;

	public MyDialog(Context context, String title, String message) {
		super(context);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		positive = findViewById(R.id.yes);
		negative = findViewById(R.id.no);
	}
}
