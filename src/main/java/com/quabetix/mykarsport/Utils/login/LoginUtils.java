/*
 * Stores the signed-in user and the session id in the "login" preferences. sigin marks the user as
 * signed in, exitLogin removes every key including the session, and BeeQuery reads getSession for
 * each request. IDCardValidate checks an ID number's form, its birth date and, for 18 characters,
 * its check character.
 */
package com.quabetix.mykarsport.Utils.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabetix.mykarsport.protocol.USER;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The signed-in user of this device (uid, nickname, avatar) and the server session issued with it.
 */
public class LoginUtils {
	private static final String PREFS = "login";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void sigin(Context context, USER user) {
		prefs(context).edit().putBoolean("isLogin", true).putString("uid", user.uid + "")
				.putString("nickname", user.nickname).putString("avatar", user.avatar).commit();
	}

	public static boolean isLogin(Context context) {
		return prefs(context).getBoolean("isLogin", false);
	}

	/** The signed-in user's uid, "" when nobody is signed in. */
	public static String getUid(Context context) {
		return prefs(context).getString("uid", "");
	}

	public static String getNickname(Context context) {
		return prefs(context).getString("nickname", "");
	}

	public static String getAvatar(Context context) {
		return prefs(context).getString("avatar", "");
	}

	public static void exitLogin(Context context) {
		// clear also removes sid, so requests after sign-out go without the session cookie.
		prefs(context).edit().clear().commit();
	}

	public static void saveSession(Context context, String sid) {
		prefs(context).edit().putString("sid", sid).commit();
	}

	public static String getSession(Context context) {
		return prefs(context).getString("sid", null);
	}

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks a resident ID number (15 digits, or 17 digits and a check character): "" when it is
	 * valid, otherwise the reason.
	 */
	public static String IDCardValidate(String id) throws ParseException {
		id = id.trim().toUpperCase();
		// Upper-casing first lets a lower-case x pass as the check character.
		if (!id.matches("\\d{15}|\\d{17}[\\dX]")) {
			return "身份证号码长度应该为15位或18位，且只能是数字";
		}
		// A 15-digit number holds a six-digit birth date at positions 6 to 11, read as 19yyMMdd;
		// an 18-character number holds yyyyMMdd at positions 6 to 13.
		String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects a date like 19990230 instead of rolling it into March.
		format.setLenient(false);
		Date date;
		try {
			date = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证生日不在有效范围";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// sum % 11 indexes CHECK_CODES: a weighted sum of 189 gives 189 % 11 = 2, so the last
			// character must be 'X'.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
