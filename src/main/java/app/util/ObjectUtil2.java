package app.util;

import java.util.Arrays;

public class ObjectUtil2 {
    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Same as Arrays.hashCode; no arguments gives 1.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
