/*
 * Turns a gift-reminder broadcast into a status-bar notification, using the gift id, name, target
 * package and start time read from the intent extras. Tapping the notification opens the named
 * package if it has a launcher entry, and this app otherwise. The gift id (0 when absent) is used
 * as both the notification id and the pending-intent request code.
 */
package cn.fendedex.assistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppPrefs;

/**
 * 礼包开抢提醒：GiftReminder 设定的闹钟到时，通知用户礼包即将开抢，点击打开对应游戏
 */
public class GiftNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reminder switch is checked on every broadcast, so turning it off also silences
        // alarms that were already scheduled.
        if (!AppPrefs.isGiftMsgRemind()) {
            return;
        }
        int giftId = intent.getIntExtra("giftId", 0);
        String giftName = intent.getStringExtra("giftName");
        String packageName = intent.getStringExtra("packageName");
        String startTime = intent.getStringExtra("startTime");

        Intent launch = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Falls back to this app's own launcher intent when no package was given or the package
        // has no launcher entry.
        if (launch == null) {
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_app)
                .setTicker("礼包即将开抢")
                .setContentTitle(giftName)
                .setContentText(startTime + " 开抢，快去领取吧")
                .setAutoCancel(true);
        // If neither launch intent exists, the notification still appears, but tapping it does
        // nothing.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, giftId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same gift id replaces the earlier notification instead of adding
        // a second one.
        nm.notify(giftId, builder.getNotification());
    }
}
