/*
 * Handles the outcome of the verification-code request on the modify next step. Success, error and
 * cancel all re-enable the code button first. Success then reports whether the result was true,
 * and an error shows the exception's message.
 */
package cn.fendedex.assistant.activity.publish;

import android.graphics.Color;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;

/**
 * sms.send_vcode for a new contact mobile: the code button, disabled while sending, comes back;
 * the outcome is told.
 */
final class GoodsModifySmsCodeCallback implements TaskListener {
	final GoodsModifyNextActivity activity;

	GoodsModifySmsCodeCallback(GoodsModifyNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestId, Object result) throws Exception {
		enableButton();
		// Only a result equal to Boolean.TRUE counts as sent; null or any other value shows the
		// failure text.
		AppHelper.showToast(Boolean.TRUE.equals(result) ? "验证码已发送" : "验证码发送失败");
	}

	@Override
	public void onError(int requestId, Exception e) {
		enableButton();
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public void onCancelled(int requestId) {
		enableButton();
	}

	/**
	 * Restores the button's enabled state and black text.
	 */
	private void enableButton() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setTextColor(Color.BLACK);
	}
}
