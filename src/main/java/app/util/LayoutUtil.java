package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view down, mostly by the status bar height under a transparent status bar.
 */
public class LayoutUtil {

    /** Sets the top margin; a view whose parent gives no margins is left as it is. */
    public static void setTopMargin(View view, int topMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    public static void setTopPadding(View view, int topPadding) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
    }
}
