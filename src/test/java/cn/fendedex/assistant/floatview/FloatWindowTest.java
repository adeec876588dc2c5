/*
 * Checks the watcher that the application starts: showing and putting away the floating logo for a
 * white-listed game, dragging and snapping it, tucking, hiding per game, the rocket, and the
 * FvMain menu. Each test starts from whiteListed, which resets the app and clears the float
 * globals. It then fakes the top task through the ActivityManager shadow and advances the main
 * looper so the watcher's checks run. Results are read from the views added to the WindowManager
 * and from GlobalVars, which hold the logo, menu, hide alert and hidden package.
 */
package cn.fendedex.assistant.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.entity.vo.GameWhite;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The watcher started by the application shows the logo over a white-listed game; the logo's drag
 * and snap, tuck, hide for this game, rocket; the menu FvMain (tabs, loading, title, hide, back to
 * the logo).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    /**
     * Package registered as white-listed; front(GAME) makes it the foreground app.
     */
    static final String GAME = "com.games.mhxy";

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
        // Every test starts with a fresh app, the game white-listed and no float window left from
        // the test before.
        whiteListed();
    }

    /** Fresh app, no float window shown, the game white-listed and switched on. */
    static void whiteListed() {
        Backend.freshApp();
        // Windows and the hidden package live in static GlobalVars, so they are cleared here or
        // the watcher would reuse them across tests.
        GlobalVars.hiddenPackageName = null;
        GlobalVars.fvImg = null;
        GlobalVars.fvMain = null;
        GlobalVars.fvHideAlert = null;
        GameInfo info = new GameInfo();
        info.setGameId("1001");
        info.setAppName("梦幻西游");
        info.setPackageName(GAME);
        info.setChannelId("1");
        // Status 1 switches the game on; updateGameStatus(GAME, 0) turns it off again in one test.
        info.setStatus(1);
        GameDao.saveGameWhiteList(Collections.singletonList(info));
        GameWhite game = new GameWhite();
        game.gameId = "1001";
        game.gameName = "梦幻西游";
        game.packageName = GAME;
        // The in-memory white list is keyed by package name, the same key the task list reports as
        // top activity.
        GlobalVars.whiteList = new HashMap<String, GameWhite>();
        GlobalVars.whiteList.put(GAME, game);
    }

    private static void front(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the given package's task is reported, so one call replaces whatever was in front
        // before.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running everything due in that time, such as the
        // watcher's checks and delayed animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Every view currently added through the WindowManager, used to see whether the logo, menu
        // or hide alert is on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, so each event stands alone; the view handles it right
        // away.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the logo from its place to (x, y) and lets go there. */
    private static void dragTo(FloatLogoView logo, float x, float y) {
        // Presses 5 px inside the logo's current window position, moves straight to the target,
        // waits 300 ms and releases there.
        touch(logo.logoButton, MotionEvent.ACTION_DOWN, logo.params.x + 5, logo.params.y + 5);
        touch(logo.logoButton, MotionEvent.ACTION_MOVE, x, y);
        idle(300);
        // The drop point decides the outcome: a snap to an edge, the hide alert near (20, 100), or
        // the rocket near (280, 100).
        touch(logo.logoButton, MotionEvent.ACTION_UP, x, y);
    }

    private static FloatLogoView gameInFront() {
        front(GAME);
        // One second lets the watcher see the game on top and create GlobalVars.fvImg.
        idle(1000);
        FloatLogoView logo = GlobalVars.fvImg;
        assertNotNull(logo);
        return logo;
    }

    @Test
    public void watcherShowsTheLogoOverAWhiteListedGameAndPutsItAwayWhenTheGameLeaves() {
        front("com.android.launcher");
        idle(1000);
        // No logo is created while a package outside the white list is in front.
        assertNull(GlobalVars.fvImg);

        FloatLogoView logo = gameInFront();
        assertTrue(windows().contains(logo));
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The logo uses the very layout params object held by the application, so its position is
        // shared with it.
        assertSame(((FendedexApplication) RuntimeEnvironment.getApplication()).getMywmParams(), logo.params);

        front("com.android.launcher");
        idle(1000);
        // When the game leaves, the logo is set GONE rather than removed, and the same instance
        // shows again when the game returns.
        assertEquals(View.GONE, logo.getVisibility());
        front(GAME);
        idle(1000);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertSame(logo, GlobalVars.fvImg);
    }

    @Test
    public void noLogoForAHiddenGameNorForAGameWhoseSwitchIsOff() {
        // A hidden package gets no logo even while it is in front.
        GlobalVars.hiddenPackageName = GAME;
        front(GAME);
        idle(1000);
        assertNull(GlobalVars.fvImg);

        GlobalVars.hiddenPackageName = null;
        // Turning the switch off also blocks the logo; switching it back on shows it within one
        // watcher period.
        GameDao.updateGameStatus(GAME, 0);
        idle(1000);
        assertNull(GlobalVars.fvImg);

        GameDao.updateGameStatus(GAME, 1);
        idle(1000);
        assertNotNull(GlobalVars.fvImg);
    }

    @Test
    public void dragSnapsToTheNearerEdgeKeepsThePlaceAndTucksTenSecondsLater() {
        FloatLogoView logo = gameInFront();
        dragTo(logo, 250, 300);
        // A drop at x=250 lands nearer the right edge, so x snaps to screenWidth - viewWidth, the
        // farthest right the whole logo fits.
        assertEquals(logo.screenWidth - logo.viewWidth, logo.params.x);
        // The snapped position is stored for this package in GameDao.
        assertEquals(new Point(logo.params.x, logo.params.y), GameDao.getFvLogoLocation(GAME));
        assertFalse(logo.animating);

        // After 10.5 s without use the logo starts its tuck animation.
        idle(10500);
        assertTrue(logo.animating);
        // a click on the tucked logo only brings it out
        logo.logoButton.performClick();
        assertFalse(logo.animating);
        // menuView stays null: the click only brings the logo out and opens no menu.
        assertNull(logo.menuView);
    }

    @Test
    public void droppedOnTheHideTargetTheLogoAsksThenStaysHiddenForThisGame() {
        FloatLogoView logo = gameInFront();
        dragTo(logo, 20, 100);
        // The drop opens the hide alert as its own window and sets the logo GONE until the user
        // answers.
        FloatViewHideAlert alert = GlobalVars.fvHideAlert;
        assertTrue(windows().contains(alert));
        assertEquals(View.GONE, logo.getVisibility());
        // Declining removes the alert and shows the logo again, and nothing is hidden.
        alert.findViewById(R.id.fv_comfirm_hide_false).performClick();
        assertFalse(windows().contains(alert));
        assertEquals(View.VISIBLE, logo.getVisibility());

        dragTo(logo, 20, 100);
        alert = GlobalVars.fvHideAlert;
        ((CheckBox) alert.findViewById(R.id.is_show_again_check)).setChecked(true);
        alert.findViewById(R.id.fv_comfirm_hide_true).performClick();
        assertEquals(GAME, GlobalVars.hiddenPackageName);
        assertFalse(AppPrefs.isShowHideFloatViewTips());
        idle(3000);
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void droppedOnTheClearTargetTheRocketFliesAndTheLogoComesBack() {
        // One background process from another package, which gives the rocket exactly one process
        // to report.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.games.other", 2, new String[]{"com.games.other"});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(other));
        FloatLogoView logo = gameInFront();

        // Dropping near (280, 100) hides the logo and launches the rocket view.
        dragTo(logo, 280, 100);
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(View.VISIBLE, logo.rocketView.getVisibility());
        idle(1100);
        // After about 1.1 s the result text reports one process, the one set up above.
        assertTrue(logo.rocketView.resultView.getText().toString().startsWith("燃烧了1个后台进程"));
        idle(1100);
        // After another 1.1 s the rocket is gone and the logo is visible again.
        assertEquals(View.GONE, logo.rocketView.getVisibility());
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void clickOnTheLogoOpensTheMenuItsTabsSwitchAndItGoesBackOrHides() {
        // The menu is opened with a user signed in.
        Backend.loginAs("13800001414", "pass1414");
        FloatLogoView logo = gameInFront();
        logo.logoButton.performClick();
        FvMain menu = (FvMain) GlobalVars.fvMain;
        assertTrue(windows().contains(menu));
        assertEquals(View.GONE, logo.getVisibility());
        assertTrue(((RadioButton) menu.findViewById(R.id.btn_lb)).isChecked());
        assertEquals(View.VISIBLE, menu.giftPanel.getVisibility());
        // The coin tab stays GONE because no cached game list with a coin product count was saved.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_yxb).getVisibility());

        // Each tab click shows its own plate and hides the one shown before.
        menu.findViewById(R.id.btn_cz).performClick();
        assertEquals(View.VISIBLE, menu.rechargePanel.getVisibility());
        assertEquals(View.GONE, menu.giftPanel.getVisibility());
        menu.findViewById(R.id.btn_zh).performClick();
        assertEquals(View.VISIBLE, menu.accountPanel.getVisibility());
        menu.findViewById(R.id.btn_dindan).performClick();
        assertEquals(View.VISIBLE, menu.orderList.getVisibility());
        assertEquals(View.GONE, menu.accountPanel.getVisibility());

        // showLoading sets the loading layout visible with the given text, and hideLoading sets it
        // GONE.
        menu.showLoading("正在加载数据");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fv_loading_layout).getVisibility());
        assertEquals("正在加载数据", ((TextView) menu.findViewById(R.id.fv_loading_text)).getText().toString());
        menu.hideLoading();
        assertEquals(View.GONE, menu.findViewById(R.id.fv_loading_layout).getVisibility());
        menu.setTitle("梦幻西游");
        assertEquals("梦幻西游", ((TextView) menu.findViewById(R.id.fv_main_title)).getText().toString());

        // back to the game, then the same menu again
        menu.findViewById(R.id.fv_main_close).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, logo.getVisibility());
        logo.logoButton.performClick();
        // Closing and clicking the logo again reuses the same FvMain instance, which is made
        // visible again.
        assertSame(menu, GlobalVars.fvMain);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // hide for this game from the menu
        menu.findViewById(R.id.btn_hidden).performClick();
        // Confirming the hide alert opened from the menu hides both the menu and the logo for this
        // package after one second.
        GlobalVars.fvHideAlert.findViewById(R.id.fv_comfirm_hide_true).performClick();
        idle(1000);
        assertEquals(GAME, GlobalVars.hiddenPackageName);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());
    }
}
