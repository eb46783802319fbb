/*
 * Shows a modal dialog for picking a date and a time of day on quarter-hour steps, and reports the
 * confirmed choice to a listener. Two calendars share the state: mSelectCalendar holds the
 * confirmed value and mTempSelectCalendar holds edits in progress. The calendar, hour and minute
 * listeners each write into the temporary copy and refresh the title from it. Confirm copies the
 * temporary value into the confirmed one and notifies the listener, while cancel resets the
 * temporary copy from the confirmed one. The view and dialog are built on the first
 * buildDateDialog call and reused, and every call re-seeds the pickers from the confirmed value.
 */
package com.quabetix.mykarsport.view.coachinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.widget.calendar.CalendarPickerView;
import com.quabetix.mykarsport.widget.numberpick.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Describe:日期选择Dialog
 * 
 */
public class TimePointPickDialog {


    private Context mContext;

    /**
     * Upper bound of the calendar's selectable range, fixed one year after construction.
     */
    private Calendar mNextYearCalendar;
    /**
     * Working copy changed by the pickers; only the title reads it until confirm.
     */
    private Calendar mTempSelectCalendar;
    /**
     * Last confirmed value; it changes only on confirm and is the source for re-seeding the
     * pickers.
     */
    private Calendar mSelectCalendar;

    private CalendarPickerView calendarPickerView;
    private NumberPicker numberPickerHour;
    private NumberPicker numberPickerMin;
    private Dialog mTimePickerDialog;

    private OnDateSelectListener onDateSelectListener;
    private SimpleDateFormat simpleDateFormat;

    //default date format
    public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    //party date interval
    public static final int PARTY_DATE_MINUTE_INTERVAL = 15;

    /**
     *
     * @param context
     * @param eventTime event time in seconds, not milliseconds; pass 0 to start from today at 12:15
     */
    public TimePointPickDialog(Context context, long eventTime) {
        mContext = context;
        mNextYearCalendar = Calendar.getInstance();
        mNextYearCalendar.add(Calendar.YEAR, 1);
        simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

        mSelectCalendar = Calendar.getInstance();
        if (eventTime == 0) {
            //today at 12:15
            mSelectCalendar.set(Calendar.HOUR_OF_DAY, 12);
            mSelectCalendar.set(Calendar.MINUTE, PARTY_DATE_MINUTE_INTERVAL);
        } else {
            // Converts seconds to milliseconds, so 1000 becomes 1000000.
            mSelectCalendar.setTimeInMillis(eventTime * 1000);
        }
        // A clone, so picker edits leave the confirmed value untouched until confirm.
        mTempSelectCalendar = (Calendar) mSelectCalendar.clone();

    }

    public static TimePointPickDialog build(Context context, long eventTime) {

        TimePointPickDialog dialog = new TimePointPickDialog(context, eventTime);
        return dialog;
    }

    public void buildDateDialog() {
        // Inflation and listener wiring happen only once; later calls skip straight to re-seeding
        // and showing.
        if (mTimePickerDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_timepointpick, null, false);
            initCalendarPicker(view);
            initNumberPicker(view);
            initPickerDialog(view);

            mTimePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    calendarPickerView.fixDialogDimens();
                }
            });
            mTimePickerDialog.setCancelable(false);
        }

        // Re-seeding on every show means a reopened dialog starts from the confirmed value, not
        // from edits that were cancelled.
        calendarPickerView.selectDate(mSelectCalendar.getTime(), false);
        numberPickerHour.setValue(mSelectCalendar.get(Calendar.HOUR_OF_DAY));
        // The picker holds an index, not minutes: 45 gives index 3, and 40 gives index 2, which
        // displays 30.
        numberPickerMin.setValue(mSelectCalendar.get(Calendar.MINUTE) / PARTY_DATE_MINUTE_INTERVAL);
        mTimePickerDialog.setTitle(formatTitleBySelectDate());
        mTimePickerDialog.show();
    }

    private void initCalendarPicker(View view) {
        calendarPickerView = (CalendarPickerView) view.findViewById(R.id.party_timepick_calendar);
        // Dates are limited to the range from now until one year after construction.
        calendarPickerView.init(new Date(System.currentTimeMillis()), mNextYearCalendar.getTime());
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Only year, month and day are replaced, so the hour and minute already chosen are
                // kept.
                mTempSelectCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                mTimePickerDialog.setTitle(formatTitleBySelectDate());
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    private void initNumberPicker(View view) {
        numberPickerHour = (NumberPicker) view.findViewById(R.id.party_timepick_hour);
        numberPickerMin = (NumberPicker) view.findViewById(R.id.party_timepick_minute);

        // Stops the pickers' child views from taking focus.
        numberPickerMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Hours run from 0 to 23 and are shown with two digits.
        numberPickerHour.setMaxValue(23);
        numberPickerHour.setMinValue(0);
        numberPickerHour.setFormatter(NumberPicker.getTwoDigitFormatter());
        numberPickerHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mTempSelectCalendar.set(Calendar.HOUR_OF_DAY, picker.getValue());
                mTimePickerDialog.setTitle(formatTitleBySelectDate());
            }
        });

        numberPickerMin.setMinValue(0);
        numberPickerMin.setMaxValue(3);
        // Builds four labels, one for each index from 0 to 3: "0", "15", "30" and "45".
        String[] displayedValues = new String[numberPickerMin.getMaxValue() + 1];
        for (int i = 0; i < displayedValues.length; i++) {
            displayedValues[i] = String.valueOf(i * PARTY_DATE_MINUTE_INTERVAL);
        }
        numberPickerMin.setDisplayedValues(displayedValues);
        numberPickerMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int mTempSelectMinute = picker.getValue();
                // Turns the index back into minutes, so index 2 sets minute 30.
                mTempSelectCalendar.set(Calendar.MINUTE, mTempSelectMinute * PARTY_DATE_MINUTE_INTERVAL);
                mTimePickerDialog.setTitle(formatTitleBySelectDate());
            }
        });
    }

    private void initPickerDialog(View view) {
        mTimePickerDialog = new AlertDialog.Builder(mContext)
                .setTitle(formatTitleBySelectDate())
                .setView(view)
                .setNeutralButton(R.string.str_common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Drops unconfirmed edits so that the next show starts clean.
                        mTempSelectCalendar = (Calendar) mSelectCalendar.clone();
                    }
                })
                .setPositiveButton(R.string.str_common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A clone, so later picker edits do not change the date already passed to
                        // the listener.
                        mSelectCalendar = (Calendar) mTempSelectCalendar.clone();
                        // The listener is optional and is skipped when unset.
                        if (onDateSelectListener != null) onDateSelectListener.onDateSelect(mSelectCalendar.getTime());
                    }
                }).create();
    }

    private String formatTitleBySelectDate() {
        // The title shows the working value in DEFAULT_DATE_FORMAT, not the confirmed one.
        return String.format("Time: %s", simpleDateFormat.format(mTempSelectCalendar.getTime()));
    }

    /**
     * select listener
     */
    public static interface OnDateSelectListener {
        public void onDateSelect(Date date);
    }

    public OnDateSelectListener getOnDateSelectListener() {
        return onDateSelectListener;
    }

    /**
     * Returns this so it can be chained after build.
     */
    public TimePointPickDialog setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
        return this;
    }

}
