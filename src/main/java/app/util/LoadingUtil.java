package app.util;

import android.app.Activity;
import android.content.Context;

import app.common.LoadingHelper;

/**
 * The app's loading indicator, shown through the shared LoadingHelper dialog. Only an Activity
 * context shows it, and one screen holds it at a time: a second show from the same screen does
 * nothing, a show from another screen moves it there, and a dismiss while nothing shows does
 * nothing. A screen that is closing when the indicator is taken down keeps it, as it goes
 * together with the screen.
 */
public class LoadingUtil {

    private static Context shownIn = null;

    private LoadingUtil() {
    }

    public static synchronized void showLoading(Context context) {
        if (shownIn == context) {
            return;
        }
        release();
        if (!(context instanceof Activity) || isGone(context)) {
            return;
        }
        LoadingHelper.setContext(context);
        LoadingHelper.showLoading();
        shownIn = context;
    }

    /**
     * The dialog is found without the context; it is taken for the callers' symmetry.
     */
    public static synchronized void dismissLoading(Context context) {
        release();
    }

    private static void release() {
        if (shownIn != null && !isGone(shownIn)) {
            LoadingHelper.dismissLoading();
        }
        shownIn = null;
    }

    private static boolean isGone(Context context) {
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
