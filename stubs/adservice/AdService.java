// Stand-in for the ad and config service of the cn.veltelio SDK, which can't be had: a plain HTTP
// server on a loopback port that answers the SDK's paths (config/v2, marketing/v2) from the
// made-up apps and ad places of stubs/adservice/ads.json, plays the third-party ad source that a
// place points at (ad/<place>), counts impressions and clicks (track/...) and serves each ad's
// landing page (page/<place>.html) and pictures (img/...png).
package adservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import shopserver.PlaceholderPng;

public class AdService {

    /** The SDK's service-address setting (read by MWConfiguration when it is first loaded). */
    public static final String SERVICE_PROPERTY = "cn.veltelio.service";
    public static final String DATA_FILE = "stubs/adservice/ads.json";

    private final JSONObject data;
    private final HttpServer http;
    private final String baseUrl;
    /** Requests per path, e.g. "track/imp/home_feed". */
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();

    /** Starts the service on a free loopback port and points the SDK's setting at it. */
    public static AdService startForApp() throws IOException {
        AdService service = new AdService(0);
        System.setProperty(SERVICE_PROPERTY, service.baseUrl);
        return service;
    }

    public AdService(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ad-service");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            calls.merge(path, 1, Integer::sum);
            JSONObject body = readBody(exchange);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", PlaceholderPng.of(path));
            } else if (path.equals("config/v2")) {
                sendJson(exchange, config(body));
            } else if (path.equals("marketing/v2")) {
                sendJson(exchange, marketing(body));
            } else if (path.startsWith("ad/") && place(path.substring(3)) != null) {
                sendJson(exchange, creative(path.substring(3), body));
            } else if (path.startsWith("track/")) {
                send(exchange, 204, "text/plain", new byte[0]);
            } else if (path.startsWith("page/") && path.endsWith(".html") && place(path.substring(5, path.length() - 5)) != null) {
                JSONObject ad = place(path.substring(5, path.length() - 5)).getJSONArray("ads").getJSONObject(0);
                String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + ad.getString("title")
                        + "</title></head>\n<body><h1>" + ad.getString("title") + "</h1><p>" + ad.getString("desc") + "</p></body></html>\n";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** config/v2 {ak, av, sv, pn}: the app's dynamic config, with the device's ids. */
    private JSONObject config(JSONObject body) {
        JSONObject app = app(body);
        if (app == null) {
            return error("unknown app key or package");
        }
        JSONObject config = app.getJSONObject("config").clone();
        JSONObject dynpt = new JSONObject(true);
        dynpt.put("u_id", "u-" + Integer.toHexString((body.getString("ak") + body.getString("av")).hashCode()));
        dynpt.put("c_id", app.getString("channel"));
        config.put("dynpt", dynpt);
        return ok(config);
    }

    /** marketing/v2 {ak, k?, ...}: the app's ad places (only k's when given) and their sources. */
    private JSONObject marketing(JSONObject body) {
        JSONObject app = app(body);
        if (app == null) {
            return error("unknown app key or package");
        }
        String key = body.getString("k");
        JSONArray list = new JSONArray();
        for (Object name : app.getJSONArray("places")) {
            if (key != null && !key.equals(name)) {
                continue;
            }
            JSONObject place = place((String) name);
            JSONObject mp = new JSONObject(true);
            mp.put("t", "ads[].title");
            mp.put("dc", "ads[].desc");
            mp.put("iu", "ads[].img");
            mp.put("au", "ads[].link");
            mp.put("im", "ads[].imp");
            mp.put("cm", "ads[].clk");
            JSONObject tp = new JSONObject(true);
            tp.put("au", baseUrl + "ad/" + name);
            if ("p".equals(place.getString("act"))) {
                JSONObject request = new JSONObject(true);
                request.put("place", name);
                request.put("uid", body.getString("uid"));
                try {
                    tp.put("body", URLEncoder.encode(request.toJSONString(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            tp.put("mp", mp);
            JSONObject marketing = new JSONObject(true);
            marketing.put("k", name);
            marketing.put("act", place.getString("act"));
            marketing.put("tp", tp);
            marketing.put("sy", place.getJSONObject("sy"));
            list.add(marketing);
        }
        return list.isEmpty() ? error("no ad place " + key) : ok(list);
    }

    /** ad/<place>: the third-party source's reply, in its own fields, with absolute urls. */
    private JSONObject creative(String name, JSONObject body) {
        JSONObject place = place(name);
        if ("p".equals(place.getString("act")) && !name.equals(body.getString("place"))) {
            JSONObject refusal = new JSONObject(true);
            refusal.put("error", "no place in the request");
            return refusal;
        }
        JSONArray ads = new JSONArray();
        for (Object o : place.getJSONArray("ads")) {
            JSONObject ad = ((JSONObject) o).clone();
            ad.put("img", baseUrl + ad.getString("img"));
            ad.put("link", baseUrl + "page/" + name + ".html");
            ad.put("imp", JSONArray.parseArray(JSON.toJSONString(new String[]{baseUrl + "track/imp/" + name})));
            ad.put("clk", JSONArray.parseArray(JSON.toJSONString(new String[]{baseUrl + "track/click/" + name})));
            ads.add(ad);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("ads", ads);
        return reply;
    }

    private JSONObject app(JSONObject body) {
        for (Object o : data.getJSONArray("apps")) {
            JSONObject app = (JSONObject) o;
            if (app.getString("ak").equals(body.getString("ak")) && app.getString("pn").equals(body.getString("pn"))) {
                return app;
            }
        }
        return null;
    }

    private JSONObject place(String name) {
        return data.getJSONObject("places").getJSONObject(name);
    }

    private static JSONObject ok(Object payload) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("data", payload);
        return reply;
    }

    private static JSONObject error(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 1);
        reply.put("msg", message);
        return reply;
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body = text.trim().isEmpty() ? null : JSON.parseObject(text);
        return body == null ? new JSONObject() : body;
    }

    private static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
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
