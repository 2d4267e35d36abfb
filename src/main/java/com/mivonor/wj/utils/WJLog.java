/*
 * Writes Android info and error logs under the single tag "WJ", optionally prefixed with the
 * caller's simple class name.
 */
package com.mivonor.wj.utils;

import android.util.Log;

/**
 * Log of the upload kit.
 */
public class WJLog {
    private static final String TAG = "WJ";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(TAG, cls.getSimpleName() + ": " + msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(TAG, cls.getSimpleName() + ": " + msg);
    }
}
