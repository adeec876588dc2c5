/*
 * Passes every message to SmsCountdown.show for the set-pay-password page's authCodeButton; codes
 * other than TICK, DONE and FAILED change nothing.
 */
package cn.fendedex.assistant.activity.profile;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时显示
 */
final class SetPayPwdHandler extends Handler {
	final SetPayPwdActivity owner;

	SetPayPwdHandler(SetPayPwdActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		SmsCountdown.show(msg, owner.authCodeButton);
	}
}
