package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One API call: the method name, its params ("data"), the client block and the token, with
 * helpers to read params, find the logged-in user and page lists. Handlers get one per request.
 */
public final class Call {
    public final String service;
    /** the params ("data" of the request); never null */
    public final JsonObject data;
    /** the "client" block {si, ve_name, ve_code, os, ai, ex}; never null */
    public final JsonObject client;
    /** extInfo.token, "" when none */
    public final String token;
    public final Store store;

    Call(String service, JsonObject data, JsonObject client, String token, Store store) {
        this.service = service;
        this.data = data;
        this.client = client;
        this.token = token;
        this.store = store;
    }

    // ---- params ----

    /** param as text, "" when missing */
    public String str(String key) {
        return Json.str(data, key);
    }

    /** param as text; ApiException(400) when missing or blank */
    public String require(String key) {
        String v = str(key).trim();
        if (v.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAM, "缺少参数" + key);
        }
        return v;
    }

    public int integer(String key, int def) {
        return Json.integer(data, key, def);
    }

    public long lng(String key, long def) {
        return Json.lng(data, key, def);
    }

    public double dbl(String key, double def) {
        return Json.dbl(data, key, def);
    }

    public boolean bool(String key, boolean def) {
        return Json.bool(data, key, def);
    }

    /** param as array, empty when missing */
    public JsonArray array(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** param array as texts */
    public List<String> strings(String key) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : array(key)) {
            out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return out;
    }

    /** the params as a bean */
    public <T> T as(Class<T> type) {
        return Json.GSON.fromJson(data, type);
    }

    // ---- client / user ----

    public String si() {
        return Json.str(client, "si");
    }

    public int veCode() {
        return Json.integer(client, "ve_code", 0);
    }

    /** the user row of the token, or null when there is no valid token */
    public JsonObject optUser() {
        return Users.byToken(store, token);
    }

    /** the user row of the token; ApiException(501) (the app's "token expired") when there is none */
    public JsonObject user() {
        JsonObject u = optUser();
        if (u == null) {
            throw new ApiException(ApiException.TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    /** uid of the logged-in user (501 when not logged in) */
    public int uid() {
        return Json.integer(user(), "uid", 0);
    }

    public Table table(String name) {
        return store.table(name);
    }

    /** http://127.0.0.1:port + path */
    public String url(String path) {
        return store.base() + path;
    }

    // ---- shared helpers ----

    /** page pageNo (1-based; below 1 counts as 1) of pageSize rows; pageSize <= 0 = everything */
    public static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        long from = (long) (Math.max(pageNo, 1) - 1) * pageSize;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<T>(list.subList((int) from, (int) Math.min(list.size(), from + pageSize)));
    }

    /** current time in ms (System.currentTimeMillis(); the wall clock, also under Robolectric) */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** "yyyy-MM-dd HH:mm:ss", the app's date-time format */
    public static String datetime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
