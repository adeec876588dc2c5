/*
 * Stand-in for the JPush SDK entry (cn.jpush.android.api.JPushInterface); the SDK is not served by
 * any registry and its push service is not rebuilt. setAlias answers the callback with success
 * (response code 0) on the main thread, as the SDK reports a set alias.
 * init registers the device once (the registration id is kept in the stand-in's own preferences)
 * and broadcasts it to the app's receiver, as the SDK does after registering. deliverMessage plays
 * the SDK's push service receiving a custom message: it broadcasts ACTION_MESSAGE_RECEIVED with the
 * message text to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
        if (prefs.contains("registration_id")) {
            return;
        }
        String registrationId = Long.toHexString(new SecureRandom().nextLong() >>> 1);
        prefs.edit().putString("registration_id", registrationId).commit();
        send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    public static void deliverMessage(Context context, String message) {
        send(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message));
    }

    private static void send(Context context, Intent intent) {
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
