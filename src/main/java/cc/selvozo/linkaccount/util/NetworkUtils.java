/*
 * Two static checks on the given context: whether the app holds the INTERNET permission, and
 * whether mobile data is switched on.
 */
package cc.selvozo.linkaccount.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Permission and mobile-data checks; the operators' login needs the mobile network.
 */
public class NetworkUtils {

    public static boolean hasInternetPermission(Context context) {
        // checkCallingOrSelfPermission checks this app itself when it is not handling another
        // process's call.
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before Android 8.0 (API 26), isDataEnabled is not available, so older devices always
            // get false.
            return manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isDataEnabled();
        } catch (RuntimeException e) {
            LogUtils.printException(e);
            return false;
        }
    }
}
