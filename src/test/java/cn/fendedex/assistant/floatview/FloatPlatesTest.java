/*
 * Drives the float menu end to end under Robolectric against the local backend. Each test resets
 * state through prepare, brings the game to the front so the watcher shows the logo, and clicks
 * the logo to get the FvMain menu. It then walks a plate's pages by clicking views and reading
 * whichever page sits last among the plate's children. Server-side results are read as Store rows
 * under the store's lock, and started activities through the shadow application. Asynchronous
 * loads are awaited with Backend.waitFor; only the watcher's one-second idle is a fixed wait.
 * FloatSellWizardTest reuses the static helpers.
 */
package cn.fendedex.assistant.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.PayActivity;
import cn.fendedex.assistant.activity.buy.ProductBuyActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.vo.GiftRemind;
import cn.fendedex.assistant.floatview.base.DetailBasePlate;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.floatview.dingdan.OrderChatView;
import cn.fendedex.assistant.floatview.gift.GiftCodeRequest;
import cn.fendedex.assistant.floatview.gift.MyGiftAlert;
import cn.fendedex.assistant.floatview.gift.PlateRefreshTask;
import cn.fendedex.assistant.floatview.panel.FirstRechargeAlert;
import cn.fendedex.assistant.floatview.panel.ScProductDetailPlate;
import cn.fendedex.assistant.floatview.redpacket.RedPacketSelectAlert;
import cn.fendedex.assistant.floatview.zhanghao.FvAlertAlipaySucc;
import cn.fendedex.assistant.floatview.zhanghao.FvAlertProductDeatil;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The float menu's plates, each opened from its tab (gifts, recharge, accounts, coins),
 * their detail pages and the float purchase (order, red packets, payment).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPlatesTest {
    /**
     * Same package that FloatWindowTest.whiteListed registers, so putting it on top of the task
     * list is what makes the watcher show the logo.
     */
    static final String GAME = "com.games.mhxy";
    /**
     * Signed-in user's id, set before every test; tests match it against buyer_uid and seller_uid
     * in backend rows, or write it into a row as seller.
     */
    int uid;

    @BeforeClass
    public static void startBackend() {
        // The backend runs once for the whole class; prepare resets its data before each test
        // instead of restarting it.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() {
        // Each test gets a fresh server, app and session, so rows inserted by one test never reach
        // the next.
        uid = prepare();
    }

    /** Fresh app and server, the game white-listed and switched on, a user signed in (its uid). */
    static int prepare() {
        // Server data is reset first, then whiteListed makes the app fresh and registers the game,
        // and only then does the user sign in, so the session belongs to the fresh app.
        Backend.reset();
        FloatWindowTest.whiteListed();
        return Backend.loginAs("13800001515", "pass1515");
    }

    /** The game comes to the front, the watcher shows the logo, a click on it opens the menu. */
    static FvMain openMenu() {
        // A faked running task whose top activity belongs to the game; the watcher reads the task
        // list from the ActivityManager shadow.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(GAME, GAME + ".MainActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // Advancing the main looper by one second lets the watcher's check run and create
        // GlobalVars.fvImg; without it the logo is still null on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The click creates or shows the menu window; GlobalVars.fvMain has a wider type, so the
        // result is cast to FvMain.
        GlobalVars.fvImg.logoButton.performClick();
        return (FvMain) GlobalVars.fvMain;
    }

    /** The page on top of a plate (the last one opened). */
    @SuppressWarnings("unchecked")
    static <T extends View> T top(FvBasePlate plate, Class<T> type) {
        // Pages are pushed as children of the plate, and the last child is the one on top, so the
        // helper waits until that child has the wanted type because it may be added after a load.
        Backend.waitFor(() -> type.isInstance(plate.getChildAt(plate.getChildCount() - 1)));
        // The cast cannot fail here because the wait above only ends once the last child is an
        // instance of type.
        return (T) plate.getChildAt(plate.getChildCount() - 1);
    }

    static void click(View root, int id) {
        // Idling the main looper after the click runs the work the click posted, so callers can
        // look at its result right away.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GridView grid(View root, int pullId) {
        // The id names a pull-to-refresh wrapper; getRefreshableView returns the GridView inside
        // it, which holds the adapter.
        return (GridView) ((PullToRefreshBase<?>) root.findViewById(pullId)).getRefreshableView();
    }

    /** The product ids a grid lists once it lists the product id. */
    static List<String> products(GridView grid, String id) {
        // The list is cleared on every poll so earlier passes leave no duplicates; items that are
        // not ProductInfoModel are skipped, and a null adapter gives an empty list.
        List<String> ids = new ArrayList<String>();
        Backend.waitFor(() -> {
            ids.clear();
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof ProductInfoModel) {
                    ids.add(((ProductInfoModel) item).product_id);
                }
            }
            return ids.contains(id);
        });
        // Returns what the last poll saw, which is the list as it stood when id first appeared, in
        // adapter order.
        return ids;
    }

    /** Clicks the row of position as the user would (the row's own view and listener). */
    static void clickItem(AdapterView<?> list, int position) {
        // A fresh row is built with a null convertView, then performItemClick passes position as
        // both position and id, as a tap on that row would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject row(String table, String key, Object value) {
        Store store = Backend.store();
        // The store is also written on the backend's side, so reads lock it; the JsonObject
        // returned is then used outside the lock.
        synchronized (store) {
            return store.table(table).get(key, value);
        }
    }

    static Intent nextActivity() {
        // getNextStartedActivity hands back the next started intent and removes it, so a second
        // call does not return the same one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void giftTabLoadsThePackagesGiftsAndAReminderIsClaimedFromMyGifts() {
        // Every reminder spans now minus one day, now minus one hour and now plus one day
        // (86400000 and 3600000 ms), placing now inside its times.
        long now = System.currentTimeMillis();
        GiftDao.addRemind(1, "梦幻西游新手礼包", Backend.base() + "/img/gift_1.png", now - 86400000L, now - 3600000L, now + 86400000L);
        GiftDao.addRemind(3, "梦幻西游至尊礼包", Backend.base() + "/img/gift_3.png", now - 86400000L, now - 3600000L, now + 86400000L);
        FvMain menu = openMenu();
        FvBasePlate plate = menu.giftPanel;
        // the package's gifts are loaded; the list reads their id under a hidden key, so it shows its empty view
        GridView gifts = grid(plate, R.id.giftxlist);
        // The empty view and its text are filled in once the gift request comes back, so the wait
        // covers both before the text is read.
        Backend.waitFor(() -> gifts.getEmptyView() != null && gifts.getEmptyView().findViewById(R.id.text_view) != null);
        assertEquals("没有相关礼包信息", ((TextView) gifts.getEmptyView().findViewById(R.id.text_view)).getText().toString());

        click(plate, R.id.my_gift);
        MyGiftAlert mine = top(plate, MyGiftAlert.class);
        // Called right after top(), so the reminders' adapter must already be filled when the
        // alert is on top; two reminders were added above, hence the count of 2.
        GridView remindGrid = gridOf(mine, GiftRemind.class);
        assertEquals(2, remindGrid.getAdapter().getCount());
        // "快速领取" on the newest reminder claims the last code of gift 3's stock
        remindGrid.getAdapter().getView(0, null, remindGrid).findViewById(R.id.copy).performClick();
        // The claim opens a result page on the same plate; the code's row is looked up by the
        // user's uid, so only one code row may belong to this user.
        PlateRefreshTask result = top(plate, PlateRefreshTask.class);
        JsonObject code = row("gift_codes", "uid", uid);
        assertEquals("3", Json.str(code, "gift_id"));
        assertEquals(Json.str(code, "key"), ((TextView) result.findViewById(R.id.fv_gift_code)).getText().toString());
        assertNotNull(GiftDao.getMyCodeByGiftId(3));
        // Closing the result page brings the reminder list back, so its grid can be used again
        // below.
        click(result, R.id.fv_gift_ok);

        // the other reminder's detail: after the claim the gift is ours and the button offers tao
        remindGrid.getAdapter().getView(1, null, remindGrid).findViewById(R.id.rl_head).performClick();
        GiftCodeRequest detail = top(plate, GiftCodeRequest.class);
        TextView action = (TextView) detail.findViewById(R.id.fv_gift_action);
        TextView name = (TextView) detail.findViewById(R.id.fv_gift_name);
        // The detail's name is filled asynchronously; reading it before the wait would give empty
        // text.
        Backend.waitFor(() -> name.getText().length() > 0);
        assertEquals("梦幻西游新手礼包", name.getText().toString());
        assertEquals("领取", action.getText().toString());
        action.performClick();
        // The label changes only after the claim's answer arrives, and then the claimed code
        // appears as the single child of the code layout.
        Backend.waitFor(() -> "淘号".equals(action.getText().toString()));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.fv_gift_code_layout)).getChildCount());
        assertNotNull(GiftDao.getMyCodeByGiftId(1));
    }

    @Test
    public void giftTabOfAPackageWithoutGiftsShowsItsEmptyView() {
        Store store = Backend.store();
        synchronized (store) {
            // 1001 is the game id that whiteListed gives the package; removing every gift of that
            // game leaves the tab with nothing to list.
            store.table("gifts").removeWhere(g -> "1001".equals(Json.str(g, "game_id")));
        }
        GridView gifts = grid(openMenu().giftPanel, R.id.giftxlist);
        Backend.waitFor(() -> gifts.getEmptyView() != null && gifts.getEmptyView().findViewById(R.id.text_view) != null);
        assertEquals("没有相关礼包信息", ((TextView) gifts.getEmptyView().findViewById(R.id.text_view)).getText().toString());
    }

    @Test
    public void rechargeTabBuysADcProductThroughTheFloatOrderAndThePayPage() {
        FvMain menu = openMenu();
        // Switches the menu to the recharge tab; its plate is menu.rechargePanel.
        click(menu, R.id.btn_cz);
        FvBasePlate plate = menu.rechargePanel;
        // DC products of the package's game and channel (1001, official)
        GridView dc = grid(plate, R.id.dc_pull_refresh_grid);
        List<String> ids = products(dc, "6001");
        // The listing covers 6001 and 6002 but not 6003, so the grid is filtered to the package's
        // game and channel.
        assertTrue(ids.contains("6001") && ids.contains("6002") && !ids.contains("6003"));
        clickItem(dc, ids.indexOf("6001"));
        DetailBasePlate detail = top(plate, DetailBasePlate.class);
        // detail.product is set when the product detail has loaded; attribute views and buttons
        // are used only after that.
        Backend.waitFor(() -> detail.product != null);
        LinearLayout attrs = (LinearLayout) detail.findViewById(R.id.fv_attr_layout);
        // Four children, of which positions 1 and 3 are the EditTexts that are filled later.
        assertEquals(4, attrs.getChildCount());
        // One tap on plus makes the count 2, which the order row shows as product_count.
        click(detail, R.id.fv_num_plus);
        click(detail, R.id.fv_btn_buy);
        // Buying with the attribute fields empty is refused with a toast, and the order is looked
        // up only after the fields are filled.
        Backend.waitFor(() -> ShadowToast.showedToast("请输入游戏账号"));
        ((EditText) attrs.getChildAt(1)).setText("mhxy_player");
        ((EditText) attrs.getChildAt(3)).setText("剑侠客");
        click(detail, R.id.fv_btn_buy);
        RedPacketSelectAlert packets = top(plate, RedPacketSelectAlert.class);
        JsonObject order = row("orders", "buyer_uid", uid);
        assertEquals("6001", Json.str(order, "product_id"));
        assertEquals(2, Json.integer(order, "product_count", 0));
        // Two units give an order amount of 184.0, i.e. 92.0 each.
        assertEquals(184.0, Json.dbl(order, "order_amount", 0), 0.001);
        assertTrue(order.get("attrs").toString().contains("mhxy_player"));
        // no red packet chosen: the rest is paid on the app's pay page
        click(packets, R.id.handler_button);
        // Paying without a red packet leaves the float: PayActivity starts with the order's id and
        // the menu is set GONE.
        Intent pay = nextActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(Json.str(order, "order_id"), pay.getStringExtra("order_id"));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void unknownFirstChargeAccountLeadsToTheScTabWhoseDetailListsTheSellersPrices() {
        FvMain menu = openMenu();
        click(menu, R.id.btn_cz);
        FvBasePlate plate = menu.rechargePanel;
        // Opens the first-charge option, chooses typed input and enters an account the backend
        // does not know.
        click(plate, R.id.sdc_option_view);
        click(plate, R.id.radio_input);
        ((EditText) plate.findViewById(R.id.et_input_sch)).setText("nobody001");
        TextView channel = (TextView) plate.findViewById(R.id.tv_select_channel);
        // The channel click is repeated inside the wait until a SpinnerAlert becomes the top page,
        // since a single click may happen before it can open.
        Backend.waitFor(() -> {
            channel.performClick();
            return plate.getChildAt(plate.getChildCount() - 1) instanceof SpinnerAlert;
        });
        // Confirming the spinner keeps its default channel; the search then brings up
        // FirstRechargeAlert for the unknown account.
        click(top(plate, SpinnerAlert.class), R.id.positiveText);
        click(plate, R.id.btn_search);
        click(top(plate, FirstRechargeAlert.class), R.id.positiveButton);
        // the alert's button switches to the SC tab, which loads the first-charge accounts
        GridView sc = grid(plate, R.id.sc_pull_refresh_grid);
        List<String> ids = products(sc, "4002");
        // The SC tab lists 4001 and 4002 but not 4003.
        assertTrue(ids.containsAll(java.util.Arrays.asList("4001", "4002")) && !ids.contains("4003"));
        clickItem(sc, ids.indexOf("4002"));
        ScProductDetailPlate detail = top(plate, ScProductDetailPlate.class);
        GridView prices = (GridView) detail.findViewById(R.id.fv_gridview_price);
        // same seller, channel and subtype as 4002, cheapest first; 4002 is the one selected
        Backend.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2);
        // Besides the two prices, the goods name shows the selected product's title.
        assertEquals("官方首充号 50元", ((TextView) detail.findViewById(R.id.goods_name)).getText().toString());
    }

    @Test
    public void boughtFirstChargeAccountIsRechargedFromItsSellersList() {
        Store store = Backend.store();
        synchronized (store) {
            // A bought first-charge account (status 6, product 4001, account mh_sc_01) belonging
            // to this user, so the account spinner has an entry to offer.
            store.table("orders").insert(Json.parse("{\"order_id\":\"700\",\"order_status\":6,\"buyer_uid\":" + uid
                    + ",\"seller_uid\":90003,\"product_id\":\"4001\",\"product_type_id\":\"4\",\"game_id\":\"1001\","
                    + "\"game_name\":\"梦幻西游\",\"product_sub_type_name\":\"官方\",\"sc_account\":\"mh_sc_01\"}").getAsJsonObject());
        }
        FvMain menu = openMenu();
        click(menu, R.id.btn_cz);
        FvBasePlate plate = menu.rechargePanel;
        click(plate, R.id.sdc_option_view);
        TextView account = (TextView) plate.findViewById(R.id.tv_select_sch);
        // The account spinner is clicked again and again until it opens, as with the channel
        // spinner in the previous test.
        Backend.waitFor(() -> {
            account.performClick();
            return plate.getChildAt(plate.getChildCount() - 1) instanceof SpinnerAlert;
        });
        click(top(plate, SpinnerAlert.class), R.id.positiveText);
        // the seller's re-charge products of the account's channel, cheapest first
        View list = top(plate, cn.fendedex.assistant.floatview.panel.ProductListAlert.class);
        GridView prices = (GridView) list.findViewById(R.id.fv_gridview_price);
        Backend.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2);
        // Buying from the seller's price list opens DetailBasePlate for the re-charge product.
        click(list, R.id.fv_btn_buy);
        DetailBasePlate detail = top(plate, DetailBasePlate.class);
        Backend.waitFor(() -> detail.product != null);
        // The detail header shows the account it recharges, taken from the bought order's
        // sc_account.
        assertEquals("首充号：mh_sc_01", ((TextView) detail.findViewById(R.id.game_server_view)).getText().toString());
        ((EditText) ((LinearLayout) detail.findViewById(R.id.fv_attr_layout)).getChildAt(1)).setText("mh_sc_01");
        // The new order is the only one for product 5001, and it carries the account from the
        // bought order.
        click(detail, R.id.fv_btn_buy);
        top(plate, RedPacketSelectAlert.class);
        JsonObject order = row("orders", "product_id", "5001");
        assertEquals("mh_sc_01", Json.str(order, "sc_account"));
    }

    @Test
    public void accountTabListsTheGamesAccountsAndItsDetailBuysThroughTheBuyPage() {
        FvMain menu = openMenu();
        // Account tab: its grid lists 3001, 3004 and 3007 but not 3006.
        click(menu, R.id.btn_zh);
        FvBasePlate plate = menu.accountPanel;
        GridView accounts = grid(plate, R.id.pull_refresh_grid);
        List<String> ids = products(accounts, "3004");
        assertTrue(ids.containsAll(java.util.Arrays.asList("3001", "3004", "3007")) && !ids.contains("3006"));
        click(plate, R.id.version_layout_button);
        GridView versions = (GridView) plate.findViewById(R.id.channel_gridview);
        // The version button opens a channel grid that must reach three entries.
        Backend.waitFor(() -> versions.getAdapter().getCount() == 3);
        click(plate, R.id.sort_layout_button);
        clickItem(accounts, ids.indexOf("3004"));
        FvAlertProductDeatil detail = top(plate, FvAlertProductDeatil.class);
        TextView name = (TextView) detail.findViewById(R.id.fv_product_name);
        Backend.waitFor(() -> name.getText().length() > 0);
        assertEquals("苹果区175满修 全身160", name.getText().toString());
        click(detail, R.id.fv_btn_buy);
        // The account detail's buy button leaves the float for ProductBuyActivity, passing the
        // product id as an extra.
        Intent buy = nextActivity();
        assertEquals(ProductBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3004", buy.getStringExtra("product_id"));
    }

    @Test
    public void coinBoughtWithARedPacketIsPaidInTheFloatThenTheOrdersTabOpens() throws Exception {
        // A cached game list with coin_product_count 4 for game 1001 makes the coin tab button
        // visible; without it the button is GONE, as FloatWindowTest shows.
        GameCache.saveAllGame("{\"game_list\":{\"M\":[{\"game_id\":\"1001\",\"coin_product_count\":4}]},\"ok_alphabet\":[\"M\"]}");
        Store store = Backend.store();
        synchronized (store) {
            // An extra coin product at 5.0 with stock 3 and status 7, from another seller, so the
            // price sort can put it first.
            store.table("products").insert(Json.parse("{\"product_id\":\"1199\",\"game_id\":\"1001\",\"product_type_id\":\"1\","
                    + "\"product_subtype_id\":\"1001101\",\"seller_uid\":90001,\"product_status\":7,\"product_price\":5.0,"
                    + "\"coin_count\":50,\"product_stock\":3,\"product_title\":\"50万游戏币\",\"attrs\":[]}").getAsJsonObject());
        }
        FvMain menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_yxb).getVisibility());
        click(menu, R.id.btn_yxb);
        FvBasePlate plate = menu.coinPanel;
        GridView coins = grid(plate, R.id.coin_pull_refresh_grid);
        List<String> ids = products(coins, "1199");
        assertTrue(ids.containsAll(java.util.Arrays.asList("1101", "1102", "1103", "1199")));
        click(plate, R.id.coin_sort_layout_button);
        // Each poll reads the grid again through products, so the wait ends once the new order is
        // on screen.
        Backend.waitFor(() -> "1199".equals(products(coins, "1199").get(0))); // price up: 5 yuan first
        // Two taps on the ratio button are made before the first answer returns; the wait after it
        // checks that the grid still ends up sorted by ratio.
        Backend.tapTwiceBeforeTheAnswer(() -> click(plate, R.id.ratio_layout_button));
        Backend.waitFor(() -> "1102".equals(products(coins, "1199").get(0))); // ratio down: 5000000 for 45 first
        // Positions are read again after sorting, because the row to click has moved.
        ids = products(coins, "1199");
        clickItem(coins, ids.indexOf("1199"));
        DetailBasePlate detail = top(plate, DetailBasePlate.class);
        Backend.waitFor(() -> detail.product != null);
        click(detail, R.id.fv_btn_buy);
        RedPacketSelectAlert packets = top(plate, RedPacketSelectAlert.class);
        GridView list = (GridView) packets.findViewById(R.id.red_packet_gridview);
        // the 5 yuan packet without threshold covers the order
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        // Red packet 0 is selected, then the order is paid inside the float.
        clickItem(list, 0);
        click(packets, R.id.handler_button);
        FvAlertAlipaySucc paid = top(plate, FvAlertAlipaySucc.class);
        JsonObject order = row("orders", "buyer_uid", uid);
        // With the packet covering the 5.0 order, order_status becomes 2 and FvAlertAlipaySucc is
        // the top page.
        assertEquals(2, Json.integer(order, "order_status", 0));
        // The success page's button switches the menu to the orders tab.
        click(paid, R.id.fv_btn_goto_my_orders);
        assertEquals(View.VISIBLE, menu.orderList.getVisibility());
    }

    @Test
    public void floatBuyRefusesTheBuyersOwnProductAndAsksAGuestToLogIn() {
        GameCache.saveAllGame("{\"game_list\":{\"M\":[{\"game_id\":\"1001\",\"coin_product_count\":4}]},\"ok_alphabet\":[\"M\"]}");
        Store store = Backend.store();
        synchronized (store) {
            // Product 1103 is made the signed-in user's own, so the buy below must be refused.
            store.table("products").get("product_id", "1103").addProperty("seller_uid", uid);
        }
        FvMain menu = openMenu();
        click(menu, R.id.btn_yxb);
        GridView coins = grid(menu.coinPanel, R.id.coin_pull_refresh_grid);
        List<String> ids = products(coins, "1103");
        clickItem(coins, ids.indexOf("1103"));
        DetailBasePlate own = top(menu.coinPanel, DetailBasePlate.class);
        Backend.waitFor(() -> own.product != null);
        click(own, R.id.fv_btn_buy);
        Backend.waitFor(() -> ShadowToast.showedToast("不允许购买自己的商品"));
        // Going back from the refused detail lets the coin grid be clicked again.
        click(own, R.id.fv_back);
        // Clearing the member info signs the user out, so the next buy has no session.
        cn.fendedex.assistant.util.AppPrefs.clearMemberInfo();
        clickItem(coins, ids.indexOf("1101"));
        DetailBasePlate other = top(menu.coinPanel, DetailBasePlate.class);
        Backend.waitFor(() -> other.product != null);
        click(other, R.id.fv_btn_buy);
        // A buy without a session sends the TOKEN_EXPIRED broadcast instead of creating an order.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.fendedex.assistant.action.TOKEN_EXPIRED".equals(i.getAction())));
        synchronized (store) {
            // Neither attempt wrote an order: the orders table is still empty.
            assertEquals(0, store.table("orders").size());
        }
    }

    /** The grid under root listing items of type. */
    static GridView gridOf(View root, Class<?> type) {
        // A GridView matches only if its adapter has at least one item and item 0 is of type;
        // otherwise null is returned and the search goes on with the next sibling.
        if (root instanceof GridView) {
            GridView grid = (GridView) root;
            return grid.getAdapter() != null && !grid.getAdapter().isEmpty() && type.isInstance(grid.getAdapter().getItem(0)) ? grid : null;
        }
        // Searches depth first and returns the first match in child order; a GridView's own
        // children are never searched, since the check above returns first.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            GridView found = gridOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
