package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which of the third-party login apps, WeChat and QQ, are installed, so only their buttons
 * are offered.
 */
public class ShareAppChooser {

    public interface ShareTargetCallback {
        void onWeChatOnly();

        void onQqOnly();

        void both();
    }

    /** Calls the callback for the installed apps; with neither installed it is not called. */
    public static void dispatchShare(Context context, ShareTargetCallback callback) {
        boolean weChat = isInstalled(context, "com.tencent.mm");
        boolean qq = isInstalled(context, "com.tencent.mobileqq");
        if (weChat && qq) {
            callback.both();
        } else if (weChat) {
            callback.onWeChatOnly();
        } else if (qq) {
            callback.onQqOnly();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
