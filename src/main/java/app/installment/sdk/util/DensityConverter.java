package app.installment.sdk.util;

import android.content.Context;

/**
 * dp and px conversion for the installment screens, which size their views in code.
 */
public class DensityConverter {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
