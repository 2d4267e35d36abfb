/*
 * Answers screen-size, unit-conversion, status and navigation bar, build, app label, SIM operator
 * and network questions as static calls. init stores a context that the no-argument methods read
 * through context() and metrics(); until init runs, they fall back to the application instance.
 * Methods that take a Context use that argument directly and ignore the stored one. Network
 * answers are worked out in getNetworkType and then mapped to numeric codes by getNetworkTypeCode.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

/**
 * Screen sizes, unit conversions and device facts. The context comes from init, which the
 * start-up code calls; before that the application instance is used.
 */
public class DeviceUtils {

    private static Context appContext;

    private DeviceUtils() {
    }

    public static void init(Context context) {
        // Prefers the application context; the given context itself is kept only when that is
        // null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        // Every no-argument method reaches resources through here, so calls made before init still
        // work through the fallback.
        return appContext != null ? appContext : ZFLApplication.getApplication();
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        // applyDimension multiplies by density, and the +0.5 rounds half up: 10 dp at density 2.75
        // gives 27.5, then 28.0, then 28. Negative values shift toward zero instead, so -27.5
        // becomes -27.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int spToPx(float sp) {
        // Uses the scaled density, which includes the user's font size setting, so the same sp can
        // give different pixels on the same device.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static int pxToDp(float px) {
        // Inverse of dpToPx with the same rounding: 28 px at density 2.75 is 10.18, which becomes
        // 10.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The screen height left below the status bar.
     */
    public static int getAvailableHeight() {
        // Only the status bar height from getStatusBarHeight is subtracted; the navigation bar is
        // not.
        return getScreenHeight() - getStatusBarHeight();
    }

    /**
     * The size the app window may use (system bars excluded where the platform does so).
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The full physical display size, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // getRealSize fills the point in place.
            display.getRealSize(point);
        }
        // A missing window manager leaves the point at 0,0, and so does a display that reports no
        // size; either case falls back to the metrics size.
        if (point.x == 0 || point.y == 0) {
            point = getScreenSize(context);
        }
        return point;
    }

    public static int getStatusBarHeight() {
        Context ctx = context();
        // Looks up the framework's own dimension by name; 0 means the resource is absent, and the
        // height is then reported as 0.
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? ctx.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The part of the real display the window cannot use, 0 when there is none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Point real = getRealScreenSize(activity);
        Point usable = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(usable);
        // Compares heights only: a real height of 2400 and a usable height of 2256 give 144. A bar
        // on the side in landscape leaves the heights equal and gives 0, and max stops a negative
        // result.
        return Math.max(0, real.y - usable.y);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Android API level, as text.
     */
    public static String getLibVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent telephony service gives an empty name rather than null.
        return tm == null ? "" : tm.getSimOperatorName();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (another cellular kind), "NONE" or "UNKNOWN".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as NONE before any type is
        // checked.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connection that is neither Wi-Fi nor mobile, such as ethernet, is UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                // Cellular subtypes not listed above, including an unknown subtype, count as
                // MOBILE.
                return "MOBILE";
        }
    }

    /**
     * The connection type as the ad request's network object counts it: 0 unknown, 2 Wi-Fi,
     * 3 cellular of unknown generation, 4 2G, 5 3G, 6 4G, 7 5G.
     */
    public static int getNetworkTypeCode(Context context) {
        // Maps the label from getNetworkType; NONE and UNKNOWN both fall to the default, so a
        // disconnected device and an ethernet link both give 0.
        String type = getNetworkType(context);
        switch (type) {
            case "WIFI":
                return 2;
            case "MOBILE":
                return 3;
            case "2G":
                return 4;
            case "3G":
                return 5;
            case "4G":
                return 6;
            case "5G":
                return 7;
            default:
                return 0;
        }
    }
}
