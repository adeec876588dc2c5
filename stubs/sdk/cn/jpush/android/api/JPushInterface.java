/*
 * Stand-in for the JPush SDK entry (cn.jpush.android.api.JPushInterface); the SDK is not served by
 * any registry and its push service is not rebuilt. setAlias answers the callback with success
 * (response code 0) on the main thread, as the SDK reports a set alias.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }
}
