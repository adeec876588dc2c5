package cn.fendedex.assistant.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.param.user.LoginParam;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the account and profile screens: start a screen, type, click, wait for a toast or an SMS code; back on a list panel. */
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

    /** Waits until a toast reading text has been shown (in this test). */
    public static void toast(String text) {
        Backend.waitFor(() -> ShadowToast.showedToast(text));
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

    /** The screen's own UserService field, the one its buttons send through. */
    public static UserService service(Activity a) {
        for (java.lang.reflect.Field f : a.getClass().getDeclaredFields()) {
            if (f.getType() == UserService.class) {
                try {
                    f.setAccessible(true);
                    return (UserService) f.get(a);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no UserService in " + a);
    }

    /** Clicks a button the form's client check stops: its tip shows and the screen sends nothing. */
    public static void refused(Activity a, int button, int tip) {
        click(a, button);
        assertEquals(a.getString(tip), ShadowToast.getTextOfLatestToast());
        assertTrue(service(a).callbacks.isEmpty());
    }

    /** Opens a list page's panel from its option bar, then presses back: the panel closes and the page stays. */
    public static void backClosesThePanel(Activity a, View option, View panel) {
        option.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
    }

    /**
     * Sends the request LoginActivity's login button builds from mobile and password, through the
     * screen's own loginApi (its callbacks save the login), past the format check that stops the click.
     */
    public static void login(Activity loginScreen, String mobile, String passwd) {
        LoginParam param = new LoginParam();
        param.setMobile(mobile);
        param.setPasswd(passwd);
        param.setType("mobile");
        UserService api = service(loginScreen);
        api.callbacks.put(1001, api.handler.execute(1001, param));
    }

    /** Waits for the SMS code the screen's own service asks the server to send to mobile. */
    public static String sendSmsCode(Activity a, String mobile) {
        service(a).sendSmsCode(mobile);
        return smsCode(mobile);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
