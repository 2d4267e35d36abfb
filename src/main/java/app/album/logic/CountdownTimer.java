/*
 * A repeating timer on an Android Handler that starts when it is constructed and, every interval,
 * passes its token to the listener and posts itself again until cancel is called. The no-argument
 * Handler binds to the constructing thread's Looper, so construction needs a thread with a Looper.
 */
package app.album.logic;

import android.os.Handler;

public class CountdownTimer<T> implements Runnable {

    private static final long DEFAULT_INTERVAL_MS = 3000L;

    private final T token;

    private final long interval;

    private boolean ticked = false;

    private Handler handler = new Handler();

    private TickListener<T> listener = null;

    public CountdownTimer(T token, long interval, TickListener<T> listener) {
        this.token = token;
        this.ticked = false;
        // A zero or negative interval falls back to 3000 ms.
        this.interval = interval <= 0 ? DEFAULT_INTERVAL_MS : interval;
        this.schedule(listener);
    }

    private void schedule(TickListener<T> listener) {
        this.listener = listener;
        // Removing any pending post first keeps the runnable queued at most once.
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, interval);
    }

    public void cancel() {
        this.handler.removeCallbacks(this);
        // isTicked reports whether a tick has happened since construction or the last cancel.
        this.ticked = false;
    }

    public T getToken() {
        return token;
    }

    public boolean isTicked() {
        return ticked;
    }

    @Override
    public void run() {
        this.ticked = true;
        if (this.listener != null) {
            this.listener.onTick(token);
        }
        // Posting again here is what makes the timer repeat instead of firing once.
        this.handler.postDelayed(this, interval);
    }

    public interface TickListener<T> {
        void onTick(T token);
    }

}
