/*
 * Lets callers look up views and read resources without holding a Context. findView casts the
 * found view to the type the caller asks for, and the colour, drawable and string getters resolve
 * ids through the application's resources.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

import java.util.Objects;

/**
 * Static resource lookups through the application context, usable without an Activity.
 */
public class ResUtil {
    private ResUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        Objects.requireNonNull(parent, "parent is not null!");
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, and an id not found returns null.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int id) {
        return ZFLApplication.getApplication().getApplicationContext().getResources().getColor(id);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int id) {
        return ZFLApplication.getApplication().getApplicationContext().getResources().getDrawable(id);
    }

    public static String getString(int id) {
        return ZFLApplication.getApplication().getApplicationContext().getResources().getString(id);
    }
}
