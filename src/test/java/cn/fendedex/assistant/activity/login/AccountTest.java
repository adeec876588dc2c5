/*
 * Runs the account screens against a backend started for the whole class, with app state reset
 * before each test. Users are created or logged in through Backend, the screens are driven through
 * the Ui helpers, and results are read back from AppPrefs and from the backend's user rows. Two
 * requests skip the screens and go straight through a service's handler and callbacks under
 * Backend.await. The last test shows a revoked token turning a screen's request into a logout and
 * a new-task start of LoginActivity.
 */
package cn.fendedex.assistant.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.activity.profile.ModifyProfileActivity;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.other.RegisteGuideModel;
import cn.fendedex.assistant.http.vo.model.user.CheckTokenModel;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.stub.Users;
import cn.fendedex.assistant.util.AppPrefs;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login (mobile + password, QQ), register, token check and expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
        Backend.freshApp();
    }

    @Test
    public void loginWithMobileAndPassword() {
        // createUser returns the stored user row. Its uid is what a successful login must leave in
        // AppPrefs.
        int uid = Backend.createUser("13800000001", "secret1").get("uid").getAsInt();
        LoginActivity a = Ui.start(LoginActivity.class);
        Ui.login(a, "13800000001", "secret1");
        // Login is asynchronous and the activity finishes only on success. Waiting on isFinishing
        // therefore orders the assertions after the token and member info are saved.
        Backend.waitFor(a::isFinishing);
        assertEquals(uid, AppPrefs.getMemberInfo().getUid());
        assertTrue(AppPrefs.getToken().length() > 0);
        Ui.toast("登录成功");
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() {
        Backend.createUser("13800000002", "secret2");
        LoginActivity a = Ui.start(LoginActivity.class);
        // With both fields empty, the click is refused with the input-account tip before any
        // request is sent. The wrong password then reaches the server and its message is toasted,
        // while the token stays empty and the screen stays open.
        Ui.refused(a, R.id.login_button, R.string.tip_input_account);
        Ui.login(a, "13800000002", "wrong-pass");
        Ui.toast("密码错误");
        assertFalse(a.isFinishing());
        assertEquals("", AppPrefs.getToken());
    }

    @Test
    public void qqLoginCreatesTheAccountOnceAndLogsInAgain() {
        LoginActivity a = Ui.start(LoginActivity.class);
        Ui.click(a, R.id.qq_login_layout);
        Backend.waitFor(a::isFinishing);
        int uid = AppPrefs.getMemberInfo().getUid();
        // The first QQ login creates an account whose login name starts with &$@_QQ_. The second
        // round clears member info and logs out of the QQ session first, and it must find that
        // same uid rather than create another account.
        assertTrue(Ui.user(uid).get("login_name").getAsString().startsWith("&$@_QQ_"));
        assertTrue(LoginActivity.tencent.isSessionValid());

        AppPrefs.clearMemberInfo();
        LoginActivity.tencent.logout(a);
        LoginActivity b = Ui.start(LoginActivity.class);
        Ui.click(b, R.id.qq_login_layout);
        Backend.waitFor(b::isFinishing);
        assertEquals(uid, AppPrefs.getMemberInfo().getUid());
    }

    @Test
    public void registerWithSmsCodeFromLoginScreen() {
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.click(login, R.id.quick_register_view);
        assertEquals(RegisterActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());

        RegisterActivity a = Ui.start(RegisterActivity.class);
        // An empty phone number is refused on the screen with the hint toast.
        Ui.click(a, R.id.register_button);
        Ui.toast(a.getString(R.string.hint_input_mobile));
        Ui.type(a, R.id.phone_edit, "1380000");   // the screen checks only for empty fields; the server the format
        Ui.click(a, R.id.get_auth_code_button);
        Ui.toast("手机号格式不正确");
        Ui.type(a, R.id.phone_edit, "13800000003");
        Ui.click(a, R.id.get_auth_code_button);
        String code = Ui.smsCode("13800000003");
        Ui.type(a, R.id.pwd_edit, "newpass3");
        // Types a code that is sure to differ from the real one: if the sent code happens to be
        // 111111, 222222 is used instead. This way the wrong-code refusal never depends on the
        // random code.
        Ui.type(a, R.id.auth_code_edit, code.equals("111111") ? "222222" : "111111");
        Ui.click(a, R.id.register_button);
        Ui.toast("验证码错误或已过期");

        Ui.type(a, R.id.auth_code_edit, code);
        Ui.click(a, R.id.register_button);
        Backend.waitFor(a::isFinishing);
        assertEquals("13800000003", AppPrefs.getMemberInfo().getMobile());
        assertEquals("newpass3", Ui.user(AppPrefs.getMemberInfo().getUid()).get("passwd").getAsString());
        // the register guide shown to new users
        Object guide = Backend.await(l -> {
            CommonService s = new CommonService(l);
            // The result is cast to RegisteGuideModel below, so this relies on Backend.await
            // returning the value the service's success callback delivers for request type 7000.
            s.callbacks.put(7000, s.handler.execute(7000, new BaseParam()));
        });
        assertTrue(((RegisteGuideModel) guide).getBg_img_url().endsWith(".png"));
    }

    /**
     * Uses the same direct-service pattern for request type 1010. Each call builds a new
     * UserService, so nothing carries over between the checks before and after the revoke.
     */
    private static Object checkToken() {
        return Backend.await(l -> {
            UserService s = new UserService(l);
            s.callbacks.put(1010, s.handler.execute(1010, new BaseParam()));
        });
    }

    @Test
    public void checkTokenProlongsAndAnExpiredTokenOpensLogin() {
        Backend.loginAs("13800000004", "secret4");
        assertTrue(((CheckTokenModel) checkToken()).isOk());
        Store store = Backend.store();
        // The store is shared with the backend, so it is locked while the current token is
        // revoked. After that, the same token no longer passes the check.
        synchronized (store) {
            Users.revoke(store, AppPrefs.getToken());
        }
        assertFalse(((CheckTokenModel) checkToken()).isOk());

        // a screen whose call needs login gets code 501: the TOKEN_EXPIRED receiver logs out and opens login
        Ui.start(ModifyProfileActivity.class);
        // The logout happens asynchronously after the screen's request fails, so the test waits
        // for the token to be cleared before it reads the started intent.
        Backend.waitFor(() -> AppPrefs.getToken().isEmpty());
        Intent next = Ui.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is opened in a new task, and member info is reset so its uid reads -1.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(-1, AppPrefs.getMemberInfo().getUid());
    }
}
