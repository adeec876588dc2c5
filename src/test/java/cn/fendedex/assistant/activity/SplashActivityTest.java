/*
 * Checks SplashActivity's launch routing against a backend started once for the class. On the
 * first run the splash sends the user to GuideActivity, and the guide's start button then opens
 * MainActivity; the launch intent's data and extras must survive both hops. On later runs the
 * splash goes straight to MainActivity. The tests also check what start-up leaves behind: the
 * saved server URL and, once the sync has run, one device row with the push registration id in the
 * backend store.
 */
package cn.fendedex.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.guide.GuideActivity;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch and first-run guide; the rules: the first run goes through the guide, link and extras go along. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
        // Resets the app so that the first splash opened in each test counts as the app's first
        // run.
        Start.fresh();
    }

    private Intent splash() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void firstRunGoesThroughTheGuideCarryingTheLinkAndExtras() {
        Intent launch = splash().setData(Uri.parse("fendedex://app/zh?t=42")).putExtra("from", "share");
        SplashActivity splash = Start.open(SplashActivity.class, launch);
        Intent guide = Start.next(splash);
        assertEquals(".activity.guide.GuideActivity", Start.screen(guide));
        assertEquals(launch.getData(), guide.getData());
        assertEquals("share", guide.getStringExtra("from"));
        assertTrue(splash.isFinishing());
        // Start-up has saved server info pointing at the test backend before the guide opens.
        assertTrue(AppPrefs.hasSi());
        assertTrue(AppPrefs.getServerUrl().startsWith(Backend.base()));

        GuideActivity activity = Start.open(GuideActivity.class, guide);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View start = activity.findViewById(R.id.guide_btn);
        // Clicking the first guide image moves the pager to page 1, and the start button stays
        // hidden until the last page.
        activity.findViewById(R.drawable.guide_1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, start.getVisibility());
        // There are three pages; index 2 is the last one and the only one that shows the start
        // button.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent main = Start.next(activity);
        assertEquals(".activity.MainActivity", Start.screen(main));
        assertEquals(launch.getData(), main.getData());
        assertEquals("share", main.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunsOpenTheMainScreenAndTheSyncBindsThePushId() {
        // The first launch takes the first-run route and its result is discarded, so the second
        // launch counts as a later run.
        Start.next(Start.open(SplashActivity.class, splash()));
        Intent next = Start.next(Start.open(SplashActivity.class, splash()));
        assertEquals(".activity.MainActivity", Start.screen(next));

        // the push SDK registered the device at the app's start; the start-up sync sent its id
        Backend.waitFor(AppPrefs::isJpushRegIdSent);
        Store store = Backend.store();
        // The store is shared with the backend's thread, so it is read under its lock; exactly one
        // row shows that two launches bound the id once.
        synchronized (store) {
            assertEquals(1, store.table("devices").where(d -> d.has("reg_id")).size());
        }
    }
}
