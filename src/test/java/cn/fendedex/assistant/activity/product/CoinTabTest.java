/*
 * Checks the coin tab of the game page against the backend's seeded catalogue, after the products
 * table is cut down to type 1 before each test. The test opens GameInfoActivity for game 1001 and
 * waits for the fragment's list. It reads the order of product ids after each sort or filter, and
 * finally taps a row.
 */
package cn.fendedex.assistant.activity.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.game.GameCatalogueTest;
import cn.fendedex.assistant.activity.product.coin.fragment.CoinFragment;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The coin tab of the game page (CoinFragment with its type and server panels): the seeded
 * coin products of 梦幻西游 sorted by ratio, then by price (down, tapped twice), narrowed to a
 * coin type, an item opens the coin detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinTabTest {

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
        Store store = Backend.store();
        synchronized (store) {
            // Only products with product_type_id 1 stay, leaving the coin products 1101 to 1103.
            // The removal holds the store's lock because the running backend shares the store.
            store.table("products").removeWhere(p -> !"1".equals(Json.str(p, "product_type_id")));
        }
        // The catalogue is fetched after the trim.
        GameCatalogueTest.fetchCatalogue();
    }

    /** product ids of the list rows (row 0 is the pull-to-refresh header) */
    private static String ids(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        // Only ProductInfoModel items count, which skips the header row. Ids are joined by single
        // spaces, so three products read like 1102 1101 1103.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ProductInfoModel) {
                out.append(out.length() > 0 ? " " : "").append(((ProductInfoModel) item).product_id);
            }
        }
        return out.toString();
    }

    @Test
    public void coinTabListsSortsByPriceNarrowsToATypeAndOpensTheDetail() throws Exception {
        // The extras carry the game id and name; package name and image url are empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class).putExtra("type", 5)
                .putExtra("packageName", "").putExtra("gameId", "1001").putExtra("gameName", "梦幻西游")
                .putExtra("game_image_url", "");
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        CoinFragment fragment = activity.coinFragment;
        // The fragment's view and its list appear asynchronously, so both are awaited before use.
        Backend.waitFor(() -> fragment.getView() != null && fragment.getView().findViewById(R.id.pull_refresh_list) != null);
        View tab = fragment.getView();
        ListView list = (ListView) ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // coins per yuan, most first: 1102 (5000000 for 45), 1101 (3000000 for 30), 1103 (1000 for 100)
        Backend.waitFor(() -> "1102 1101 1103".equals(ids(list)));

        // Two taps made before the server answers leave the price sort descending: 1103 at 100,
        // 1102 at 45, 1101 at 30.
        Backend.tapTwiceBeforeTheAnswer(() -> tab.findViewById(R.id.coin_price_option_layout).performClick());
        Backend.waitFor(() -> "1103 1102 1101".equals(ids(list)));

        // the type panel: all types, then 游戏币 and 仙玉
        tab.findViewById(R.id.coin_type_option_layout).performClick();
        // The panel holds three entries: all types at position 0, then two types. Position 2 picks
        // 仙玉, after which only 1103 remains.
        ListView types = (ListView) tab.findViewById(R.id.channel_listview);
        Backend.waitFor(() -> types.getAdapter().getCount() == 3);
        types.performItemClick(null, 2, 2);
        assertEquals("仙玉", ((TextView) tab.findViewById(R.id.coin_current_type_view)).getText().toString());
        Backend.waitFor(() -> "1103".equals(ids(list)));
        // back closes an open server panel before it leaves the page
        Ui.backClosesThePanel(activity, tab.findViewById(R.id.coin_server_option_layout), tab.findViewById(R.id.coin_game_server_layout));

        // Position 1 is the first product after the header, 1103, and the detail intent carries
        // that id.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1103", detail.getStringExtra("product_id"));
    }
}
