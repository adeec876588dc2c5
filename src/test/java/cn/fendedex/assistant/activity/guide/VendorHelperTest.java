/*
 * Tests the permission guide that GameInfoUtil.openApp can show before launching a game, and the
 * two helper activities behind it. setUp resets app state, turns the guide on and gives the shadow
 * package manager a launcher activity for com.games.mhxy. Each test either fakes the device
 * manufacturer and calls openApp, or builds a helper directly with a type extra. It then clicks
 * the helper's buttons and checks the intents started, the checked-setting flag in AppPrefs and
 * whether the helper finishes.
 */
package cn.fendedex.assistant.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.GameInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The float-permission helper screens shown before a game is launched. */
@RunWith(RobolectricTestRunner.class)
public class VendorHelperTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.freshApp();
        // guideEnabled is static, and one test expects a helper click to clear it, so it is set
        // again before every test.
        GameInfoUtil.guideEnabled = true;
        app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.games.mhxy", "com.games.mhxy.Main");
        // Without a registered activity that has a MAIN/LAUNCHER filter, the package manager
        // resolves no launch intent for the package, and the second openApp in the first test
        // would have nothing to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    @Test
    public void oppoShowsTheGuideUntilDismissedThenLaunchesTheGame() throws Exception {
        // ShadowBuild fakes Build.MANUFACTURER. With this value, openApp starts the helper instead
        // of the game and passes the value on as the type extra.
        ShadowBuild.setManufacturer("oppo");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameInfoUtil.openApp(host, "com.games.mhxy");
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(HuaweiHelperActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("oppo", guide.getStringExtra("type"));

        HuaweiHelperActivity helper = Robolectric.buildActivity(HuaweiHelperActivity.class, guide).setup().get();
        // For this type the go-to-settings button is hidden, so the only way out is clicking the
        // text. That click finishes the helper and stores the checked flag.
        assertEquals(View.GONE, helper.findViewById(R.id.btn_goto_set).getVisibility());
        helper.findViewById(R.id.huawei_txt).performClick();
        assertTrue(helper.isFinishing());
        assertTrue(AppPrefs.isMiuiSettingChecked());

        // Once the flag is stored, the second openApp skips the guide. The launch is read from the
        // application's shadow, not the host's, which is where this start is recorded.
        GameInfoUtil.openApp(host, "com.games.mhxy");
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.games.mhxy", launch.getComponent().getPackageName());
    }

    @Test
    public void huaweiOpensTheSystemFloatSettings() {
        // Here the helper is built directly with the type extra rather than through openApp. Its
        // settings button is expected to open the system manager package, store the flag, finish
        // the helper and switch guideEnabled off.
        Intent intent = new Intent(app, HuaweiHelperActivity.class).putExtra("type", "huawei");
        HuaweiHelperActivity helper = Robolectric.buildActivity(HuaweiHelperActivity.class, intent).setup().get();
        helper.findViewById(R.id.btn_goto_set).performClick();
        Intent settings = shadowOf(helper).getNextStartedActivity();
        assertEquals("com.huawei.systemmanager", settings.getComponent().getPackageName());
        assertTrue(AppPrefs.isMiuiSettingChecked());
        assertTrue(helper.isFinishing());
        assertFalse(GameInfoUtil.guideEnabled);
    }

    @Test
    public void xiaomiStepsOpenTheAppDetails() {
        XiaomiHelperActivity helper = Robolectric.buildActivity(XiaomiHelperActivity.class).setup().get();
        // The first step opens the app-details settings page for this app's own package
        // ("package:" URI) and stores the flag, but leaves the helper open. Only the second step
        // finishes it.
        helper.findViewById(R.id.btn_xiaomi_setup1).performClick();
        Intent details = shadowOf(helper).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        assertTrue(AppPrefs.isMiuiSettingChecked());
        assertFalse(helper.isFinishing());

        helper.findViewById(R.id.btn_xiaomi_setup2).performClick();
        assertTrue(helper.isFinishing());
    }
}
