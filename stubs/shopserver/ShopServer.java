// Stand-in for the shop's server, which can't be had: a plain HTTP server on the JDK's
// com.sun.net.httpserver that answers the paths of the app's config/ApiUrls with JSON (code 1 =
// success, -10 = login needed or expired, others as the app's handlers expect), keeps its state in
// memory for one run and serves placeholder pictures and document pages of its own.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class ShopServer {

    /** The app's server-address setting (read by ApiUrls when it is first loaded). */
    public static final String SERVER_PROPERTY = "cn.galdeza.b2c.server";
    /** The catalogue, relative to the repo root (the working directory of `mvn test` and the start). */
    public static final String DATA_FILE = "stubs/shopserver/shop.json";

    public final Catalogue catalogue;
    public final Accounts accounts = new Accounts();
    /** The pick cards' and pay password's routes, whose key pair decrypts the pay password. */
    public final CardRoutes cards;
    /** Membership and the Lenjoy card; payCardOrder settles a card order for a test. */
    public final MemberRoutes members;
    /** The pictures users uploaded, by path (ProfileRoutes.uploadImage). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /**
     * A newer app version that a test has released, or null: app/forceUpdate then names the
     * catalogue's version (the app's own). forcedUpdate marks the release as a forced update.
     */
    public volatile String newerAppVersion;
    public volatile boolean forcedUpdate;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> userRoutes = new HashSet<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, BiFunction<String, ShopServer, String>> pages = new HashMap<>();
    /** The users whose next card payment a test confirmed (confirmNextPayment). */
    private final Set<String> confirmedPayments = new HashSet<>();

    /** Starts a server on the loopback port (0 = a free one) with the catalogue of DATA_FILE. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, new File(DATA_FILE));
    }

    /** Starts a server on a free loopback port and points the app's server address at it. */
    public static ShopServer startForApp() throws IOException {
        ShopServer server = start(0);
        System.setProperty(SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public ShopServer(int port, File dataFile) throws IOException {
        catalogue = new Catalogue(dataFile);
        StartRoutes.add(this);
        LoginRoutes.add(this);
        SettingRoutes.add(this);
        CouponRoutes.add(this);
        GoodsRoutes.add(this);
        CartRoutes.add(this);
        AddressRoutes.add(this);
        ProfileRoutes.add(this);
        cards = CardRoutes.add(this);
        members = MemberRoutes.add(this);
        OrderRoutes.add(this);
        OrderListRoutes.add(this);
        EvaluateRoutes.add(this);
        PayRoutes.add(this);
        HomeRoutes.add(this);
        SearchRoutes.add(this);
        CategoryRoutes.add(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server address, ending in "/", as the app's setting takes it. */
    public String baseUrl() {
        return baseUrl;
    }

    /** An absolute URL on this server for a path of the catalogue such as "img/flash.png". */
    public String url(String path) {
        return path == null || path.isEmpty() ? path : baseUrl + path;
    }

    /** A path (as in ApiUrls, without the server address) that anyone may call. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that needs a login: without one it is answered with -10. */
    public void userRoute(String path, Route route) {
        routes.put(path, route);
        userRoutes.add(path);
    }

    /** An HTML page of this server: made from the request's query, or null (not found). */
    public void page(String path, BiFunction<String, ShopServer, String> page) {
        pages.put(path, page);
    }

    /**
     * For tests only; no route calls it. Payment is billing: every way answers unpaid, unless a
     * test confirms the user's next payment by the Lenjoy card, pick cards or the Fenretix cashier
     * (as the payer's bank would), which then goes through (PayRoutes).
     */
    public synchronized void confirmNextPayment(Accounts.User user) {
        confirmedPayments.add(user.userId);
    }

    /** Whether a test confirmed the user's next payment; the confirmation is used up. */
    synchronized boolean takeConfirmedPayment(Accounts.User user) {
        return confirmedPayments.remove(user.userId);
    }

    /** The verification code last issued to a phone and not yet used, or null. */
    public String issuedCode(String phone) {
        return accounts.issuedCode(phone);
    }

    /** How many requests this server has had for a path (e.g. "sms/code" or "img/flash.png"). */
    public synchronized int calls(String path) {
        Integer count = calls.get(path);
        return count == null ? 0 : count;
    }

    public static JSONObject ok(String msg) {
        return reply(1, msg);
    }

    public static JSONObject reply(int code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            synchronized (this) {
                calls.put(path, calls(path) + 1);
            }
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", PlaceholderPng.of(path));
            } else if (path.equals(catalogue.data.getJSONObject("app").getString("downloadUrl"))) {
                send(exchange, 200, "application/vnd.android.package-archive", installer());
            } else if (uploads.containsKey(path)) {
                send(exchange, 200, "image/" + path.substring(path.lastIndexOf('.') + 1), uploads.get(path));
            } else if (path.startsWith("h5/") && path.endsWith(".html")) {
                String page = WebRoutes.page(this, path.substring(3, path.length() - 5), exchange.getRequestURI().getRawQuery());
                if (page == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("doc/") && path.endsWith(".html")) {
                String page = catalogue.documentPage(path.substring(4, path.length() - 5));
                if (page == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else if (pages.containsKey(path)) {
                String page = pages.get(path).apply(exchange.getRequestURI().getQuery(), this);
                if (page == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else if (routes.containsKey(path)) {
                JSONObject reply = answer(path, readBody(exchange), exchange.getRequestURI().getRawQuery());
                send(exchange, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    /**
     * A login the request carries (strUserId/strToken, as HttpUtil's post and request send them)
     * must be current, else -10; a path of userRoute needs one. The fields of a query (a GET's
     * parameters) join the body's.
     */
    private JSONObject answer(String path, String bodyText, String query) {
        JSONObject body;
        try {
            body = bodyText.trim().isEmpty() ? new JSONObject() : JSON.parseObject(bodyText);
        } catch (RuntimeException e) {
            return reply(0, "请求格式错误");
        }
        if (body == null) {
            body = new JSONObject();
        }
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] field = pair.split("=", 2);
            if (!field[0].equals("sign")) {
                body.put(field[0], field.length < 2 ? "" : URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        String userId = body.getString("strUserId");
        Accounts.User user = null;
        if (userId != null && !userId.isEmpty()) {
            user = accounts.session(userId, body.getString("strToken"));
            if (user == null) {
                return reply(-10, "登录已失效，请重新登录");
            }
        }
        if (user == null && userRoutes.contains(path)) {
            return reply(-10, "请先登录");
        }
        return routes.get(path).answer(new Call(this, path, body, user));
    }

    /** The release's installer: a small file named by the version (the app cannot be built into an APK here). */
    private byte[] installer() {
        String version = newerAppVersion != null ? newerAppVersion : catalogue.data.getJSONObject("app").getString("androidVer");
        byte[] bytes = new byte[48 * 1024];
        byte[] name = ("galdeza " + version + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, bytes, 0, name.length);
        return bytes;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
