package cn.fendedex.assistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * Home 键或最近任务键（ACTION_CLOSE_SYSTEM_DIALOGS）：应用退到后台，此后推送的消息以通知提示
 * （MainActivity.onResume 回到前台时清除）
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		if ("homekey".equals(reason) || "recentapps".equals(reason)) {
			GlobalVars.IS_PUSH_MESSAG = true;
		}
	}
}
