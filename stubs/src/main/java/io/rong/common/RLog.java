// Stand-in for RongCloud's RLog (the RongCloud SDK is not served by Maven Central): writes to logcat.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
