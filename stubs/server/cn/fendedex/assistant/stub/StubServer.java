/*
 * Binds an HTTP server on the loopback address with a pool of four daemon worker threads, routes
 * each request by its path alone in serve, and answers with a codec-encoded discovery document,
 * config or API reply, or with plain JSON, HTML or bytes. The Store is the shared state: API
 * methods read and write its tables, and its files map holds uploaded images and downloads, which
 * upload fills while holding the store's lock so that reserving an id and inserting the row happen
 * together. The constructor binds the port and seeds the store, and only start() begins serving.
 * stop() acts only once, guarded by the running flag; /_stub/stop with a matching pid calls it on
 * a new thread, started after the reply is written. Unknown paths get 404 and runtime exceptions
 * 500, and each exchange is closed in a finally block.
 */
package cn.fendedex.assistant.stub;

import cn.fendedex.assistant.util.codec.PayloadCodec;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the replacement backend used by the tests and the
 * launcher). It listens on 127.0.0.1:port; the app reaches the fake config host through the JVM
 * proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port), so routing is on the path alone:
 * <pre>
 * /get_service_url.jsp  service discovery (codec-encoded): data_service_url, cfg_url
 * /cfg                  app config (codec-encoded): image server, web pages, log server, ...
 * /api                  every JSON API method (codec-encoded envelope, see Api)
 * /upload               image upload: raw bytes + "--boundary--\r\n" -> {"status":true,"image_url":..}
 * /img/NAME             stored images; any other name gets a generated one-colour PNG
 * /log                  log server form posts (type, msg) -> {"code":0}
 * /web/NAME             the simple web pages the cfg names
 * /download/FILE        update downloads (APK, view resources)
 * /_stub/stop?pid=N     stops this server when N is the pid of its own JVM (used by the test helper)
 * </pre>
 * Run alone: {@code java ... cn.fendedex.assistant.stub.StubServer [port [seedDataDir]]}.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18765;

    private final int port;
    private final HttpServer http;
    private final ExecutorService workers;
    private volatile boolean running;
    public final Store store;
    public final Api api;

    /** Binds 127.0.0.1:port (IOException when it is taken) and seeds the store from dataDir; call start(). */
    public StubServer(int port, File dataDir) throws IOException {
        this.port = port;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.store = new Store(dataDir, "http://127.0.0.1:" + port);
        this.api = new Api(store);
        this.workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::serve);
    }

    public StubServer start() {
        http.start();
        running = true;
        System.out.println("[stub] backend listening on " + base() + " (" + api.services().size() + " API methods)");
        return this;
    }

    public void stop() {
        if (running) {
            running = false;
            http.stop(0);
            workers.shutdownNow();
            System.out.println("[stub] backend on port " + port + " stopped");
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int port() {
        return port;
    }

    /** http://127.0.0.1:port */
    public String base() {
        return store.base();
    }

    /** The seed folder: system property stub.data.dir, else stubs/server/data under the working directory. */
    public static File defaultDataDir() {
        return new File(System.getProperty("stub.data.dir", "stubs/server/data"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        new StubServer(port, data).start();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (!"/api".equals(path)) {
                System.out.println("[stub] " + ex.getRequestMethod() + " " + path);
            }
            if ("/get_service_url.jsp".equals(path)) {
                JsonObject urls = Json.obj("data_service_url", Arrays.asList(base() + "/api"),
                        "cfg_url", Arrays.asList(base() + "/cfg"));
                send(ex, 200, "application/octet-stream", PayloadCodec.encode(utf8(urls.toString())));
            } else if ("/cfg".equals(path)) {
                send(ex, 200, "application/octet-stream", PayloadCodec.encode(utf8(config().toString())));
            } else if ("/api".equals(path)) {
                send(ex, 200, "application/octet-stream", api.handle(body));
            } else if ("/upload".equals(path)) {
                upload(ex, body);
            } else if (path.startsWith("/img/")) {
                image(ex, path.substring("/img/".length()));
            } else if ("/log".equals(path)) {
                log(ex, body);
            } else if (path.startsWith("/web/")) {
                web(ex, path.substring("/web/".length()));
            } else if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
            } else if ("/_stub/stop".equals(path)) {
                adminStop(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", utf8("not found: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", utf8(e.toString()));
        } finally {
            ex.close();
        }
    }

    /** the cfg file: every URL on this server; the payment keys are placeholders */
    private JsonObject config() {
        return Json.obj(
                "image_server_api", base() + "/upload",
                "user_trade_detail_url", base() + "/web/trade_detail?__v=mobile",
                "user_withdraw_url", base() + "/web/withdraw?__v=mobile",
                "help_url", base() + "/web/help",
                "invite_register_url", base() + "/web/invite",
                "invite_register_text", "邀请好友注册，一起领红包",
                "log_upload_url", base() + "/log",
                "push_onehour_max", 3,
                "alipay_cb_backend", base() + "/web/alipay_notify",
                "alipay_partner", "stub-partner",
                "alipay_seller", "stub-seller",
                "alipay_rsa_public_key", "stub-public-key",
                "alipay_rsa_private_key", "stub-private-key");
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        byte[] image = Media.stripBoundary(body, ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject reply;
        if (!"POST".equals(ex.getRequestMethod()) || image.length == 0) {
            reply = Json.obj("status", false, "msg", "上传的图片为空");
        } else {
            String name;
            synchronized (store) {
                name = store.table("images").nextId("id") + ".jpg";
                store.table("images").insert(Json.obj("id", name.substring(0, name.indexOf('.')), "name", name,
                        "size", image.length, "time", Call.datetime(Call.now())));
                store.files.put("img/" + name, image);
            }
            reply = Json.obj("status", true, "image_url", base() + "/img/" + name);
        }
        send(ex, 200, "application/json; charset=utf-8", utf8(reply.toString()));
    }

    /** a stored image by name (also by its stem, e.g. "12_s.jpg" finds "12.jpg"), else a placeholder PNG */
    private void image(HttpExchange ex, String name) throws IOException {
        byte[] data = store.files.get("img/" + name);
        if (data == null) {
            String stem = name.split("[._]", 2)[0];
            for (Map.Entry<String, byte[]> e : store.files.entrySet()) {
                if (e.getKey().startsWith("img/") && e.getKey().substring(4).split("[._]", 2)[0].equals(stem)) {
                    data = e.getValue();
                }
            }
        }
        if (data == null) {
            data = Media.placeholderPng(name, 96);
        }
        send(ex, 200, Media.imageType(data), data);
    }

    private void log(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        if (form.isEmpty()) {
            form = form(ex.getRequestURI().getRawQuery());
        }
        JsonObject reply;
        if (form.get("type") == null) {
            reply = Json.obj("code", 1, "msg", "缺少参数type");
        } else {
            store.table("log_uploads").insert(Json.obj("type", form.get("type"), "msg", form.get("msg"),
                    "time", Call.datetime(Call.now())));
            reply = Json.obj("code", 0, "msg", "成功");
        }
        send(ex, 200, "application/json; charset=utf-8", utf8(reply.toString()));
    }

    private void web(HttpExchange ex, String page) throws IOException {
        Map<String, String> titles = new HashMap<String, String>();
        titles.put("trade_detail", "交易明细");
        titles.put("withdraw", "提现");
        titles.put("help", "帮助中心");
        titles.put("invite", "邀请好友注册");
        titles.put("alipay_notify", "支付通知");
        String title = titles.get(page);
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", utf8("<html><body><h1>页面不存在</h1></body></html>"));
            return;
        }
        String uid = form(ex.getRequestURI().getRawQuery()).get("uid");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + (uid == null ? "" : "<p>用户 " + escape(uid) + "</p>") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", utf8(html));
    }

    private void download(HttpExchange ex, String file) throws IOException {
        byte[] data = store.files.get("download/" + file);
        if (data == null) {
            data = Media.zip("README.txt", "stub download " + file + "\n");
        }
        String type = file.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/zip";
        send(ex, 200, type, data);
    }

    private void adminStop(HttpExchange ex) throws IOException {
        String pid = form(ex.getRequestURI().getRawQuery()).get("pid");
        if (!String.valueOf(ProcessHandle.current().pid()).equals(pid)) {
            send(ex, 403, "text/plain", utf8("not this JVM"));
            return;
        }
        send(ex, 200, "text/plain", utf8("stopping"));
        new Thread(this::stop, "stub-server-stop").start();
    }

    // ---- small helpers ----

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** a=1&b=2 (URL-encoded, UTF-8) -> map; null or "" -> empty map */
    static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
