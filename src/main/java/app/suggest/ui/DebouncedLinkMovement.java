package app.suggest.ui;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that lets a link be tapped at most once per half second, so a double tap does
 * not open the same page twice.
 */
public class DebouncedLinkMovement extends LinkMovementMethod {
    private static final long MIN_INTERVAL_MS = 500;
    private static DebouncedLinkMovement instance;
    private long lastClickTime;

    public static DebouncedLinkMovement getInstance() {
        if (instance == null) {
            instance = new DebouncedLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < MIN_INTERVAL_MS) {
                return true;
            }
            lastClickTime = now;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
