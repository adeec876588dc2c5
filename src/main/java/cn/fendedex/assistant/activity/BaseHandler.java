package cn.fendedex.assistant.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the messages sent with BaseActivity.sendMessage to the activity's onResult, on the main
 * thread.
 */
final class BaseHandler extends Handler {
	final BaseActivity activity;

	BaseHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.onResult(message);
	}
}
