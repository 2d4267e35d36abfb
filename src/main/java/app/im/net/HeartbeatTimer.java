package app.im.net;

import com.mivonor.im.udp.utils.open.MOYULog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keep-alive of the UDP link: sends a keep-alive packet every PROBE_INTERVAL_MS; when nothing came
 * back from the server for TIMEOUT_MS the link counts as lost. Both come from cm/cm_info.
 */
public class HeartbeatTimer {
    public static int PROBE_INTERVAL_MS = 15 * 1000;
    public static int TIMEOUT_MS = 45 * 1000;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;
    private volatile long lastReceived;

    public interface Callback {
        void sendKeepAlive();

        void onTimeout();
    }

    public synchronized void start(final Callback callback) {
        stop();
        lastReceived = System.currentTimeMillis();
        long interval = Math.max(1000, PROBE_INTERVAL_MS);
        task = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastReceived > TIMEOUT_MS) {
                    MOYULog.w("keep-alive timed out");
                    stop();
                    callback.onTimeout();
                } else {
                    callback.sendKeepAlive();
                }
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    /** anything received from the server counts as a sign of life */
    public void onReceived() {
        lastReceived = System.currentTimeMillis();
    }

    public synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
