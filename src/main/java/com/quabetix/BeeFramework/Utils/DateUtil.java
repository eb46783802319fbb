package com.quabetix.BeeFramework.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates and times as the screens show them. A booking slot is named by its date and hour with
 * nothing between: getDateString(ms) + 9 + ":00" is "2015-06-019:00", which getTimeValue reads.
 */
public class DateUtil {

	private static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	public static String getDateString(long ms) {
		return format("yyyy-MM-dd", ms);
	}

	public static String getDateMD(long ms) {
		return format("MM-dd", ms);
	}

	public static String getTimeString(long ms) {
		return format("HH:mm", ms);
	}

	public static String getFullTimeString(long ms) {
		return format("yyyy-MM-dd HH:mm:ss", ms);
	}

	public static String getFullTimeString2(long ms) {
		return format("yyyy-MM-dd HH:mm", ms);
	}

	/** Milliseconds of a date and hour such as "2015-06-019:00"; 0 when the text is no such time. */
	public static long getTimeValue(String dateHour) {
		try {
			return new SimpleDateFormat("yyyy-MM-ddH:mm").parse(dateHour).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
