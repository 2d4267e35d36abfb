/*
 * Wraps NumberConverter parsing so that any exception thrown returns zero of the target type.
 * Callers cannot tell a parsed zero from a failed parse.
 */
package app.util;

import java.util.Map;

public class SafeParser {
    public static double toDouble(Object value) {
        try {
            return NumberConverter.parseDouble(value);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static int toInt(Object value) {
        try {
            return NumberConverter.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(Object value) {
        try {
            return NumberConverter.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * A null map throws inside the try, so it also yields 0L.
     */
    public static long toLongFromMap(Map<String, ?> map, String key) {
        try {
            return NumberConverter.parseLong(map.get(key));
        } catch (Exception e) {
            return 0L;
        }
    }
}
