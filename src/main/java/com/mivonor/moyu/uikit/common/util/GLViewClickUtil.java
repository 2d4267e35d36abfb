package com.mivonor.moyu.uikit.common.util;

/**
 * Drops a click that comes too soon after the previous one.
 */
public class GLViewClickUtil {
    private static final long MIN_INTERVAL_MS = 800;
    private static long lastClickTime;

    /** true when the last click was less than MIN_INTERVAL_MS ago; the click is then ignored */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
