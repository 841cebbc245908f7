/*
 * Stand-in for the shop's server, used by the app's tests (not part of the app).
 * Start it by hand with the command in stubs/server/README.md
 * (javac and java with zxing core on the class path).
 *
 * Serves, on 127.0.0.1 only, HTTP on port 80 and HTTPS on port 443 (keystore stubs/shop.jks), for
 * every host in stubs/hosts: the JSON API under /api/ (a doubled slash is accepted), the update
 * check, the APK download, the captcha image, the web pages the app opens, and images.
 * JDK (com.sun.net.httpserver) and zxing core (QR codes). Tests use start()/get()/reset() and the hooks below.
 */
package shop;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    public static final String SHOP = "m.shop.example";
    private static final List<String> IMAGE_HOSTS =
            List.of("images.example", "img.example", "img.shop.example", "img.mall.example");
    private static final String REGISTRY = "shop.stand-in.registry";
    /** Holds the JVM's running server where every class loader can see it (JDK loggers are JVM-wide). */
    private static final java.util.logging.Logger registry = java.util.logging.Logger.getLogger(REGISTRY);
    private static ShopServer instance;

    private final String seed;
    private final Shop shop;
    /** Non-null when the server runs in another class loader of this JVM (e.g. another Robolectric sandbox): calls are relayed to it. */
    private final Object peer;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private Registry entry;
    private volatile int authStatus = 200;
    private volatile boolean chunked;
    private final Map<String, Integer> failNext = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();

    private ShopServer(String seed, Object peer) {
        this.seed = seed;
        this.peer = peer;
        this.shop = peer == null ? new Shop(seed) : null;
    }

    /** Registry entry; public so that a copy of this class in another class loader can reach the server. */
    public static final class Registry extends java.util.logging.Handler {
        private final ShopServer server;
        Registry(ShopServer server) { this.server = server; }
        public Object server() { return server; }
        @Override public void publish(java.util.logging.LogRecord r) { }
        @Override public void flush() { }
        @Override public void close() { }
    }

    private Object relay(String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : peer.getClass().getMethods())
                if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(peer, args);
            throw new IllegalStateException("no " + method + " on the running stand-in server");
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================== test-facing API

    /**
     * Starts the server once per JVM (ports from -Dshop.http.port / -Dshop.https.port, default 80 / 443);
     * later calls, from any test class or class loader, return an instance talking to the same server.
     */
    public static synchronized ShopServer start() {
        if (instance != null) return instance;
        synchronized (registry) {
            for (java.util.logging.Handler h : registry.getHandlers())
                if (h.getClass().getName().equals(Registry.class.getName())) {
                    try {
                        Object running = h.getClass().getMethod("server").invoke(h);
                        instance = h.getClass() == Registry.class ? (ShopServer) running : new ShopServer(null, running);
                        return instance;
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            try {
                ShopServer s = new ShopServer(readSeed(), null);
                s.listen(Integer.getInteger("shop.http.port", 80), Integer.getInteger("shop.https.port", 443));
                s.entry = new Registry(s);
                registry.addHandler(s.entry);
                instance = s;
                return s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in shop server could not start: " + e, e);
            }
        }
    }

    /** The running instance (started on first use). */
    public static synchronized ShopServer get() { return start(); }

    /** Stops the server (when it was started through this class loader); a later start() begins again from the seed. */
    public static synchronized void stop() {
        if (instance == null) return;
        ShopServer s = instance;
        instance = null;
        if (s.peer != null) { s.relay("shutdown"); return; }
        s.shutdown();
    }

    /** Stops this server's listeners and forgets it JVM-wide (used by stop(), also across class loaders). */
    public void shutdown() {
        if (peer != null) { relay("shutdown"); return; }
        synchronized (registry) {
            if (entry != null) registry.removeHandler(entry);
            entry = null;
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        synchronized (ShopServer.class) { if (instance == this) instance = null; }
    }

    /** Reloads the seed state and clears every hook (auth status, failures, request log, SMS/captcha codes, uploads). */
    public ShopServer reset() {
        if (peer != null) { relay("reset"); return this; }
        synchronized (shop) { shop.load(seed); }
        authStatus = 200;
        chunked = false;
        failNext.clear();
        requests.clear();
        lastParams.clear();
        imageCache.clear();
        return this;
    }

    /** Sets what the update check serves; apk (may be null) is downloadable, with a Content-Length, at the url it gives. */
    public void setVersion(int code, String name, String note, byte[] apk) {
        if (peer != null) { relay("setVersion", code, name, note, apk); return; }
        synchronized (shop) {
            shop.version.put("versioncode", (long) code);
            shop.version.put("versionname", name == null ? "" : name);
            shop.version.put("note", note == null ? "" : note);
            shop.apk = apk == null ? "stand-in apk placeholder".getBytes(StandardCharsets.UTF_8) : apk.clone();
        }
    }

    /** The next apk download is sent in chunks, with no Content-Length, as some servers send files. */
    public void chunkNextDownload() {
        if (peer != null) { relay("chunkNextDownload"); return; }
        chunked = true;
    }

    /** The SMS code last "sent" to mobile by api/sendcode, or null. */
    public String smsCode(String mobile) {
        if (peer != null) return (String) relay("smsCode", mobile);
        synchronized (shop) { String[] c = shop.sms.get(mobile); return c == null ? null : c[1]; }
    }

    /** The digits drawn on the last captcha image served by https://m.app.example/api/captcha/, or null. */
    public String captchaCode() {
        if (peer != null) return (String) relay("captchaCode");
        synchronized (shop) { return shop.lastCaptcha; }
    }

    /** Pays an order (recharge or goods) and applies its effects; false if unknown, already paid/cancelled, or balance short for a 走运币 order. */
    public boolean markPaid(long orderId) {
        if (peer != null) return (Boolean) relay("markPaid", orderId);
        synchronized (shop) { return shop.markPaid(orderId); }
    }

    /** Id of the newest order of user uid, or -1. */
    public long latestBillId(long uid) {
        if (peer != null) return (Long) relay("latestBillId", uid);
        synchronized (shop) {
            long best = -1;
            for (Map<String, Object> b : shop.t.get("bills")) if (Shop.n(b, "uid") == uid) best = Math.max(best, Shop.n(b, "id"));
            return best;
        }
    }

    /** Puts a prize (mylucky id) or an order into 已发货 with a tracking number. */
    public boolean ship(long id, String company, String trackNum) {
        if (peer != null) return (Boolean) relay("ship", id, company, trackNum);
        synchronized (shop) { return shop.ship(id, company, trackNum); }
    }

    /** Draws a group buy (lucky id) now; false if unknown, already drawn or without buyers. */
    public boolean drawNow(long luckyId) {
        if (peer != null) return (Boolean) relay("drawNow", luckyId);
        synchronized (shop) { return shop.drawNow(luckyId); }
    }

    /** Sets a group buy (lucky id) to be drawn seconds from now; false if unknown, already drawn or without buyers. */
    public boolean drawIn(long luckyId, long seconds) {
        if (peer != null) return (Boolean) relay("drawIn", luckyId, seconds);
        synchronized (shop) { return shop.drawIn(luckyId, seconds); }
    }

    /** HTTP status used for token failures (default 200 with errcode 10013; 401 makes the app clear its login). Reset by reset(). */
    public void setAuthHttpStatus(int status) {
        if (peer != null) { relay("setAuthHttpStatus", status); return; }
        authStatus = status;
    }

    /** The next call of api endpoint (e.g. "login") answers with this HTTP status instead. */
    public void failNext(String endpoint, int httpStatus) {
        if (peer != null) { relay("failNext", endpoint, httpStatus); return; }
        failNext.put(endpoint, httpStatus);
    }

    /** Request log, one "METHOD host/path?query [params]" line per request, oldest first. */
    @SuppressWarnings("unchecked")
    public List<String> requests() {
        if (peer != null) return (List<String>) relay("requests");
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public void clearRequests() {
        if (peer != null) { relay("clearRequests"); return; }
        requests.clear();
    }

    /** Params of the last call of api endpoint (e.g. "create_bill"), or null. */
    @SuppressWarnings("unchecked")
    public Map<String, String> lastParams(String endpoint) {
        if (peer != null) return (Map<String, String>) relay("lastParams", endpoint);
        Map<String, String> m = lastParams.get(endpoint);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** Copy of a user row (with password, token, money, comm, score, ...), or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> user(long uid) {
        if (peer != null) return (Map<String, Object>) relay("user", uid);
        synchronized (shop) { return (Map<String, Object>) Shop.copy(shop.user(uid)); }
    }

    /** Copy of a row by id (users by uid) from: users, categories, goods, bids, rounds, wins, evaluations, addresses, bills, ads, news. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> row(String table, long id) {
        if (peer != null) return (Map<String, Object>) relay("row", table, id);
        synchronized (shop) {
            return (Map<String, Object>) Shop.copy(table.equals("users") ? shop.user(id) : shop.find(table, id));
        }
    }

    /** Copy of every row of a table (also money_log, comm_log, score_log). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> rows(String table) {
        if (peer != null) return (List<Map<String, Object>>) relay("rows", table);
        synchronized (shop) { return (List<Map<String, Object>>) Shop.copy(shop.t.get(table)); }
    }

    /** Bytes of a file uploaded as http://images.example/u/NAME, or null. */
    public byte[] upload(String name) {
        if (peer != null) return (byte[]) relay("upload", name);
        synchronized (shop) { return shop.uploads.get(name); }
    }

    /** Names of all uploaded files, oldest first. */
    @SuppressWarnings("unchecked")
    public List<String> uploads() {
        if (peer != null) return (List<String>) relay("uploads");
        synchronized (shop) { return new ArrayList<>(shop.uploads.keySet()); }
    }

    /** Starts the server from the command line and keeps it running. */
    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start();
        System.out.println("stand-in shop server on http://127.0.0.1:" + s.http.getAddress().getPort()
                + " and https://127.0.0.1:" + s.https.getAddress().getPort() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ================================================================== startup

    private void listen(int httpPort, int httpsPort) throws Exception {
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        });
        InetSocketAddress lo = new InetSocketAddress("127.0.0.1", 0);
        http = HttpServer.create(new InetSocketAddress(lo.getAddress(), httpPort), 64);
        https = HttpsServer.create(new InetSocketAddress(lo.getAddress(), httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
        }
        // The dispatcher threads inherit the daemon flag of the starting thread: daemon, so that a
        // test JVM that never calls stop() can still exit.
        Thread starter = new Thread(() -> { http.start(); https.start(); }, "shop-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pw = System.getProperty("shop.keystore.password", "changeit").toCharArray();
        File f = locate(System.getProperty("shop.keystore"), "stubs/shop.jks");
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(f)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static String readSeed() throws IOException {
        String prop = System.getProperty("shop.seed");
        if (prop == null) {
            try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return Files.readString(locate(prop, "stubs/server/shop/seed.json").toPath(), StandardCharsets.UTF_8);
    }

    /** An explicit path, else rel searched from the working directory and the class location upward. */
    private static File locate(String explicit, String rel) throws IOException {
        if (explicit != null) return new File(explicit);
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) { }
        for (File d : starts)
            for (File p = d; p != null; p = p.getParentFile()) {
                File f = new File(p, rel);
                if (f.isFile()) return f;
            }
        throw new IOException(rel + " not found (set -Dshop.seed / -Dshop.keystore)");
    }

    // ================================================================== request handling

    private void handle(HttpExchange ex) {
        try {
            String host = hostOf(ex);
            // The raw target: "//api/x/" must stay a path (java.net.URI would read "api" as an authority).
            java.net.URI uri = ex.getRequestURI();
            String target = uri.getScheme() != null ? uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                    : uri.toString();
            int qm = target.indexOf('?');
            String rawPath = qm < 0 ? target : target.substring(0, qm), query = qm < 0 ? null : target.substring(qm + 1);
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new LinkedHashMap<>();
            List<Shop.Part> files = new ArrayList<>();
            form(query, params);
            readBody(ex.getRequestHeaders(), body, params, files);
            requests.add(ex.getRequestMethod() + " " + host + rawPath
                    + (query == null ? "" : "?" + query)
                    + (ex.getRequestMethod().equals("GET") ? "" : " " + params + (files.isEmpty() ? "" : " files=" + files.size())));
            route(ex, host, path, params, files);
        } catch (Throwable e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8)); }
            catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) return SHOP;
        h = h.toLowerCase(Locale.ROOT).replaceAll(":\\d+$", "");
        return h.equals("localhost") || h.startsWith("127.") ? SHOP : h;
    }

    private void route(HttpExchange ex, String host, String path, Map<String, String> p, List<Shop.Part> files) throws IOException {
        if (path.startsWith("/u/")) { uploaded(ex, path.substring(3)); return; }
        if (IMAGE_HOSTS.contains(host)) { image(ex, path); return; }
        if (host.equals("m.mall.example") || path.startsWith("/a/")) { html(ex, 200, helpPage()); return; }
        if (path.equals("/api/captcha")) { captcha(ex, p.getOrDefault("mobile", "")); return; }
        if (path.equals("/update_app.json") || path.equals("/api/app_update")) { json(ex, 200, update()); return; }
        if (path.startsWith("/download/")) { apk(ex); return; }
        if (path.startsWith("/l/")) { page(ex, path.substring(3), p); return; }
        if (path.startsWith("/page/")) { page(ex, path.substring(6), p); return; }
        if (path.startsWith("/api/")) { api(ex, path.substring(5), p, files); return; }
        if (path.equals("/")) { html(ex, 200, doc("stand-in shop", "<p>stand-in shop server for the app's tests</p>")); return; }
        json(ex, 404, Shop.err(404, "not found: " + path));
    }

    private void api(HttpExchange ex, String name, Map<String, String> p, List<Shop.Part> files) throws IOException {
        lastParams.put(name, new LinkedHashMap<>(p));
        Integer fail = failNext.remove(name);
        if (fail != null) { json(ex, fail, Shop.err(fail, "forced failure")); return; }
        Map<String, Object> out;
        synchronized (shop) { out = shop.call(name, new Shop.Req(p, files)); }
        if (out == null) { json(ex, 404, Shop.err(404, "unknown endpoint: " + name)); return; }
        long code = Shop.n(out, "errcode");
        json(ex, code == 10013 ? authStatus : 200, out);
    }

    private Map<String, Object> update() {
        synchronized (shop) {
            long code = Shop.n(shop.version, "versioncode");
            return Json.obj("versionname", Shop.s(shop.version, "versionname"), "versioncode", code,
                    "note", Shop.s(shop.version, "note"), "url", "http://" + SHOP + "/download/shop-" + code + ".apk",
                    "updatecode", Shop.n(shop.version, "updatecode"));
        }
    }

    private void apk(HttpExchange ex) throws IOException {
        byte[] b;
        synchronized (shop) { b = shop.apk; }
        if (chunked) {
            chunked = false;
            ex.sendResponseHeaders(200, 0);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", b);
    }

    // ---------------------------------------------------------------- params

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(Headers h, byte[] body, Map<String, String> p, List<Shop.Part> files) {
        String ct = h.getFirst("Content-Type");
        if (body.length == 0) return;
        String lc = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (lc.startsWith("multipart/")) multipart(ct, body, p, files);
        else if (lc.startsWith("application/json")) {
            Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (o instanceof Map) ((Map<?, ?>) o).forEach((k, v) -> p.put(String.valueOf(k),
                    v == null ? null : v instanceof String ? (String) v : Json.write(v)));
        } else form(new String(body, StandardCharsets.UTF_8), p);
    }

    /** multipart/form-data: text parts become params, parts with a filename become files (in order). */
    private static void multipart(String ct, byte[] body, Map<String, String> p, List<Shop.Part> files) {
        String boundary = null;
        for (String part : ct.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary="))
                boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd >= 0 && hdrEnd < end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, hdrEnd + 4, end);
                String name = null, filename = null, type = null;
                for (String line : headers.split("\r\n")) {
                    String l = line.toLowerCase(Locale.ROOT);
                    if (l.startsWith("content-disposition:")) {
                        name = attr(line, "name");
                        filename = attr(line, "filename");
                    } else if (l.startsWith("content-type:")) type = line.substring(13).trim();
                }
                if (name != null) {
                    if (filename != null) files.add(new Shop.Part(name, filename, type, content));
                    else p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        if (m.find()) return m.group(1);
        m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + key + "=([^;\\s]*)").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- responses

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String page) throws IOException {
        send(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- images

    private void uploaded(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (shop) { b = shop.uploads.get(name); }
        if (b == null) { send(ex, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8)); return; }
        send(ex, 200, sniff(b), b);
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    /** Any image name gets a small generated picture, coloured by its name (query strings are ignored); /qr/UID.png is the user's QR code. */
    private void image(HttpExchange ex, String path) throws IOException {
        String lc = path.toLowerCase(Locale.ROOT);
        String fmt = lc.endsWith(".jpg") || lc.endsWith(".jpeg") ? "jpeg" : lc.endsWith(".gif") ? "gif" : "png";
        byte[] b = imageCache.computeIfAbsent(fmt + path, k -> path.matches("/qr/\\d+\\.png")
                ? qr(Shop.inviteUrl(Shop.num(path.replaceAll("\\D", ""), 0))) : picture(path, fmt));
        send(ex, 200, "image/" + fmt, b);
    }

    private static byte[] picture(String name, String fmt) {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        g.setColor(c);
        g.fillRect(0, 0, 120, 120);
        g.setColor(c.brighter());
        g.fillRect(20, 20, 80, 80);
        g.setColor(c.darker());
        g.fillOval(40, 40, 40, 40);
        g.dispose();
        return encode(img, fmt);
    }

    /** A QR code of text, black on white. */
    private static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return encode(img, "png");
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encode(BufferedImage img, String fmt) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(img, fmt, out)) ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** A 4-digit captcha drawn with a built-in 5x7 digit font (no fonts needed); the code is kept for captchaCode(). */
    private void captcha(HttpExchange ex, String mobile) throws IOException {
        String code;
        synchronized (shop) {
            code = String.format("%04d", shop.rnd.nextInt(10000));
            shop.lastCaptcha = code;
            if (!mobile.isEmpty()) shop.captchas.put(mobile, code);
        }
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(190, 200, 220));
        for (int i = 0; i < 6; i++) g.drawLine(0, 5 + i * 6, 100, 35 - i * 5);
        g.setColor(new Color(30, 50, 120));
        for (int d = 0; d < 4; d++) {
            String bits = DIGITS[code.charAt(d) - '0'];
            int x0 = 12 + d * 20, y0 = 6 + (d % 2) * 2;
            for (int i = 0; i < 35; i++) if (bits.charAt(i) == '1') g.fillRect(x0 + (i % 5) * 3, y0 + (i / 5) * 4, 3, 4);
        }
        g.dispose();
        send(ex, 200, "image/png", encode(img, "png"));
    }

    // ---------------------------------------------------------------- web pages

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String helpPage() {
        return doc("帮助中心", "<ul><li>什么是合购？几位用户一起出资购买一件商品，满员后揭晓幸运星。</li>"
                + "<li>什么是拼购？在活动时间内参团，以拼购价购买。</li><li>走运币：1 走运币 = 1 元，可充值。</li>"
                + "<li>佣金：好友消费后按比例返佣，可提现或转为走运币。</li></ul>");
    }

    private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String page = path.replaceAll("/.*", "");
        StringBuilder b = new StringBuilder();
        String title;
        synchronized (shop) {
            shop.settle();
            long id = Shop.num(p.get("id"), -1);
            switch (page) {
                case "run": {
                    title = "揭晓";
                    Map<String, Object> u = shop.user(Shop.num(p.get("uid"), -1));
                    boolean in = u != null && Shop.s(u, "token").equals(p.getOrDefault("token", "")) && !Shop.s(u, "token").isEmpty();
                    b.append(in ? "<p class=\"who\">你好，" + esc(shop.displayName(Shop.n(u, "uid"))) + "</p>" : "<p class=\"who\">未登录</p>");
                    List<Map<String, Object>> l = shop.rows("rounds", r -> Shop.n(r, "run_time") > 0);
                    l.sort(Shop.by("run_time").reversed());
                    b.append("<ul>");
                    long now = Shop.now();
                    for (Map<String, Object> r : l) {
                        Map<String, Object> row = shop.roundRow(r);
                        b.append("<li data-id=\"").append(Shop.n(r, "id")).append("\">").append(esc(Shop.s(row, "name")))
                                .append(" 第").append(Shop.n(row, "times")).append("期 价值").append(Shop.n(row, "money")).append("元 ");
                        if (Shop.n(r, "lucky_userid") != 0)
                            b.append("幸运星：").append(esc(Shop.s(row, "lucky_username"))).append(" 幸运号：")
                                    .append(esc(Shop.s(row, "lucky_code"))).append(" 揭晓时间：").append(esc(Shop.s(row, "lucky_time")));
                        else b.append("距揭晓 ").append(Math.max(0, Shop.n(r, "run_time") - now)).append(" 秒");
                        if (in) for (Object o : (List<?>) r.get("buyers")) {
                            List<Object> bu = Shop.castList(o);
                            if (Shop.n(bu, 0) == Shop.n(u, "uid")) b.append(" （我参与了").append(Shop.n(bu, 1)).append("份）");
                        }
                        b.append("</li>");
                    }
                    b.append("</ul>");
                    break;
                }
                case "track": {
                    title = "物流信息";
                    String num = p.getOrDefault("num", "");
                    Map<String, Object> hit = null;
                    for (String tb : new String[]{"wins", "bills"})
                        for (Map<String, Object> r : shop.t.get(tb)) if (!num.isEmpty() && num.equals(Shop.s(r, "track_num"))) hit = r;
                    b.append(hit == null ? "<p>未找到物流信息</p>" : "<p>" + esc(Shop.s(hit, "track_name")) + " " + esc(num)
                            + "</p><p>状态：" + esc(Shop.s(hit, "status")) + "</p>");
                    break;
                }
                case "ad": {
                    Map<String, Object> a = shop.find("ads", id);
                    title = a == null ? "活动" : Shop.s(a, "title");
                    if (a != null) b.append("<img src=\"").append(esc(Shop.s(a, "url"))).append("\">");
                    break;
                }
                case "news": {
                    Map<String, Object> nw = shop.find("news", id);
                    title = nw == null ? "资讯" : Shop.s(nw, "name");
                    b.append("<p>").append(nw == null ? "没有这条资讯" : esc(Shop.s(nw, "description"))).append("</p>");
                    break;
                }
                case "goods": {
                    String k = shop.kindOf(id);
                    Map<String, Object> row = k == null ? null : k.equals("round") ? shop.roundRow(shop.find("rounds", id))
                            : k.equals("goods") ? shop.goodsRow(shop.find("goods", id)) : shop.bidRow(shop.find("bids", id));
                    title = row == null ? "商品" : Shop.s(row, "name");
                    b.append(row == null ? "<p>商品不存在</p>" : "<img src=\"" + esc(Shop.s(row, "thumb")) + "\"><p>价格："
                            + Shop.n(row, "price") + " 剩余：" + Shop.n(row, "left_num") + "</p>");
                    break;
                }
                case "about": {
                    title = "关于";
                    b.append("<p>版本：").append(esc(Shop.s(shop.version, "versionname"))).append("</p>");
                    break;
                }
                case "yiyuan": {
                    title = "一元购";
                    b.append("<ul>");
                    for (Map<String, Object> r : shop.rows("rounds", r -> Shop.n(r, "pub") == 1 && shop.roundOpen(r))) {
                        Map<String, Object> row = shop.roundRow(r);
                        b.append("<li data-id=\"").append(Shop.n(r, "id")).append("\">").append(esc(Shop.s(row, "name")))
                                .append(" 每份").append(Shop.n(row, "price")).append("元 剩余").append(Shop.n(row, "left_num")).append("份</li>");
                    }
                    b.append("</ul>");
                    break;
                }
                case "message": {
                    title = "消息";
                    Map<String, Object> u = shop.user(Shop.num(p.get("uid"), -1));
                    if (u == null || Shop.s(u, "token").isEmpty() || !Shop.s(u, "token").equals(p.getOrDefault("token", ""))) {
                        b.append("<p>未登录</p>");
                        break;
                    }
                    b.append("<ul>");
                    for (Map<String, Object> w : shop.rows("wins", w -> Shop.n(w, "uid") == Shop.n(u, "uid")))
                        b.append("<li>恭喜获得 ").append(esc(Shop.s(shop.winRow(w), "name"))).append("（").append(esc(Shop.s(w, "status"))).append("）</li>");
                    for (Map<String, Object> o : shop.rows("bills", o -> Shop.n(o, "uid") == Shop.n(u, "uid") && Shop.s(o, "kind").equals("goods")))
                        b.append("<li>订单 ").append(Shop.n(o, "id")).append(" ").append(esc(Shop.s(o, "status"))).append("</li>");
                    b.append("</ul>");
                    break;
                }
                case "profile":
                case "service": {
                    title = page.equals("profile") ? "个人资料" : "客服";
                    Map<String, Object> u = shop.user(Shop.num(p.get("uid"), -1));
                    if (u == null || Shop.s(u, "token").isEmpty() || !Shop.s(u, "token").equals(p.getOrDefault("token", ""))) {
                        b.append("<p>未登录</p>");
                        break;
                    }
                    b.append("<p>").append(esc(shop.displayName(Shop.n(u, "uid")))).append(" ").append(esc(Shop.s(u, "mobile"))).append("</p>");
                    if (page.equals("profile"))
                        b.append("<p>等级：").append(esc(Shop.s(u, "level"))).append(" 走运币：").append(Shop.n(u, "money")).append("</p>");
                    break;
                }
                case "reg": {
                    title = "注册邀请";
                    b.append("<p>邀请人：").append(esc(shop.displayName(Shop.num(p.get("inviter"), -1)))).append("</p>");
                    break;
                }
                default:
                    html(ex, 404, doc("页面不存在", "<p>" + esc(path) + "</p>"));
                    return;
            }
        }
        html(ex, 200, doc(title, b.toString()));
    }

}
