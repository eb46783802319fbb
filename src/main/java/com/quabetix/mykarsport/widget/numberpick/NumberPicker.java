/*
 * A LinearLayout holding one platform NumberPicker. It offers its own Formatter and
 * OnValueChangeListener types so that callers do not touch the platform ones. Each setter and
 * getter forwards to the inner picker, and each adapter turns a platform callback into the
 * wrapper's type.
 */
package com.quabetix.mykarsport.widget.numberpick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A number picker (the platform's), with a formatter for its values and a listener told of each
 * change.
 */
public class NumberPicker extends LinearLayout {

	public interface Formatter {
		String format(int value);
	}

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	/**
	 * The inner picker that does the work; it is created in the constructor and is the only child
	 * added.
	 */
	private final android.widget.NumberPicker picker;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		picker = new android.widget.NumberPicker(context);
		addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public static Formatter getTwoDigitFormatter() {
		return new Formatter() {
			@Override
			public String format(int value) {
				// Pads to at least two digits: 5 shows as 05, and 12 shows as 12.
				return String.format("%02d", value);
			}
		};
	}

	public void setMinValue(int min) {
		picker.setMinValue(min);
	}

	public void setMaxValue(int max) {
		picker.setMaxValue(max);
	}

	public int getMaxValue() {
		return picker.getMaxValue();
	}

	public void setValue(int value) {
		picker.setValue(value);
	}

	public int getValue() {
		return picker.getValue();
	}

	/**
	 * The adapter holds the given formatter; a later call replaces it on the inner picker.
	 */
	public void setFormatter(final Formatter formatter) {
		picker.setFormatter(new android.widget.NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return formatter.format(value);
			}
		});
	}

	/**
	 * When these strings are set, the platform picker shows them in place of the formatted
	 * numbers.
	 */
	public void setDisplayedValues(String[] values) {
		picker.setDisplayedValues(values);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		picker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
				// Reports this wrapper, not the inner picker, as the source, so a listener can
				// compare it with the view it registered on.
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
