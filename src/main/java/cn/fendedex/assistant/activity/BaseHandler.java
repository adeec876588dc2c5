package cn.fendedex.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 把 sendMessage 发来的消息交给 BaseActivity.onResult
 */
final class BaseHandler extends Handler {
	final BaseActivity owner;

	BaseHandler(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.onResult(msg);
	}
}
