/*
 * Tests the red packet tabs and the server's packet states against the in-process Backend. setUp
 * logs in, fetches the service URLs and requests status 0 once, so the server issues the user's
 * packets. packet() returns a live store row that the tests edit in place (dates, order_id,
 * use_time). show() hosts a tab in a bare activity, and list(status) calls the list endpoint
 * directly and returns the titles. From the assertions, status 0 lists available packets, 1 used
 * and -1 expired.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.redpacket.RedpacketDetailActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketParam;
import cn.fendedex.assistant.stub.Call;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * My red packets by state (the available and expired tabs, the detail) and the server's rules:
 * validity dates decide available or expired, a payment's order marks one used.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    /**
     * JUnit builds a new instance for each test, so setUp sets this afresh every time.
     */
    private int uid;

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
        Backend.reset();
        uid = Backend.loginAs("13800000054", "secret54");
        AppDataSyncTask.fetchServiceUrls(); // what the start-up sync does first
        list(0); // the server issues the user's red packets on first use
    }

    /** the user's packet of that title on the server */
    private JsonObject packet(String title) {
        Store store = Backend.store();
        // The lock covers only the search; the returned object is the store's own row, so
        // addProperty on it changes what the server answers.
        synchronized (store) {
            for (JsonObject p : store.table("red_packets").where("uid", uid)) {
                if (p.get("title").getAsString().equals(title)) {
                    return p;
                }
            }
        }
        // A missing title fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Running the pending transaction first creates the fragment's view before the visible
        // hint starts its load.
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.setUserVisibleHint(true); // what the tab pager does for the page shown
        return fragment;
    }

    private List<String> titles(List<RedPacketItemModel> list) {
        List<String> out = new ArrayList<String>();
        for (RedPacketItemModel m : list) {
            out.add(m.getTitle());
        }
        return out;
    }

    @Test
    public void availableAndExpiredTabsListTheirPacketsAndARowOpensTheDetail() {
        packet("新手红包").addProperty("order_id", "O1001"); // used by a payment
        // An end 53 hours ahead is shown in the row as expiring in two days; the extra five hours
        // do not make a third day.
        packet("满50减10").addProperty("end_time", Call.datetime(Call.now() + 53 * 3600 * 1000L));

        RedPacketAvailableFragment available = show(new RedPacketAvailableFragment());
        // The packet with an order is left out, so only one packet remains available.
        Backend.waitFor(() -> available.result.size() > 0);
        assertEquals(List.of("满50减10"), titles(available.result));
        assertEquals(View.VISIBLE, available.mPullRefreshListView.getVisibility());
        View row = available.mAdapter.getView(0, null, available.mActualListView);
        assertEquals("2天后过期", ((TextView) row.findViewById(R.id.calculate_date)).getText().toString());

        // the list's header row comes first, so the first packet is row 1
        available.mActualListView.performItemClick(null, 1, 1);
        Intent next = shadowOf(available.myActivity).getNextStartedActivity();
        assertEquals(RedpacketDetailActivity.class.getName(), next.getComponent().getClassName());
        RedpacketDetailActivity detail = Robolectric.buildActivity(RedpacketDetailActivity.class, next).setup().get();
        assertEquals("满50减10", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("订单满50元可用", ((TextView) detail.findViewById(R.id.min_price)).getText().toString());
        assertEquals("可用", ((TextView) detail.findViewById(R.id.status)).getText().toString());

        RedPacketExpireFragment expired = show(new RedPacketExpireFragment());
        Backend.waitFor(() -> expired.result.size() > 0);
        assertEquals(List.of("周末红包"), titles(expired.result));
    }

    @Test
    public void anEmptyStateShowsItsText() {
        // Moving the only expired packet's end an hour ahead leaves the expired tab with no
        // packets.
        packet("周末红包").addProperty("end_time", Call.datetime(Call.now() + 3600 * 1000L));
        RedPacketExpireFragment expired = show(new RedPacketExpireFragment());
        // An empty result shows the text view and hides the list.
        Backend.waitFor(() -> expired.rl_txt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, expired.mPullRefreshListView.getVisibility());
        assertEquals("亲，您没有过期红包！", ((TextView) expired.rl_txt.findViewById(R.id.text1)).getText().toString());
    }

    private List<String> list(int status) {
        // Whichever callback fires fills the slot: a list of titles on success, otherwise the
        // error message or "cancelled".
        final Object[] out = new Object[1];
        RedPacketParam param = new RedPacketParam();
        param.setUid(uid);
        param.setStatus(status);
        param.setStart_no(1);
        param.setPage_size(10);
        new CachedHttpService(new TaskListener() {
            public void onSuccess(int type, Object result) {
                out[0] = titles(((RedPacketListModel) result).getEnvelope_list());
            }

            public void onError(int type, Exception e) {
                out[0] = e.getMessage();
            }

            public void onCancelled(int type) {
                out[0] = "cancelled";
            }
        }).enqueue(1000, "envelope.get_myredenvelope_list", param, RedPacketListModel.class);
        Backend.waitFor(() -> out[0] != null);
        // When the call failed, the assertion message carries the error text.
        assertTrue(String.valueOf(out[0]), out[0] instanceof List);
        @SuppressWarnings("unchecked")
        List<String> titles = (List<String>) out[0];
        return titles;
    }

    @Test
    public void validityDatesAndPaymentDecideTheState() {
        // The seeded state has two available packets, none used and one expired.
        assertEquals(List.of("新手红包", "满50减10"), list(0));
        assertEquals(List.of(), list(1));
        assertEquals(List.of("周末红包"), list(-1));

        // past its end: expired; paid with: used (even when its end has passed since)
        packet("满50减10").addProperty("end_time", Call.datetime(Call.now() - 60 * 1000L));
        JsonObject used = packet("新手红包");
        used.addProperty("order_id", "O2001");
        used.addProperty("use_time", Call.datetime(Call.now()));
        // The used packet's end has passed too, yet it is listed as used rather than expired.
        used.addProperty("end_time", Call.datetime(Call.now() - 60 * 1000L));
        assertEquals(List.of(), list(0));
        assertEquals(List.of("新手红包"), list(1));
        assertEquals(List.of("满50减10", "周末红包"), list(-1));

        // not yet started counts as available (the app shows it as 待使用)
        packet("周末红包").addProperty("start_time", Call.datetime(Call.now() + 2 * 86400 * 1000L));
        packet("周末红包").addProperty("end_time", Call.datetime(Call.now() + 9 * 86400 * 1000L));
        // A start two days ahead with an end nine days ahead still lists it with status 0.
        assertEquals(List.of("周末红包"), list(0));
    }
}
