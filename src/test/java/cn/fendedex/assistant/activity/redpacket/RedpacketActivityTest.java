/*
 * Tests RedpacketActivity end to end against the in-process Backend, which is reset before each
 * test. The test logs in, fetches the service URLs and builds the activity, then waits for the
 * available tab's two rows. It marks one packet as used directly in the store and switches to the
 * used tab. There it checks that the row's button opens order detail with that order id. It then
 * checks the expired tab, and checks that the help popup's title opens the web page. rows() and
 * title() read packets from a tab's list, past the pull-to-refresh wrapper and its header adapter.
 */
package cn.fendedex.assistant.activity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.stub.Call;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * RedpacketActivity from its start, with its three tabs, the used packet's order, the help page. The
 * tabs load when the pager gives them setUserVisibleHint(true), which the pager adapters of support-v4 r7 do not do.
 */
@RunWith(RobolectricTestRunner.class)
public class RedpacketActivityTest {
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
        Backend.freshApp();
        // reset() restores the seeded server data, so every test starts from the same packets.
        Backend.reset();
    }

    private static ListAdapter rows(Fragment tab) {
        // The real list sits inside the PullToRefreshListView, and its adapter is wrapped because
        // of the header row; the wrapped adapter holds only the packets, so row 0 is the first
        // packet.
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String title(Fragment tab, int row) {
        return ((RedPacketItemModel) rows(tab).getItem(row)).getTitle();
    }

    @Test
    public void tabsListMyPacketsByStateAndLeadToTheOrderAndTheHelp() {
        int uid = Backend.loginAs("13800000154", "secret54");
        AppDataSyncTask.fetchServiceUrls(); // what the start-up sync does first
        RedpacketActivity activity = Robolectric.buildActivity(RedpacketActivity.class).setup().get();
        // The tab fields stay null until the pager creates them, so the wait checks both the field
        // and the row count.
        Backend.waitFor(() -> activity.availableFragment != null && rows(activity.availableFragment).getCount() == 2);
        assertEquals("新手红包", title(activity.availableFragment, 0));

        Store store = Backend.store();
        synchronized (store) { // a payment with 新手红包
            // The packet is picked by this user's uid and its title, then given an order and a use
            // time.
            JsonObject p = store.table("red_packets").where(r -> r.get("uid").getAsInt() == uid
                    && r.get("title").getAsString().equals("新手红包")).get(0);
            p.addProperty("order_id", "O1001");
            p.addProperty("use_time", Call.datetime(Call.now()));
        }
        // The used tab moves the pager to page 1 and loads its list from the server, which now
        // holds the changed packet.
        activity.usedTabButton.performClick();
        Backend.waitFor(() -> rows(activity.usedFragment).getCount() == 1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("新手红包", title(activity.usedFragment, 0));
        ListView usedList = ((PullToRefreshListView) activity.usedFragment.getView().findViewById(R.id.list))
                .getRefreshableView();
        // The row view is built directly from the adapter; its button opens the order detail for
        // the packet's order_id.
        rows(activity.usedFragment).getView(0, null, usedList).findViewById(R.id.buy).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.fendedex.assistant.activity.order.OrderDetailActivity", order.getComponent().getClassName());
        assertEquals("O1001", order.getStringExtra("order_id"));

        activity.expireTabButton.performClick();
        Backend.waitFor(() -> rows(activity.expireFragment).getCount() == 1);
        assertEquals("周末红包", title(activity.expireFragment, 0));

        activity.findViewById(R.id.image_ask).performClick();
        PopupWindow tips = activity.tipsPopup;
        assertTrue(tips.isShowing());
        tips.getContentView().findViewById(R.id.title_text_view).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.fendedex.assistant.activity.FendedexWebActivity", help.getComponent().getClassName());
        // Only the start is compared, so anything appended to the help URL does not matter.
        assertTrue(help.getStringExtra("url").startsWith("http://app.example/public/help_hongbao.html"));
        assertEquals("什么是红包", help.getStringExtra("title"));
    }
}
