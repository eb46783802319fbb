package com.quabetix.mykarsport.Utils.string;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text helpers: the password digest, money, and a lesson's weekly hours. The hours are JSON keyed
 * by day of the week, "0" Sunday to "6" Saturday, each a list of hours such as "8,9,10".
 */
public class StringUtils {

	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** A price such as "120元". */
	public static String double2Moeny1(double money) {
		return new DecimalFormat("0.##").format(money) + "元";
	}

	/** An amount with two decimals, such as "¥120.00". */
	public static String double2Money4(double money) {
		return "¥" + new DecimalFormat("0.00").format(money);
	}

	/** An amount with two decimals, such as "120.00". */
	public static String double2Moeny5(double money) {
		return new DecimalFormat("0.00").format(money);
	}

	/** The hours of each day, indexed by day 0 (Sunday) to 6; "" for a day without hours. */
	public static String[] dateToArray(String json) {
		String[] days = new String[7];
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (Exception e) {
			object = new JSONObject();
		}
		for (int i = 0; i < days.length; i++) {
			days[i] = object.optString(String.valueOf(i));
		}
		return days;
	}

	/** The entries of a comma list; null for null or empty text. */
	public static String[] convertStrToArray(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		return text.replace(" ", "").split(",");
	}

	/** The weekly hours of a new lesson: every day from 7:00 to the last lesson at 21:00. */
	public static String jsonToString() {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < 7; i++) {
				object.put(String.valueOf(i), "7,8,9,10,11,12,13,14,15,16,17,18,19,20,21");
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return object.toString();
	}
}
