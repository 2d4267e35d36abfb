/*
 * Builds key=value query strings sorted by key through a TreeMap, and joins any sequence of parts
 * with a separator. buildSortedQuery collects pairs into the map and hands it to buildQueryString.
 */
package app.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 签名工具类
 */
public class SignUtil {

    private static final String SIGN_KEY = "sign";

    //返回排序过后的请求字符串，如：a=1&b=2&c=3
    public static String buildSortedQuery(String... keyValuePairs) {
        // An odd number of arguments cannot form pairs, so the result is an empty string.
        if (keyValuePairs.length % 2 != 0) {
            return "";
        }
        // TreeMap keeps keys in natural String order, so ("b","2","a","1") yields "a=1&b=2"; a
        // repeated key keeps its last value.
        Map<String, String> paramMap = new TreeMap<String, String>();
        int pairCount = keyValuePairs.length / 2;
        for (int i = 0; i < pairCount; i += 1) {
            int niNum = 2 * i;
            int nameNi = niNum;
            int valueNi = niNum + 1;
            paramMap.put(keyValuePairs[nameNi].toString(), keyValuePairs[valueNi]);
        }
        return buildQueryString(paramMap);
    }

    public static String buildQueryString(Map<String, String> map) {
        Set<?> set = map.entrySet();
        Iterator iterator = set.iterator();
        String ret = "";

        int numOfPairs = set.size();
        int curNum = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            curNum += 1;
            String splitString = "&";
            // The last entry gets no "&", which avoids a trailing separator; an empty map returns
            // "".
            if (curNum == numOfPairs) {
                splitString = "";
            }
            // A null value is concatenated as the text "null".
            ret += entry.getKey() + "=" + entry.getValue() + splitString;
        }

        return ret;
    }

    /**
     * Joins the parts in order with separator, e.g. ("&", "u", "a=1", null, "k") gives "u&a=1&&k";
     * a null part is written as "".
     */
    public static String sign(String separator, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }
}
