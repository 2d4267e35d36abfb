/*
 * Keeps one started HandlerThread per name, created on first request and never stopped, and hands
 * out Handlers bound to those loopers. getInstance lazily creates the singleton under a class
 * lock, while the thread map is guarded by its own lock. It also provides main-looper Handlers,
 * either fresh or a single cached one.
 */
package app.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

public final class HandlerThreadManager {

    public static final String DEFAULT_THREAD_NAME = "Default";

    private static HandlerThreadManager instance;
    private static Handler mainHandler;

    private final HashMap<String, HandlerThread> threads = new HashMap();

    private HandlerThreadManager() {
    }

    public static final Handler createMainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }

        return instance;
    }

    /**
     * Each call returns a new Handler, but the same name always reaches the same thread, so two
     * "Badger" requests share "HT-Badger".
     */
    public final Handler getHandler(String threadName) {
        return new Handler(getThread(threadName).getLooper());
    }

    public final Handler getDefaultHandler() {
        return getHandler(DEFAULT_THREAD_NAME);
    }

    private final HandlerThread getThread(String name) {
        synchronized (this.threads) {
            HandlerThread handlerThread = this.threads.get(name);
            if (handlerThread == null) {
                handlerThread = new HandlerThread(buildThreadName(name));
                handlerThread.start();
                this.threads.put(name, handlerThread);
            }

            return handlerThread;
        }
    }

    /**
     * The first context decides the cached handler; contexts passed on later calls are ignored.
     */
    public static final Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    private static final String buildThreadName(String name) {
        StringBuilder builder = new StringBuilder().append("HT-");
        // Only the thread name falls back to the default, while the map key stays raw, so "" and
        // "Default" get separate threads that are both named "HT-Default".
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_THREAD_NAME;
        }

        return builder.append(name).toString();
    }
}
