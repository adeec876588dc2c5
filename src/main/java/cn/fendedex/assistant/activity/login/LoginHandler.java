/*
 * Sets the push alias whenever a SET_ALIAS message arrives, with a new JPushAliasCallback that may
 * post the next try back here.
 */
package cn.fendedex.assistant.activity.login;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.common.GlobalVars;
import cn.jpush.android.api.JPushInterface;

/**
 * 重新设置推送别名
 */
final class LoginHandler extends Handler {
	/**
	 * Shared with JPushAliasCallback, which builds the retry message with this code.
	 */
	static final int SET_ALIAS = 1001;
	final LoginActivity owner;

	/**
	 * The no-argument Handler constructor binds to the creating thread's looper, so this must be
	 * built on a thread that has one.
	 */
	LoginHandler(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored; msg.obj must hold the alias String.
		if (msg.what == SET_ALIAS) {
			JPushInterface.setAlias(GlobalVars.context, (String) msg.obj, new JPushAliasCallback(owner));
		}
	}
}
