/*
 * Shows the platform clear icon as the right compound drawable only while the field has focus and
 * holds text. Both text changes and focus changes update the icon through showClear. A touch
 * released over the right padding area empties the field.
 */
package com.quabetix.mykarsport.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables uses the drawable's own bounds, so they are sized to the text
		// height here; without bounds the icon would not appear.
		clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		addTextChangedListener(this);
		// Starts hidden, because the field has neither focus nor text yet.
		showClear(false);
	}

	private void showClear(boolean show) {
		// Keeps the left, top and bottom drawables and swaps only the right one (index 2).
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon counts as shown only if the right drawable is set. The touch counts as on the
		// icon if it lands past the width minus the total right padding, which is where the
		// drawable sits.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			// Consumes the release, so the tap that clears the field is not handled again by the
			// normal text touch code.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextView calls onTextChanged during its own constructor, before clear is assigned, so
		// this guard keeps that early call from failing.
		if (clear != null) {
			showClear(hasFocus() && s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
