/*
 * Shared by the bind, find-password and set-pay-password pages. run works on a worker thread and
 * posts TICK with the seconds left and then DONE, or FAILED alone. show applies each message to
 * the page's button.
 */
package cn.fendedex.assistant.activity.profile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import cn.fendedex.assistant.AppHelper;

/**
 * 获取验证码按钮的倒计时：发送成功后 60 秒内不能再次获取，发送失败立即恢复
 */
final class SmsCountdown {
	static final int TICK = 1;
	static final int DONE = 2;
	static final int FAILED = 3;

	/** 在工作线程里运行：每秒给 handler 发一次剩余秒数 */
	static void run(Activity owner, Handler handler, boolean sendOk) {
		if (!sendOk) {
			handler.sendEmptyMessage(FAILED);
			return;
		}
		try {
			// Counts from 60 down to 1, one second apart; a finishing page stops the loop early,
			// but DONE is still sent.
			for (int i = 60; i > 0 && !owner.isFinishing(); i--) {
				handler.obtainMessage(TICK, i, 0).sendToTarget();
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag, and DONE still follows.
			Thread.currentThread().interrupt();
		}
		handler.sendEmptyMessage(DONE);
	}

	/** 在主线程里把消息显示到按钮上 */
	static void show(Message msg, Button button) {
		switch (msg.what) {
		case TICK:
			button.setText(msg.arg1 + "秒后重新获取");
			break;
		case FAILED:
			AppHelper.showToast("验证码发送失败");
			// fall through
		case DONE:
			button.setEnabled(true);
			button.setTextColor(Color.WHITE);
			button.setText("获取验证码");
			break;
		}
	}
}
