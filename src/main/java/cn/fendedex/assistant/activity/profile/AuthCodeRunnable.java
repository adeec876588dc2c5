/*
 * Hands the send result to SmsCountdown.run with the bind page and its handler; run sleeps between
 * ticks, so it needs a worker thread.
 */
package cn.fendedex.assistant.activity.profile;

/**
 * 验证码发送结果：成功则开始倒计时
 */
final class AuthCodeRunnable implements Runnable {
	final MoblieBindActivity owner;
	private final boolean sendOk;

	AuthCodeRunnable(MoblieBindActivity owner, boolean sendOk) {
		this.owner = owner;
		this.sendOk = sendOk;
	}

	@Override
	public void run() {
		SmsCountdown.run(owner, owner.handler, sendOk);
	}
}
