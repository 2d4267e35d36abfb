package app.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A screen's status bar: its colour, whether its icons are dark (light mode) and whether the
 * content is laid out beneath it.
 */
public class StatusBarHelper {
    private final Window window;

    public StatusBarHelper(Activity activity) {
        this.window = activity.getWindow();
    }

    /** Dark status bar icons for a light bar (Android 6 and later); light icons otherwise. */
    public static void setLightMode(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Colours the status bar, with dark icons when lightMode; with drawUnder the content is laid
     * out beneath the bar.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean lightMode, boolean drawUnder) {
        StatusBarHelper helper = new StatusBarHelper(activity);
        helper.setTransparent(drawUnder);
        helper.setStatusBarColor(color);
        setLightMode(activity.getWindow(), lightMode);
    }

    /** With true the content is laid out beneath a transparent status bar. */
    public void setTransparent(boolean transparent) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            decorView.setSystemUiVisibility(flags | layoutFlags);
            setStatusBarColor(Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(flags & ~layoutFlags);
        }
    }

    public void setStatusBarColor(int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
