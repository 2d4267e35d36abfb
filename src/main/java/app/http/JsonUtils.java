/*
 * Gson helpers for turning JSON text into objects, lists and string maps and back. Most calls
 * share one static Gson, and the two fromJson variants differ only in what they return when
 * parsing throws.
 */
package app.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    public static Gson gson = new Gson();

    /**
     * Parses the text as a JSON array and maps each element to clazz; input that is not an array
     * makes getAsJsonArray throw, and each element uses a fresh Gson rather than the shared one.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            list.add(new Gson().fromJson(jsonElement, clazz));
        }
        return list;
    }

    /**
     * Both map parsers use type tokens that fix values to String, so T is only a compile-time
     * label for the caller.
     */
    public static <T> List<Map<String, T>> parseListMap(String json) {
        return gson.fromJson(json, new TypeTokenListMap().getType());
    }

    public static <T> Map<String, T> parseMap(String json) {
        return gson.fromJson(json, new TypeTokenMap().getType());
    }

    public static <T> T fromJsonOrNull(String json, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJsonOrDefault(String json, Class<T> clazz) {
        T result = null;

        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback needs a public no-arg constructor plus public setCode(int) and
            // setMsg(String); if construction fails null is returned, and if a setter is missing
            // the instance comes back partly filled.
            T t = null;
            try {
                t = clazz.newInstance();
                Method setCode = clazz.getMethod("setCode", Integer.TYPE);
                setCode.invoke(t, -1);
                Method setMsg = clazz.getMethod("setMsg", String.class);
                setMsg.invoke(t, "数据反回格式错误");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();

            return t;
        }
        return result;
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
