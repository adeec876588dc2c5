/*
 * Robolectric tests for the first-charge, re-charge and top-up tabs of GameInfoActivity, run
 * against the local Backend, which is started once per class and reset before each test. setUp
 * caches one game, 1001, and logs in a user; that user's uid lets the re-charge test seed orders
 * for this buyer and for another one. Each test calls open() with a tab type, then waits on the
 * list contents through shown() and waitShown(), since the lists fill asynchronously. It then taps
 * filters or rows and checks the Intent started for the detail or buy page.
 */
package cn.fendedex.assistant.activity.product.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.DcDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.widget.WheelView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The first-charge, top-up and re-charge tabs of the game page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTabsTest {
    /**
     * Set only by open(), so every helper that reads views needs a test to have called open()
     * first.
     */
    private GameInfoActivity activity;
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
        Backend.reset();
        Backend.freshApp();
        // tabs: first-charge, re-charge, top-up, gifts
        GameCache.saveAllGame("{\"game_list\":{\"M\":[{\"game_id\":\"1001\",\"game_name\":\"梦幻西游\",\"sc_product_count\":3,"
                + "\"sd_product_count\":2,\"dc_product_count\":3}]},\"ok_alphabet\":[\"M\"]}");
        // Kept so that deliveredFirstCharge can file orders under this buyer, and under uid + 1
        // for a different buyer.
        uid = Backend.loginAs("13800006666", "secret6");
    }

    private void open(int type) {
        // The type extra picks the tab: 1 opens first-charge, 2 re-charge and 3 top-up, as the
        // tests use them. gameId must match the game cached in setUp, and packageName is checked
        // later on the detail Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class).putExtra("type", type)
                .putExtra("gameId", "1001").putExtra("gameName", "梦幻西游").putExtra("packageName", "com.games.mhxy");
        // setup() drives the activity through create, start and resume to visible, so findViewById
        // works straight afterwards.
        activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the product ids in the tab's list (its adapter also counts the header and footer rows) */
    private String shown(int listId) {
        View refresh = activity.findViewById(listId);
        // A missing list returns null instead of failing, and ids.equals(null) is false, so
        // waitShown simply keeps polling until the tab's list exists.
        if (refresh == null) {
            return null;
        }
        AdapterView<?> list = ((PullToRefreshListView) refresh).getRefreshableView();
        StringBuilder ids = new StringBuilder();
        // Only ProductInfoModel items are counted, so header and footer rows are skipped. For
        // example, an adapter holding [header, 4002, 4001, footer] yields "4002,4001".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ProductInfoModel) {
                // A comma goes in only once some id is already present, so there is never a
                // leading or trailing separator.
                ids.append(ids.length() > 0 ? "," : "").append(((ProductInfoModel) list.getAdapter().getItem(i)).product_id);
            }
        }
        return ids.toString();
    }

    private void waitShown(int listId, String ids) {
        // The comparison is an exact string match, so order matters: "4001,4002" after the price
        // click proves the rows were re-sorted, not just refiltered.
        Backend.waitFor(() -> ids.equals(shown(listId)));
    }

    private void pickChannel(int position) {
        // Polls until the channel list exists and has a row at position, so the click below never
        // targets a row that has not loaded.
        Backend.waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.channel_listview);
            return list != null && list.getAdapter().getCount() > position;
        });
        ((ListView) activity.findViewById(R.id.channel_listview)).performItemClick(null, position, position);
    }

    /** A first-charge order of product bought by buyer and its account delivered. */
    private static void deliveredFirstCharge(int buyer, String productId, String account) {
        // The store is written while holding its monitor, as every direct store access in these
        // tests does.
        synchronized (Backend.store()) {
            // The row ties a delivered order to game 1001, this buyer and an account name. The
            // re-charge tab later shows that name, for example as "梦幻西游/官方/sc-mine".
            Backend.store().table("orders").insert("order_id", Json.obj("order_status", 6, "product_id", productId,
                    "product_type_id", "4", "product_sub_type_name", "官方", "game_id", "1001", "game_name", "梦幻西游",
                    "buyer_uid", buyer, "seller_uid", 90003, "sc_account", account));
        }
    }

    @Test
    public void firstChargeTabByChannelAndPriceOpensTheDetail() {
        open(1);
        // This is the unfiltered order the backend returns for the first-charge tab.
        waitShown(R.id.sc_pull_refresh_list, "4002,4001,4003");
        activity.findViewById(R.id.sc_channel_option_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sc_game_channel_layout).getVisibility());
        pickChannel(1); // 全部, 官方, UC九游, 360, 小米
        // Choosing row 1, 官方, leaves two of the three products, and they stay in their original
        // order.
        waitShown(R.id.sc_pull_refresh_list, "4002,4001");
        assertEquals("官方", text(R.id.sc_current_channel_view));
        activity.findViewById(R.id.sc_price_option_layout).performClick();
        // The price option flips the two remaining rows, so the cheaper-first order 4001,4002
        // appears.
        waitShown(R.id.sc_pull_refresh_list, "4001,4002");

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.sc_pull_refresh_list)).getRefreshableView();
        list.performItemClick(null, 1, 1); // row 0 is the list's header
        // getNextStartedActivity reports the Intent the row click started, and its extras must
        // carry the product id and the package name given in open().
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("product_id"));
        assertEquals("com.games.mhxy", detail.getStringExtra("packageName"));
    }

    @Test
    public void topUpTabListsAllChannelsAndOpensTheBuyPage() {
        open(3);
        waitShown(R.id.pull_refresh_list, "6001,6003,6002");
        activity.findViewById(R.id.channel_option_layout).performClick();
        pickChannel(3); // 360
        waitShown(R.id.pull_refresh_list, "6003");
        // The channel option is tapped again before the second pick, just as before the first.
        activity.findViewById(R.id.channel_option_layout).performClick();
        pickChannel(0); // 全部
        waitShown(R.id.pull_refresh_list, "6001,6003,6002");
        assertEquals("全部", text(R.id.current_channel_view));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // getView builds the row at adapter position 3. With the header at 0, that is the third
        // product, 6002, whose button must start the buy page for 6002.
        list.getAdapter().getView(3, null, list).findViewById(R.id.handler_button).performClick(); // the row's 充值 button
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(DcDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("6002", buy.getStringExtra("product_id"));
    }

    @Test
    public void reChargeTabFindsTheBoughtFirstChargeAccountsAndTheirDenominations() {
        deliveredFirstCharge(uid, "4001", "sc-mine");
        // Bought by a different uid, this account must not be offered in the user's own account
        // picker, only found by typing it.
        deliveredFirstCharge(uid + 1, "4003", "sc-other"); // someone else's, on UC九游
        open(2);
        // the user's own accounts: pick one, its seller's re-charges of its channel are listed
        Backend.waitFor(() -> activity.findViewById(R.id.tv_select_sch) != null);
        // The account selector is tapped again on every poll until a dialog with a confirm view
        // appears, because the account list may not be loaded on the first tap.
        Backend.waitFor(() -> {
            activity.findViewById(R.id.tv_select_sch).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveText) != null;
        });
        Dialog accounts = ShadowDialog.getLatestDialog();
        // Confirming without choosing keeps the dialog's default account, sc-mine, whose re-charge
        // denominations are then loaded.
        accounts.findViewById(R.id.positiveText).performClick();
        GridView prices = (GridView) activity.findViewById(R.id.gridview_jiner);
        // Two denominations are expected. The first, ￥25.0, starts selected, and tapping position
        // 1 switches to ￥50.0, which is product 5002.
        Backend.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2);
        assertEquals("梦幻西游/官方/sc-mine", text(R.id.tv_game_and_type));
        assertEquals("￥25.0", text(R.id.select_price));
        prices.performItemClick(null, 1, 1);
        assertEquals("￥50.0", text(R.id.select_price));
        activity.findViewById(R.id.positiveButton).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(DcDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("5002", buy.getStringExtra("product_id"));
        assertEquals("sc-mine", buy.getStringExtra("sc_account"));

        // a typed account: on the wrong channel it is not found and the first-charge tab is offered
        activity.findViewById(R.id.radio_input).performClick();
        // Choosing manual input reveals the typed-account form.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_sch_layout).getVisibility());
        activity.findViewById(R.id.tv_select_channel).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        // Confirming the channel wheel without turning it keeps its first row, 官方.
        channels.findViewById(R.id.positiveText).performClick();
        assertEquals("官方", text(R.id.tv_select_channel));
        ((TextView) activity.findViewById(R.id.et_input_sch)).setText("sc-other");
        activity.findViewById(R.id.btn_search).performClick();
        // A search on the wrong channel finds nothing, and the resulting dialog's positive button
        // switches the pager to item 0, the first-charge tab.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());

        // on its channel (the wheel turned one row down) it is found
        activity.viewPager.setCurrentItem(1);
        activity.findViewById(R.id.tv_select_channel).performClick();
        Dialog channels2 = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) channels2.findViewById(R.id.time_pv);
        // The wheel has no height until it is laid out, and the scroll below is computed from that
        // height. For example, a height of 500 px gives a 100 px scroll.
        Backend.waitFor(() -> wheel.getHeight() > 0);
        wheel.scrollTo(0, wheel.getHeight() / 5); // one row of the five shown
        long t = SystemClock.uptimeMillis();
        // The ACTION_UP lets the wheel settle on the row it was scrolled to. Idling the main
        // looper for a second runs that settling before the confirm.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channels2.findViewById(R.id.positiveText).performClick();
        assertEquals("UC九游", text(R.id.tv_select_channel));
        activity.findViewById(R.id.btn_search).performClick();
        // On UC九游 the typed account is found, and its game, channel and account name fill the
        // header.
        Backend.waitFor(() -> "梦幻西游/UC九游/sc-other".equals(text(R.id.tv_game_and_type)));
    }
}
