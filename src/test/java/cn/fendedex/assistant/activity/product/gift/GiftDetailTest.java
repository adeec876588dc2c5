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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

/** J35 (gift detail: claim, tao, remind), J10 (the reminder's alarm and notice), and the claim rules. */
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

    private GiftPackageDetailActivity openDetail(int giftId) {
        Intent intent = new Intent(app, GiftPackageDetailActivity.class);
        intent.putExtra("id", giftId);
        intent.putExtra("packageName", "com.games.mhxy");
        intent.putExtra("gameName", "梦幻西游");
        intent.putExtra("fvTyle", 1);
        final GiftPackageDetailActivity a = Robolectric.buildActivity(GiftPackageDetailActivity.class, intent)
                .setup().get();
        Backend.waitFor(() -> a.findViewById(R.id.rl_all).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(GiftPackageDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String serverCode(int giftId, int uid) {
        for (JsonObject code : Backend.store().table("gift_codes").where("gift_id", giftId)) {
            if (Json.integer(code, "uid", 0) == uid) {
                return Json.str(code, "key");
            }
        }
        return null;
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void claimThenTaoFromTheDetail() {
        int other = Backend.loginAs("13900000002", "pw123456");
        assertTrue(GiftApi.getGift(1).isSuccess());
        int uid = Backend.loginAs("13900000001", "pw123456");

        final GiftPackageDetailActivity a = openDetail(1);
        assertEquals("梦幻西游新手礼包", text(a, R.id.title_gift));
        assertEquals("4", text(a, R.id.left));
        assertEquals("/5", text(a, R.id.total));
        assertEquals("领取", text(a, R.id.fv_btn_get));

        a.findViewById(R.id.btn_right).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("梦幻西游新手礼包"));

        a.getButton.performClick();
        Backend.waitFor(() -> "3".equals(text(a, R.id.left)));
        String code = serverCode(1, uid);
        assertTrue(latestDialogMessage().contains(code));
        assertEquals(code, GiftDao.getMyCodeByGiftId(1).get("cdkey"));
        // the code is mine now and codes are left: the button tao's
        assertEquals("淘号", text(a, R.id.fv_btn_get));

        ShadowAlertDialog.reset();
        a.getButton.performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(latestDialogMessage().contains(serverCode(1, other)));
        assertEquals("3", text(a, R.id.left));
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
        Backend.loginAs("13900000001", "pw123456");
        final GiftPackageDetailActivity a = openDetail(2);
        assertEquals("提醒我", text(a, R.id.fv_btn_get));

        a.getButton.performClick();
        Backend.waitFor(() -> "已提醒".equals(text(a, R.id.fv_btn_get)));
        assertEquals("已设置开抢提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(GiftDao.getAllRemindIds().containsKey(2));

        // the alarm goes five minutes before the start
        String start = Json.str(Backend.store().table("gifts").get("id", 2), "get_start_time");
        long startMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime();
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
