/*
 * Runs one main-thread Handler loop shared by all listeners. The first addListener posts the tick
 * at once; the tick calls every listener and reposts itself a second later; removing the last
 * listener cancels the pending tick.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One once-a-second tick on the main thread shared by the countdown views; it starts with the
 * first listener.
 */
public class TickTimer {
    private static final long INTERVAL_MS = 1000;
    private static TickTimer instance;

    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TickListener> listeners = new ArrayList<>();
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Iterates over a copy, so a listener can remove or add itself inside onTick without a
            // ConcurrentModificationException.
            for (TickListener listener : new ArrayList<>(listeners)) {
                listener.onTick();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static synchronized TickTimer getInstance() {
        if (instance == null) {
            instance = new TickTimer();
        }
        return instance;
    }

    public void addListener(TickListener listener) {
        listeners.add(listener);
        // The running flag stops a second listener from posting a second loop, which would tick
        // twice per interval.
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void removeListener(TickListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && running) {
            running = false;
            handler.removeCallbacks(tick);
        }
    }
}
