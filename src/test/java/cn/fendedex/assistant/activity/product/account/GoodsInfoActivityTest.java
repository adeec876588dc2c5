/*
 * Opens GoodsInfoActivity with a product_id extra and checks the loaded detail for product 3001:
 * its texts, image pager, share chooser and buy path, both logged out and logged in. It also
 * covers the seller's own product and an id with no product. open() blocks until the activity's
 * productInfo field is set, so the text assertions read views filled from the answer. setUp calls
 * Backend.freshApp and awaits ProductService request 1000 before any test opens the screen.
 */
package cn.fendedex.assistant.activity.product.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.request.ProductService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account product detail with its images, share and buy entry. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class, stopped once after its last test.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Backend.freshApp();
        // the filter names come from the cached filter info
        Backend.await(l -> new ProductService(l).handler.execute(1000, new BaseParam()));
    }

    /**
     * Only for product ids that load; an id with no product never sets productInfo, so the missing
     * case builds its activity itself.
     */
    private static GoodsInfoActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class);
        intent.putExtra("product_id", productId);
        GoodsInfoActivity a = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        Backend.waitFor(() -> a.productInfo != null);
        return a;
    }

    private static String text(GoodsInfoActivity a, int id) {
        // Throws on a view id the layout does not have.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailSharesAndSendsABuyerToLoginThenToBuying() {
        GoodsInfoActivity a = open("3001");
        assertEquals("69级龙宫 五开小号", text(a, R.id.product_title_view));
        assertEquals("版本-区服：安卓版/长安城", text(a, R.id.server_name_view));
        // The stored price 25.0 is shown with 元 appended.
        assertEquals("25.0元", text(a, R.id.price_view));
        assertEquals("未绑定手机", text(a, R.id.binding_info_view));
        assertEquals("全天在线", text(a, R.id.online_time_view));
        assertEquals("首次交易", text(a, R.id.trade_count_view));
        // Product 3001 has three images: one pager page and one indicator dot for each.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.pointgroup)).getChildCount());

        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("梦幻西游"));
        // The shared text names the game and ends with a link query carrying type 5 and the
        // product id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?type=5&id=3001"));

        // not logged in: the buy button asks for a login
        a.findViewById(R.id.buy_button).performClick();
        // Logged out, the buy button starts no activity and instead sends a TOKEN_EXPIRED
        // broadcast, found by scanning every broadcast the application sent.
        assertNull(shadowOf(a).getNextStartedActivity());
        boolean expired = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            expired |= "cn.fendedex.assistant.action.TOKEN_EXPIRED".equals(i.getAction());
        }
        assertTrue(expired);

        // Logging in lets the same button start ProductBuyActivity, which gets the id as a
        // serializable extra, and finish the detail screen.
        Backend.loginAs("13800000041", "secret41");
        a.findViewById(R.id.buy_button).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.fendedex.assistant.activity.buy.ProductBuyActivity", buy.getComponent().getClassName());
        assertEquals("3001", buy.getSerializableExtra("product_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSellerSeesNoBuyButtonOnHisOwnProductAndAMissingProductShowsNoImages() {
        // The logged-in user is written in as the seller of 3003 before the screen opens, so the
        // buy button is hidden.
        int uid = Backend.loginAs("13800000042", "secret42");
        Backend.store().table("products").get("product_id", "3003").addProperty("seller_uid", uid);
        GoodsInfoActivity a = open("3003");
        assertEquals(View.GONE, a.findViewById(R.id.buy_button).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class);
        intent.putExtra("product_id", "9999");
        GoodsInfoActivity missing = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        View pager = missing.findViewById(R.id.view_pager);
        // No productInfo arrives for 9999, so the test waits for the pager to become INVISIBLE
        // instead.
        Backend.waitFor(() -> pager.getVisibility() == View.INVISIBLE);
    }
}
