// Stand-in for EaseMob's DensityUtil (the EaseMob SDK is not served by Maven Central): sp to pixels
// with the display's scaled density.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
