/*
 * Drives the first-charge, top-up and fast re-charge screens and the home discount request against
 * the in-process Backend. Each test starts from a reset backend and a logged-in buyer, with the
 * static GlobalVars last-order fields cleared. The open helper builds an activity with string
 * extras given as key and value pairs. The ordered helper taps buy, waits for PayActivity to be
 * started and looks up the order row by the order_id it carries. Later checks read that row's
 * count, amount and attributes.
 */
package cn.fendedex.assistant.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.vo.model.order.UserOrderHistoryResultModel;
import cn.fendedex.assistant.http.vo.model.other.HomeDiscountModel;
import cn.fendedex.assistant.stub.Json;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** First-charge detail and buy, top-up detail and buy, fast re-charge, and the buy form rules. */
@RunWith(RobolectricTestRunner.class)
public class RechargeBuyTest {
    /**
     * Set again in every setUp to the id of the buyer who is logged in for that test.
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
        Backend.reset();
        Backend.freshApp();
        uid = Backend.loginAs("13800008888", "secret8");
        // GlobalVars fields are static and outlive a test, so they are cleared here, and
        // fastRechargeWithoutAnOrderCloses then sees no last order.
        GlobalVars.userLastestSdcOrder = null;
        GlobalVars.userSdcOrderHistoryResultMap.clear();
    }

    /**
     * Extras are read in pairs, and an odd key with no value after it is skipped because the loop
     * needs i + 1 < length; for example ("product_id", "4001") puts one extra.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Buys on the screen: waits for PayActivity and returns the order row. */
    private static JsonObject ordered(Activity buy) {
        buy.findViewById(R.id.buy_button).performClick();
        // peekNextStartedActivity only looks at the queue; the next line takes the intent off it.
        Backend.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Returns the row whose order_id matches the one passed to PayActivity.
        return Backend.store().table("orders").get("order_id", pay.getStringExtra("order_id"));
    }

    @Test
    public void firstChargeDetailPicksADenominationAndBuysIt() {
        ScDetailActivity detail = open(ScDetailActivity.class, "product_id", "4001");
        GridView grid = detail.findViewById(R.id.gridview_jiner);
        // The grid's adapter is set after the reply arrives, and the wait holds until it has both
        // denominations.
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("￥30.0", text(detail, R.id.price)); // the opened product among the seller's 17.5 and 30
        assertEquals("3.0折", text(detail, R.id.discount_info));
        // Picking position 0 switches the screen to the 50元 denomination, which is the cheaper
        // 17.5 product as the order amount shows later.
        grid.performItemClick(null, 0, 0);
        assertEquals("官方首充号 50元", text(detail, R.id.product_title));

        ((ViewGroup) detail.findViewById(R.id.total_price).getParent()).getChildAt(2).performClick();
        // The buy button in the price row starts ScBuyActivity for 4002, the chosen denomination,
        // not for the opened 4001.
        Intent buyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("4002", buyIntent.getStringExtra("product_id"));
        // Robolectric does not launch started activities, so the buy screen is built from the
        // captured intent.
        ScBuyActivity buy = Robolectric.buildActivity(ScBuyActivity.class, buyIntent).setup().get();
        Backend.waitFor(() -> text(buy, R.id.product_name).contains("官方首充号 50元"));
        assertEquals("13800008888", text(buy, R.id.phone));
        JsonObject order = ordered(buy);
        assertEquals("4", Json.str(order, "product_type_id"));
        assertEquals(17.5, Json.dbl(order, "order_amount", 0), 0.001);
        assertEquals(uid, Json.integer(order, "buyer_uid", 0));
    }

