/*
 * Shows the given text as an error toast when it is neither null nor empty, and otherwise does
 * nothing.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.util.ToastUtils;

public class CookieNotifier {


    public static void notifyCookie(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {

            ToastUtils.showError(path);

        }
    }
}
