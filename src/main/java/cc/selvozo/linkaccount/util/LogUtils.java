package cc.selvozo.linkaccount.util;

import android.util.Log;

/**
 * The SDK's log. Debug lines show only after setDebug(true); errors and error codes always.
 */
public class LogUtils {
    private static final String TAG = "LinkAccount";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void printException(Throwable throwable) {
        if (debug) {
            Log.w(TAG, throwable);
        }
    }

    /**
     * An error of the SDK's use (type 0 pre-login, 1 login, 2 mobile code, 3 the SDK itself).
     */
    public static void reportError(int code, int type, String message, Throwable throwable) {
        Log.e(TAG, "error " + code + " (type " + type + ") " + message, throwable);
    }

    public static void reportErrorCode(int code, String message, Throwable throwable) {
        Log.e(TAG, "error " + code + " " + message, throwable);
    }
}
