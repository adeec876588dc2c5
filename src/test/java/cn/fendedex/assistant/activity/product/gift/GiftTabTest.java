package cn.fendedex.assistant.activity.product.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.Gift;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J35: the gifts tab of a game lists its gifts with their state; a gift opens its detail. */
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
    public void listsTheGamesGiftsAndOpensOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final GiftPackageFragment tab = new GiftPackageFragment();
        Bundle args = new Bundle();
        args.putString("packageName", "com.games.mhxy");
        args.putString("gameId", "1001");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        tab.setUserVisibleHint(true);

        Backend.waitFor(() -> tab.gifts.size() == 5);
        // open, coming, open (one code left), over, an outside gift
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            types[i] = tab.gifts.get(i).getType();
        }
        assertEquals("[1, 2, 1, 0, 6]", java.util.Arrays.toString(types));
        Gift first = tab.gifts.get(0);
        assertEquals("梦幻西游新手礼包", first.getTit());
        assertEquals(5, first.getLeave());
        assertEquals(2, tab.pageIndex2);
        TextView title = (TextView) tab.giftAdapter.getView(0, null, tab.gridView).findViewById(R.id.fv_gift_tit);
        assertEquals("梦幻西游新手礼包", title.getText().toString());

        tab.gridView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(GiftPackageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals("com.games.mhxy", detail.getStringExtra("packageName"));
    }
}
