/*
 * Checks the my-gifts screen and the gift calls behind it against a local Backend. Each test
 * resets the store and app state, then claims gifts through GiftApi or stores reminders through
 * GiftReminder. Only then is GiftPackageMineActivity built, and its reminder grid and codes list
 * are read straight from its fields and page views. The assertions rely on the device records kept
 * through GiftDao, reminder ids and claimed codes, staying in step with the server's gift_codes
 * table.
 */
package cn.fendedex.assistant.activity.product.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My gifts, the reminders kept on the device and the codes page (up to the hidden id key). */
@RunWith(RobolectricTestRunner.class)
public class GiftMineTest {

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

    /**
     * Supplies a stored gift's real pic, name and claim times to setReminder.
     */
    private static JsonObject gift(int id) {
        return Backend.store().table("gifts").get("id", id);
    }

    /**
     * Returns the key the server gave this user for the gift, or null when the user holds none.
     */
    private static String serverCode(int giftId, int uid) {
        for (JsonObject code : Backend.store().table("gift_codes").where("gift_id", giftId)) {
            if (Json.integer(code, "uid", 0) == uid) {
                return Json.str(code, "key");
            }
        }
        return null;
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so its children can be checked
     * and clicked without laying out the list.
     */
    private static View row(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter.getView(position, null, list);
    }

    @Test
    public void remindersAndClaimedCodes() throws Exception {
        int uid = Backend.loginAs("13900000001", "pw123456");
        assertTrue(GiftApi.getGift(1).isSuccess());
        // a reminder for gift 6, which has opened already (no alarm: its time is past)
        JsonObject six = gift(6);
        assertTrue(GiftReminder.setReminder(6, Json.str(six, "pic"), Json.str(six, "name"), "com.games.wd",
                Json.str(six, "get_start_time"), Json.str(six, "get_end_time")));

        final GiftPackageMineActivity a = Robolectric.buildActivity(GiftPackageMineActivity.class).setup().get();
        // The reminder for gift 6 is the only one stored, so the list starts with a single entry.
        assertEquals(1, a.remindList.size());
        PullToRefreshGridView remindGrid = (PullToRefreshGridView) a.pageViews.get(0).findViewById(R.id.remind_grid);
        View remindRow = row(remindGrid.getRefreshableView(), 0);
        assertEquals("问道新手礼包", ((TextView) remindRow.findViewById(R.id.title)).getText().toString());

        // it has opened: its button takes the code from the server, which ends the reminder
        remindRow.findViewById(R.id.copy).performClick();
        // The claim finishes off the click; once the code for gift 6 is saved locally, its
        // reminder id must be gone.
        Backend.waitFor(() -> GiftDao.getAllMyGiftPackIds().containsKey(6));
        assertFalse(GiftDao.getAllRemindIds().containsKey(6));
        // Refreshing reloads the reminders from the device records, which no longer hold gift 6.
        remindGrid.setRefreshing();
        Backend.waitFor(() -> a.remindList.isEmpty());

        assertEquals(serverCode(6, uid), GiftDao.getMyCodeByGiftId(6).get("cdkey"));

        // the codes page asks the server (which lists 2 codes), but LoadGiftsThread stops at each item's
        // getInt("") (hidden key), so the page shows its empty view
        a.codeTabButton.performClick();
        final AdapterView<?> codeList = ((PullToRefreshListView) a.pageViews.get(1).findViewById(R.id.code_list))
                .getRefreshableView();
        Backend.waitFor(() -> codeList.getEmptyView() != null);
        // Header views count as items, so they are subtracted before asserting that no code rows
        // exist.
        assertEquals(0, codeList.getCount() - ((android.widget.ListView) codeList).getHeaderViewsCount());
        assertTrue(a.codeTabButton.isChecked());
    }

    @Test
    public void userGiftListPagesAfterTheLastId() throws Exception {
        Backend.loginAs("13900000001", "pw123456");
        // Claimed in the order 1, 6, 7, the list comes back with the highest id first. The second
        // call passes 6, the last id shown, and gets only gift 1.
        for (int id : new int[] {1, 6, 7}) {
            assertTrue(GiftApi.getGift(id).isSuccess());
        }
        JSONArray page = GiftApi.getUserGiftList(0, 2);
        assertEquals(2, page.length());
        assertEquals(7, page.getJSONObject(0).getInt("id"));
        assertEquals(6, page.getJSONObject(1).getInt("id"));
        JSONArray next = GiftApi.getUserGiftList(6, 2);
        assertEquals(1, next.length());
        assertEquals(1, next.getJSONObject(0).getInt("id"));
    }

    @Test
    public void remindersPageOnFromTheLastShown() {
        // Sixteen reminders with times far ahead: the first load shows 15, and the pull-up adds
        // the remaining one, gift 1, at the end.
        for (int id = 1; id <= 16; id++) {
            assertTrue(GiftReminder.setReminder(id, "", "礼包" + id, "com.games.wd", "2099-01-01 00:00:00", "2099-12-31 00:00:00"));
        }
        GiftPackageMineActivity a = Robolectric.buildActivity(GiftPackageMineActivity.class).setup().get();
        assertEquals(15, a.remindList.size());
        new GiftMineGridRefreshListener(a).onPullUpToRefresh(); // the reminder grid's pull-up
        assertEquals(16, a.remindList.size());
        assertEquals(1, a.remindList.get(15).getId());
    }
}
