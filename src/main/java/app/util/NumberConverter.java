package app.util;

import java.math.BigDecimal;

/**
 * Numbers from a Number or its text ("12", "12.5"); throws for anything else, null included.
 * SafeParser turns the failures into zero.
 */
public class NumberConverter {

    private static BigDecimal toDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        return new BigDecimal(String.valueOf(value).trim());
    }

    public static double parseDouble(Object value) {
        return toDecimal(value).doubleValue();
    }

    public static int parseInt(Object value) {
        return toDecimal(value).intValue();
    }

    public static long parseLong(Object value) {
        return toDecimal(value).longValue();
    }
}
