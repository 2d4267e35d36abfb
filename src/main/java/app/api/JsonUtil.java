package app.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson helpers for the app's own replies and caches. A null or malformed string gives null.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A value already parsed by Gson (a map or list inside a reply) is re-read as T; a string is
     * parsed as JSON text.
     */
    public static <T> T fromJson(Object json, TypeToken<T> typeToken) {
        if (json == null || json instanceof String) {
            return fromJson((String) json, typeToken);
        }
        return fromJson(GSON.toJson(json), typeToken);
    }

    public static <T> List<T> parseList(String json, TypeToken<List<T>> typeToken) {
        return fromJson(json, typeToken);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
