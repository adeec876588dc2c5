/*
 * Drives the coin product detail screen against the in-process Backend, from showing the product
 * through placing an order. The class starts the backend once, and each test resets it, rebuilds
 * the app and syncs before logging in. The test opens product 1101 and checks the fields shown
 * once it loads. It then steps the quantity with plus and minus, types a count above the stock,
 * fills the role attribute row and taps buy. Finally it reads the order row named by PayActivity's
 * order_id from the store, locking on the store while it reads.
 */
package cn.fendedex.assistant.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coin product detail and buy (CoinDetailActivity): pieces up to the stock, then the order. */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the whole class; every test shares this backend until stopBackend runs
        // after the last one.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() {
        // Reset comes first so the app setup and sync that follow see only the seeded data, not
        // rows left by an earlier test.
        Backend.reset();
        Backend.freshApp();
        cn.fendedex.assistant.activity.Start.sync();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(CoinDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyPiecesOfACoinProductUpToItsStock() {
        // Keeps the logged-in user's id so it can be compared with the order's buyer_uid at the
        // end.
        int uid = Backend.loginAs("13800000016", "pass1234");
        // seeded 1101: 3000000 游戏币 a piece for 30 yuan, 10 pieces, the buyer names a role (角色名)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinDetailActivity.class).putExtra("product_id", "1101");
        // setup() takes the activity through create, start and resume, so its load request is
        // already sent when this returns.
        CoinDetailActivity activity = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup().get();
        // The product arrives asynchronously, and waiting on the name keeps the later assertions
        // from reading empty fields.
        Backend.waitFor(() -> "300万游戏币".equals(text(activity, R.id.product_name)));
        // 3000000 coins for 30 yuan gives 3000000 / 30 = 100000 coins per yuan.
        assertEquals("比例：1元=100000游戏币", text(activity, R.id.coin_ratio_view));
        assertEquals("库存10件", text(activity, R.id.coin_stock_view));
        assertEquals("13800000016", text(activity, R.id.phone));

        // The count starts at 1, so two taps on plus give 3 and a total of 3 × 30 = 90.
        activity.numberPlus(null);
        activity.numberPlus(null);
        assertEquals("3", text(activity, R.id.et_number));
        assertEquals("￥90.0", text(activity, R.id.total_price));
        ((EditText) activity.findViewById(R.id.et_number)).setText("50");
        // Typing 50 is over the stock of 10, so the field is held at 10 and the total becomes 10 ×
        // 30 = 300.
        assertEquals("10", text(activity, R.id.et_number));
        assertEquals("￥300.0", text(activity, R.id.total_price));
        activity.numberMinus(null);
        assertEquals("9", text(activity, R.id.et_number));

        // The first row under ll_add_view is the role attribute: child 0 is its label and child 1
        // its input.
        ViewGroup roleRow = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_add_view)).getChildAt(0);
        assertEquals("角色名", ((TextView) roleRow.getChildAt(0)).getText().toString());
        ((EditText) roleRow.getChildAt(1)).setText("飞燕女");
        activity.findViewById(R.id.buy_button).performClick();
        // The screen finishes itself after starting PayActivity, so the test waits on isFinishing.
        Backend.waitFor(activity::isFinishing);

        // getNextStartedActivity removes the intent from the queue, so it can be read only once.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Store store = Backend.store();
        // Locking on the store keeps the backend thread from changing rows while they are read.
        synchronized (store) {
            JsonObject order = store.table("orders").get("order_id", pay.getStringExtra("order_id"));
            assertEquals(uid, Json.integer(order, "buyer_uid", 0));
            assertEquals(9, Json.integer(order, "product_count", 0));
            // The 9 pieces at 30 each come to 270.
            assertEquals(270.0, Json.dbl(order, "order_amount", 0), 0);
            assertEquals("飞燕女", order.getAsJsonArray("attrs").get(0).getAsJsonObject().get("value").getAsString());
            assertTrue(Json.str(order, "product_server_info").startsWith("游戏币/"));
        }
    }
}
