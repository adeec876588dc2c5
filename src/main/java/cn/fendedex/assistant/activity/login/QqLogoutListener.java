/*
 * Logs the outcome of a QQ logout; nothing on screen changes.
 */
package cn.fendedex.assistant.activity.login;

import cn.fendedex.assistant.util.log.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 注销结果
 */
final class QqLogoutListener implements IUiListener {
	final LoginActivity owner;

	QqLogoutListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object response) {
		Logger.info(LoginActivity.TAG3, "onComplete", "qq logout");
	}

	@Override
	public void onError(UiError error) {
		Logger.error(LoginActivity.TAG3, "onError", "qq logout failed: " + error.errorMessage);
	}

	/**
	 * A cancelled logout is ignored without a log entry.
	 */
	@Override
	public void onCancel() {
	}
}
