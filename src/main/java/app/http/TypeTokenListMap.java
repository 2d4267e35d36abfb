/*
 * Gson type token for a list of string-to-string maps, used by JsonUtils.parseListMap.
 */
package app.http;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class TypeTokenListMap extends TypeToken<List<Map<String, String>>> {
}
