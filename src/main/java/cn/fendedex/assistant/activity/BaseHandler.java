package cn.fendedex.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The handler of every BaseActivity: a message sent with sendMessage comes back to the activity's
 * onResult on the main thread.
 */
final class BaseHandler extends Handler {
    final BaseActivity activity;

    BaseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.onResult(msg);
    }
}
