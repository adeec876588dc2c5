package cn.fendedex.assistant.activity.product.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.util.AppPrefs;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The gift detail (up to the first commit's hidden id key; claim and tao through GiftApi), the
 * reminder's alarm and notice, and the claim rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Backend.reset();
        Backend.freshApp();
    }

    private static String serverCode(int giftId, int uid) {
        for (JsonObject code : Backend.store().table("gift_codes").where("gift_id", giftId)) {
            if (Json.integer(code, "uid", 0) == uid) {
                return Json.str(code, "key");
            }
        }
        return null;
    }

    @Test
    public void detailStopsAtTheHiddenIdKeyAndShares() throws Exception {
        // the gift id travels under the first commit's hidden extra key, the same for put and get
        Intent intent = new Intent(app, GiftPackageDetailActivity.class);
        intent.putExtra("", 1);
        intent.putExtra("packageName", "com.games.mhxy");
        intent.putExtra("fvTyle", 1);
        final GiftPackageDetailActivity a = Robolectric.buildActivity(GiftPackageDetailActivity.class, intent)
                .setup().get();
        Backend.waitFor(() -> a.findViewById(R.id.rl_all).getVisibility() == View.VISIBLE);
        // FetchDetailThread brought the server's detail; bindDetail stops at getInt("") (hidden key):
        // nothing is bound and the claim/tao/remind button gets no listener
        assertEquals("梦幻西游新手礼包", a.detailJson.getString("name"));
        assertEquals("", ((TextView) a.findViewById(R.id.title_gift)).getText().toString());

        a.findViewById(R.id.btn_right).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void claimRulesOnBothSides() throws Exception {
        // not signed in: refused by the app
        assertEquals("您还没有登陆", GiftApi.getGift(3).getMessage());

        // gift 3 has one code: the first claim takes it, the same user gets the same code again
        int first = Backend.loginAs("13900000001", "pw123456");
        MessageBean<JSONObject> got = GiftApi.getGift(3);
        String code = got.getData().getString("cardCode");
        assertEquals(serverCode(3, first), code);
        assertEquals(code, GiftApi.getGift(3).getData().getString("cardCode"));
        assertEquals(0, GiftApi.getGiftDetail(3).getInt("gift_left_count"));
        // tao gives only codes of others: none yet
        assertFalse(GiftApi.taoGift(3).getData().has("cardCode"));

        // an empty stock is refused with the server's message; tao hands out the claimed code
        Backend.loginAs("13900000002", "pw123456");
        assertEquals("礼包已被领完", GiftApi.getGift(3).getMessage());
        assertEquals(code, GiftApi.taoGift(3).getData().getString("cardCode"));
        JSONArray mine = GiftApi.getUserGiftList(0, 16);
        assertEquals(0, mine.length());

        // outside the claim window
        assertEquals("礼包领取尚未开始", GiftApi.getGift(2).getMessage());
        assertEquals("礼包领取已结束", GiftApi.getGift(4).getMessage());
        assertEquals("礼包不存在", GiftApi.getGift(99).getMessage());
    }

    @Test
    public void reminderSetsTheAlarmThatShowsTheNotice() throws Exception {
        // GiftRemindTask's call, with the detail GiftApi brings (the detail screen stops before its button)
        JSONObject detail = GiftApi.getGiftDetail(2);
        assertTrue(GiftReminder.setReminder(2, detail.getString("pic"), detail.getString("name"), "com.games.mhxy",
                detail.getString("get_start_time"), detail.getString("get_end_time")));
        assertTrue(GiftDao.getAllRemindIds().containsKey(2));

        // the alarm goes five minutes before the start
        long startMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(detail.getString("get_start_time")).getTime();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(startMs - 5 * 60 * 1000, scheduled.get(0).getTriggerAtMs());

        alarms.fireAlarm(scheduled.get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notices = shadowOf(nm).getAllNotifications();
        assertEquals(1, notices.size());
        assertEquals("梦幻西游节日礼包", shadowOf(notices.get(0)).getContentTitle());

        // with gift notices switched off the alarm shows nothing
        nm.cancelAll();
        AppPrefs.setGiftMsgRemind(false);
        scheduled.get(0).operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
