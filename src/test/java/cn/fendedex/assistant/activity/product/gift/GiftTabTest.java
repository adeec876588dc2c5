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

    private static GiftPackageFragment open(String gameId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final GiftPackageFragment tab = new GiftPackageFragment();
        Bundle args = new Bundle();
        args.putString("packageName", "com.games.mhxy");
        args.putString("gameId", gameId);
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        tab.setUserVisibleHint(true);
        return tab;
    }

    @Test
    public void loadsTheGamesGiftsUpToTheHiddenIdKey() {
        final GiftPackageFragment tab = open("1001");

        // GiftsLoaderThread brings the game's 5 gifts; bindGifts stops at the first item's getInt("")
        // (hidden key), so the grid stays empty and shows its empty view
        Backend.waitFor(() -> tab.pageIndex2 == 2);
        assertEquals(5, tab.giftJson.length());
        assertEquals(0, tab.gifts.size());
        assertEquals(tab.noDataView, tab.gridView.getEmptyView());
    }

    @Test
    public void aGameWithoutGiftsShowsTheEmptyView() {
        final GiftPackageFragment tab = open("1002");
        Backend.waitFor(() -> tab.pageIndex2 == 2);
        assertEquals(0, tab.giftJson.length());
        assertEquals(tab.noDataView, tab.gridView.getEmptyView());
    }
}
