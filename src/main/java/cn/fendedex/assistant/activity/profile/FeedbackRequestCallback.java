/*
 * Ends the feedback submission, and each of the three callbacks cancels loadingDialog first. A
 * non-null result toasts thanks and closes the page with an animation. A null result or an error
 * toasts failure and leaves the page open, while a cancel is silent.
 */
package cn.fendedex.assistant.activity.profile;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;

/**
 * 提交反馈的结果
 */
final class FeedbackRequestCallback implements TaskListener {
	final FeedbackActivity owner;

	FeedbackRequestCallback(FeedbackActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int requestId, Object result) throws Exception {
		owner.loadingDialog.cancel();
		if (result == null) {
			AppHelper.showToast("提交失败");
			return;
		}
		AppHelper.showToast("提交成功，感谢您的反馈");
		owner.closeWithAnimation();
	}

	@Override
	public void onError(int requestId, Exception e) {
		owner.loadingDialog.cancel();
		AppHelper.showToast("提交失败: " + e.getMessage());
	}

	@Override
	public void onCancelled(int requestId) {
		owner.loadingDialog.cancel();
	}
}
