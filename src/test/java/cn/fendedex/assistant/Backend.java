package cn.fendedex.assistant;

import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.stub.StubServer;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.stub.Users;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.function.Consumer;

/**
 * Test helper (not a test): runs the stub backend (stubs/server) inside the test JVM on the
 * port the app reaches through the proxy setting ({@code http.proxyPort}, default 18765), and
 * gives tests its store.
 *
 * <p>Use in every test class that talks to the server:
 * <pre>
 * &#64;BeforeClass public static void startBackend() { Backend.start(); }
 * &#64;AfterClass public static void stopBackend() { Backend.stop(); }
 * </pre>
 * start() is idempotent: while the server started by it runs, it returns that server. After
 * stop() the next start() makes a new server with a store freshly seeded from
 * stubs/server/data, so each test class begins with the seed data only. Tests of one class share
 * the store; {@link #reset()} returns it to the seed data in between when a test needs that.
 *
 * <p>Class loaders: Robolectric loads test classes, this helper and the server in a sandbox class
 * loader, so each sandbox has its own copy of the static field below, and a server from another
 * sandbox may still hold the port (a class without the @AfterClass). start() then asks that
 * server to stop through its {@code /_stub/stop?pid=<pid>} endpoint, which only obeys a caller of
 * the same JVM, and binds again. A server of another process is never stopped: start() fails and
 * names the port (choose another with -Dstub.http.port=N on the Maven command line).
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static int port() {
        return Integer.getInteger("http.proxyPort", StubServer.DEFAULT_PORT);
    }

    /** Starts the server of this class loader if it is not running; returns it. */
    public static synchronized StubServer start() {
        if (server != null && server.isRunning()) {
            return server;
        }
        int port = port();
        boolean asked = false;
        for (int attempt = 0; attempt < 50; attempt++) {
            try {
                server = new StubServer(port, StubServer.defaultDataDir()).start();
                return server;
            } catch (BindException e) {
                if (!asked) {
                    asked = true;
                    if (askToStop(port) == 403) {
                        break;
                    }
                }
                pause();
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start on port " + port, e);
            }
        }
        throw new IllegalStateException("port " + port + " is held by another process; set -Dstub.http.port");
    }

    /** Stops the server started by start() (no-op when none runs). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The running server's store (starts the server when needed). Lock it for multi-step changes. */
    public static Store store() {
        return start().store;
    }

    /** Back to the seed data: every table and stored file dropped, seeds loaded again. */
    public static void reset() {
        Store store = store();
        synchronized (store) {
            store.reset();
        }
    }

    /** http://127.0.0.1:port */
    public static String base() {
        return start().base();
    }

    /** A new user on the server (users table); its "uid" is the id to log in with. */
    public static JsonObject createUser(String mobile, String passwd) {
        Store store = store();
        synchronized (store) {
            return Users.create(store, mobile, passwd, "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        }
    }

    /** A fresh login token of uid, as account login would issue it. */
    public static String token(long uid) {
        Store store = store();
        synchronized (store) {
            return Users.issueToken(store, uid);
        }
    }

    /**
     * Drops the app's static handles that outlive one test in Robolectric's sandbox (prefs, database
     * handles opened at class load, the shared request client info): call it in {@code @Before} so
     * every test runs against the application Robolectric made for it.
     */
    public static void freshApp() {
        try {
            setStatic("cn.fendedex.assistant.util.AppPrefs", "prefs", null);
            setStatic("cn.fendedex.assistant.database.AssistantDbHelper", "instance", null);
            setStatic("cn.fendedex.assistant.database.ChatDbHelper", "instance", null);
            setStatic("cn.fendedex.assistant.http.base.request.RequestBuilder", "clientInfo", null);
            android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
            Object db = cn.fendedex.assistant.database.AssistantDbHelper.getInstance(context).getWritableDatabase();
            setStatic("cn.fendedex.assistant.database.GameDao", "database", db);
            setStatic("cn.fendedex.assistant.database.GiftDao", "database", db);
            org.litepal.crud.DataSupport.reset();
            cn.fendedex.assistant.common.FendedexApplication.mCache.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(String className, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper (where the app's UI-thread callbacks land) until the condition holds;
     * fails after 15 s.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("condition not reached in time");
                }
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs one app task: start starts it with the listener given, then the main looper runs as in
     * {@link #waitFor} until the listener is called. Returns the task's result, the exception of
     * onError, or "cancelled"; a task that succeeds with null never counts as done (fails after 15 s).
     */
    public static Object await(Consumer<TaskListener> start) {
        Object[] result = new Object[1];
        start.accept(new TaskListener() {
            public void onSuccess(int type, Object r) {
                result[0] = r;
            }

            public void onError(int type, Exception e) {
                result[0] = e;
            }

            public void onCancelled(int type) {
                result[0] = "cancelled";
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Signs the app in as the user with that mobile (created on the server when new): a fresh token
     * saved in AppPrefs the way the app saves a login. Returns the uid.
     */
    public static int loginAs(String mobile, String passwd) {
        Store store = store();
        JsonObject user;
        synchronized (store) {
            user = Users.byMobile(store, mobile);
        }
        if (user == null) {
            user = createUser(mobile, passwd);
        }
        int uid = user.get("uid").getAsInt();
        cn.fendedex.assistant.entity.MemberInfo info = new cn.fendedex.assistant.entity.MemberInfo();
        info.setUid(uid);
        info.setToken(token(uid));
        info.setMobile(mobile);
        info.setNickname(user.has("nickname") ? user.get("nickname").getAsString() : mobile);
        cn.fendedex.assistant.util.AppPrefs.saveMemberInfo(info);
        return uid;
    }

    /**
     * Waits until no request of the app runs on Bolts' background executor and the main looper has
     * handled what they posted (e.g. a screen that loads its list twice has seen both replies).
     */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) bolts.Task.BACKGROUND_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Taps twice before the server answers the first tap: the second tap comes once the first
     * tap's request is on its way, and the main looper runs a second meanwhile, so a pull-down
     * that a tap posts runs too.
     */
    public static void tapTwiceBeforeTheAnswer(Runnable tap) throws InterruptedException {
        synchronized (store()) {
            tap.run();
            Thread.sleep(500);
            tap.run();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    /** HTTP status of the stop request to the server on port, or -1 when there was no HTTP answer. */
    private static int askToStop(int port) {
        try {
            URL url = new URL("http://127.0.0.1:" + port + "/_stub/stop?pid=" + ProcessHandle.current().pid());
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            int code = c.getResponseCode();
            c.disconnect();
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
