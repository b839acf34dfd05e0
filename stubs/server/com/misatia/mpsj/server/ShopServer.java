/*
 * Stand-in for the shop's server (not part of this repository's app; the real one can't be had here).
 * A small in-memory HTTP server on the JDK's com.sun.net.httpserver, seeded from the JSON files in
 * stubs/server/seed (one file per collection). It answers the app's form-encoded POSTs under any
 * ".../app_v1/<action>" path, and a few raw paths, with the JSON the app's beans read:
 * {"status":0,"msg":...,"data":...}, status 0 meaning success. Each area of the app adds its
 * endpoints in a Routes class listed in ROUTES.
 * Run alone: java -cp <test classes>:<gson jar>:<zxing core jar> com.misatia.mpsj.server.ShopServer 8080
 */
package com.misatia.mpsj.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ShopServer {
    static final int PAGE = 10;
    /** The areas whose endpoints this server answers. */
    static final Routes[] ROUTES = {
            new AccountRoutes(),
            new NoticeRoutes(),
            // account, profile, messages
            new ProfileRoutes(),

            // wallet and commission
            new WalletRoutes(),

            // member pages
            new MemberRoutes(),

            // discover tab
            new DiscoverRoutes(),

            // reviews, refunds, logistics, merchant
            new ReviewRoutes(),

            // addresses
            new AddressRoutes(),

            // the core
            new UserRoutes(),
            new StoreRoutes(),
            new GoodsRoutes(),
            new OrderRoutes(),
            new HomeRoutes(),

    };

    public interface Route {
        Object handle(Call call) throws Exception;
    }

    public interface Routes {
        void register(ShopServer server);
    }

    /** One request: its form fields, and the user its token names (null if none). */
    public class Call {
        public final Map<String, String> form;
        public final JsonObject user;

        Call(Map<String, String> form) {
            this.form = form;
            this.user = users.get(form.get("access_token"));
        }

        public String get(String key) {
            return form.containsKey(key) ? form.get(key) : "";
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user, or an exception that answers "please log in". */
        public JsonObject user() {
            if (user == null) {
                throw new Refused("请先登录");
            }
            return user;
        }

        public String uid() {
            return text(user(), "id");
        }

        /** The user's rows of a collection: those whose field holds the user's id. */
        public List<JsonObject> mine(String name, String field) {
            return rows(name, field, uid());
        }

        /** Page "page" (counting from 0) of a list, PAGE rows a page. */
        public JsonArray page(Iterable<? extends JsonElement> all) {
            return ShopServer.page(all, getInt("page", 0), PAGE);
        }

        /** The comma-separated ids of a field, or a refusal with this message when there are none. */
        public List<String> ids(String key, String none) {
            if (get(key).trim().isEmpty()) {
                throw new Refused(none);
            }
            return Arrays.asList(get(key).split(","));
        }
    }

    /** Thrown by a route to answer status 1 with this message. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) {
            super(msg);
        }
    }

    public final Gson gson = new Gson();
    /** Collections by name, loaded from seed/NAME.json and changed by the routes. */
    public final Map<String, JsonArray> data = new HashMap<>();
    /** Users by token. */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** Users by phone. */
    public final Map<String, JsonObject> phones = new HashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;
    private int nextId = 1000;

    public ShopServer() throws IOException {
        File[] seeds = new File(System.getProperty("mpsj.seed", "stubs/server/seed")).listFiles();
        for (File f : seeds == null ? new File[0] : seeds) {
            if (f.getName().endsWith(".json")) {
                data.put(f.getName().replace(".json", ""),
                        new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray());
            }
        }
        for (Routes r : ROUTES) {
            r.register(this);
        }
    }

    public void on(String action, Route route) {
        routes.put(action, route);
    }

    public JsonArray list(String name) {
        JsonArray a = data.get(name);
        if (a == null) {
            data.put(name, a = new JsonArray());
        }
        return a;
    }

    /** The first object of a collection whose field equals the value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of a collection whose field equals the value. */
    public List<JsonObject> rows(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A field of a row as text; "" when it is missing or null. */
    public static String text(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Page number index (counting from 0) of a list, size rows a page. */
    public static JsonArray page(Iterable<? extends JsonElement> all, int index, int size) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : all) {
            if (i++ >= Math.max(0, index) * size && out.size() < size) {
                out.add(e);
            }
        }
        return out;
    }

    /** Rows (newest first) under one header a day: [{time: day, data: [item of each row]}]. */
    static JsonArray days(Iterable<? extends JsonElement> rows, Function<JsonObject, String> day, Function<JsonObject, JsonElement> item) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            days.computeIfAbsent(day.apply(e.getAsJsonObject()), k -> new JsonArray()).add(item.apply(e.getAsJsonObject()));
        }
        JsonArray out = new JsonArray();
        days.forEach((k, v) -> {
            JsonObject g = new JsonObject();
            g.addProperty("time", k);
            g.add("data", v);
            out.add(g);
        });
        return out;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Makes or finds the user of a phone number and hands out a new token for it. */
    public synchronized String login(String phone) {
        JsonObject user = phones.get(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", newId());
            user.addProperty("phone", phone);
            user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.addProperty("avatar", "");
            phones.put(phone, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, user);
        return token;
    }

    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** An address on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("app_v1/");
        String action = at >= 0 ? path.substring(at + 7) : path;
        Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
        form.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        Route route = routes.get(action);
        JsonObject answer;
        int code = 200;
        if (route == null) {
            code = 404;
            answer = fail("no such endpoint: " + action);
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = route.handle(new Call(form));
                }
                if (result instanceof byte[]) { // an image
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, ((byte[]) result).length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write((byte[]) result);
                    }
                    return;
                }
                answer = result instanceof JsonObject && ((JsonObject) result).has("status")
                        ? (JsonObject) result : ok(result);
            } catch (Refused r) {
                answer = fail(r.getMessage());
            } catch (Exception e) {
                code = 500;
                answer = fail(String.valueOf(e));
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static Map<String, String> parse(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ShopServer().start(port);
        System.out.println("Shop server stand-in on http://127.0.0.1:" + port);
    }
}
