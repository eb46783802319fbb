package com.quabetix.mykarsport.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times of messages, reviews and countdowns.
 */
public class SxkTimeUtil {

	/** A review's time, such as "2015-06-01 09:30". */
	public static String getTime(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	/** A conversation's last time (seconds): the hour today, "昨天" yesterday, else the date. */
	public static String getChatTime(long seconds) {
		Date date = new Date(seconds * 1000L);
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && days == 0) {
			return new SimpleDateFormat("HH:mm").format(date);
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && days == 1) {
			return "昨天";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** A countdown in seconds as days, hours, minutes and seconds. */
	public static int[] caltime(long seconds) {
		return new int[] { (int) (seconds / 86400), (int) (seconds % 86400 / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60) };
	}
}
