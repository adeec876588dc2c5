/*
 * Schedules and cancels gift reminders. setReminder parses the gift's start and end times and
 * stores a reminder through GiftDao. When the reminder moment is still ahead, it also sets an
 * AlarmManager broadcast to GiftNoticeReceiver five minutes before the start. cancelReminder
 * deletes the stored reminder and cancels the matching alarm. Both methods build the PendingIntent
 * from the gift id as request code and the same receiver class, which is how the cancel call finds
 * the alarm set earlier.
 */
package cn.fendedex.assistant.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.util.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class GiftReminder {
	/**
	 * 设置礼包提醒
	 * 
	 * @param giftId
	 * @param remindTitle
	 * @param giftName
	 * @param packageName
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean setReminder(int giftId, String remindTitle,
			String giftName, String packageName, String startTime,
			String endTime) {

		// Both time strings must follow this pattern; one that fails to parse lands in the catch
		// and the method returns false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		try {
			Date startDate = sdf.parse(startTime);
			Date endDate = sdf.parse(endTime);

			// 默认提前5分钟提醒
			long remindTime = (long) (startDate.getTime() - 5 * 60 * 1000);

			// The reminder moment is the start minus 300000 ms, so a start at 10:00:00 gives a
			// reminder at 09:55:00.
			int effect = GiftDao.addRemind(giftId, giftName, remindTitle,
					remindTime, startDate.getTime(), endDate.getTime());
			// Only a return of 0 from addRemind counts as success here; any other value returns
			// false without setting an alarm.
			if (effect == 0) {
				// If the reminder moment has already passed, the record is still kept and true is
				// returned, but no alarm is set.
				if (remindTime > System.currentTimeMillis()) {
					AlarmManager mgr = (AlarmManager) GlobalVars.context
							.getSystemService(Context.ALARM_SERVICE);

					Intent intent = new Intent(GlobalVars.context,
							GiftNoticeReceiver.class);
					intent.putExtra("giftId", giftId);
					intent.putExtra("giftName", giftName);
					intent.putExtra("packageName", packageName);
					intent.putExtra("startTime", startTime);

					Logger.debug("GiftNoticeSender", "setReminder", giftId
							+ " " + giftName);
					// AlarmManager.RTC 设备睡眠时不唤醒。
					mgr.set(AlarmManager.RTC, remindTime, PendingIntent
							.getBroadcast(GlobalVars.context, giftId, intent, 0));
				}
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 取消礼包提醒
	 * 
	 * @param giftId
	 */
	public static boolean cancelReminder(int giftId) {
		try {
			// The alarm is cancelled only when the DAO reports at least one deleted row; a missing
			// reminder or an exception returns false.
			int effect = GiftDao.deleteRemind(giftId);
			if(effect > 0){
				AlarmManager mgr = (AlarmManager) GlobalVars.context
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(GlobalVars.context,
						GiftNoticeReceiver.class);

				// This matches the PendingIntent from setReminder by request code and component.
				// Extras take no part in PendingIntent matching, so this intent needs none.
				mgr.cancel(PendingIntent.getBroadcast(GlobalVars.context,
						giftId, intent, 0));
				
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
