/*
 * Wraps one platform CalendarView that fills the width. init bounds the range of days that can be
 * picked, and selectDate moves the selection. A set listener receives each picked day as a Date at
 * the start of that day.
 */
package com.quabetix.mykarsport.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar (the platform's) to pick one day between two dates.
 */
public class CalendarPickerView extends FrameLayout {

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		/**
		 * This view calls only onDateSelected; onDateUnselected is never called here.
		 */
		void onDateUnselected(Date date);
	}

	private final CalendarView calendar;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		calendar = new CalendarView(context);
		addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void init(Date minDate, Date maxDate) {
		// Uses each Date's millisecond time; a null date throws here.
		calendar.setMinDate(minDate.getTime());
		calendar.setMaxDate(maxDate.getTime());
	}

	public void selectDate(Date date, boolean smoothScroll) {
		// The third argument asks the calendar to centre the day; smoothScroll chooses whether the
		// move is animated.
		calendar.setDate(date.getTime(), smoothScroll, true);
	}

	/** Keeps the calendar a fixed height inside a dialog. */
	public void fixDialogDimens() {
		ViewGroup.LayoutParams params = calendar.getLayoutParams();
		// Converts 300 dp to pixels: at density 2.0 the height becomes 600 px.
		params.height = (int) (300 * getResources().getDisplayMetrics().density);
		calendar.setLayoutParams(params);
	}

	public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
		calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
				Calendar c = Calendar.getInstance();
				// clear() drops the current time of day, so the Date is midnight of the picked day
				// in the default time zone.
				c.clear();
				// CalendarView gives a zero-based month, which Calendar.set also expects, so it
				// passes unchanged.
				c.set(year, month, day);
				listener.onDateSelected(c.getTime());
			}
		});
	}
}
