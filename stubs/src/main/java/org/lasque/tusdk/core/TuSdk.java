// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdk, the SDK entry point; written from its callers.
package org.lasque.tusdk.core;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

/**
 * Keeps the application context. The stand-in bundles no filter packages and does no licence
 * check of its own; the app key is only kept.
 */
public class TuSdk {

    private static Context sAppContext;
    private static String sAppKey;
    private static boolean sDebugLog;
    private static Class<?> sResourceClazz;
    private static final MessageHub MESSAGE_HUB = new MessageHub();

    public static void init(Context context, String appKey) {
        sAppContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sAppKey = appKey;
    }

    public static Context appContext() {
        return sAppContext;
    }

    /** The SDK's folder for temporary files, in the app's cache; null before init. */
    public static File getAppTempPath() {
        if (sAppContext == null) {
            return null;
        }
        File dir = new File(sAppContext.getCacheDir(), "tusdk");
        dir.mkdirs();
        return dir;
    }

    public static void enableDebugLog(boolean enable) {
        sDebugLog = enable;
    }

    public static boolean isDebugLog() {
        return sDebugLog;
    }

    public static void setResourcePackageClazz(Class<?> clazz) {
        sResourceClazz = clazz;
    }

    /**
     * The filters are local, so the manager is ready at once and the delegate is told right away.
     */
    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        if (delegate != null) {
            delegate.onFilterManagerInited(FilterManager.shared());
        }
    }

    public static MessageHub messageHub() {
        return MESSAGE_HUB;
    }

    /**
     * Short messages to the user, shown as toasts.
     */
    public static class MessageHub {
        public void showSuccess(Context context, int resId) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
