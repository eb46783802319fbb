package com.quabetix.mykarsport.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the receivers that read a verification code from an incoming SMS.
 */
public abstract class SMSReceiver extends BroadcastReceiver {
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	/** The text of the SMS the intent carries, its parts joined. */
	public String getMsgString(Intent intent) {
		StringBuilder text = new StringBuilder();
		for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			text.append(part.getMessageBody());
		}
		return text.toString();
	}

	/** The code (4 to 6 digits) in the text, or null when it holds none. */
	public String getVierfyCode(String text) {
		Matcher m = CODE.matcher(text == null ? "" : text);
		return m.find() ? m.group(1) : null;
	}
}
