/*
 * Small View helpers: change visibility only when it actually differs, and test whether a raw
 * screen point falls inside a view's on-screen bounds.
 */
package app.util;

import android.view.View;

/**
 * view的处理类
 */
public class ViewUtil {
    public static void setVisibilityIfChanged(View v, int vis) {
        int currentVis = v.getVisibility();
        if (currentVis != vis) {
            v.setVisibility(vis);
        }
    }

    /**
     * 如果view不能获取到响应事件，可以用此方法来判断点击在view上哪个点
     */
    public static boolean isPointInView(View view, float rawX, float rawY) {
        // Bounds are half-open. Example: a view at (100,200) sized 50×40 contains (149,239) but
        // not (150,239).
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();

        if (rawX >= x && rawX < x + w && rawY >= y
                && rawY < y + h)
            return true;
        return false;
    }
}
