/*
 * Drives GameInfoActivity for game 1001 through Robolectric and checks the account product grid
 * against the product rows that Backend serves. Backend starts once for the class. setUp runs
 * before each test: it caches a one-game catalogue and awaits ProductService request 1000. Only
 * after that does open() build the activity. The helpers read the grid's adapter rather than its
 * laid-out children. shown() counts the leading products, waitShown waits for a given count, and
 * pick clicks a panel list row once that list has loaded enough rows. The tests walk the panel
 * choices, the price sort toggle and paging by an upward drag.
 */
package cn.fendedex.assistant.activity.product.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.request.ProductService;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account products tab of the game page, with its subtype, server, price and filter panels and its price sort. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {
    /**
     * Set only by open(), so every test calls open() before any helper that reads the activity.
     */
    private GameInfoActivity activity;

    /**
     * Runs once before all tests of the class; stopBackend undoes it after the last one.
     */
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
        // Each test starts with Backend.reset() followed by Backend.freshApp().
        Backend.reset();
        Backend.freshApp();
        // the game page's tabs come from the cached catalogue; the filter panel from the cached filter info
        GameCache.saveAllGame("{\"game_list\":{\"M\":[{\"game_id\":\"1001\",\"game_name\":\"梦幻西游\",\"account_product_count\":6}]},\"ok_alphabet\":[\"M\"]}");
        // Awaited so that the cached filter info exists before open() builds the activity; the
        // filter panel step of the first test reads it.
        Backend.await(l -> new ProductService(l).handler.execute(1000, new BaseParam()));
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
        intent.putExtra("gameId", "1001");
        intent.putExtra("gameName", "梦幻西游");
        intent.putExtra("packageName", "com.games.mhxy");
        // The extras name game 1001, matching the single catalogue entry cached in setUp.
        intent.putExtra("type", 4);
        // setup() takes the activity through create, start and resume, so its views exist when
        // open returns; the products arrive later, which is why callers follow open with
        // waitShown.
        activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
    }

    private PullToRefreshGridView refresh() {
        // findViewById returns null before the grid is inflated, and the cast passes that null
        // through.
        return (PullToRefreshGridView) activity.findViewById(R.id.pull_refresh_grid);
    }

    private GridView grid() {
        return refresh().getRefreshableView();
    }

    /** products in the grid (the grid adapter also counts the footer row) */
    private int shown() {
        AdapterView<?> g = grid();
        int n = 0;
        // Counting stops at the first item that is not a ProductInfoModel. For example, 6 products
        // plus the footer row give an adapter count of 7, and this returns 6.
        while (n < g.getAdapter().getCount() && g.getAdapter().getItem(n) instanceof ProductInfoModel) {
            n++;
        }
        return n;
    }

    private String shownId(int i) {
        // An index at or past shown() reaches the footer row and fails the cast.
        return ((ProductInfoModel) grid().getAdapter().getItem(i)).product_id;
    }

    private void waitShown(int count) {
        // The null check comes first, so the condition can be polled before the grid exists
        // without shown() throwing.
        Backend.waitFor(() -> activity.findViewById(R.id.pull_refresh_grid) != null && shown() == count);
    }

    private void pick(int listId, int position) {
        // Panel lists fill asynchronously, so this waits until the list exists, has an adapter and
        // holds more than position rows.
        Backend.waitFor(() -> {
            ListView list = (ListView) activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > position;
        });
        ListView list = (ListView) activity.findViewById(listId);
        // Clicks with a null view, using the position as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void browseBySubtypeServerPriceAndFiltersThenOpenTheDetail() {
        open();
        // All six on-sale account products of game 1001 load, newest first, so 3007 leads.
        waitShown(6);
        assertEquals("3007", shownId(0));

        activity.findViewById(R.id.account_channel_option_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_game_channel_layout).getVisibility());
        pick(R.id.channel_listview, 2); // 全部, 安卓版, 苹果版
        // 苹果版 narrows the grid to two products.
        waitShown(2);
        assertEquals("苹果版", ((TextView) activity.findViewById(R.id.account_current_channel_view)).getText().toString());

        activity.findViewById(R.id.account_server_option_layout).performClick();
        pick(R.id.lv_area, 1); // 不限, 电信一区, 联通二区
        // Choosing the second group reloads the server list; the wait needs two servers, with 洛阳城
        // at index 1.
        Backend.waitFor(() -> {
            ListView servers = (ListView) activity.findViewById(R.id.list);
            return servers.getAdapter().getCount() == 2 && "洛阳城".equals(servers.getAdapter().getItem(1));
        });
        pick(R.id.list, 1);
        waitShown(1); // only 3005 (for every server) is on 洛阳城
        assertEquals("3005", shownId(0));

        activity.findViewById(R.id.account_price_option_layout).performClick();
        pick(R.id.section_listview, 4); // 300元以上
        Backend.waitFor(() -> activity.findViewById(R.id.pull_refresh_grid) != null && shown() == 0);
        assertEquals("300元以上", ((TextView) activity.findViewById(R.id.account_price_content_view)).getText().toString());

        // a channel picked again keeps the price section: above 300元 安卓版 has 3007 alone
        activity.findViewById(R.id.account_channel_option_layout).performClick();
        // Row 1 of the channel list is 安卓版.
        pick(R.id.channel_listview, 1);
        waitShown(1);
        assertEquals("3007", shownId(0));
        // getView builds a cell directly, because the Robolectric grid may hold no laid-out
        // children; the click is then made with that cell.
        View cell = grid().getAdapter().getView(0, null, grid());
        grid().performItemClick(cell, 0, 0);
        // Returns the intent the activity recorded for its next start.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3007", detail.getStringExtra("product_id"));

        // the filter panel narrows that choice: 3007 is 未绑定手机; only 3002 and 3005 are 已绑定手机
        activity.findViewById(R.id.account_filter_option_layout).performClick();
        GridView bind = (GridView) activity.findViewById(R.id.bind_list);
        // Row 1 of bind_list is clicked on its txt child; this narrows the choice to 已绑定手机, per
        // the comment above. Together with 安卓版 and above 300元, no product is left once ok applies
        // it.
        bind.getAdapter().getView(1, null, bind).findViewById(R.id.txt).performClick();
        activity.findViewById(R.id.ok).performClick();
        waitShown(0);

        // back closes an open server panel before it leaves the page
        Ui.backClosesThePanel(activity, activity.findViewById(R.id.account_server_option_layout), activity.findViewById(R.id.account_game_server_layout));
    }

    @Test
    public void theSortControlOrdersTheChosenClientsProductsByPriceUpThenDown() throws Exception {
        // the four 安卓版 products, priced so that newest first is neither price order
        String[][] prices = {{"3001", "210"}, {"3002", "45"}, {"3003", "350"}, {"3007", "66"}};
        for (String[] p : prices) {
            Backend.store().table("products").get("product_id", p[0]).addProperty("product_price", Double.parseDouble(p[1]));
        }
        open();
        waitShown(6);
        activity.findViewById(R.id.account_channel_option_layout).performClick();
        pick(R.id.channel_listview, 1);
        // The 安卓版 channel keeps four products, with the newest, 3007, in front.
        waitShown(4);
        assertEquals("3007", shownId(0));

        // After this first click the grid must read 3003, 3001, 3007, 3002, which is high to low:
        // 350, 210, 66, 45.
        Backend.tapTwiceBeforeTheAnswer(() -> activity.findViewById(R.id.sort_layout_button).performClick());
        Backend.waitFor(() -> shown() == 4 && "3003,3001,3007,3002".equals(shownIds()));
        // A further click reverses the order to low to high: 45, 66, 210, 350.
        activity.findViewById(R.id.sort_layout_button).performClick();
        Backend.waitFor(() -> shown() == 4 && "3002,3007,3001,3003".equals(shownIds()));
        // Sorting leaves the chosen channel label as it was.
        assertEquals("安卓版", ((TextView) activity.findViewById(R.id.account_current_channel_view)).getText().toString());
    }

    private String shownIds() {
        // Needs at least four products in the grid; callers place it after shown() == 4 in an &&,
        // so it never runs on a shorter grid.
        return shownId(0) + "," + shownId(1) + "," + shownId(2) + "," + shownId(3);
    }

    @Test
    public void pullUpLoadsTheNextPageUntilAShortPage() {
        // The store object is held locked across all 25 inserts.
        synchronized (Backend.store()) {
            for (int i = 0; i < 25; i++) {
                // deepCopy keeps each clone from sharing JSON objects with row 3001; the clones
                // get ids 3500 to 3524.
                JsonObject p = Backend.store().table("products").get("product_id", "3001").deepCopy();
                p.addProperty("product_id", String.valueOf(3500 + i));
                Backend.store().table("products").insert(p);
            }
        }
        open();
        // 6 seeded plus 25 clones make 31 products, of which the first page shows 20, newest
        // (3524) first.
        waitShown(20);
        // BOTH allows a pull from the start and from the end while more pages may follow.
        assertEquals(PullToRefreshBase.Mode.BOTH, refresh().getMode());
        assertEquals("3524", shownId(0));

        // a real upward drag over the grid
        long t = SystemClock.uptimeMillis();
        // A drag from y 600 up to y 200 over three moves makes a pull from the end of the grid,
        // which asks for the next page.
        refresh().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 450, 0));
        refresh().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh().dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
        // The second page brings the remaining 11, so 20 + 11 = 31; 11 is less than the 20 of a
        // full page.
        waitShown(31);
        assertEquals("3001", shownId(30));
        // After that short page, only a pull from the start is left.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh().getMode());
        assertTrue(grid().getAdapter().getCount() > 31); // the "no more data" footer row
    }
}
