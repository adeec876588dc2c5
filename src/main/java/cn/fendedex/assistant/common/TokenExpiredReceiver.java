/*
 * On the token-expired broadcast, wipes the stored member info and then opens the login screen.
 */
package cn.fendedex.assistant.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.util.AppPrefs;

/**
 * 登录过期（TOKEN_EXPIRED 广播）：清除本地用户信息，打开登录页
 */
final class TokenExpiredReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppPrefs.clearMemberInfo();
		Intent login = new Intent(context, LoginActivity.class);
		// The receiver's context need not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(login);
	}
}
