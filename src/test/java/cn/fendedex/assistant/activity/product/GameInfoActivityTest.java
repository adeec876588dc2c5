/*
 * Checks how GameInfoActivity builds its tabs and its sell button for game 1001, after coin and
 * account products are seeded and the catalogue is fetched. open builds the page with the given
 * type extra and idles the main looper, so work posted during setup has run before any assertion.
 */
package cn.fendedex.assistant.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameCatalogueTest;
import cn.fendedex.assistant.activity.product.account.fragment.GoodsFragment;
import cn.fendedex.assistant.activity.product.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.activity.product.coin.fragment.CoinFragment;
import cn.fendedex.assistant.activity.product.gift.GiftPackageFragment;
import cn.fendedex.assistant.activity.publish.GoodsPublishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The game page, one tab per kind the cached game has products of, and the sell button. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {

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
        // 梦幻西游 with coins and accounts on sale: tabs coin, account, gift
        GameCatalogueTest.seedProducts(new Object[] {"1001", "1", 7, 0}, new Object[] {"1001", "3", 7, 0});
        GameCatalogueTest.fetchCatalogue();
    }

    private static GameInfoActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class).putExtra("type", type)
                .putExtra("packageName", "").putExtra("gameId", "1001").putExtra("gameName", "梦幻西游")
                .putExtra("game_image_url", "");
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        // Runs tasks posted while the activity was set up, so the pager and views are settled
        // before they are read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void accountTabSellsAnAccountAndCoinTabSellsCoins() {
        // Type 4 selects pager item 1, the account tab, out of three tabs: coin, account, gift.
        GameInfoActivity activity = open(4);
        assertEquals(3, activity.fragments.size());
        assertTrue(activity.fragments.get(0) instanceof CoinFragment);
        assertTrue(activity.fragments.get(1) instanceof GoodsFragment);
        assertTrue(activity.fragments.get(2) instanceof GiftPackageFragment);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("梦幻西游", ((android.widget.TextView) activity.findViewById(R.id.activity_title)).getText().toString());

        Button sell = (Button) activity.findViewById(R.id.activity_operation_btn);
        assertEquals(View.VISIBLE, sell.getVisibility());
        // On the account tab, sell starts the publish screen for a result with request code 4 and
        // the game id under game_id. On the coin tab it starts the coin sale screen with code 5
        // and the id under gameId.
        sell.performClick();
        ShadowActivity.IntentForResult publish = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoodsPublishActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(4, publish.requestCode);
        assertEquals("1001", publish.intent.getStringExtra("game_id"));

        activity.viewPager.setCurrentItem(0);
        sell.performClick();
        ShadowActivity.IntentForResult coin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameCoinSoldActivity.class.getName(), coin.intent.getComponent().getClassName());
        assertEquals(5, coin.requestCode);
        assertEquals("1001", coin.intent.getStringExtra("gameId"));
    }

    @Test
    public void giftTabHasNoSellButtonAndBackLeaves() {
        // Type 6 selects the gift tab, item 2, where the sell button is gone; back then finishes
        // the page instead of switching tabs.
        GameInfoActivity activity = open(6);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_operation_btn).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
