// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkContext, resource and display helpers; written from its callers.
package org.lasque.tusdk.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuSdkContext {

    private static DisplayMetrics metrics() {
        Context context = TuSdk.appContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 0 before TuSdk.init, since a colour needs the app's resources.
     */
    public static int getColor(int resId) {
        Context context = TuSdk.appContext();
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }

    public static TuSdkSize getDisplaySize() {
        DisplayMetrics metrics = metrics();
        return new TuSdkSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dip2px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }
}
