package cn.fendedex.assistant.activity.publish;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.AppHelper;

/**
 * After a successful submit: says that the product waits for review and closes the next step
 * together with the first step (the publish or the modify screen).
 */
final class GoodsModifyResultHandler extends Handler {
	static final int SUBMITTED = 1;

	final GoodsModifyNextActivity activity;

	GoodsModifyResultHandler(GoodsModifyNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != SUBMITTED) {
			return;
		}
		AppHelper.showToast("提交成功，等待审核");
		if (GoodsPublishActivity.instance != null) {
			GoodsPublishActivity.instance.finish();
			GoodsPublishActivity.instance = null;
		}
		if (GoodsModifyActivity.current != null) {
			GoodsModifyActivity.current.finish();
			GoodsModifyActivity.current = null;
		}
		activity.finish();
	}
}
