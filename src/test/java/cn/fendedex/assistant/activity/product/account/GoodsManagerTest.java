/*
 * Tests the logged-in seller's GoodsManagerActivity: its goods are grouped by status into tabs,
 * and the row buttons take goods off sale, put them back and open the edit screen. seed inserts
 * the seller's own product rows into the Backend store, and status reads a row's status back, so
 * each action is checked in the store as well as in the activity's goodsList. The status codes
 * used are 7 on sale, 8 off sale and 5 review failed; putting a product back moves it to 3. Rows
 * are built through the adapter, and dialogs are confirmed through the latest shown dialog.
 */
package cn.fendedex.assistant.activity.product.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.GoodsModifyActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The seller's goods by status, taking off and putting on sale, opening the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerTest {
    /**
     * The id of the user logged in by setUp; seed writes it as seller_uid so the rows belong to
     * this seller.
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
        // Runs after freshApp, so each test has a logged-in seller before it seeds goods.
        uid = Backend.loginAs("13700000003", "pass1234");
    }

    private String seed(String title, int status) {
        Store store = Backend.store();
        synchronized (store) {
            // Every seeded row is a type 3 account of game 1001, subtype 1001301, server
            // 100130111, priced 20.0.
            JsonObject row = Json.parse("{product_type_id:'3', game_id:'1001', product_subtype_id:'1001301',"
                    + " server_id:'100130111', product_price:20.0}");
            // nextId and insert run under the same store lock, so two seeds cannot take the same
            // id.
            row.addProperty("product_id", String.valueOf(store.table("products").nextId("product_id")));
            row.addProperty("seller_uid", uid);
            row.addProperty("product_title", title);
            row.addProperty("product_status", status);
            // Two image URLs are placed under the Backend base address.
            row.add("img", Json.arr(java.util.Arrays.asList(Backend.base() + "/img/g1.jpg", Backend.base() + "/img/g2.jpg")));
            store.table("products").insert(row);
            return row.get("product_id").getAsString();
        }
    }

    private static int status(String id) {
        Store store = Backend.store();
        synchronized (store) {
            // Throws if no row has that id.
            return store.table("products").get("product_id", id).get("product_status").getAsInt();
        }
    }

    private static List<String> titles(GoodsManagerActivity a) {
        List<String> titles = new ArrayList<String>();
        // Reads the activity's goodsList directly, in list order, rather than the rendered rows.
        for (int i = 0; i < a.goodsList.size(); i++) {
            titles.add(a.goodsList.get(i).product_title);
        }
        return titles;
    }

    /** Clicks a tab and waits for its list (expected titles, newest first). */
    private static void tab(GoodsManagerActivity a, int tab, String... expected) {
        a.findViewById(tab).performClick();
        // Holds until the titles equal the expected ones in that order and the activity is not
        // finishing.
        Backend.waitFor(() -> titles(a).equals(java.util.Arrays.asList(expected)) && !a.isFinishing());
    }

    /** A button of the row at position, as the list shows it. */
    private static View button(GoodsManagerActivity a, int position, int id) {
        // A fresh row built through the adapter shows the buttons for that item's status, whether
        // or not the list has laid out children.
        View row = a.goodsAdapter.getView(position, null, a.listView);
        return row.findViewById(id);
    }

    private static void confirm() {
        // Throws if no dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void aSellerTakesOffAndPutsBackHisGoodsByStatus() {
        String onSale = seed("在售账号", 7);
        String off = seed("下架账号", 8);
        String failed = seed("审核失败账号", 5);
        GoodsManagerActivity a = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        Backend.waitFor(() -> a.goodsList.size() == 3);
        Backend.settle();
        // The last seeded product has the highest id, so newest first puts 审核失败账号 at position 0
        // and 在售账号 at 2.
        assertEquals(java.util.Arrays.asList("审核失败账号", "下架账号", "在售账号"), titles(a));

        // on sale: take it off
        assertEquals(View.VISIBLE, button(a, 2, R.id.down_shelf).getVisibility());
        button(a, 2, R.id.down_shelf).performClick();
        confirm();
        // Taking off the on-sale row drops it from this list, leaving 2, and sets its stored
        // status to 8.
        Backend.waitFor(() -> a.goodsList.size() == 2);
        assertEquals(8, status(onSale));
        // The looper is idled so the toast is posted before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rb_sold_out).performClick();
        Backend.waitFor(() -> a.emptyLayout.getVisibility() == View.VISIBLE);

        // off sale: put one back (an account goes to review first); the other opens the edit screen
        tab(a, R.id.rb_sold_stop, "下架账号", "在售账号");
        // btn1 on row 0 puts 下架账号 back; its status becomes 3, so only 在售账号 remains here.
        button(a, 0, R.id.btn1).performClick();
        confirm();
        Backend.waitFor(() -> a.goodsList.size() == 1);
        assertEquals(3, status(off));
        // btn2 on the remaining row opens GoodsModifyActivity with that product's id.
        button(a, 0, R.id.btn2).performClick();
        android.content.Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsModifyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(onSale, edit.getStringExtra("product_id"));

        // review failed: back on sale from the review tab, which then reloads
        tab(a, R.id.rb_check, "审核失败账号", "下架账号");
        assertEquals(View.VISIBLE, button(a, 0, R.id.up_btn1).getVisibility());
        button(a, 0, R.id.up_btn1).performClick();
        confirm();
        // After up_btn1 the failed product's status is 3 and the reloaded list leads with a status
        // 3 item.
        Backend.waitFor(() -> status(failed) == 3 && a.goodsList.size() == 2 && a.goodsList.get(0).product_status == 3);
    }
}
