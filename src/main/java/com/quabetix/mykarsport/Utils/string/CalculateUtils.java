package com.quabetix.mykarsport.Utils.string;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Ages and booking dates.
 */
public class CalculateUtils {

	/** The age this year of someone born in birthYear, as text; empty for -1, a year not set. */
	public static String calAge(int birthYear) {
		return birthYear == -1 ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
	}

	/** The given day ("yyyy-MM-dd") and the three after it. */
	public static String[] getStringDate(String day) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(day));
		String[] dates = new String[4];
		for (int i = 0; i < dates.length; i++) {
			dates[i] = format.format(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	public static Date getStrToDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	/** Day of the week of a date, 1 (Sunday) to 7 (Saturday). */
	public static int getDayOfWeek(String year, String month, String day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public static String getFormatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
