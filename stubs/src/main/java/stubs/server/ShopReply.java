/*
 * Stand-in for the shop app's backend: a reply of the stand-in server, either the app's JSON
 * envelope {code, message, model}, other JSON, or plain bytes (images, pages).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopReply {

    public static final String SUCCESS = "success";

    private final int status;
    private final String contentType;
    private final JsonElement json;
    private final byte[] body;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    private ShopReply(int status, String contentType, JsonElement json, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.json = json;
        this.body = body;
    }

    /** Success envelope; model may be a JsonElement or any object Gson can write, or null. */
    public static ShopReply ok(Object model) {
        return envelope(SUCCESS, "", model);
    }

    /** Failure envelope with one of the app's error codes (ApiPaths) and a message for the user. */
    public static ShopReply error(String code, String message) {
        return envelope(code, message, null);
    }

    public static ShopReply envelope(String code, String message, Object model) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        if (model != null) {
            result.add("model", model instanceof JsonElement ? (JsonElement) model : ShopServer.GSON.toJsonTree(model));
        }
        return json(result);
    }

    /** JSON without the envelope (HTTP 200). */
    public static ShopReply json(JsonElement json) {
        return new ShopReply(200, "application/json; charset=utf-8", json, new byte[0]);
    }

    public static ShopReply bytes(int status, String contentType, byte[] body) {
        return new ShopReply(status, contentType, null, body);
    }

    /** Adds a response header, e.g. Set-Cookie. */
    public ShopReply header(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(name, values);
        }
        values.add(value);
        return this;
    }

    int getStatus() {
        return status;
    }

    String getContentType() {
        return contentType;
    }

    JsonElement getJson() {
        return json;
    }

    byte[] getBody() {
        return body;
    }

    Map<String, List<String>> getHeaders() {
        return headers;
    }
}
