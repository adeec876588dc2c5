/*
 * Fills the set-pay-password page's authCodeEdit with each code SmsReceiver reports, replacing any
 * text typed so far.
 */
package cn.fendedex.assistant.activity.profile;

import cn.fendedex.assistant.service.SmsReceiver;

/**
 * 短信里的验证码自动填入
 */
final class SmsCodeCallback2 implements SmsReceiver.CodeListener {
	final SetPayPwdActivity owner;

	SmsCodeCallback2(SetPayPwdActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCodeReceived(String code) {
		owner.authCodeEdit.setText(code);
	}
}
