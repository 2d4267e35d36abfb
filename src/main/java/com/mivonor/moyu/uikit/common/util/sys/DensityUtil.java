/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel.
 */
package com.mivonor.moyu.uikit.common.util.sys;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
