/*
 * Checks the game catalogue requests, the list of all games by letter and the hot list, against
 * the in-process Backend. It also holds static helpers that GameListActivityTest reuses. One
 * static listener writes any reply into result[0], and run clears that slot, sends the request and
 * waits until it is filled again. Because of this, requests have to run one at a time. Before each
 * test the backend is reset and the app's start sync runs through the same helper.
 */
package cn.fendedex.assistant.activity.game;

import static org.junit.Assert.assertEquals;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.request.GameService;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.http.vo.model.game.HotGameModel;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.util.GameCache;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The game catalogue the game screens read: game.get_hot_game_and_all_game_by_alphabet (cached) and game.get_hot_game_list. */
@RunWith(RobolectricTestRunner.class)
public class GameCatalogueTest {
    /**
     * null means no reply yet, so a null success is stored as "null" and a cancel as "cancelled";
     * without this the wait would never end for those replies.
     */
    private static final Object[] result = new Object[1];
    private static final TaskListener listener = new TaskListener() {
        public void onSuccess(int type, Object r) {
            result[0] = r == null ? "null" : r;
        }

        public void onError(int type, Exception e) {
            result[0] = e;
        }

        public void onCancelled(int type) {
            result[0] = "cancelled";
        }
    };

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
        // Runs through run so that each test begins only after the app's start sync has answered.
        run(() -> new AppDataSyncTask(listener).handler.execute(10));
    }

    /** runs an app request and waits for its listener; returns what it got */
    static Object run(Runnable request) {
        // Cleared first so a reply left by an earlier request cannot end this wait.
        result[0] = null;
        request.run();
        Backend.waitFor(() -> result[0] != null);
        return result[0];
    }

    /** the app's start (app.init), then the catalogue fetched into GameCache as the home screen does */
    public static AllGameModel fetchCatalogue() {
        Backend.freshApp();
        run(() -> new AppDataSyncTask(listener).handler.execute(10));
        // The reply is also cached in GameCache, which is where the game list screens read it.
        return (AllGameModel) run(() -> new GameService(listener).requestAllGames());
    }

    /** products rows: game, kind, status, discount (in place of the seeded products) */
    public static void seedProducts(Object[]... rows) {
        // Each row is game_id, product_type_id, product_status and product_discount_info, with
        // seller 10001 and price 10 fixed for all.
        Store store = Backend.store();
        synchronized (store) {
            // Removes every seeded product, so only the given rows exist afterwards.
            store.table("products").removeWhere(p -> true);
            for (Object[] r : rows) {
                store.table("products").insert("product_id", Json.obj("game_id", r[0], "product_type_id", r[1],
                        "product_status", r[2], "product_discount_info", r[3], "seller_uid", 10001, "product_price", 10));
            }
        }
    }

    @Test
    public void allGamesAreGroupedByLetterWithHotGamesAndCountsPerKind() {
        // Game 1001 gets two kind-4 rows on sale at 9.0 and 8.5 and three kind-3 rows, one of them
        // at status 2; game 1008 gets one kind-5 row.
        seedProducts(new Object[] {"1001", "4", 7, 9.0}, new Object[] {"1001", "4", 7, 8.5},
                new Object[] {"1001", "3", 7, 0}, new Object[] {"1001", "3", 7, 0}, new Object[] {"1001", "3", 2, 0},
                new Object[] {"1008", "5", 7, 9.5});
        AllGameModel all = (AllGameModel) run(() -> new GameService(listener).requestAllGames());
        // Only letters that have games appear.
        assertEquals(Arrays.asList("D", "H", "M", "Q", "T", "W"), all.getOk_alphabet());
        assertEquals(Arrays.asList("1001", "1006", "1003", "1002", "1005"), ids(all.getGame_list().get("HOT")));
        assertEquals(Arrays.asList("1003", "1006"), ids(all.getGame_list().get("W")));

        // the reply is cached for the game screens
        Game mhxy = GameCache.findGame("1001");
        // Of the three kind-3 rows for 1001, the two at status 7 are counted; the two kind-4 rows
        // give a count of 2 and the lower discount, 8.5.
        assertEquals(2, mhxy.getAccount_product_count()); // the unsold one is not counted
        assertEquals(2, mhxy.getSc_product_count());
        assertEquals("8.5", mhxy.getDiscount());
        assertEquals(0, mhxy.getCoin_product_count());
        assertEquals(1, GameCache.findGame("1008").getSd_product_count());
        // Reading the cache back gives the same six letters as the reply.
        assertEquals(6, GameCache.loadAllGame().getOk_alphabet().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hotGamesComeByRankUpToThePageSize() {
        // Asks for a page of 3, and three games come back in rank order.
        List<HotGameModel> hot = (List<HotGameModel>) run(() -> new GameService(listener).getRecommends(3));
        assertEquals(3, hot.size());
        assertEquals("1001", hot.get(0).getGame_id());
        assertEquals("com.games.mhxy", hot.get(0).getGame_package());
        assertEquals("王者荣耀", hot.get(1).getGame_name());
        assertEquals("1003", hot.get(2).getGame_id());
    }

    /**
     * Keeps list order, which is what the order assertions compare.
     */
    private static List<String> ids(List<Game> games) {
        String[] ids = new String[games.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = games.get(i).getGame_id();
        }
        return Arrays.asList(ids);
    }
}
