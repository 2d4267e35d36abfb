/*
 * Writes SDK logs to Android's Log under one tag and drops each call whose level is below the
 * static threshold set by setLevel. The default INFO lets info, warn and error through and hides
 * printJson's debug output.
 */
package com.mivonor.im.udp.utils.open;

import android.util.Log;

/**
 * Log of the MOYU IM; messages below the set level are dropped.
 */
public class MOYULog {
    private static final String TAG = "MOYU";

    public enum MOYULogLevel {
        /**
         * NONE is Integer.MAX_VALUE, so when its getLevel is passed to setLevel it is above every
         * Android priority and silences all output.
         */
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), NONE(Integer.MAX_VALUE);

        private final int level;

        MOYULogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Compared with Android's priorities: with level WARN (5), i checks 5 <= 4 and drops the line,
     * while w and e still log.
     */
    private static int level = Log.INFO;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void i(String msg) {
        if (level <= Log.INFO) Log.i(TAG, msg);
    }

    public static void i(Class<?> cls, String msg) {
        if (level <= Log.INFO) Log.i(TAG, cls.getSimpleName() + ": " + msg);
    }

    public static void w(String msg) {
        if (level <= Log.WARN) Log.w(TAG, msg);
    }

    public static void e(Class<?> cls, String msg) {
        if (level <= Log.ERROR) Log.e(TAG, cls.getSimpleName() + ": " + msg);
    }

    /** logs msg under tag, after the header line when one is given */
    public static void printJson(String tag, String msg, String header) {
        // Writes under the caller's tag instead of TAG, at debug priority, so it shows only with
        // the level at DEBUG or VERBOSE.
        if (level <= Log.DEBUG) Log.d(tag, (header == null || header.isEmpty()) ? msg : header + "\n" + msg);
    }
}
