package app.network.api;

import app.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a request URL that the server handed out into its path and its query parameters, so the
 * parameters can travel in the signed form instead.
 */
public class UrlParamUtils {

    /**
     * The query of url as decoded name-value pairs in their order; a name without "=" maps to "".
     * For example "a.html?x=1&y=%E4%B8%AD" gives {x=1, y=中}.
     */
    public static Map<String, Object> parseQueryParams(String url) {
        Map<String, Object> params = new LinkedHashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    /**
     * url without its "?" and query; url itself when it has none.
     */
    public static String stripQuery(String url) {
        int start = url == null ? -1 : url.indexOf('?');
        return start < 0 ? url : url.substring(0, start);
    }

    public static String buildQueryString(Map<String, String> params) {
        return SignUtil.buildQueryString(params);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
