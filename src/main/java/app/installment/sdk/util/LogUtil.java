package app.installment.sdk.util;

import android.util.Log;

/**
 * Debug log of the installment SDK, under the tag "LLSDK".
 */
public class LogUtil {
    private static final String TAG = "LLSDK";

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }
}
