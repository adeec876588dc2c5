/*
 * Drives the coin-selling screens end to end under Robolectric against a local Backend. Each test
 * starts from a reset store, syncs the app and logs in one seller. It then opens the publish or
 * edit screen, fills the form through its real pickers and dialogs, and checks both the screen and
 * the rows the store holds. The picker helpers follow the start-for-result flow by hand: they read
 * the started intent, build the picker from it, click its first row and feed the picker's result
 * back into the form. Every controller built through open is recorded so that tearDown can pause,
 * stop and destroy it.
 */
package cn.fendedex.assistant.activity.product.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.activity.publish.SelectChannelSubTypeActivity;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.widget.WheelView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Publish game coins for sale (GameCoinSoldActivity) and edit them (GameCoinSoldEditActivity). */
@RunWith(RobolectricTestRunner.class)
public class GameCoinSoldTest {
    /**
     * Seller id from the login in setUp. coinProducts and the store queries filter by it, so a
     * test counts only what its own seller published.
     */
    private int uid;
    /** screens opened by a test, destroyed after it (they leave the event bus on destroy) */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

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
        // Each test begins from a reset store and fresh app state before the sync and the login.
        // Products published by an earlier test therefore never show up in coinProducts.
        Backend.reset();
        Backend.freshApp();
        cn.fendedex.assistant.activity.Start.sync();
        uid = Backend.loginAs("13800000006", "pass1234");
    }

    @After
    public void tearDown() {
        // Only controllers added through open are taken down here, in the order they were opened.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume to a visible state; the
     * controller is kept so that tearDown can end it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** the publish screen for game 1001, with the attrs of its first coin type shown */
    private GameCoinSoldActivity openPublish() {
        // The game id goes in as a string and the coin type position as an int; index 0 is the
        // first coin type of the grid.
        Intent intent = new Intent().putExtra("gameId", "1001").putExtra("index", 0);
        GameCoinSoldActivity activity = open(GameCoinSoldActivity.class, intent);
        // Returns only once two attribute rows exist in ll_add_view, because the tests reach them
        // by position 0 and 1 through attrEdit.
        Backend.waitFor(() -> attrs(activity).getChildCount() == 2);
        return activity;
    }

    private static LinearLayout attrs(Activity activity) {
        return (LinearLayout) activity.findViewById(R.id.ll_add_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static EditText attrEdit(LinearLayout container, int index) {
        // Every attribute row holds its own R.id.edit field, so the id alone is ambiguous and the
        // row index picks the field.
        return (EditText) container.getChildAt(index).findViewById(R.id.edit);
    }

    /**
     * Counts products of type "1", the type the publish writes as the first test asserts, that
     * belong to this test's seller. The query runs under the same store lock that every store read
     * in these tests takes.
     */
    private int coinProducts() {
        Store store = Backend.store();
        synchronized (store) {
            return store.table("products").where(p -> Json.str(p, "product_type_id").equals("1")
                    && Json.integer(p, "seller_uid", 0) == uid).size();
        }
    }

    /** picks the client through the real picker screen: its first entry */
    private static void pickClient(Activity activity) {
        activity.findViewById(R.id.rl_game_client).performClick();
        // Robolectric records the started intent instead of launching the picker, so the test
        // builds the picker itself from that same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectChannelSubTypeActivity.class.getName(), started.intent.getComponent().getClassName());
        SelectChannelSubTypeActivity picker = Robolectric.buildActivity(SelectChannelSubTypeActivity.class, started.intent)
                .setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        // The picker fills its list after setup; two client entries must be present before the
        // first one is clicked.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Passes the finished picker's result code and intent back to the form, standing in for
        // the onActivityResult delivery.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** picks the area through the real area picker: 长安城, the first server of the first group */
    private void pickArea(Activity activity) {
        activity.findViewById(R.id.rl_game_area).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the channel that the form hands to the area picker; every test picks the client
        // before the area.
        assertEquals("1001301", started.intent.getStringExtra("channel_id"));
        AreaSelectActivity picker = open(AreaSelectActivity.class, started.intent);
        // The server list or its adapter can still be missing right after setup, so the check
        // guards against null before counting the two servers.
        Backend.waitFor(() -> {
            ListView servers = (ListView) picker.findViewById(R.id.list);
            return servers != null && servers.getAdapter() != null && servers.getAdapter().getCount() == 2;
        });
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("长安城", text(activity, R.id.text_area));
    }

    /**
     * The password and its repeat are typed identically, so the form sees a matching pair.
     */
    private static void fillSeller(Activity activity) {
        type(activity, R.id.game_account, "seller01");
        type(activity, R.id.game_pwd, "gamepw");
        type(activity, R.id.goods_pwd_again, "gamepw");
        type(activity, R.id.game_role, "剑侠客");
        type(activity, R.id.game_rank, "89");
        type(activity, R.id.game_qq, "10086");
    }

    @Test
    public void publishCoinsThroughTheFormAndItsPickers() {
        GameCoinSoldActivity activity = openPublish();
        assertEquals("游戏币", text(activity, R.id.coin_sign));
        // the coin type grid is the picker: choosing 仙玉 reloads its fields
        GridView grid = (GridView) activity.findViewById(R.id.bind_list);
        // Position 1 selects the second coin type. The grid's listener swaps the sign and rebuilds
        // the attribute rows, hence the second wait for two rows.
        grid.performItemClick(null, 1, 1);
        assertEquals("仙玉", text(activity, R.id.coin_sign));
        Backend.waitFor(() -> attrs(activity).getChildCount() == 2);

        type(activity, R.id.coin_count, "1000");
        type(activity, R.id.coin_price, "10");
        type(activity, R.id.goods_count, "3");
        // With 1000 coins for 10 and a stock of 3: the title reads count+sign=price, coin_scale is
        // 1000 / 10 = 100 coins per unit of price, and coin_sum is 1000 × 3 = 3000.
        assertEquals("1000仙玉=10", text(activity, R.id.goods_title));
        assertEquals("100仙玉", text(activity, R.id.coin_scale));
        assertEquals("3000仙玉", text(activity, R.id.coin_sum));

        pickClient(activity);
        assertEquals("安卓版", text(activity, R.id.text_client));
        pickArea(activity);

        // radio attr 交易方式 through the wheel: its second option
        attrEdit(attrs(activity), 0).performClick();
        Dialog wheelDialog = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) wheelDialog.findViewById(R.id.time_pv);
        // Idling the main looper lets the wheel dialog lay out, so its first row has a real height
        // to scroll by.
        shadowOf(Looper.getMainLooper()).idle();
        int rowHeight = ((LinearLayout) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // Scrolling exactly one row and then releasing with ACTION_UP leaves the wheel on its
        // second option. The 500 ms idle runs any pending settling before the dialog is confirmed.
        wheel.scrollTo(0, rowHeight);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        wheelDialog.findViewById(R.id.positiveText).performClick();
        assertEquals("面对面交易", attrEdit(attrs(activity), 0).getText().toString());
        attrEdit(attrs(activity), 1).setText("长安城东");

        // checkbox attr 在线时段 through the multi-choice dialog
        LinearLayout sellerAttrs = (LinearLayout) activity.findViewById(R.id.ll_add_account_view);
        attrEdit(sellerAttrs, 0).performClick();
        Dialog multi = ShadowDialog.getLatestDialog();
        // The choices sit in a GridView inside the pull-to-refresh wrapper, so the inner view is
        // fetched to reach its adapter.
        GridView choices = (GridView) ((PullToRefreshGridView) multi.findViewById(R.id.list)).getRefreshableView();
        // Ticks options 0 and 2 through check boxes of row views built straight from the adapter;
        // the confirmed field joins the labels with a comma, as asserted below.
        for (int i : new int[] {0, 2}) {
            ((CheckBox) choices.getAdapter().getView(i, null, choices).findViewById(R.id.choice_box)).performClick();
        }
        multi.findViewById(R.id.positiveText).performClick();
        assertEquals("上午,晚上", attrEdit(sellerAttrs, 0).getText().toString());

        fillSeller(activity);
        ((android.widget.RadioButton) activity.findViewById(R.id.radio_button2)).setChecked(true);
        activity.findViewById(R.id.public_button).performClick();
        // Publishing completes asynchronously; success finishes the screen with RESULT_OK.
        Backend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Store store = Backend.store();
        synchronized (store) {
            // The seller owns exactly one product, carrying the second coin type's subtype and the
            // server chosen in pickArea.
            List<JsonObject> mine = store.table("products").where("seller_uid", uid);
            assertEquals(1, mine.size());
            JsonObject p = mine.get(0);
            assertEquals("1", Json.str(p, "product_type_id"));
            assertEquals("1001102", Json.str(p, "product_subtype_id"));
            assertEquals(1000, Json.integer(p, "coin_count", 0));
            assertEquals(3, Json.integer(p, "product_stock", 0));
            assertEquals(10.0, Json.dbl(p, "product_price", 0), 0);
            assertEquals(15, Json.integer(p, "validity_day", 0));
            assertEquals(7, Json.integer(p, "product_status", 0));
            assertEquals("100110211", Json.str(p, "server_id")); // 长安城 of 仙玉's servers

            // The radio attr is stored as a label：value line in product_info, while the checkbox
            // attr keeps its comma-joined value under attrs_filled.sell_attrs.
            assertTrue(Json.str(p, "product_info").contains("交易方式：面对面交易"));
            assertEquals("上午,晚上", p.getAsJsonObject("attrs_filled").getAsJsonArray("sell_attrs")
                    .get(0).getAsJsonObject().get("value").getAsString());
        }

        // the coin list (CoinFragment's request) shows it under its type and server
        ProductListRequestParam list = new ProductListRequestParam();
        list.setGame_id("1001");
        list.setProduct_type_id("1");
        list.setStart_no(1);
        list.setPage_size(20);
        list.setSel_where(Arrays.asList(new ProductListCondition("product_subtype_id", "", "1001102"),
                new ProductListCondition("server_id", "", "100110211")));
        list.setSel_order(Arrays.asList(new ProductListOrder("ratio", "DESC")));
        // The reply arrives as a plain Object and is cast to the model class that was passed to
        // enqueue.
        Object reply = Backend.await(l -> new CachedHttpService(l).enqueue(0, "product.get_product_list", list, ProductListModel.class));
        List<ProductInfoModel> goods = ((ProductListModel) reply).getGoods_list();
        ProductInfoModel shown = null;
        // Keeps the last item with the published title. If none matches, shown stays null and the
        // next assertion throws a NullPointerException.
        for (ProductInfoModel g : goods) {
            shown = "1000仙玉=10".equals(g.product_title) ? g : shown;
        }
        assertEquals("角色名", shown.attrs.get(0).key); // the buyer names the role that receives the coins
        assertEquals(2, goods.size()); // with the seeded 1000仙玉 of that server
    }

    @Test
    public void emptyOrOutOfRangePriceAndAmountAreNotPublished() {
        GameCoinSoldActivity activity = openPublish();
        pickClient(activity);
        pickArea(activity);
        attrEdit(attrs(activity), 0).setText("邮寄");
        attrEdit(attrs(activity), 1).setText("长安城东");
        attrEdit((LinearLayout) activity.findViewById(R.id.ll_add_account_view), 0).setText("上午");
        fillSeller(activity);
        View sizeTip = activity.findViewById(R.id.ll_size);

        // Each form leaves one of count, price and stock empty in turn; none of the clicks may
        // finish the screen.
        String[][] forms = {{"", "10", "3"}, {"1000", "", "3"}, {"1000", "10", ""}};
        for (String[] form : forms) {
            type(activity, R.id.coin_count, form[0]);
            type(activity, R.id.coin_price, form[1]);
            type(activity, R.id.goods_count, form[2]);
            activity.findViewById(R.id.public_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
        }

        // 游戏币: 1 to 5000 coins per yuan
        type(activity, R.id.goods_count, "1");
        type(activity, R.id.coin_price, "10");
        type(activity, R.id.coin_count, "5");
        assertEquals(View.VISIBLE, sizeTip.getVisibility());
        assertEquals("1.0游戏币", text(activity, R.id.text_size));
        activity.findViewById(R.id.public_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0游戏币", ShadowToast.getTextOfLatestToast());

        // 60000 / 10 = 6000 coins per yuan, above the 5000 limit, so publishing shows the bound
        // and stores nothing.
        type(activity, R.id.coin_count, "60000");
        assertEquals("5000.0游戏币", text(activity, R.id.text_size));
        activity.findViewById(R.id.public_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000.0游戏币", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, coinProducts());

        // 50000 / 10 = 5000 exactly is accepted, so the upper bound is inclusive: the tip hides
        // and one product is stored.
        type(activity, R.id.coin_count, "50000");
        assertEquals(View.GONE, sizeTip.getVisibility());
        activity.findViewById(R.id.public_button).performClick();
        Backend.waitFor(activity::isFinishing);
        assertEquals(1, coinProducts());
    }

    @Test
    public void editCoinsReturnsTheChangesToTheGoodsManager() {
        GameCoinSoldActivity publish = openPublish();
        pickClient(publish);
        pickArea(publish);
        attrEdit(attrs(publish), 0).setText("邮寄");
        attrEdit(attrs(publish), 1).setText("长安城东");
        attrEdit((LinearLayout) publish.findViewById(R.id.ll_add_account_view), 0).setText("上午");
        fillSeller(publish);
        type(publish, R.id.coin_count, "2000");
        type(publish, R.id.coin_price, "20");
        type(publish, R.id.goods_count, "5");
        publish.findViewById(R.id.public_button).performClick();
        Backend.waitFor(publish::isFinishing);
        String productId;
        Store store = Backend.store();
        synchronized (store) {
            // The seller's only product row supplies the id that opens the edit screen.
            productId = Json.str(store.table("products").get("seller_uid", uid), "product_id");
        }

        // The position passed in here is expected back unchanged in the result intent.
        Intent intent = new Intent().putExtra("product_id", productId).putExtra("game_id", "1001").putExtra("position", 2);
        GameCoinSoldEditActivity edit = open(GameCoinSoldEditActivity.class, intent);
        // The edit screen loads the product asynchronously; the count field reading 2000 shows
        // that the form has been filled.
        Backend.waitFor(() -> "2000".equals(text(edit, R.id.coin_count)));
        assertEquals("游戏币", text(edit, R.id.coin_sign));
        assertEquals("邮寄", attrEdit(attrs(edit), 0).getText().toString());
        assertEquals("上午", attrEdit((LinearLayout) edit.findViewById(R.id.ll_add_account_view), 0).getText().toString());
        assertEquals("长安城", text(edit, R.id.text_area));
        assertEquals("seller01", text(edit, R.id.game_account));

        type(edit, R.id.coin_price, "25");
        // Changing only the price rebuilds the title from the loaded count and sign: 2000 coins
        // for 25.
        assertEquals("2000游戏币=25", text(edit, R.id.goods_title));
        edit.findViewById(R.id.public_button).performClick();
        Backend.waitFor(edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(2, result.getIntExtra("position", 0));
        // The returned status 7 matches the product_status that a fresh publish stores in the
        // first test.
        assertEquals(7, result.getIntExtra("status", 0));
        // Besides the position and status, the result carries the submitted CoinPublishParam
        // itself.
        CoinPublishParam param = (CoinPublishParam) result.getSerializableExtra("param");
        assertEquals("2000游戏币=25", param.getProduct_title());
        synchronized (store) {
            JsonObject p = store.table("products").get("product_id", productId);
            // Only the price changed; the stock of 5 from the publish survives the edit.
            assertEquals(25.0, Json.dbl(p, "product_price", 0), 0);
            assertEquals(5, Json.integer(p, "product_stock", 0));
        }
    }
}
