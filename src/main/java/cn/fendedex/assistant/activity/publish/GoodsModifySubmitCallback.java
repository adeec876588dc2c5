package cn.fendedex.assistant.activity.publish;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;

/**
 * Result of the next step's submit (product.publish_product or product.modify_product): on success
 * the result handler closes the form; an error shows the server's message and keeps the form.
 */
final class GoodsModifySubmitCallback implements TaskListener {
	final GoodsModifyNextActivity activity;

	GoodsModifySubmitCallback(GoodsModifyNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestId, Object result) throws Exception {
		activity.destroyDialog();
		activity.handler15.sendEmptyMessage(GoodsModifyResultHandler.SUBMITTED);
	}

	@Override
	public void onError(int requestId, Exception e) {
		activity.destroyDialog();
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public void onCancelled(int requestId) {
		activity.destroyDialog();
	}
}
