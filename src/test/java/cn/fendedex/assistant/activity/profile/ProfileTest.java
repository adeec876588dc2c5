/*
 * Robolectric tests of the profile area: mobile binding, profile editing, settings and logout,
 * feedback, the about screen with its two update paths, and the per-game float-window switch. The
 * Backend is started once per class and reset before each test, together with fresh app state.
 * Each test starts a screen through Ui, taps views, and checks toasts, started Intents, AppPrefs,
 * GameDao, GlobalVars or store rows. Store rows are always read or written under the store's
 * monitor. The update tests insert an app_versions row and follow AboutActivity from the check to
 * the installer Intent. The forced update downloads the APK itself, while the other hands it to
 * the DownloadManager.
 */
package cn.fendedex.assistant.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.controller.handler.AppHandler;
import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.param.user.UpdateMobileParam;
import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.stub.Users;
import cn.fendedex.assistant.util.AppPrefs;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/** Bind mobile, profile, settings and logout, feedback, about + update, float-window switch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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

    /**
     * Reads the text of a TextView on the given screen, which the assertions compare with expected
     * strings.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showBoundMobileThenBindANewOneWithSmsCode() {
        int uid = Backend.loginAs("13700000001", "loginpw1");
        MoblieBoundActivity bound = Ui.start(MoblieBoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoblieBoundActivity.class).putExtra("mobile", "13700000001"));
        assertEquals("13700000001", text(bound, R.id.bound_mobile_text));
        Ui.click(bound, R.id.modify_button);
        assertEquals(MoblieBindActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());

        MoblieBindActivity a = Ui.start(MoblieBindActivity.class);
        Ui.refused(a, R.id.submit_button, R.string.hint_input_mobile);
        String code = Ui.sendSmsCode(a, "13700000002");
        UpdateMobileParam param = new UpdateMobileParam();
        param.setUid(uid);
        param.setMobile("13700000002");
        // This is the same wrong-code rule as elsewhere: "111111" becomes "222222", and any other
        // code becomes "111111".
        param.setVcode(code.equals("111111") ? "222222" : "111111");
        UserService s = Ui.service(a);
        // Request 1009 is run directly with the wrong code, and then again below with the right
        // one, on the same service.
        s.callbacks.put(1009, s.handler.execute(1009, param));
        Ui.toast("手机绑定失败");
        param.setVcode(code);
        s.callbacks.put(1009, s.handler.execute(1009, param));
        Ui.toast("手机绑定成功");
        // Only the second, correctly coded request changes the stored mobile.
        assertEquals("13700000002", Ui.user(uid).get("mobile").getAsString());
    }

    @Test
    public void viewAndEditProfile() {
        int uid = Backend.loginAs("13700000003", "loginpw3");
        ModifyProfileActivity a = Ui.start(ModifyProfileActivity.class);
        // Waits until the profile has loaded, which fills the login name with the user's mobile.
        Backend.waitFor(() -> text(a, R.id.login_name_text).equals("13700000003"));
        assertEquals(Ui.user(uid).get("nickname").getAsString(), text(a, R.id.nickname_text));
        assertTrue(text(a, R.id.reg_from).endsWith("注册于app"));

        Ui.click(a, R.id.activity_operation_btn);   // 编辑
        Ui.type(a, R.id.nickname_text, "小明");
        Ui.type(a, R.id.qq_text, "12345678");
        // Tapping the birthday field opens a DatePickerDialog. Its months count from 0, so
        // updateDate(1990, 4, 1) is shown as 1990-05-01.
        Ui.click(a, R.id.birthday_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback so the field text is updated before
        // the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1990-05-01", text(a, R.id.birthday_text));
        Ui.click(a, R.id.activity_operation_btn);   // 完成
        Ui.toast("修改成功");
        JsonObject user = Ui.user(uid);
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals("1990-05-01", user.get("birthday").getAsString());
        // Saving updates both the stored user row and the cached member info in AppPrefs.
        assertEquals("小明", AppPrefs.getMemberInfo().getNickname());
    }

    @Test
    public void settingsReachEveryScreenKeepSwitchesAndLogOut() {
        Backend.loginAs("13700000004", "loginpw4");
        SettingActivity a = Ui.start(SettingActivity.class);
        // The two arrays are parallel: tapping rows[i] must start screens[i]. Index 4, the
        // bind-mobile row, must also pass the logged-in mobile.
        int[] rows = {R.id.setting_about, R.id.setting_floatview, R.id.setting_login_pwd, R.id.setting_pay_pwd, R.id.setting_bind_mobile};
        Class<?>[] screens = {AboutActivity.class, FloatViewSettingActivity.class, ModifyLoginPwdActivity.class,
                SetPayPwdActivity.class, MoblieBoundActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(a, rows[i]);
            Intent next = Ui.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 4) {
                assertEquals("13700000004", next.getStringExtra("mobile"));
            }
        }
        // After one click each, gift reminders read false and no-disturb reads true.
        Ui.click(a, R.id.gift_remind_check);
        assertFalse(AppPrefs.isGiftMsgRemind());
        Ui.click(a, R.id.no_disturb_check);
        assertTrue(AppPrefs.isNoDisturb());

        // The token is kept before logging out so the test can check afterwards that the store no
        // longer resolves it to a user.
        String token = AppPrefs.getToken();
        Ui.click(a, R.id.logout_button);
        Ui.toast("已退出登录");
        // After logout the saved token is empty and the logout button is hidden.
        assertEquals("", AppPrefs.getToken());
        assertEquals(View.GONE, a.findViewById(R.id.logout_button).getVisibility());
        Store store = Backend.store();
        synchronized (store) {
            assertNull(Users.byToken(store, token));
        }
    }

    @Test
    public void feedbackIsStored() {
        FeedbackActivity a = Ui.start(FeedbackActivity.class);
        Ui.click(a, R.id.commit_btn);
        Ui.toast("反馈内容不能为空");
        Ui.type(a, R.id.feedback_content_text, "希望增加更多游戏");
        // The counter shows the typed length against a limit of 140: the eight characters of the
        // content give "8/140".
        assertEquals("8/140", text(a, R.id.counter_text));
        Ui.type(a, R.id.feedback_mobile_text, "13700000005");
        Ui.type(a, R.id.feedback_qq_text, "1234567");
        Ui.click(a, R.id.commit_btn);
        Ui.toast("提交成功，感谢您的反馈");
        Store store = Backend.store();
        synchronized (store) {
            // The feedback row is found by the mobile entered on the form, and must carry the
            // content and QQ too.
            JsonObject row = store.table("feedback").get("mobile", "13700000005");
            assertEquals("希望增加更多游戏", Json.str(row, "content"));
            assertEquals("1234567", Json.str(row, "qq"));
        }
    }

    @Test
    public void aboutShowsContactsAndInstallsAForcedUpdate() throws Exception {
        AboutActivity about = Ui.start(AboutActivity.class);
        // Waits until the contact details have loaded before comparing them.
        Backend.waitFor(() -> text(about, R.id.about_email).length() > 0);
        assertEquals("service@fendedex.example", text(about, R.id.about_email));
        // With the update flag cleared, the manual check only reports that the app is already up
        // to date.
        GlobalVars.appHaveUpdate = false;
        Ui.click(about, R.id.check_update_layout);
        Ui.toast("程序已经是最新版本");

        // A newer forced release; the automatic check (no alert) marks it and fetches the view resources
        Store store = Backend.store();
        synchronized (store) {
            store.table("app_versions").insert(Json.obj("type", "app", "vesion_code", 2, "vesion_name", "2.0",
                    "file", "assistant-2.apk", "force_update", true, "need_alert", false, "update_desc", "修复问题"));
        }
        // External storage is reported as mounted so the update code can write to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHandler appHandler = new AppHandler(about);
        ViewResourceHandler resourceHandler = new ViewResourceHandler();
        // checkAppUpdate runs on its own thread, and join waits at most 15 s for it. The flag it
        // sets is checked afterwards.
        Thread check = new Thread(() -> AppDataSyncTask.checkAppUpdate(appHandler, resourceHandler, false, false));
        check.start();
        check.join(15000);
        assertTrue(GlobalVars.appHaveUpdate);
        // Besides marking the app update, the check stores view resources whose version becomes 1.
        Backend.waitFor(() -> GameDao.getViewResourceInfo().getVersion() == 1);

        // The manual check shows the update dialog; the forced download ends in the installer
        AboutActivity a = Ui.start(AboutActivity.class);
        // A new screen is opened because the update marker is read when the screen starts, and it
        // is visible now that the flag is set.
        assertEquals(View.VISIBLE, a.findViewById(R.id.version_text_new).getVisibility());
        Ui.click(a, R.id.check_update_layout);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update labels its confirm button 强制更新.
        assertEquals("强制更新", ((TextView) dialog.findViewById(R.id.okButton)).getText().toString());
        dialog.findViewById(R.id.okButton).performClick();
        // The one-element array lets the lambda store the Intent it polls for, so the test can use
        // it after the wait.
        Intent[] install = new Intent[1];
        Backend.waitFor(() -> (install[0] = Ui.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer points at a non-empty file on disk, which shows the forced path downloaded
        // the APK itself.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    /** Not forced: "确定" hands the APK to the download manager; its completion starts the installer. */
    @Test
    public void anUpdateThatIsNotForcedDownloadsThroughTheDownloadManager() throws Exception {
        synchronized (Backend.store()) {
            Backend.store().table("app_versions").insert(Json.obj("type", "app", "vesion_code", 2, "vesion_name", "2.0",
                    "file", "assistant-2.apk", "force_update", false, "need_alert", true, "update_desc", "新功能"));
        }
        // The flag is set directly, instead of running the automatic check, so the manual check
        // goes straight to the dialog.
        GlobalVars.appHaveUpdate = true;
        AboutActivity a = Ui.start(AboutActivity.class);
        Ui.click(a, R.id.check_update_layout);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.okButton)).getText().toString());
        dialog.findViewById(R.id.okButton).performClick();
        Ui.toast("开始下载升级包");

        android.app.DownloadManager dm = (android.app.DownloadManager) a.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download must have been queued, for the new APK, into the public Downloads
        // directory.
        assertEquals(1, shadowOf(dm).getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        assertTrue(request.getUri().toString().endsWith("/assistant-2.apk"));
        File apk = new File(request.getDestination().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apk.getParentFile());

        // the download manager has fetched the file and reports it done
        apk.getParentFile().mkdirs();
        // A small file is written at the request's destination and the request is marked
        // successful. Only then is the completion broadcast sent for download id 0.
        java.nio.file.Files.write(apk.toPath(), new byte[] {1, 2, 3});
        request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        a.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Intent[] install = new Intent[1];
        Backend.waitFor(() -> (install[0] = Ui.nextStarted()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer Intent must open the very file the download manager was asked to write.
        assertEquals(apk.getPath(), install[0].getData().getPath());
    }

    @Test
    public void floatWindowSwitchPerGame() {
        GameInfo game = new GameInfo();
        game.setGameId("1001");
        game.setAppName("梦幻西游");
        game.setPackageName("com.games.mhxy");
        game.setChannelId("1");
        game.setStatus(1);
        // The game is saved with status 1 as the only white-list entry, so it becomes the first
        // row of the screen's list.
        GameDao.saveGameWhiteList(Arrays.asList(game));
        GlobalVars.gameMatchList = null;
        FloatViewSettingActivity a = Ui.start(FloatViewSettingActivity.class);
        ListView list = (ListView) a.findViewById(R.id.my_game_list);
        // populateItems makes the adapter rows real children, so getChildAt(0) returns the game's
        // row.
        shadowOf(list).populateItems();
        View switcher = list.getChildAt(0).findViewById(R.id.item_switcher);
        // The first tap removes the package from both the saved white list and
        // GlobalVars.whiteList. The second tap adds it back to GlobalVars.whiteList.
        switcher.performClick();
        assertFalse(GameDao.getWhiteList().containsKey("com.games.mhxy"));
        assertFalse(GlobalVars.whiteList.containsKey("com.games.mhxy"));
        switcher.performClick();
        assertTrue(GlobalVars.whiteList.containsKey("com.games.mhxy"));
    }
}
