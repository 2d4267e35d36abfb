/*
 * Stand-in for the shop app's backend: one request as the stand-in server sees it (path relative to
 * the API base, query and form fields, headers and the raw body).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopRequest {

    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final HttpExchange exchange;
    private final byte[] body;
    private final String hostBase;

    ShopRequest(HttpExchange exchange, byte[] body, String serverBase) throws UnsupportedEncodingException {
        this.exchange = exchange;
        this.body = body;
        this.method = exchange.getRequestMethod();
        String p = exchange.getRequestURI().getPath();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.path = p;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        // Absolute URLs in replies use the host the client called, so they work wherever it sits.
        String host = exchange.getRequestHeaders().getFirst("Host");
        this.hostBase = host != null ? "http://" + host + "/" : serverBase;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public String getMethod() {
        return method;
    }

    /** The path without its leading "/", e.g. "boot.html". */
    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        String value = params.get(name);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] getBody() {
        return body;
    }

    /** "http://host:port/" as the client addressed this server. */
    public String getHostBase() {
        return hostBase;
    }
}
