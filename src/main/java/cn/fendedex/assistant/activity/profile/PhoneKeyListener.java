/*
 * Key listener that accepts only the ten ASCII digits, so '+', '-' and spaces are rejected too. It
 * reports the phone input class, so soft keyboards offer a dial pad.
 */
package cn.fendedex.assistant.activity.profile;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 联系方式只能输入数字
 */
final class PhoneKeyListener extends NumberKeyListener {
	final FeedbackActivity owner;

	PhoneKeyListener(FeedbackActivity owner) {
		this.owner = owner;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
