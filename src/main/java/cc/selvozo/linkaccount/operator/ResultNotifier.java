/*
 * Turns an error code and description into {"code","msg"} JSON, always logs it as an error, and
 * posts onFailed to the main thread when a listener is given.
 */
package cc.selvozo.linkaccount.operator;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.util.LogUtils;

/**
 * Hands a failure to the app's listener on the main thread, as {"code":..,"msg":..}.
 */
public class ResultNotifier {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread reports
     * the failure.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void notifyFailed(int code, final int type, final TokenResultListener listener, String desc) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            // A null description becomes "", so msg is always present.
            object.put("msg", desc == null ? "" : desc);
        } catch (JSONException ignored) {
        }
        final String message = object.toString();
        LogUtils.error(message);
        if (listener == null) {
            return;
        }
        // Posted even when called from the main thread, so onFailed runs later and never inside
        // the caller's stack.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(type, message);
            }
        });
    }
}
