package cn.fendedex.assistant.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.activity.homepage.NewUserCenterFragment;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.util.PushDataHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper (not a test) for the start and the main screen: the app's start-up state reset, the
 * start-up sync, a catalogue game installed, the screens an activity opens.
 */
public final class Start {
    private Start() {
    }

    /** Backend.freshApp() plus the statics the start and the push handling set. */
    public static void fresh() throws Exception {
        Backend.freshApp();
        GlobalVars.mainActivity = null;
        GlobalVars.IS_PUSH_MESSAG = false;
        GlobalVars.goodsTotalMap = null;
        GlobalVars.userLastestSdcOrder = null;
        GlobalVars.userSdcOrderHistoryResultMap.clear();
        NewUserCenterFragment.autoRefresh = true;
        java.lang.reflect.Field instance = PushDataHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PushDataHandler.orderPushed = false;
        PushDataHandler.productPushed = false;
        PushDataHandler.noticePushed = false;
    }

    /** The start-up sync's app init (AppDataSyncTask task 10), as the splash runs it. */
    public static void sync() {
        Backend.await(l -> new AppDataSyncTask(l).handler.execute(10));
    }

    /** A game of the stub's catalogue installed on the device. */
    public static void installGame(String packageName) {
        PackageInfo game = new PackageInfo();
        game.packageName = packageName;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the activity opens (waits for it). */
    public static Intent next(Activity activity) {
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }
}
