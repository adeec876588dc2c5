package cn.fendedex.assistant.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.Ui;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18 find password by SMS, J19 modify login password, J20 set and J21 modify the pay password. */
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

    private static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    private static boolean login(String mobile, String passwd) {
        LoginActivity a = Ui.start(LoginActivity.class);
        Ui.type(a, R.id.account_edit, mobile);
        Ui.type(a, R.id.pwd_edit, passwd);
        Ui.click(a, R.id.login_button);
        Backend.waitFor(() -> a.isFinishing() || "密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        return a.isFinishing();
    }

    @Test
    public void findPasswordBySmsCodeThenTheNewPasswordLogsIn() {
        Backend.createUser("13900000001", "oldpass1");
        FindPasswordActivity a = Ui.start(FindPasswordActivity.class);
        Ui.type(a, R.id.phone_edit, "13900000001");
        Ui.click(a, R.id.get_auth_code_button);
        String code = Ui.smsCode("13900000001");
        Ui.type(a, R.id.new_password_edit, "newpass1");
        Ui.type(a, R.id.auth_code_edit, wrong(code));
        Ui.click(a, R.id.submit_button);
        Ui.toast("设置新密码失败: 验证码错误或已过期");

        Ui.type(a, R.id.auth_code_edit, code);
        Ui.click(a, R.id.submit_button);
        Ui.toast("设置新密码成功");
        assertTrue(login("13900000001", "newpass1"));
        AppPrefs.clearMemberInfo();
        assertEquals(false, login("13900000001", "oldpass1"));
    }

    @Test
    public void modifyLoginPasswordChecksTheOldOne() {
        int uid = Backend.loginAs("13900000002", "oldpass2");
        ModifyLoginPwdActivity a = Ui.start(ModifyLoginPwdActivity.class);
        Ui.type(a, R.id.old_password_edit, "oldpass2");
        Ui.type(a, R.id.new_password_edit, "oldpass2");
        Ui.click(a, R.id.confirm_button);
        Ui.toast(a.getString(R.string.tip_input_different_password));
        Ui.type(a, R.id.old_password_edit, "notmine2");
        Ui.type(a, R.id.new_password_edit, "newpass2");
        Ui.click(a, R.id.confirm_button);
        Ui.toast("修改密码失败: 原密码错误");

        Ui.type(a, R.id.old_password_edit, "oldpass2");
        Ui.click(a, R.id.confirm_button);
        Ui.toast("修改密码成功");
        assertEquals("newpass2", Ui.user(uid).get("passwd").getAsString());
    }

    @Test
    public void setPayPasswordBySmsThenModifyIt() {
        int uid = Backend.loginAs("13900000003", "loginpw3");
        SetPayPwdActivity a = Ui.start(SetPayPwdActivity.class);
        Ui.click(a, R.id.get_auth_code_button);   // the bound mobile is filled in
        String code = Ui.smsCode("13900000003");
        Ui.type(a, R.id.pay_pwd_edit, "135790");
        Ui.type(a, R.id.auth_code_edit, wrong(code));
        Ui.click(a, R.id.submit_button);
        Ui.toast("设置支付密码失败: 验证码错误或已过期");
        Ui.type(a, R.id.auth_code_edit, code);
        Ui.click(a, R.id.submit_button);
        Ui.toast("设置支付密码成功");
        assertTrue(AppPrefs.getMemberInfo().isSetPayPassword());
        assertEquals("135790", Ui.user(uid).get("pay_passwd").getAsString());

        ModifyPayPwdActivity m = Ui.start(ModifyPayPwdActivity.class);
        Ui.type(m, R.id.old_password_edit, "000000");
        Ui.type(m, R.id.new_password_edit, "246802");
        Ui.click(m, R.id.confirm_button);
        Ui.toast("修改支付密码失败: 原支付密码错误");
        Ui.type(m, R.id.old_password_edit, "135790");
        Ui.click(m, R.id.confirm_button);
        Ui.toast("修改支付密码成功");
        assertEquals("246802", Ui.user(uid).get("pay_passwd").getAsString());
    }
}
