/*
 * Shows at most one toast at a time with the stored Context, cancelling any earlier toast first.
 * Null or empty messages are ignored.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast;
    private static Context context;

    public static void setContext(Context context) {
        ToastHelper.context = context;
    }

    public static void showLong(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToastNow(message, Toast.LENGTH_LONG);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(message, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Does no thread check itself, so it must be called on the UI thread.
     */
    public static void showToast(String string, int length) {
        showToastNow(string, length);
    }

    private static void showToastNow(String string, int length) {
        if (TextUtils.isEmpty(string))
            return;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, string, length);
        toast.show();
    }

}
