// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TLog, the SDK's log; written from its callers.
package org.lasque.tusdk.core.utils;

import android.util.Log;

import org.lasque.tusdk.core.TuSdk;

public class TLog {

    private static final String TAG = "TuSdk";

    /**
     * Logs only when TuSdk.enableDebugLog(true) was called.
     */
    public static void d(String format, Object... args) {
        if (TuSdk.isDebugLog()) {
            Log.d(TAG, String.format(format, args));
        }
    }

    /** Errors are always logged. */
    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