    @Test
    public void topUpDetailChecksQuantityAndAccountFieldsThenOrders() {
        DcDetailActivity dc = open(DcDetailActivity.class, "product_id", "6001", "packageName", "com.games.mhxy");
        Backend.waitFor(() -> "官方代充 100元".equals(text(dc, R.id.product_name)));
        assertEquals("9.2折", text(dc, R.id.discount_info));
        ViewGroup numbers = dc.findViewById(R.id.num_select_layout);
        // Children 1 and 3 of num_select_layout are the minus and plus buttons, as the inline
        // notes say.
        numbers.getChildAt(1).performClick(); // minus stops at 1
        assertEquals("1", text(dc, R.id.et_number));
        numbers.getChildAt(3).performClick(); // plus
        assertEquals("2", text(dc, R.id.et_number));
        // At 9.2折 one piece of 100元 costs 92, so 2 pieces cost 184.
        assertEquals("￥184.0", text(dc, R.id.total_price));

        // Each tap stops at the first empty required field, account before role, and shows its
        // toast.
        dc.findViewById(R.id.buy_button).performClick(); // account and role are required
        assertEquals("请输入游戏账号", ShadowToast.getTextOfLatestToast());
        // The array follows the map's order: fields[0] is the account and fields[1] the role, the
        // same order as the stored attrs.
        EditText[] fields = dc.attrEditTexts.values().toArray(new EditText[0]);
        fields[0].setText("mh-778");
        dc.findViewById(R.id.buy_button).performClick();
        assertEquals("请输入角色名", ShadowToast.getTextOfLatestToast());
        fields[1].setText("逍遥生");

        ((EditText) dc.findViewById(R.id.et_number)).setText("0");
        // A zero quantity is rejected on the screen before any request is sent.
        dc.findViewById(R.id.buy_button).performClick();
        assertEquals("购买数量有误", ShadowToast.getTextOfLatestToast());
        ((EditText) dc.findViewById(R.id.et_number)).setText("1000"); // above the stock: the server refuses
        dc.findViewById(R.id.buy_button).performClick();
        // The stock refusal comes back from the server asynchronously, so the test waits for the
        // toast instead of asserting at once.
        Backend.waitFor(() -> "库存不足，最多可购买999件".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no PayActivity is started.
        assertNull(shadowOf(dc).peekNextStartedActivity());

        ((EditText) dc.findViewById(R.id.et_number)).setText("2");
        JsonObject order = ordered(dc);
        assertEquals(2, Json.integer(order, "product_count", 0));
        assertEquals(184.0, Json.dbl(order, "order_amount", 0), 0.001);
        // Attributes are stored in field order, each with its id, its label as key and the typed
        // value.
        assertEquals("[{\"id\":\"account\",\"key\":\"游戏账号\",\"value\":\"mh-778\"},{\"id\":\"role\",\"key\":\"角色名\",\"value\":\"逍遥生\"}]",
                order.get("attrs").toString());
    }

    @Test
    public void fastRechargeRepeatsTheLastReChargeOrder() {
        // the last re-charge: 5001 for the first-charge account sc-501, paid (the test's own call)
        DcDetailActivity sdc = open(DcDetailActivity.class, "product_id", "5001", "sc_account", "sc-501");
        // This product's form has a single attribute field, the account.
        Backend.waitFor(() -> sdc.attrEditTexts.size() == 1);
        sdc.attrEditTexts.values().iterator().next().setText("sc-501");
        JsonObject last = ordered(sdc);
        assertEquals("sc-501", Json.str(last, "sc_account"));
        synchronized (Backend.store()) {
            // The row is changed in place while holding the store's lock; the inline note calls
            // status 2 paid.
            last.addProperty("order_status", 2);
        }

        // the start-up call that feeds GlobalVars (MainInitTask's)
        Object history = Backend.await(l -> new CachedHttpService(l).enqueue(1, "order.get_user_recharge_account_history",
                new BaseParam(), UserOrderHistoryResultModel.class));
        // The first entry in order_list is the order placed just above.
        UserOrderHistoryResultModel.UserOrderHistoryResult order = ((UserOrderHistoryResultModel) history).order_list.get(0);
        // Fills both GlobalVars fields as start-up would, with the history map keyed by the
        // order's package_code.
        GlobalVars.userLastestSdcOrder = order;
        GlobalVars.userSdcOrderHistoryResultMap.put(order.package_code, order);

        DcBuyFastActivity fast = open(DcBuyFastActivity.class, "packageName", "com.games.mhxy");
        GridView grid = fast.findViewById(R.id.gridview_jiner);
        // The wait covers both the account field and the grid, since they may fill at different
        // times.
        Backend.waitFor(() -> fast.attrEditTexts.size() == 1 && grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("官方首充续充 50元", text(fast, R.id.product_name));
        assertEquals("sc-501", fast.attrEditTexts.values().iterator().next().getText().toString());
        // Position 1 picks the 100元 denomination, and the account typed for the last order stays
        // in the field.
        grid.performItemClick(null, 1, 1);
        Backend.waitFor(() -> "官方首充续充 100元".equals(text(fast, R.id.product_name)));
        assertEquals("sc-501", fast.attrEditTexts.values().iterator().next().getText().toString());

        fast.findViewById(R.id.buy_button).performClick(); // the fast page asks for the contact mobile
        // The detail screen filled the phone for the buyer, but here the buy is refused until a
        // valid mobile is typed.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) fast.findViewById(R.id.phone)).setText("13800008888");
        JsonObject again = ordered(fast);
        // The order records product 5002 for 50.0, with only the account attribute, whose value
        // comes from the last order.
        assertEquals("5002", Json.str(again, "product_id"));
        assertEquals(50.0, Json.dbl(again, "order_amount", 0), 0.001);
        assertEquals("[{\"id\":\"account\",\"key\":\"游戏账号\",\"value\":\"sc-501\"}]", again.get("attrs").toString());
    }

    @Test
    public void fastRechargeWithoutAnOrderCloses() {
        DcBuyFastActivity fast = open(DcBuyFastActivity.class, "packageName", "com.games.none");
        // With no last order for this package, the activity is already finishing once setup
        // returns.
        assertTrue(fast.isFinishing());
    }

    /** The home row's best recharge discounts (CommonService task 6000) follow the products on sale. */
    @Test
    public void homeDiscountsAreTheBestOnSalePerKind() {
        // A one-element array lets the anonymous listener hand its reply to the waiting lambda.
        HomeDiscountModel[] best = new HomeDiscountModel[1];
        TaskListener listener = new TaskListener() {
            public void onSuccess(int id, Object r) {
                best[0] = (HomeDiscountModel) r;
            }

            public void onError(int id, Exception e) {
            }

            public void onCancelled(int id) {
            }
        };
        new CommonService(listener).getHomeDiscont();
        Backend.waitFor(() -> best[0] != null);
        // The three discounts are joined so one assertion checks all of them: first-charge 3.0,
        // top-up 9.0 and 5.0 for the third kind.
        assertEquals("3.0 9.0 5.0", best[0].getSc_highest_discount() + " " + best[0].getDc_highest_discount() + " "
                + best[0].getSd_highest_discount());
        synchronized (Backend.store()) {
            // Status 9 takes product 4001, whose 3.0 was the best first-charge discount, off sale.
            Backend.store().table("products").get("product_id", "4001").addProperty("product_status", 9); // sold out
        }
        // Clearing the slot makes the wait below end on the new reply, not on the old one.
        best[0] = null;
        new CommonService(listener).getHomeDiscont();
        Backend.waitFor(() -> best[0] != null);
        // With 4001 gone, the best first-charge discount left is 3.5.
        assertEquals(3.5, best[0].getSc_highest_discount(), 0.001);
    }
}
