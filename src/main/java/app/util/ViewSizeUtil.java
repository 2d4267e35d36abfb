/*
 * Resizes a view: the layout height is set as given and the width is height times ratio, so 200
 * and 1.5 give 300.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewSizeUtil {
    public static void setViewSize(View view, int height, double ratio) {
        // 高度为给定值，宽度按比例计算
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = (int) (height * 1.0 * ratio);
        view.setLayoutParams(params);
    }
}
