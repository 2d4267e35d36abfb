package app.util;

import android.content.Context;
import android.graphics.Typeface;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

/**
 * The app's number and price typeface, the one TextViewUtil.applyAppTypeface uses; null means
 * the system default.
 */
public class FontUtils {

    public static Typeface loadTypeface(Context context) {
        ZFLApplication application = ZFLApplication.getApplication();
        return application == null ? null : application.getTypeface();
    }
}
