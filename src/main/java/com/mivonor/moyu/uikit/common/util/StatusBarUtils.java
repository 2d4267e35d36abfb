/*
 * Sets the colour of an activity window's status bar and switches its icons between dark and
 * light. Each call acts directly on the window, so the two can be called in any order.
 */
package com.mivonor.moyu.uikit.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window draws the system bar background only when this flag is set, so without it the
        // colour set next would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** dark status bar icons on a light bar, or light icons */
    public static void setTextDark(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; any other visibility flags already on
        // the decor view are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
