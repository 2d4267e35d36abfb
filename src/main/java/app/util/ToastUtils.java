/*
 * Shows short toasts on the application context and drops empty text or a missing application. Off
 * the main thread, show reposts itself to the main looper; showMessage, showError and showSuccess
 * all just call show.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg) || ZFLApplication.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ZFLApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // The repost runs show again on the main thread, so the checks above run once more
            // before the toast is made.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showSuccess(String msg) {
        show(msg);
    }
}
