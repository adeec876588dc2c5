/*
 * Robolectric tests of the start-up sync run by AppDataSyncTask against a local backend started
 * once per class. Each test begins from a fresh app state with one game package installed. It runs
 * numbered tasks through the task's handler and blocks until the listener records an outcome. Task
 * 10 saves the server URLs and session, sets the init flag and matches installed packages. Tasks
 * 13 and 14 then update the white list and fuzzy rules and write them to files.
 */
package cn.fendedex.assistant.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The start-up sync (AppDataSyncTask task 10, then the white-list and fuzzy-rule updates). */
@RunWith(RobolectricTestRunner.class)
public class StartupSyncTest {
    /**
     * Outcome of the last run: the success result, the exception on error, or "cancelled".
     */
    private final Object[] result = new Object[1];
    private final TaskListener listener = new TaskListener() {
        public void onSuccess(int type, Object r) {
            // A null success result is mapped to "null" so the cell is never left null after a
            // callback, which would stall the wait in run.
            result[0] = r == null ? "null" : r;
        }

        public void onError(int type, Exception e) {
            result[0] = e;
        }

        public void onCancelled(int type) {
            result[0] = "cancelled";
        }
    };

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
        // freshApp resets the app before each test. The installed package gives the matching step
        // something to find.
        Backend.freshApp();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.games.mhxy";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    private Object run(int task) {
        // Cleared before each task so the wait reflects only this run. Errors come back as the
        // stored exception and are not thrown, so callers must check the type.
        result[0] = null;
        new AppDataSyncTask(listener).handler.execute(task);
        Backend.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void initFetchesUrlsConfigAndSessionAndMatchesInstalledGames() {
        assertEquals(Boolean.TRUE, run(10));
        // Every URL lies under Backend.base(), which shows it came from task 10's response and not
        // from defaults.
        assertEquals(Backend.base() + "/api", AppPrefs.getServerUrl());
        assertEquals(Backend.base() + "/cfg", AppPrefs.getCfgUrl());
        assertEquals(Backend.base() + "/upload", AppPrefs.getImageServerUrl());
        assertTrue(AppPrefs.getSi().length() > 0);
        assertTrue(GlobalVars.initSucceeded);
        // the installed game is found through the bundled white list and kept in the database
        GameInfo found = null;
        for (GameInfo g : GlobalVars.gameMatchList) {
            if ("com.games.mhxy".equals(g.getPackageName())) {
                found = g;
            }
        }
        assertNotNull(found);
        // Id "1001" is the one the bundled white list gives this package.
        assertEquals("1001", found.getGameId());
        assertTrue(GlobalVars.whiteList.containsKey("com.games.mhxy"));
    }

    @Test
    public void whiteListAndFuzzyRulesUpdateFromServer() {
        // Task 10 runs first, as in the start-up order, and its result goes unchecked here.
        // Nonzero version and hash afterwards show each update was applied.
        run(10);
        run(13);
        assertTrue(AppPrefs.getGameWhiteListVersion() != 0);
        run(14);
        assertTrue(AppPrefs.getFuzzyMatchingListHash() != 0);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(files, "game_white_list.csv").length() > 0);
        assertTrue(new File(files, "game_fuzzy_rules.csv").length() > 0);
    }
}
