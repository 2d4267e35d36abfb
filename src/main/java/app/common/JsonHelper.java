/*
 * Wraps org.json so that parsing and lookups never throw: each failure is logged and a default
 * comes back instead (an empty object, an empty array, "" or 0). JsonMap holds one JSONObject, and
 * parse, create and getJsonOrEmpty are its factories. Nested objects are read as text and parsed
 * again into a new JsonMap. The put methods return the same map so calls can be chained.
 */
package app.common;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    private static final String TAG = "a";

    public static JsonMap parse(String json) {
        return new JsonMap(json);
    }

    /**
     * A null slot or an index with no value returns an empty map. An element that is not an object
     * fails inside the JsonMap constructor and also ends as an empty map.
     */
    public static JsonMap getJsonOrEmpty(JSONArray jsonArray, int index) {
        JsonMap emptyMap = create();

        if (jsonArray.isNull(index))
            return emptyMap;
        try {
            return parse(jsonArray.getString(index));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return emptyMap;
    }

    public static String getTag() {
        return TAG;
    }

    public static JsonMap create() {
        return new JsonMap();
    }

    public static class JsonMap {
        public JSONObject json;

        public JsonMap() {
            json = new JSONObject();
        }

        /**
         * Malformed text is logged and leaves an empty object, so callers cannot tell a parse
         * failure from a real empty object.
         */
        public JsonMap(String string) {
            try {
                json = new JSONObject(string);
            } catch (JSONException e) {
                json = new JSONObject();
                Log.e(TAG, e.getMessage(), e);
            }
        }

        public JSONArray getJsonArray(String key) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return new JSONArray();
        }

        /**
         * A missing key gives "". A non-string value is coerced, so a stored 5 comes back as "5".
         */
        public String getString(String key) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return "";
        }

        /**
         * An object value's getString result is its JSON text, which is parsed again here. A
         * missing key gives "", which fails to parse, so the error is logged twice and an empty
         * map is returned.
         */
        public JsonMap getJsonMap(String key) {
            return new JsonMap(getString(key));
        }

        public JsonMap put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return this;
        }

        public JsonMap putString(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return this;
        }

        /**
         * Returns the live object, so changes made through it also change this map.
         */
        public JSONObject toJson() {
            return json;
        }

        /**
         * A missing or non-numeric value gives 0, which cannot be told apart from a stored 0.
         */
        public int getInt(String key) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return 0;
        }
    }
}
