/*
 * Stand-in for the shop app's backend (the API server behind AppConstants.API_BASE_URL) and for the
 * splash ad exchange, which cannot be had. It binds to the loopback address only and answers the
 * app's signed form POSTs with the JSON envelope {code, message, model} that GsonResult reads.
 * Routes are registered by the handler classes in this package; data comes from ShopStore.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    /** Answers one request. */
    public interface Route {
        ShopReply handle(ShopRequest request) throws Exception;
    }

    /** Reply code for a request whose sign field does not match (the app's generic failure code). */
    public static final String BAD_SIGN_CODE = "ERR_OP_FAILED";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ShopStore store;
    private final String apiKey;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public ShopServer() {
        this(ShopStore.load());
    }

    public ShopServer(ShopStore store) {
        this.store = store;
        // Same key as the app's ApiPaths.API_KEY_HEX; a system property may set another one.
        this.apiKey = System.getProperty("shop.api.key", "YOUR_API_KEY");
        ConfigHandlers.register(this);
        AdBidHandler.register(this);
        Placeholders.register(this);
        UserHandlers.register(this);
        GoodsHandlers.register(this);
        CartHandlers.register(this);
        OrderHandlers.register(this);
        LenderHandlers.register(this);
        CashierHandlers.register(this);
        CommunityHandlers.register(this);
        MessageHandlers.register(this);
        H5PackageHandlers.register(this);
    }

    public ShopStore getStore() {
        return store;
    }

    /** An app API path (relative, e.g. "boot.html"): form POST, sign checked, envelope reply. */
    public void api(String path, Route route) {
        routes.put(strip(path), signed(route));
    }

    /** A path answered as it is (no sign check). */
    public void route(String path, Route route) {
        routes.put(strip(path), route);
    }

    /** Every path that starts with prefix. */
    public void prefix(String prefix, Route route) {
        prefixRoutes.put(strip(prefix), route);
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The API base URL for the app, ending with "/". */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop stand-in at " + server.baseUrl() + " (data " + server.store.getDir() + ")");
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private Route signed(final Route route) {
        return request -> {
            String sign = request.param("sign");
            if (sign == null || !sign.equalsIgnoreCase(sign(request.getParams()))) {
                return ShopReply.error(BAD_SIGN_CODE, "签名错误");
            }
            return route.handle(request);
        };
    }

    /** The app's signature: MD5 hex of the fields but sign, sorted by key as k=v joined by "&", then "&key=" + key. */
    String sign(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        query.append("&key=").append(apiKey);
        byte[] digest = MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            ShopRequest request = new ShopRequest(exchange, readAll(exchange.getRequestBody()), baseUrl());
            Route route = routes.get(request.getPath());
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (request.getPath().startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            ShopReply reply;
            if (route == null) {
                System.err.println("shop stand-in: no route for " + exchange.getRequestMethod() + " /" + request.getPath());
                reply = ShopReply.bytes(404, "text/plain; charset=utf-8", ("no route: " + request.getPath()).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = route.handle(request);
            }
            send(exchange, reply, request.getHostBase());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, ShopReply.bytes(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)), null);
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, ShopReply reply, String hostBase) throws IOException {
        byte[] body = reply.getBody();
        if (reply.getJson() != null) {
            body = GSON.toJson(absolute(reply.getJson(), hostBase)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.getContentType());
        for (Map.Entry<String, List<String>> e : reply.getHeaders().entrySet()) {
            exchange.getResponseHeaders().put(e.getKey(), e.getValue());
        }
        exchange.sendResponseHeaders(reply.getStatus(), body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    /** Strings in the data naming this server's own files ("img/…", "h5/…") become absolute URLs. */
    static JsonElement absolute(JsonElement element, String hostBase) {
        if (element == null || hostBase == null) {
            return element;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), absolute(e.getValue(), hostBase));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(absolute(e, hostBase));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String s = element.getAsString();
            if (s.startsWith(Placeholders.IMG) || s.startsWith(Placeholders.H5)) {
                return new JsonPrimitive(hostBase + s);
            }
        }
        return element;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
