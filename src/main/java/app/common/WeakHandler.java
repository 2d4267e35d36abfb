package app.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly, so pending messages do not keep a view or
 * screen alive; messages arriving after the owner is gone are dropped.
 */
public class WeakHandler<T> extends Handler {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<T> owner;
    private final WeakReference<MessageCallback> callback;

    public WeakHandler(T owner, MessageCallback callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
        this.callback = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        if (owner.get() != null && target != null) {
            target.handleMessage(msg);
        }
    }
}
