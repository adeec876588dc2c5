package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

/**
 * other.* (banners, register guide, about, feedback). About and register guide are the single
 * rows of the seed tables "about" and "register_guide"; feedback goes to table "feedback"
 * (id, uid, mobile, qq, content, time).
 */
public final class OtherMethods {
    private OtherMethods() {
    }

    public static void register(Api api) {
        api.add("other.about_8868", OtherMethods::about);
        api.add("other.register_guide", OtherMethods::registerGuide);
        api.add("other.feedback", OtherMethods::feedback);
    }

    static JsonObject about(Call c) {
        JsonObject row = c.table("about").get("id", 1);
        return row == null ? null : Json.pick(row, "site_url", "email", "phone", "qq_group");
    }

    static JsonObject registerGuide(Call c) {
        JsonObject row = c.table("register_guide").get("id", 1);
        return row == null ? Json.obj("bg_img_url", "", "guide_msg", "", "modify_time", "")
                : Json.pick(row, "bg_img_url", "guide_msg", "modify_time");
    }

    static JsonObject feedback(Call c) {
        String content = c.require("content");
        if (content.length() > 140) {
            throw new ApiException("反馈内容不能超过140字");
        }
        JsonObject user = c.optUser();
        c.table("feedback").insert("id", Json.obj("uid", user == null ? c.integer("uid", -1) : Json.integer(user, "uid", 0),
                "mobile", c.str("mobile"), "qq", c.str("qq"), "content", content, "time", Call.datetime(Call.now())));
        return Json.obj("ok", true);
    }
}
