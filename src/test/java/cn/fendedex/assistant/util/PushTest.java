/*
 * Robolectric tests of push handling. A message sent with JPushInterface.deliverMessage goes
 * through the app's receiver to PushDataHandler, which posts a notification or, for a timed
 * notice, first sets an alarm. Each test starts a fresh, synced app against a local backend and
 * opens screens with Start, following the intents they launch. The cases are an order push while
 * in the background, a notice shown at its effect time whose click opens its page, and a click
 * made when the app is not running. That click must pass through splash and main to the order
 * screen, after which its log is uploaded.
 */
package cn.fendedex.assistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.RedirectActivity;
import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.activity.Start;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.stub.Store;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push: delivered through the JPush stand-in to the app's receiver and PushDataHandler; the rule: push extras reach the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private NotificationManager notifications;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Start.fresh then Start.sync give each test a clean app that has already done the
        // start-up sync, so pushes have a session and settings to work with.
        Start.fresh();
        Start.sync();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(String json) {
        // The broadcast goes out first, and idling the main looper then runs the receiver and
        // whatever it posts before the test reads notifications.
        JPushInterface.deliverMessage(app, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String time(long ms) {
        // Formats times in the pattern of the notice's effect_time and end_time fields, using the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    @Test
    public void anOrderPushNotifiesInTheBackgroundAndTipsTheMeTab() {
        MainActivity main = Start.open(MainActivity.class, new Intent(app, MainActivity.class));
        // Sends the home-key close-dialogs broadcast, then waits for GlobalVars.IS_PUSH_MESSAG to
        // turn true before pushing, so the push is handled as a background one.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Backend.waitFor(() -> GlobalVars.IS_PUSH_MESSAG);

        // A type 0 order push with status 2 must post notification id 100, with the product name
        // in its text.
        push("{\"type\":0,\"data\":{\"order_id\":\"9001\",\"order_status\":2,\"product_name\":\"梦幻西游金币\"}}");
        Notification n = shadowOf(notifications).getNotification(100);
        assertEquals("支付成功", shadowOf(n).getContentTitle().toString());
        assertTrue(shadowOf(n).getContentText().toString().contains("梦幻西游金币"));
        // getSavedIntent reads the intent inside the notification's PendingIntent. Start.screen
        // gives its target class relative to the app package.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(".activity.order.OrderDetailActivity", Start.screen(open));
        assertEquals("9001", open.getStringExtra("order_id"));
        // The me-tab tip becomes visible asynchronously, hence the wait rather than an immediate
        // check.
        Backend.waitFor(() -> main.findViewById(cn.fendedex.assistant.R.id.main_tab_tip_user).getVisibility() == View.VISIBLE);
        assertTrue(PushDataHandler.orderPushed);

        // back in front: the tip stays, no notification
        notifications.cancelAll();
        GlobalVars.IS_PUSH_MESSAG = false;
        push("{\"type\":0,\"data\":{\"order_id\":\"9001\",\"order_status\":6,\"product_name\":\"梦幻西游金币\"}}");
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void aNoticeIsShownAtItsTimeAndItsClickOpensItsPage() {
        Start.open(MainActivity.class, new Intent(app, MainActivity.class)); // the redirect then handles the click itself
        // The effect time is a minute ahead, so the notice is scheduled by alarm and not shown at
        // once. end_time is one day (86400000 ms) later.
        long effect = System.currentTimeMillis() + 60000;
        String page = Backend.base() + "/web/help";
        push("{\"type\":4,\"data\":{\"id\":77,\"type\":\"url\",\"title\":\"新版帮助\",\"content\":\"" + page
                + "\",\"brief\":\"帮助中心更新了\",\"effect_time\":\"" + time(effect) + "\",\"end_time\":\""
                + time(effect + 86400000L) + "\"}}");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The comparison is in whole seconds because the formatted time drops milliseconds.
        assertEquals(effect / 1000, alarm.triggerAtTime / 1000);
        // Firing the alarm shows the notice under the push's own id, 77.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(notifications).getNotification(77);
        assertEquals("新版帮助", shadowOf(n).getContentTitle().toString());
        assertEquals("帮助中心更新了", shadowOf(n).getContentText().toString());

        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        // The click intent is opened in RedirectActivity, and Start.next returns the intent that
        // activity started.
        RedirectActivity redirect = Start.open(RedirectActivity.class, click);
        Intent web = Start.next(redirect);
        assertEquals(".activity.FendedexWebActivity", Start.screen(web));
        // The page URL is opened with an app_uid query appended.
        assertTrue(web.getStringExtra("url").startsWith(page + "?app_uid="));
        // Get, show and click each leave a log file under files/log; the loop waits for all three.
        for (String log : new String[] {"message_get", "message_show", "message_click"}) {
            File f = new File(app.getFilesDir(), "log/" + log + ".log");
            Backend.waitFor(f::exists);
        }
    }

    @Test
    public void pushExtrasBeforeTheAppRunsGoThroughTheStartAndTheClickLogIsUploaded() throws Exception {
        // Sets guide_shown in the default preferences, which the start path below relies on to go
        // from splash to main.
        PrefsUtils.forDefault(app);
        PrefsUtils.putBoolean2("guide_shown", true);
        // Extras shaped like a notification click for an order, sent while no app screen runs;
        // content carries the order id.
        Intent click = new Intent(app, RedirectActivity.class).putExtra("isFromNotification", true)
                .putExtra("id", 78).putExtra("type", "order").putExtra("title", "订单已发货").putExtra("content", "9002");
        Intent splash = Start.next(Start.open(RedirectActivity.class, click));
        assertEquals(".activity.SplashActivity", Start.screen(splash));
        Intent main = Start.next(Start.open(SplashActivity.class, splash));
        MainActivity activity = Start.open(MainActivity.class, main);
        Intent order = Start.next(activity);
        assertEquals(".activity.order.OrderDetailActivity", Start.screen(order));
        assertEquals("9002", order.getStringExtra("order_id"));

        // the click is logged; the main screen's start-up work uploads the push logs (this start's,
        // when the click was logged before it ran, else the next start's)
        File clickLog = new File(app.getFilesDir(), "log/message_click.log");
        // The store is shared with the backend's thread, so the check locks on it.
        Store store = Backend.store();
        Callable<Boolean> uploaded = () -> {
            synchronized (store) {
                return store.table("log_uploads").where("type", "msg_click").size() > 0;
            }
        };
        // The main screen's start-up may run before the click is logged, leaving the upload to a
        // second start. The wait ends on either event; if no upload happened yet, MainActivity is
        // opened again. The log file is deleted once uploaded.
        Backend.waitFor(() -> clickLog.exists() || uploaded.call());
        if (!uploaded.call()) {
            Start.open(MainActivity.class, new Intent(app, MainActivity.class));
        }
        Backend.waitFor(uploaded);
        Backend.waitFor(() -> !clickLog.exists());
    }
}
