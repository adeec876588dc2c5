package cn.fendedex.assistant.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the account and profile screens: start a screen, type, click, wait for a toast or an SMS code. */
public final class Ui {
    private Ui() {
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast reads text. */
    public static void toast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the SMS code the server "sent" to mobile and returns it. */
    public static String smsCode(String mobile) {
        Store store = Backend.store();
        String[] code = new String[1];
        Backend.waitFor(() -> {
            synchronized (store) {
                JsonObject r = store.table("sms_codes").get("mobile", mobile);
                code[0] = r == null ? null : r.get("vcode").getAsString();
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** The server's users row of uid (a live row: read it under the store lock). */
    public static JsonObject user(int uid) {
        Store store = Backend.store();
        synchronized (store) {
            return store.table("users").get("uid", uid);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
