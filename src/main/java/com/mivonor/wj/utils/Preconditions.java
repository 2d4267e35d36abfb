/*
 * Throws NullPointerException with the given message when the value is null, and otherwise returns
 * it for inline use.
 */
package com.mivonor.wj.utils;

public class Preconditions {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
