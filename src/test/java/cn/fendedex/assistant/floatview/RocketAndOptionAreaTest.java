/*
 * Robolectric tests of two floating-window views. The first is the rocket: once launched, it kills
 * background processes other than the app's own and shows how many it burned, then hides and calls
 * back. The second is the option area: it registers itself globally and hides after sliding out.
 * Each test builds its view on the application context, moves time forward by idling the main
 * looper, and checks visibility and text after each phase.
 */
package cn.fendedex.assistant.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import cn.fendedex.assistant.common.GlobalVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

/** The memory-clean rocket and the drop targets that slide in while the logo is dragged. */
@RunWith(RobolectricTestRunner.class)
public class RocketAndOptionAreaTest {

    /**
     * Builds a process record whose name is also its only package, so the shadow activity manager
     * can match it by package. The importance value decides whether the record counts as
     * background.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
        p.importance = importance;
        return p;
    }

    /**
     * Advances the main looper's clock by ms and runs the posted and delayed tasks due in that
     * span, such as animation steps. The tests depend on this instead of real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void rocketKillsBackgroundGamesButNotTheAppAndReportsTheCount() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager sam = shadowOf(am);
        // Sets up three processes: a foreground game, a background game and the app itself in the
        // background. Only the second may be killed, so the reported count must be 1 and the app's
        // own package is left alone.
        sam.setProcesses(Arrays.asList(
                process("com.games.mhxy", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.games.other", ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process("cn.fendedex.assistant", ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));

        FloatViewLaunchRocketView rocket = new FloatViewLaunchRocketView(app);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The constructor alone adds the rocket to the window manager, and it stays GONE until
        // launch.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(rocket));
        assertEquals(View.GONE, rocket.getVisibility());

        // A one-cell array, so the anonymous callback can record that it ran.
        final boolean[] finished = new boolean[1];
        rocket.launch(300, 900, new FloatViewLaunchRocketView.RocketCallback() {
            public void onRocketFinished() {
                finished[0] = true;
            }
        });
        assertEquals(View.VISIBLE, rocket.getVisibility());
        // 1100 ms covers the launch phase, after which the result layout shows the burned count.
        idle(1100);
        assertEquals(View.VISIBLE, rocket.resultLayout.getVisibility());
        assertTrue(rocket.resultView.getText().toString(), rocket.resultView.getText().toString().startsWith("燃烧了1个后台进程"));
        // The shadow keeps the package last passed to killBackgroundProcesses, which shows that
        // the background game was the one killed.
        assertEquals("com.games.other", sam.getBackgroundPackage());
        // Another 1100 ms lets the result display end, after which the rocket hides and runs the
        // callback.
        idle(1100);
        assertEquals(View.GONE, rocket.getVisibility());
        assertTrue(finished[0]);
    }

    @Test
    public void optionAreaSlidesOutAndHides() {
        Context app = RuntimeEnvironment.getApplication();
        FloatViewOptionAreaView area = new FloatViewOptionAreaView(app);
        // The constructor stores the new view in GlobalVars.fvOptionAreaView, which is how other
        // code reaches it.
        assertEquals(area, GlobalVars.fvOptionAreaView);
        assertEquals(View.GONE, area.getVisibility());
        area.setVisibility(View.VISIBLE);
        area.setFocusState();
        // 300 ms lets the focus animation finish before the slide-out starts, and the second 300
        // ms lets the slide-out end before visibility is read.
        idle(300);
        area.slideOut();
        idle(300);
        assertEquals(View.GONE, area.getVisibility());
    }
}
