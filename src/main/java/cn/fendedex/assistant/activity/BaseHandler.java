package cn.fendedex.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The handler every BaseActivity holds: hands each message to the activity's onResult.
 */
final class BaseHandler extends Handler {
	final BaseActivity activity;

	BaseHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onResult(msg);
	}
}
