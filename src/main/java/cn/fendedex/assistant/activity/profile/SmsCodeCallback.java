/*
 * Fills the bind page's authCodeEdit with each code SmsReceiver reports, replacing any text typed
 * so far.
 */
package cn.fendedex.assistant.activity.profile;

import cn.fendedex.assistant.service.SmsReceiver;

/**
 * 短信里的验证码自动填入
 */
final class SmsCodeCallback implements SmsReceiver.CodeListener {
	final MoblieBindActivity owner;

	SmsCodeCallback(MoblieBindActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCodeReceived(String code) {
		owner.authCodeEdit.setText(code);
	}
}
