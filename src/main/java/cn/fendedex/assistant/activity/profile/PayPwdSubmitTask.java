/*
 * Hands the send result to SmsCountdown.run with the set-pay-password page and its handler; run
 * sleeps between ticks, so it needs a worker thread.
 */
package cn.fendedex.assistant.activity.profile;

/**
 * 验证码发送结果：成功则开始倒计时
 */
final class PayPwdSubmitTask implements Runnable {
	final SetPayPwdActivity owner;
	private final boolean sendOk;

	PayPwdSubmitTask(SetPayPwdActivity owner, boolean sendOk) {
		this.owner = owner;
		this.sendOk = sendOk;
	}

	@Override
	public void run() {
		SmsCountdown.run(owner, owner.handler, sendOk);
	}
}
