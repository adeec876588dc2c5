/*
 * Drives deep links through RedirectActivity under Robolectric, against a backend started once for
 * the class, and checks which screen each link opens and which extras it carries. The follow
 * helper opens the redirect with an ACTION_VIEW intent, requires that it finishes itself, and
 * returns the intent it starts. One test runs with the app already running, one starts cold and
 * goes through SplashActivity and MainActivity, and one calls UiLoader.openUrl from a plain host
 * activity. Start.fresh runs before each test and resets the app state and the statics that decide
 * whether the app counts as running.
 */
package cn.fendedex.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.PrefsUtils;
import cn.fendedex.assistant.util.UiLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links; the rule: a link reaches the screen it names, also when the app is not running yet. */
@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Clears GlobalVars.mainActivity and the other start-up statics, so each test sets up for
        // itself whether the app is already running.
        Start.fresh();
    }

    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        RedirectActivity redirect = Start.open(RedirectActivity.class, view);
        // The redirect is only a pass-through: it must close itself after handing the link on to
        // another screen.
        assertTrue(redirect.isFinishing());
        // Start.next polls until a started intent is recorded, because the target may be chosen
        // only after asynchronous work.
        return Start.next(redirect);
    }

    @Test
    public void linksOpenTheirScreensWhileTheAppRuns() throws Exception {
        Start.sync(); // a running app knows its server
        // With the sync above and a main activity set, the app counts as running; the cold-start
        // test below sets neither, and there the same kind of link goes to SplashActivity instead.
        GlobalVars.mainActivity = Robolectric.buildActivity(Activity.class).get();
        // The zh path opens the account detail, and the t value arrives as the string extra
        // product_id.
        Intent account = follow("fendedex://app/zh?t=3001");
        assertEquals(".activity.product.account.GoodsInfoActivity", Start.screen(account));
        assertEquals("3001", account.getStringExtra("product_id"));
        assertEquals(".activity.product.recharge.ScDetailActivity", Start.screen(follow("fendedex://app/sc?t=4001")));
        assertEquals(".activity.buy.DcDetailActivity", Start.screen(follow("fendedex://app/sdc?t=5001")));
        assertEquals(".activity.buy.CoinDetailActivity", Start.screen(follow("fendedex://app/yxb?t=1002")));
        Intent gift = follow("fendedex://app/lb?t=7");
        assertEquals(".activity.product.gift.GiftPackageDetailActivity", Start.screen(gift));
        // For lb the t value becomes an int extra; getIntExtra's default of 0 would show that the
        // extra is missing.
        assertEquals(7, gift.getIntExtra("id", 0));
        // The game link packs two values into t, split at the comma: "1002,大话西游" gives gameId 1002
        // and gameName 大话西游.
        Intent game = follow("fendedex://app/game?t=1002,大话西游");
        assertEquals("1002", game.getStringExtra("gameId"));
        assertEquals("大话西游", game.getStringExtra("gameName"));
        // The page URL is encoded into t so its own query survives the outer link; the opened url
        // gets app_uid=-1 and app_key appended, and only that prefix is checked.
        Intent page = follow("fendedex://app/hd?t=" + Uri.encode(Backend.base() + "/web/act"));
        assertEquals(".activity.FendedexWebActivity", Start.screen(page));
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(Backend.base() + "/web/act?app_uid=-1&app_key="));
        assertTrue(page.getBooleanExtra("showShare", false));
        // from outside the app a link opens no other host's page and no screen by name
        for (String t : new String[] {"http://other.example/act.html", "fendedex://message.MessageCenterActivity"}) {
            // Each disallowed target is wrapped in the same hd link form that worked above; the
            // redirect must start no activity for it.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("fendedex://app/hd?t=" + Uri.encode(t)));
            assertNull(t, shadowOf(Start.open(RedirectActivity.class, view)).getNextStartedActivity());
        }
    }

    @Test
    public void aLinkBeforeTheAppRunsGoesThroughTheStartToItsScreen() {
        // The guide is marked as shown so that the splash goes on to MainActivity instead of the
        // first-run guide checked in SplashActivityTest.
        PrefsUtils.forDefault(RuntimeEnvironment.getApplication());
        PrefsUtils.putBoolean2("guide_shown", true);
        Intent splash = follow("fendedex://app/zh?t=3002");
        assertEquals(".activity.SplashActivity", Start.screen(splash));
        Intent main = Start.next(Start.open(SplashActivity.class, splash));
        assertEquals(".activity.MainActivity", Start.screen(main));
        MainActivity activity = Start.open(MainActivity.class, main);
        // MainActivity starts two screens from one creation, and this test takes them from the
        // same activity in turn.
        Intent account = Start.next(activity); // opened after the long-tail game page it opens on every creation
        assertEquals(".activity.product.account.GoodsInfoActivity", Start.screen(account));
        assertEquals(".activity.product.GameInfoActivity", Start.screen(Start.next(activity)));
        assertEquals("3002", account.getStringExtra("product_id"));
    }

    @Test
    public void inAppLinksNameAnActivityAndPagesNeedingALoginWait() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An in-app link names a class under .activity by its subpackage path, and its query
        // parameters arrive as string extras, here from=banner.
        UiLoader.openUrl(host, "fendedex://message.MessageCenterActivity?from=banner", "消息中心");
        Intent messages = shadowOf(host).getNextStartedActivity();
        assertEquals(".activity.message.MessageCenterActivity", Start.screen(messages));
        assertEquals("banner", messages.getStringExtra("from"));
        // No one is logged in after Start.fresh, so a page whose URL asks for a login opens
        // nothing yet.
        UiLoader.openUrl(host, "http://app.assistant.example/my.html?login=8868", "");
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
