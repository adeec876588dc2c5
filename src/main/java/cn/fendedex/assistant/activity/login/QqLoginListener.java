/*
 * Turns the QQ authorization answer into a login call on the login page, or a toast when
 * authorization fails or is cancelled.
 */
package cn.fendedex.assistant.activity.login;

import org.json.JSONObject;

import cn.fendedex.assistant.AppHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 授权结果：拿到 access_token 后用它登录
 */
final class QqLoginListener implements IUiListener {
	final LoginActivity owner;

	QqLoginListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object response) {
		// optString yields "" for a missing key, so one length check covers both a missing and an
		// empty token; the response must be a JSONObject.
		String accessToken = ((JSONObject) response).optString("access_token");
		if (accessToken.length() == 0) {
			AppHelper.showToast("QQ授权失败");
			return;
		}
		// The dialog is shown before the login starts; the login's answer is not handled here.
		owner.loadingDialog3.show();
		owner.loginApi.loginByQq(accessToken);
	}

	@Override
	public void onError(UiError error) {
		AppHelper.showToast("QQ授权失败: " + error.errorMessage);
	}

	@Override
	public void onCancel() {
		AppHelper.showToast("已取消QQ授权");
	}
}
