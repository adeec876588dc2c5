/*
 * Shows a notice notification when an alarm broadcast fires, unless system-message reminders are
 * off or the notice's end time has passed. The tap intent carries all of the original extras to
 * RedirectActivity. After posting, a MESSAGE_SHOW log entry is sent for the notice id and title.
 * The notice id (0 when absent) serves as both the notification id and the pending-intent request
 * code.
 */
package cn.fendedex.assistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.RedirectActivity;
import cn.fendedex.assistant.common.LogType;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.PushLogService;
import cn.fendedex.assistant.http.vo.param.push.PushMsgLogParam;
import cn.fendedex.assistant.util.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公告：PushDataHandler 按生效时间设定的闹钟到时，在有效期内（未过 end_time）且打开了系统消息提醒时
 * 显示通知；点击通知经 RedirectActivity 打开公告（附加数据同推送，isFromNotification 为 true）
 */
public class SystemNoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("id", 0);
		String title = intent.getStringExtra("title");
		String endTime = intent.getStringExtra("end_time");
		if (!AppPrefs.isSystemMsgRemind() || isOver(endTime)) {
			return;
		}

		Intent open = new Intent(context, RedirectActivity.class);
		open.putExtras(intent);
		open.putExtra("isFromNotification", true);
		// The new-task flag is needed because the activity is started from a notification, outside
		// any existing task.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT makes a later alarm with the same id refresh the stored extras
		// rather than reuse the earlier ones.
		PendingIntent pi = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_app)
				.setTicker("您有新的消息")
				.setContentTitle(title)
				.setContentText(intent.getStringExtra("brief"))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.getNotification();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifying again with the same id replaces the previous notice instead of stacking
		// another one.
		nm.notify(id, notification);

		PushMsgLogParam param = new PushMsgLogParam();
		param.msgId = id;
		param.msgTitle = title;
		// The log is sent only after the notification is posted, and its outcome is ignored.
		new PushLogService(new TaskListener() {
			public void onSuccess(int type, Object result) {
			}

			public void onError(int type, Exception exception) {
			}

			public void onCancelled(int type) {
			}
		}).requestPushLog(param, LogType.MESSAGE_SHOW);
	}

	/** end_time（yyyy-MM-dd HH:mm:ss）已过；为空或无法解析时视为长期有效 */
	private static boolean isOver(String endTime) {
		if (TextUtils.isEmpty(endTime)) {
			return false;
		}
		try {
			// Parsed in the device's default time zone. For example, a time one minute in the past
			// returns true, while text such as "soon" fails to parse and counts as still valid.
			Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
			return end.getTime() < System.currentTimeMillis();
		} catch (Exception e) {
			return false;
		}
	}
}
