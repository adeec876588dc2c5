/*
 * Scans incoming SMS for a verification code and passes the first standalone 4- to 6-digit number
 * to the listener given at construction, but only when the text also contains "验证码".
 */
package cn.fendedex.assistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码（4-6位数字）交给 CodeListener，用于自动填写
 */
public class SmsReceiver extends BroadcastReceiver {

	public interface CodeListener {
		void onCodeReceived(String code);
	}

	/**
	 * The lookarounds stop a match inside a longer digit run: "1234567" yields nothing, while "验证码
	 * 4821。" yields 4821.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
	private final CodeListener listener;

	public SmsReceiver(CodeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		// A long message can arrive in several parts, so their bodies are joined in order before
		// matching.
		for (SmsMessage m : messages) {
			if (m != null && m.getMessageBody() != null) {
				body.append(m.getMessageBody());
			}
		}
		Matcher matcher = CODE.matcher(body);
		if (body.indexOf("验证码") >= 0 && matcher.find()) {
			listener.onCodeReceived(matcher.group(1));
		}
	}
}
