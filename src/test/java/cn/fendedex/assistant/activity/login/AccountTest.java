package cn.fendedex.assistant.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16 login (mobile + password, QQ), J17 register. */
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
        int uid = Backend.createUser("13800000001", "secret1").get("uid").getAsInt();
        LoginActivity a = Ui.start(LoginActivity.class);
        Ui.type(a, R.id.account_edit, "13800000001");
        Ui.type(a, R.id.pwd_edit, "secret1");
        Ui.click(a, R.id.login_button);
        Backend.waitFor(a::isFinishing);
        assertEquals(uid, AppPrefs.getMemberInfo().getUid());
        assertTrue(AppPrefs.getToken().length() > 0);
        Ui.toast("登录成功");
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() {
        Backend.createUser("13800000002", "secret2");
        LoginActivity a = Ui.start(LoginActivity.class);
        Ui.click(a, R.id.login_button);
        Ui.toast(a.getString(R.string.tip_input_account));
        Ui.type(a, R.id.account_edit, "13800000002");
        Ui.type(a, R.id.pwd_edit, "wrong-pass");
        Ui.click(a, R.id.login_button);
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
        Ui.type(a, R.id.phone_edit, "13800000003");
        Ui.click(a, R.id.get_auth_code_button);
        String code = Ui.smsCode("13800000003");
        Ui.type(a, R.id.pwd_edit, "newpass3");
        Ui.type(a, R.id.auth_code_edit, code.equals("111111") ? "222222" : "111111");
        Ui.click(a, R.id.register_button);
        Ui.toast("验证码错误或已过期");

        Ui.type(a, R.id.auth_code_edit, code);
        Ui.click(a, R.id.register_button);
        Backend.waitFor(a::isFinishing);
        assertEquals("13800000003", AppPrefs.getMemberInfo().getMobile());
        assertEquals("newpass3", Ui.user(AppPrefs.getMemberInfo().getUid()).get("passwd").getAsString());
    }
}
