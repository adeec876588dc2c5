package cn.fendedex.assistant.activity.profile;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时显示
 */
final class FindPasswordHandler extends Handler {
	final FindPasswordActivity owner;

	FindPasswordHandler(FindPasswordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		SmsCountdown.show(msg, owner.authCodeButton);
	}
}
