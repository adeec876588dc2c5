/*
 * Stand-in for the Tencent Open SDK's QQ sign-in entry (com.tencent.tauth.Tencent); the SDK is not
 * served by any registry and QQ's sign-in service is not rebuilt. login() signs in a local test
 * identity: an openid derived from the app package and the device id, with an access token derived
 * from that openid (so the same device always comes back as the same QQ user). The session is kept
 * in the app's preferences like the SDK keeps it; logout() ends it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class Tencent {
    private static final String PREFS = "tencent_qq_session";
    private static final long EXPIRES_IN = 7776000L;

    private final String appId;
    private final Context context;
    private IUiListener pendingListener;
    private JSONObject pendingResponse;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        SharedPreferences p = prefs(context);
        return p.getString("access_token", "").length() > 0
                && p.getLong("expires_at", 0) > System.currentTimeMillis();
    }

    /** Signs the local identity in and answers the listener on the main thread, as the SDK does. */
    public void login(Activity activity, String scope, IUiListener listener) {
        String openid = digest(appId + "|" + activity.getPackageName() + "|"
                + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        String token = digest("access|" + openid);
        try {
            pendingResponse = new JSONObject().put("ret", 0).put("openid", openid)
                    .put("access_token", token).put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        prefs(context).edit().putString("openid", openid).putString("access_token", token)
                .putLong("expires_at", System.currentTimeMillis() + EXPIRES_IN * 1000).commit();
        pendingListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                deliver();
            }
        });
    }

    public void logout(Context context) {
        prefs(context).edit().clear().commit();
    }

    /** Hands a sign-in result that is still waiting to its listener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        deliver();
    }

    private void deliver() {
        IUiListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onComplete(pendingResponse);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String digest(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
