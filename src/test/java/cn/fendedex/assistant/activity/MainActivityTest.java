/*
 * Drives MainActivity against the stub backend, which runs for the whole class. Each test opens
 * the screen, waits for the rows its adapters fill from server replies, taps views and checks the
 * intent of the screen each tap starts. Rows are found by adapter view type, not by position,
 * because the data arrives asynchronously. In the my-games list, type 0 is the banner row, 1 the
 * help row, 2 an installed game, 4 the hot games and 5 the discount row.
 */
package cn.fendedex.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.widget.ViewFlow;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Main screen, its tabs, its receivers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Runs before every test: Start.fresh, then the package com.games.mhxy is installed, then
     * Start.sync; the installed-game row and the packageName extras asserted below come from that
     * package.
     */
    @Before
    public void setUp() throws Exception {
        Start.fresh();
        Start.installGame("com.games.mhxy");
        Start.sync();
    }

    /**
     * Creating the screen registers it in GlobalVars.mainActivity and starts a game info screen
     * for gameId 1001 on its own. That first intent is checked and taken here, so each later
     * click() reads the intent started by its own tap.
     */
    private MainActivity open() {
        MainActivity main = Start.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertSame(main, GlobalVars.mainActivity);
        Intent longtail = Start.next(main);
        assertEquals(".activity.product.GameInfoActivity", Start.screen(longtail));
        assertEquals("1001", longtail.getStringExtra("gameId"));
        return main;
    }

    /** position of the first row of that view type, once the list has it */
    private static int row(ListView list, int viewType) {
        // A one-element array holds the result because the lambda may capture only effectively
        // final locals. Each waitFor round idles the main looper and scans again, stopping at the
        // first match: with view types [0, 1, 2, 4, 5], asking for 4 gives 3.
        int[] at = {-1};
        Backend.waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount() && at[0] < 0; i++) {
                if (adapter.getItemViewType(i) == viewType) at[0] = i;
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    private static View rowView(ListView list, int viewType) {
        // The row comes from the adapter with no convertView, not from the list's children, so it
        // exists even when the list has not laid that row out; clicks reach the listeners the
        // adapter bound.
        return list.getAdapter().getView(row(list, viewType), null, list);
    }

    private static void tab(MainActivity main, int id) {
        ((RadioButton) main.findViewById(id)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(MainActivity main, View view) {
        view.performClick();
        return Start.next(main);
    }

    @Test
    public void myGamesTabListsBannersInstalledAndHotGamesAndOpensThem() {
        MainActivity main = open();
        ListView list = main.findViewById(R.id.listview_mygame);
        // the ad row holds a placeholder until the banners arrive
        Backend.waitFor(() -> ((List<AdvModel>) list.getAdapter().getItem(0)).get(0).getName() != null);
        List<AdvModel> ads = (List<AdvModel>) list.getAdapter().getItem(0);
        assertEquals(2, ads.size());
        assertEquals("邀请好友注册", ads.get(0).getName());
        // The goods totals arrive in their own reply, so the test waits for the map before looking
        // up game 1001.
        Backend.waitFor(() -> GlobalVars.goodsTotalMap != null);
        assertTrue(GlobalVars.goodsTotalMap.containsKey("1001"));

        View mine = rowView(list, 2);
        assertEquals("梦幻西游", ((TextView) mine.findViewById(R.id.txt_left_name)).getText().toString());
        Intent account = click(main, mine.findViewById(R.id.txt_left_account));
        assertEquals(".activity.product.GameInfoActivity", Start.screen(account));
        // The type extra tells each link apart: 4 for the account link here, 2 and 5 for the
        // discount links, and 0 for search.
        assertEquals(4, account.getIntExtra("type", 0));
        assertEquals("com.games.mhxy", account.getStringExtra("packageName"));

        Intent hot = click(main, rowView(list, 4).findViewById(R.id.layout_first_hot_game));
        assertEquals(".activity.product.GameInfoActivity", Start.screen(hot));
        assertEquals("1001", hot.getStringExtra("gameId"));
        assertEquals("梦幻西游", hot.getStringExtra("gameName"));

        View discount = rowView(list, 5);
        assertEquals(2, click(main, discount.findViewById(R.id.layout_discount_sdc)).getIntExtra("type", 0));
        assertEquals(5, click(main, discount.findViewById(R.id.layout_discount_coin)).getIntExtra("type", 0));
        Intent help = click(main, rowView(list, 1).findViewById(R.id.txt_fv_help));
        assertTrue(help.getStringExtra("url").startsWith("http://app.assistant.example/public/fvhelp/index.html?app_uid="));

        // The ViewFlow has its own adapter. View 0, the invite ad, opens the stub backend's page
        // in the in-app browser, and view 1 opens the message centre.
        ViewFlow banner = rowView(list, 0).findViewById(R.id.viewflow);
        Intent page = click(main, banner.getAdapter().getView(0, null, banner));
        assertEquals(".activity.FendedexWebActivity", Start.screen(page));
        assertTrue(page.getStringExtra("url").startsWith(Backend.base() + "/web/invite?app_uid="));
        Intent messages = click(main, banner.getAdapter().getView(1, null, banner));
        assertEquals(".activity.message.MessageCenterActivity", Start.screen(messages));
    }

    @Test
    public void topBarTabsAndTipsReceivers() {
        MainActivity main = open();
        // No one is signed in and there is no earlier re-charge order, so the fast re-charge
        // button stays hidden; meTabOfASignedInUser covers the case where it shows.
        assertEquals(View.GONE, main.findViewById(R.id.fast_recharge_btn).getVisibility());
        // The default of -1 keeps a missing type extra apart from the 0 that the search screen
        // gets.
        assertEquals(0, click(main, main.findViewById(R.id.img_search)).getIntExtra("type", -1));
        assertEquals(".activity.game.GameSelectActivity", Start.screen(click(main, main.findViewById(R.id.sell_btn))));
        assertEquals(".activity.profile.SettingActivity", Start.screen(click(main, main.findViewById(R.id.setting_btn))));

        tab(main, R.id.main_tab_rd_account);
        assertTrue(main.accountFragment.isVisible());
        assertTrue(main.myGameFragment.isHidden());
        ListView accounts = main.findViewById(R.id.listview_myaccount);
        row(accounts, 0); // the account tab's banners
        row(accounts, 1); // game categories from the all-games list
        Intent product = click(main, rowView(accounts, 4).findViewById(R.id.layout_left_hot_pro));
        assertEquals(".activity.product.account.GoodsInfoActivity", Start.screen(product));
        assertNotNull(product.getStringExtra("product_id"));

        tab(main, R.id.main_tab_rd_user);
        assertTrue(main.userCenterFragment.isVisible());
        // When signed out, the guest header shows and my orders leads to LoginActivity; the
        // signed-in test checks that the same button opens OrderActivity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_header).getVisibility());
        assertEquals(".activity.login.LoginActivity", Start.screen(click(main, main.findViewById(R.id.my_order_mgr))));
        Intent help = click(main, main.findViewById(R.id.layout_help));
        assertEquals(AppPrefs.getHelpUrl(), help.getStringExtra("url"));

        // The receiver runs on the main looper, so the test waits for the tip view; push_msg_type
        // 0 also shows the order tips in the user centre.
        main.sendBroadcast(new Intent("cn.fendedex.assistant.user_center_tips").putExtra("push_msg_type", 0));
        Backend.waitFor(() -> main.userTipView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.userCenterFragment.orderTipsView.getVisibility());

        assertFalse(GlobalVars.IS_PUSH_MESSAG);
        // The system sends this action with the reason homekey when Home is pressed; the flag
        // asserted false above turns true once the receiver has run.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Backend.waitFor(() -> GlobalVars.IS_PUSH_MESSAG);

        // back once only warns (twice within 2 s would end the process)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void meTabOfASignedInUser() {
        // Signs in before the screen opens, so the first creation already fetches this user's
        // orders.
        int uid = Backend.loginAs("13800000013", "secret13");
        Store store = Backend.store();
        synchronized (store) { // a re-charge bought earlier: the fast re-charge button repeats it
            // Inserted under the store's lock, as Backend asks for changes to the store; buyer_uid
            // ties the order to the signed-in user, and package_code becomes the packageName that
            // the fast button passes on.
            store.table("orders").insert(Json.obj("order_id", "88001", "buyer_uid", uid, "product_type_id", "5",
                    "order_status", 2, "package_code", "com.games.mhxy", "game_id", "1001"));
        }
        open(); // its start-up work fetches the user's last re-charges
        Backend.waitFor(() -> GlobalVars.userLastestSdcOrder != null);
        MainActivity main = open(); // the button shows from the next creation on
        Intent fast = click(main, main.findViewById(R.id.fast_recharge_btn));
        assertEquals(".activity.buy.DcBuyFastActivity", Start.screen(fast));
        assertEquals("com.games.mhxy", fast.getStringExtra("packageName"));
        tab(main, R.id.main_tab_rd_user);
        assertEquals(View.VISIBLE, main.findViewById(R.id.logined_header).getVisibility());
        assertNotNull(AppPrefs.getToken());
        Intent trade = click(main, main.findViewById(R.id.trade_detail));
        assertEquals(".activity.FendedexWebActivity", Start.screen(trade));
        // The address ends with the token that loginAs saved and the uid, so it matches only for
        // the signed-in user.
        assertTrue(trade.getStringExtra("url").endsWith("&token=" + AppPrefs.getToken() + "&uid=" + uid));
        Intent orders = click(main, main.findViewById(R.id.my_order_mgr));
        assertEquals(".activity.order.OrderActivity", Start.screen(orders));
    }
}
