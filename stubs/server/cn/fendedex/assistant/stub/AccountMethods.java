package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

/**
 * account.*, sms.*: register and log in (mobile + password, or QQ), passwords, pay password,
 * mobile binding, profile, token check and logout, SMS codes. Accounts, tokens and codes live in
 * {@link Users}. QQ accounts are found by the access token the client's QQ stand-in hands out
 * (users.qq_access_token; it is derived from the device, so the same device is the same QQ user).
 */
public final class AccountMethods {
    /** a new code for the same mobile is refused this long after the last one */
    static final long SMS_RESEND_MS = 60 * 1000;

    private AccountMethods() {
    }

    public static void register(Api api) {
        api.add("account.login", AccountMethods::login);
        api.add("account.register", AccountMethods::registerUser);
        api.add("account.reset_passwd", AccountMethods::resetPasswd);
        api.add("account.update_forgot_passwd", AccountMethods::updateForgotPasswd);
        api.add("account.logout", AccountMethods::logout);
        api.add("account.check_token_and_prolong_expired", AccountMethods::checkToken);
        api.add("account.get_userinfo", AccountMethods::getUserinfo);
        api.add("account.update_userinfo", AccountMethods::updateUserinfo);
        api.add("account.update_pay_passwd", AccountMethods::updatePayPasswd);
        api.add("account.update_mobile", AccountMethods::updateMobile);
        api.add("sms.send_vcode", AccountMethods::sendVcode);
    }

    /** type "mobile": mobile + passwd; type "qq": qq_access_token (a new account on the first QQ login). */
    static JsonObject login(Call c) {
        JsonObject user;
        if ("qq".equals(c.str("type"))) {
            String qqToken = c.require("qq_access_token");
            user = c.table("users").get("qq_access_token", qqToken);
            if (user == null) {
                user = Users.create(c.store, "", "", "QQ用户" + qqToken.substring(0, Math.min(6, qqToken.length())));
                user.addProperty("login_name", "&$@_QQ_" + Json.str(user, "nickname"));
                user.addProperty("qq_access_token", qqToken);
            }
        } else {
            user = Users.byMobile(c.store, c.require("mobile"));
            if (user == null) {
                throw new ApiException("该手机号尚未注册");
            }
            if (!Json.str(user, "passwd").equals(c.str("passwd"))) {
                throw new ApiException("密码错误");
            }
        }
        return session(c, user);
    }

    /** A new account for mobile after its SMS code is checked; logged in at once. */
    static JsonObject registerUser(Call c) {
        String mobile = c.require("mobile");
        String passwd = c.require("passwd");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        if (Users.byMobile(c.store, mobile) != null) {
            throw new ApiException("该手机号已注册");
        }
        if (!Users.checkSmsCode(c.store, mobile, c.require("vcode"))) {
            throw new ApiException("验证码错误或已过期");
        }
        JsonObject user = Users.create(c.store, mobile, passwd, "用户" + mobile.substring(7));
        JsonObject out = session(c, user);
        out.add("balance", user.get("balance"));
        return out;
    }

    static JsonObject resetPasswd(Call c) {
        JsonObject user = c.user();
        if (!Json.str(user, "passwd").equals(c.str("old_passwd"))) {
            throw new ApiException("原密码错误");
        }
        user.addProperty("passwd", c.require("new_passwd"));
        return Json.obj("ok", true);
    }

    static JsonObject updateForgotPasswd(Call c) {
        String mobile = c.require("mobile");
        JsonObject user = Users.byMobile(c.store, mobile);
        if (user == null) {
            throw new ApiException("该手机号尚未注册");
        }
        if (!Users.checkSmsCode(c.store, mobile, c.require("vcode"))) {
            throw new ApiException("验证码错误或已过期");
        }
        user.addProperty("passwd", c.require("new_passwd"));
        return Json.obj("ok", true);
    }

    static JsonObject logout(Call c) {
        Users.revoke(c.store, c.token);
        return Json.obj("is_logout", true);
    }

    static JsonObject checkToken(Call c) {
        return Json.obj("ok", Users.prolong(c.store, c.token));
    }

    static JsonObject getUserinfo(Call c) {
        return Json.pick(c.user(), "nickname", "qq", "birthday", "reg_time", "reg_platform", "login_name");
    }

    static JsonObject updateUserinfo(Call c) {
        JsonObject user = c.user();
        String nickname = c.str("nickname").trim();
        String birthday = c.str("birthday").trim();
        if (nickname.isEmpty()) {
            return Json.obj("ok", false, "msg", "昵称不能为空");
        }
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Json.obj("ok", false, "msg", "生日格式不正确");
        }
        user.addProperty("nickname", nickname);
        user.addProperty("qq", c.str("qq").trim());
        user.addProperty("birthday", birthday);
        return Json.obj("ok", true, "msg", "");
    }

    /** type 0: set (or reset) with an SMS code sent to the bound mobile; type 1: change with the old pay password. */
    static JsonObject updatePayPasswd(Call c) {
        JsonObject user = c.user();
        String newPasswd = c.require("new_pay_passwd");
        if (c.integer("type", 0) == 1) {
            if (Json.str(user, "pay_passwd").isEmpty()) {
                return Json.obj("ok", false, "msg", "尚未设置支付密码");
            }
            if (!Json.str(user, "pay_passwd").equals(c.str("old_pay_passwd"))) {
                return Json.obj("ok", false, "msg", "原支付密码错误");
            }
        } else {
            String mobile = c.require("mobile");
            if (!mobile.equals(Json.str(user, "mobile"))) {
                return Json.obj("ok", false, "msg", "请使用已绑定的手机号");
            }
            if (!Users.checkSmsCode(c.store, mobile, c.str("vcode"))) {
                return Json.obj("ok", false, "msg", "验证码错误或已过期");
            }
        }
        user.addProperty("pay_passwd", newPasswd);
        return Json.obj("ok", true, "msg", "");
    }

    /** Binds a new mobile after its SMS code is checked. */
    static JsonObject updateMobile(Call c) {
        JsonObject user = c.user();
        String mobile = c.require("mobile");
        JsonObject holder = Users.byMobile(c.store, mobile);
        if (holder != null && holder != user) {
            return Json.obj("ok", false, "msg", "该手机号已绑定其他账号");
        }
        if (!Users.checkSmsCode(c.store, mobile, c.str("vcode"))) {
            return Json.obj("ok", false, "msg", "验证码错误或已过期");
        }
        user.addProperty("mobile", mobile);
        return Json.obj("ok", true, "msg", "");
    }

    static JsonObject sendVcode(Call c) {
        String mobile = c.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        JsonObject last = c.table("sms_codes").get("mobile", mobile);
        if (last != null && Json.lng(last, "sent_at", 0) + SMS_RESEND_MS > Call.now()) {
            throw new ApiException("验证码发送过于频繁，请稍后再试");
        }
        Users.sendSmsCode(c.store, mobile);
        return Json.obj("is_send", true);
    }

    /** A new token for user and the login fields (LoginModel / RegisterModel). */
    private static JsonObject session(Call c, JsonObject user) {
        JsonObject out = Json.pick(user, "uid", "nickname", "mobile", "qq");
        out.addProperty("token", Users.issueToken(c.store, Json.lng(user, "uid", 0)));
        out.addProperty("is_set_pay_passwd", !Json.str(user, "pay_passwd").isEmpty());
        return out;
    }
}
