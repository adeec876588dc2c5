package cn.fendedex.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the program" under Robolectric against the stub backend: launches the manifest's
 * MAIN/LAUNCHER activity (the splash), follows the screens it opens as a user would (on the first
 * run the guide: swipe to its last page, tap start) until the main screen is up, waits for the
 * main screen's first data, prints its view tree and saves a PNG. Not part of `mvn test` (the class
 * name matches none of surefire's default includes); run it with:
 *   mvn -q test -Plaunch
 * (PNG: target/launcher/MainActivity.png, or -Dlauncher.png=/path/x.png)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final String MAIN = "cn.fendedex.assistant.activity.MainActivity";

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("== application " + app.getClass().getName() + ", stub backend " + Backend.base());
        // a device with one game of the stub's catalogue installed: the main screen lists it under my games
        PackageInfo game = new PackageInfo();
        game.packageName = "com.games.mhxy";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);

        Activity activity = start(intent);
        while (!MAIN.equals(activity.getClass().getName())) {
            final Activity current = activity;
            View start = current.findViewById(R.id.guide_btn);
            if (start != null) {
                ViewPager pager = current.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                start.performClick();
            }
            Backend.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            activity = start(shadowOf(current).getNextStartedActivity());
        }

        // the main screen: its own screens opened on creation, then its first data (banners, hot games)
        for (Intent opened = shadowOf(activity).getNextStartedActivity(); opened != null;
                opened = shadowOf(activity).getNextStartedActivity()) {
            System.out.println("== main screen opened " + opened.getComponent().getClassName() + " " + opened.getExtras());
        }
        final ListView games = activity.findViewById(R.id.listview_mygame);
        try {
            Backend.waitFor(() -> games != null && hasRow(games, 4));
        } catch (AssertionError e) {
            System.out.println("== the main screen's hot games did not arrive in time");
        }

        View decor = activity.getWindow().getDecorView();
        File png = new File(System.getProperty("launcher.png", "target/launcher/" + activity.getClass().getSimpleName() + ".png"));
        Screens.savePng(decor, png);
        System.out.print(Screens.dumpTree(decor));
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("== launched " + name + (intent.getData() == null ? "" : " " + intent.getData()));
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean hasRow(ListView list, int viewType) {
        if (list.getAdapter() == null) return false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) return true;
        }
        return false;
    }
}
