package app.util;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Huawei notch screens (Android 8): lets a window draw into the notch area through the vendor's
 * LayoutParamsEx; other devices are left as they are.
 */
public class HuaweiNotchUtil {
    /** Huawei's flag for using the notch area. */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static void addNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsEx = constructor.newInstance(layoutParams);
            Method addHwFlags = layoutParamsExClass.getMethod("addHwFlags", int.class);
            addHwFlags.invoke(layoutParamsEx, FLAG_NOTCH_SUPPORT);
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Exception e) {
            // Not a Huawei ROM, or the window is not attached yet.
        }
    }
}
