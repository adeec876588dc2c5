/*
 * Robolectric tests of the find-password, modify-login-password and pay-password screens against
 * the local Backend, which is started once per class. Each test gets fresh app state from setUp.
 * One test only checks that each form's format guard refuses input and shows its tip. The others
 * skip the buttons and fire the screen's own UserService requests directly, through send() or
 * Ui.service(). They then read the outcome from toasts, the stored user row and real logins. Each
 * SMS flow first requests a code with Ui.sendSmsCode, sends a deliberately wrong code and expects
 * failure, then sends the real code.
 */
package cn.fendedex.assistant.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.param.user.ResetPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.SetPasswordParam;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find password by SMS, modify login password, set and modify the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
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

    /**
     * Always returns a six-digit code different from the given one: "111111" maps to "222222", and
     * every other code maps to "111111".
     */
    private static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    private static boolean login(String mobile, String passwd) {
        LoginActivity a = Ui.start(LoginActivity.class);
        Ui.login(a, mobile, passwd);
        // The wait ends either when the screen finishes or when the "密码错误" toast appears, so a
        // rejected password returns false instead of timing out.
        Backend.waitFor(() -> a.isFinishing() || "密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        return a.isFinishing();
    }

    /** Runs a request of the screen's own service (as its button would send it); the screen's callbacks handle the reply. */
    private static void send(android.app.Activity a, int id, Object param) {
        UserService s = Ui.service(a);
        // The outcome of executing request id is stored in callbacks under that same id, and the
        // tests then observe the reply only through the toast the screen shows.
        s.callbacks.put(id, s.handler.execute(id, param));
    }

    /**
     * RegexValidator's two patterns are empty in the first commit (hidden strings), so they match only
     * "": every form that checks them stops at its format tip for any real input and sends nothing.
     */
    @Test
    public void formatCheckStopsTheFormsBeforeSending() {
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.type(login, R.id.account_edit, "13900000009");
        // Even with no account existing yet, the login form refuses this mobile at the format
        // check.
        Ui.refused(login, R.id.login_button, R.string.tip_error_account_format);
        // A logged-in user is needed before the remaining screens can be started.
        Backend.loginAs("13900000009", "loginpw9");
        Object[][] forms = {   // screen, field, input, button, tip
            {FindPasswordActivity.class, R.id.phone_edit, "13900000009", R.id.get_auth_code_button, R.string.tip_error_account_format},
            {MoblieBindActivity.class, R.id.phone_edit, "13900000008", R.id.get_auth_code_button, R.string.tip_error_account_format},
            {SetPayPwdActivity.class, R.id.phone_edit, "13900000009", R.id.submit_button, R.string.tip_error_account_format},
            {ModifyLoginPwdActivity.class, R.id.old_password_edit, "oldpass9", R.id.confirm_button, R.string.tip_error_password_format},
            {ModifyPayPwdActivity.class, R.id.old_password_edit, "135790", R.id.confirm_button, R.string.tip_error_password_format},
        };
        // For each row the test opens the screen, fills the one field, presses the button and
        // expects that row's tip.
        for (Object[] f : forms) {
            android.app.Activity a = Ui.start((Class<? extends android.app.Activity>) f[0]);
            Ui.type(a, (Integer) f[1], (String) f[2]);
            Ui.refused(a, (Integer) f[3], (Integer) f[4]);
        }
    }

    @Test
    public void findPasswordBySmsCodeThenTheNewPasswordLogsIn() {
        Backend.createUser("13900000001", "oldpass1");
        FindPasswordActivity a = Ui.start(FindPasswordActivity.class);
        // Submitting with the mobile still empty is refused with the input-mobile hint.
        Ui.refused(a, R.id.submit_button, R.string.hint_input_mobile);
        String code = Ui.sendSmsCode(a, "13900000001");
        SetPasswordParam param = new SetPasswordParam();
        param.setMobile("13900000001");
        param.setNew_passwd("newpass1");
        param.setVcode(wrong(code));
        // Request 1003 is sent first with the wrong code, so the password must stay unchanged and
        // the failure toast must appear.
        send(a, 1003, param);
        Ui.toast("设置新密码失败: 验证码错误或已过期");

        param.setVcode(code);
        send(a, 1003, param);
        Ui.toast("设置新密码成功");
        assertTrue(login("13900000001", "newpass1"));
        // The session from the successful login is cleared, so the next attempt starts logged out
        // and really tests the old password.
        AppPrefs.clearMemberInfo();
        assertEquals(false, login("13900000001", "oldpass1"));
    }

    @Test
    public void modifyLoginPasswordChecksTheOldOne() {
        int uid = Backend.loginAs("13900000002", "oldpass2");
        ModifyLoginPwdActivity a = Ui.start(ModifyLoginPwdActivity.class);
        // Confirming with nothing typed is refused with the old-password prompt before any request
        // is sent.
        Ui.refused(a, R.id.confirm_button, R.string.tip_input_old_password);
        ResetPasswordParam param = new ResetPasswordParam();
        param.setUid(uid);
        param.setOld_passwd("notmine2");
        param.setNew_passwd("newpass2");
        send(a, 1004, param);
        Ui.toast("修改密码失败: 原密码错误");

        param.setOld_passwd("oldpass2");
        send(a, 1004, param);
        Ui.toast("修改密码成功");
        assertTrue(a.isFinishing());
        // The stored user row, not just the toast, must hold the new login password.
        assertEquals("newpass2", Ui.user(uid).get("passwd").getAsString());
    }

    @Test
    public void setPayPasswordBySmsThenModifyIt() {
        int uid = Backend.loginAs("13900000003", "loginpw3");
        SetPayPwdActivity a = Ui.start(SetPayPwdActivity.class);
        String mobile = ((android.widget.TextView) a.findViewById(R.id.phone_edit)).getText().toString();
        assertEquals("13900000003", mobile);   // the bound mobile is filled in
        String code = Ui.sendSmsCode(a, mobile);
        // For setting, the call takes mode 0, an empty old password, the new one, the mobile and
        // the SMS code. The modify calls below pass mode 1 with the old password and leave mobile
        // and code empty.
        Ui.service(a).setPayPassword(uid, 0, "", "135790", mobile, wrong(code));
        Ui.toast("设置支付密码失败: 验证码错误或已过期");
        Ui.service(a).setPayPassword(uid, 0, "", "135790", mobile, code);
        Ui.toast("设置支付密码成功");
        // On success the locally cached member info also records that a pay password now exists.
        assertTrue(AppPrefs.getMemberInfo().isSetPayPassword());
        assertEquals("135790", Ui.user(uid).get("pay_passwd").getAsString());

        ModifyPayPwdActivity m = Ui.start(ModifyPayPwdActivity.class);
        Ui.service(m).setPayPassword(uid, 1, "000000", "246802", "", "");
        Ui.toast("修改支付密码失败: 原支付密码错误");
        Ui.service(m).setPayPassword(uid, 1, "135790", "246802", "", "");
        Ui.toast("修改支付密码成功");
        assertEquals("246802", Ui.user(uid).get("pay_passwd").getAsString());
    }
}
