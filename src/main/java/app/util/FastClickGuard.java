package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Binds click listeners that ignore rapid repeat taps: a tap that comes within
 * MIN_CLICK_INTERVAL of the previous accepted tap is dropped.
 */
public class FastClickGuard {

    /**
     * Taps closer together than this many milliseconds count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;

    private static long lastClickTime = 0L;

    private FastClickGuard() {
    }

    /**
     * Receives the taps that pass the guard.
     */
    public interface OnNoFastClickListener {
        void onNoFastClick(View v);
    }

    /**
     * A null view is skipped, so callers may pass views a layout does not have.
     */
    public static void setOnNoFastClickListener(View view, final OnNoFastClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    listener.onNoFastClick(v);
                }
            }
        });
    }

    /**
     * True when this call comes within MIN_CLICK_INTERVAL of the last accepted one. A false
     * answer records the time, so the next tap is measured from this one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
