package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * app.*: device registration (table "devices": id, si, tmp_username, ex, ai, os, ve_code,
 * ve_name, reg_id, uid, created, last_seen), update check against seed table "app_versions",
 * push registration.
 */
public final class AppMethods {
    private AppMethods() {
    }

    public static void register(Api api) {
        api.add("app.init", AppMethods::init);
        api.add("app.update", AppMethods::update);
        api.add("app.bind_jpush", AppMethods::bindJpush);
    }

    /** Registers or recognises the device (by the si it sends, else by its device info) and hands out its si and a guest name. */
    static JsonObject init(Call c) {
        JsonObject dev = device(c);
        dev.addProperty("ve_code", c.veCode());
        dev.addProperty("ve_name", Json.str(c.client, "ve_name"));
        dev.addProperty("ai", Json.str(c.client, "ai"));
        dev.addProperty("os", Json.str(c.client, "os"));
        dev.addProperty("last_seen", Call.datetime(Call.now()));
        return Json.pick(dev, "si", "tmp_username");
    }

    /**
     * The device row of the caller: found by the client's si, else by its device info ("ex");
     * created when unknown (keeping a si the client already holds, e.g. after a server reset).
     */
    public static JsonObject device(Call c) {
        Table devices = c.table("devices");
        String si = c.si();
        String ex = Json.str(c.client, "ex");
        JsonObject dev = si.isEmpty() ? null : devices.get("si", si);
        if (dev == null && si.isEmpty() && !ex.isEmpty()) {
            dev = devices.get("ex", ex);
        }
        if (dev == null) {
            long id = devices.nextId("id");
            dev = devices.insert(Json.obj("id", id,
                    "si", si.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : si,
                    "tmp_username", "游客" + (100000 + id), "ex", ex, "reg_id", "", "uid", 0,
                    "created", Call.datetime(Call.now())));
        }
        return dev;
    }

    /**
     * For each kind in "app_versions" (app: against client ve_code, app_content: against
     * app_data_version, splash: against splash_version) the newest row that is newer than the
     * client's becomes a content entry.
     */
    static JsonObject update(Call c) {
        JsonArray content = new JsonArray();
        String[][] kinds = {{"app", String.valueOf(c.veCode())},
                {"app_content", String.valueOf(c.integer("app_data_version", 0))},
                {"splash", String.valueOf(c.integer("splash_version", 0))}};
        for (String[] kind : kinds) {
            JsonObject newest = null;
            for (JsonObject row : c.table("app_versions").where("type", kind[0])) {
                if (newest == null || Json.integer(row, "vesion_code", 0) > Json.integer(newest, "vesion_code", 0)) {
                    newest = row;
                }
            }
            if (newest != null && Json.integer(newest, "vesion_code", 0) > Integer.parseInt(kind[1])) {
                content.add(Json.obj("type", kind[0],
                        "download_url", c.url("/download/" + Json.str(newest, "file")),
                        "vesion_code", Json.integer(newest, "vesion_code", 0),
                        "vesion_name", Json.str(newest, "vesion_name"),
                        "force_update", Json.bool(newest, "force_update", false),
                        "update_desc", Json.str(newest, "update_desc"),
                        "need_alert", Json.bool(newest, "need_alert", true)));
            }
        }
        return Json.obj("need_update", content.size() > 0, "content", content);
    }

    /** Remembers the push registration id for the device and, when logged in, for the user. */
    static JsonObject bindJpush(Call c) {
        String regId = c.require("reg_id");
        JsonObject dev = device(c);
        dev.addProperty("reg_id", regId);
        JsonObject user = c.optUser();
        if (user != null) {
            dev.add("uid", user.get("uid"));
            user.addProperty("jpush_reg_id", regId);
        }
        return Json.obj("ok", true);
    }
}
