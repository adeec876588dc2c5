/*
 * Fills the find-password page's authCodeEdit with each code SmsReceiver reports, replacing any
 * text typed so far.
 */
package cn.fendedex.assistant.activity.profile;

import cn.fendedex.assistant.service.SmsReceiver;

/**
 * 短信里的验证码自动填入
 */
final class SmsCodeReceiverCallback implements SmsReceiver.CodeListener {
	final FindPasswordActivity owner;

	SmsCodeReceiverCallback(FindPasswordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCodeReceived(String code) {
		owner.authCodeEdit.setText(code);
	}
}
