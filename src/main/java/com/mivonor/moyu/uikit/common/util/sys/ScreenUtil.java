/*
 * init stores the shorter display side as the width and the longer as the height, so the values
 * are portrait whatever the orientation when it is called. density starts from the system metrics,
 * and init replaces it with the context's.
 */
package com.mivonor.moyu.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion; init fills the sizes, the conversions work before it too.
 */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // and adding 0.5 truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return screenWidth != 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24dp when the platform dimension is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(24);
    }
}
