package app.util;

import android.view.Window;

import java.lang.reflect.Method;

/**
 * Xiaomi notch screens (MIUI, Android 8): lets a window draw into the notch area, in portrait and
 * landscape, through MIUI's Window.addExtraFlags; other devices are left as they are.
 */
public class XiaomiNotchUtil {
    /** MIUI's flags: use the notch area, in portrait and in landscape. */
    private static final int FLAG_NOTCH_IMMERSIVE = 0x00000100 | 0x00000200 | 0x00000400;

    public static void addNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        try {
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            addExtraFlags.invoke(window, FLAG_NOTCH_IMMERSIVE);
        } catch (Exception e) {
            // Not a MIUI ROM.
        }
    }
}
