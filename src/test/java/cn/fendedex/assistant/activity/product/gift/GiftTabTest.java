package cn.fendedex.assistant.activity.product.gift;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.fendedex.assistant.Backend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gifts tab of a game loads its gifts from the server (binding stops at a hidden key). */
@RunWith(RobolectricTestRunner.class)
public class GiftTabTest {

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
    }

    @Test
    public void loadsTheGamesGiftsUpToTheHiddenIdKey() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final GiftPackageFragment tab = new GiftPackageFragment();
        Bundle args = new Bundle();
        args.putString("packageName", "com.games.mhxy");
        args.putString("gameId", "1001");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        tab.setUserVisibleHint(true);

        // GiftsLoaderThread brings the game's 5 gifts; bindGifts stops at the first item's getInt("")
        // (hidden key), so the grid stays empty and shows its empty view
        Backend.waitFor(() -> tab.pageIndex2 == 2);
        assertEquals(5, tab.giftJson.length());
        assertEquals(0, tab.gifts.size());
        assertEquals(tab.noDataView, tab.gridView.getEmptyView());
    }
}
