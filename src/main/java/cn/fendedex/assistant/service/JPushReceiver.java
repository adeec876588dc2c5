/*
 * Handles two JPush broadcasts and ignores all others. A registration broadcast stores the new
 * registration id in AppPrefs. A custom-message broadcast first tries to log receipt and then
 * passes the raw message to PushDataHandler. Logging and handling are independent, so a message
 * that cannot be parsed for logging is still handed on.
 */
package cn.fendedex.assistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.common.LogType;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.PushLogService;
import cn.fendedex.assistant.http.vo.param.push.PushMsgLogParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PushDataHandler;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * JPush 的广播：保存注册 id（启动同步时发给服务端绑定）；自定义消息交给 PushDataHandler 处理，
 * 带消息 id 的（公告）记一条“收到”日志
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			AppPrefs.saveJpushRegId(intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			logReceived(message);
			PushDataHandler.getInstance(context).handlePush(message);
		}
	}

	private static void logReceived(String message) {
		JSONObject data;
		try {
			// Any parse failure ends logging quietly, without affecting the handling that follows.
			data = new JSONObject(message).optJSONObject("data");
		} catch (Exception e) {
			return;
		}
		// Only messages whose data object has an id are logged. For example,
		// {"data":{"id":12,"title":"A"}} logs msgId 12 with title A, while {"data":{}} logs
		// nothing.
		if (data == null || !data.has("id")) {
			return;
		}
		PushMsgLogParam param = new PushMsgLogParam();
		param.msgId = data.optInt("id");
		param.msgTitle = data.optString("title");
		// The result callbacks are empty, so a failed log request has no effect on message
		// handling.
		new PushLogService(new TaskListener() {
			public void onSuccess(int type, Object result) {
			}

			public void onError(int type, Exception exception) {
			}

			public void onCancelled(int type) {
			}
		}).requestPushLog(param, LogType.MESSAGE_GET);
	}
}
