/*
 * Builds a request signature: parameters are sorted by key and joined as key=value pairs, then
 * SignUtil.sign combines them with the base URL, body data and a secret, and Md5Util.md5String
 * hashes the result.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.TreeMap;


public class QueryStringBuilder {

    public static String buildQuery(String baseUrl, String token, Map<?, ?> queryItems, Object data) {
        // Passing no prefix makes the secret just the token.
        return buildSignedQuery(baseUrl, token, null, queryItems, data);
    }

    public static String buildSignedQuery(String baseUrl, String token, String charsetName, Map<?, ?> queryItems, Object data) {
        // TreeMap orders keys naturally, so keys must be mutually comparable; this order fixes the
        // string that gets signed.
        final Map<?, ?> treeMap = new TreeMap(queryItems);

        final StringBuilder querySb = new StringBuilder();
        for (final Map.Entry<?, ?> entry : treeMap.entrySet()) {
            final String key = String.valueOf(entry.getKey());
            // Any sign parameter is excluded case-insensitively, so the signature never covers
            // itself.
            if ("sign".equalsIgnoreCase(key)) {
                continue;
            }

            Object value = entry.getValue();
            if (value != null) {
                if (querySb.length() > 0) {
                    querySb.append("&");
                }

                String tempValue = null;
                Class valClass = value.getClass();
                // One-element arrays are unwrapped: {a: ["1"], b: "2", c: null, SIGN: "x"} yields
                // a=1&b=2. Longer arrays use their toString().
                if (valClass.isArray() && Array.getLength(value) == 1) {
                    Object tempObj = Array.get(value, 0);

                    if (tempObj != null) {
                        tempValue = tempObj.toString();
                    }
                } else {
                    tempValue = entry.getValue().toString();
                }

                querySb.append(key).append("=").append(TextUtils.isEmpty(tempValue) ? "" : tempValue);
            }
        }

        // charsetName is prepended to the token as it stands, so "x" and "t" give "xt".
        final String secret = (charsetName == null ? "" : charsetName) + token;
        final String sig = SignUtil.sign("&", baseUrl, querySb.toString(), data, secret);
        return Md5Util.md5String(sig);
    }
}
