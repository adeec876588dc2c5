package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Accounts shared by every domain: table "users" (uid, mobile, passwd, pay_passwd, nickname, qq,
 * birthday, email, login_name, reg_time, reg_platform, balance, jpush_reg_id), table "tokens"
 * (token, uid, expire_at ms) and table "sms_codes" (mobile, vcode, sent_at ms).
 */
public final class Users {
    /** a token lives this long after login or after a prolong */
    public static final long TOKEN_TTL_MS = 7L * 24 * 3600 * 1000;
    /** an SMS code stays valid this long */
    public static final long SMS_TTL_MS = 10L * 60 * 1000;

    private Users() {
    }

    /** New user (uid numbered from 10001); fields not given start empty, balance 0. */
    public static JsonObject create(Store store, String mobile, String passwd, String nickname) {
        Table users = store.table("users");
        long uid = Math.max(10001, users.nextId("uid"));
        JsonObject u = Json.obj("uid", uid, "mobile", mobile, "passwd", passwd, "pay_passwd", "",
                "nickname", nickname, "qq", "", "birthday", "", "email", "", "login_name", mobile,
                "reg_time", Call.datetime(Call.now()), "reg_platform", "app", "balance", 0.0, "jpush_reg_id", "");
        return users.insert("uid", u);
    }

    public static JsonObject byUid(Store store, long uid) {
        return store.table("users").get("uid", uid);
    }

    public static JsonObject byMobile(Store store, String mobile) {
        return mobile == null || mobile.isEmpty() ? null : store.table("users").get("mobile", mobile);
    }

    /** A new token for uid, valid TOKEN_TTL_MS from now. */
    public static String issueToken(Store store, long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.table("tokens").insert(Json.obj("token", token, "uid", uid, "expire_at", Call.now() + TOKEN_TTL_MS));
        return token;
    }

    /** The user of a known, unexpired token, else null. */
    public static JsonObject byToken(Store store, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject t = store.table("tokens").get("token", token);
        if (t == null || Json.lng(t, "expire_at", 0) <= Call.now()) {
            return null;
        }
        return byUid(store, Json.lng(t, "uid", 0));
    }

    /** Extends a valid token by TOKEN_TTL_MS from now; false when it is unknown or expired. */
    public static boolean prolong(Store store, String token) {
        if (byToken(store, token) == null) {
            return false;
        }
        store.table("tokens").get("token", token).addProperty("expire_at", Call.now() + TOKEN_TTL_MS);
        return true;
    }

    public static void revoke(Store store, String token) {
        store.table("tokens").removeWhere(t -> Json.str(t, "token").equals(token));
    }

    /** "Sends" a 6-digit code to mobile: remembers it and prints it on stdout (the stand-in for the SMS gateway). */
    public static String sendSmsCode(Store store, String mobile) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        store.table("sms_codes").removeWhere(r -> Json.str(r, "mobile").equals(mobile));
        store.table("sms_codes").insert(Json.obj("mobile", mobile, "vcode", code, "sent_at", Call.now()));
        System.out.println("[stub] SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    /** True when code is the last code sent to mobile and still valid; a matching code is used up. */
    public static boolean checkSmsCode(Store store, String mobile, String code) {
        JsonObject r = store.table("sms_codes").get("mobile", mobile);
        if (r == null || code == null || !Json.str(r, "vcode").equals(code)
                || Json.lng(r, "sent_at", 0) + SMS_TTL_MS <= Call.now()) {
            return false;
        }
        store.table("sms_codes").removeWhere(x -> x == r);
        return true;
    }
}
