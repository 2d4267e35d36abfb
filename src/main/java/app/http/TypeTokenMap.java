/*
 * Gson type token for a string-to-string map, used by JsonUtils.parseMap.
 */
package app.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class TypeTokenMap extends TypeToken<Map<String, String>> {
}
