/*
 * Receives the result of setting the push alias and, on code 6002, schedules the same alias again
 * on the login page's handler2.
 */
package cn.fendedex.assistant.activity.login;

import java.util.Set;

import cn.fendedex.assistant.util.log.Logger;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送别名设置结果：超时(6002)时一分钟后经 handler2 重试
 */
final class JPushAliasCallback implements TagAliasCallback {
	final LoginActivity owner;

	JPushAliasCallback(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		// 0 is logged as success and other codes besides 6002 are only logged; 6002 retries after
		// 60 seconds, and since LoginHandler makes a new callback per try, retries repeat while
		// 6002 keeps coming back.
		switch (code) {
		case 0:
			Logger.info(LoginActivity.TAG3, "gotResult", "alias set: " + alias);
			break;
		case 6002:
			owner.handler2.sendMessageDelayed(owner.handler2.obtainMessage(LoginHandler.SET_ALIAS, alias), 60 * 1000);
			break;
		default:
			Logger.error(LoginActivity.TAG3, "gotResult", "set alias failed, code " + code);
			break;
		}
	}
}
