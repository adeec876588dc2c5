/*
 * Handles the publish response on GameCoinSoldActivity. It always closes the progress dialog; on
 * an ok result it shows a toast, sets RESULT_OK and finishes the page.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Activity;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;

/** 发布结果：成功后返回（调用方据此刷新列表） */
final class PublishCallback implements TaskListener {

	final GameCoinSoldActivity activity;

	PublishCallback(GameCoinSoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int type, Object result) throws Exception {
		activity.destroyDialog();
		ProductPublishModel model = (ProductPublishModel) result;
		// A null or not-ok model only closes the dialog: the page stays open with its input
		// intact, and no message is shown.
		if (model != null && model.isOk()) {
			AppHelper.showToast("发布成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public final void onError(int type, Exception exception) {
		activity.destroyDialog();
		// The exception's message becomes the toast text.
		AppHelper.showToast(exception.getMessage());
	}

	@Override
	public final void onCancelled(int type) {
		activity.destroyDialog();
	}
}
