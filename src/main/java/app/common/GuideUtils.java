/*
 * Decides whether the intro guide should be shown by comparing a stored guide version with a
 * built-in one, and records that version once the guide has been shown.
 */
package app.common;

import android.content.Context;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.common.util.UserSession;
import app.share.AppCache;

/**
 * 引导页控制类
 *
 */
public class GuideUtils {
    /**
     * Raising this number makes the guide show again for users who stored a lower version.
     */
    private static final int CURRENT_GUIDE_VERSION = 2;

    /**
     * 获取已记录的引导页版本
     * @return
     */
    private static int getGuideVersion() {
        // Defaults to 0 when nothing is stored, so a fresh install compares 2 > 0 and shows the
        // guide.
        return (Integer) AppCache.getInstance().getObject("guideVersion", 0);
    }

    /**
     * 是否需要显示引导页
     * @return
     */
    public static boolean shouldShowGuide(Context context) {
        // A null context falls back to the application context.
        context = context != null ? context : ZFLApplication.getApplication().getApplicationContext();
        boolean isFirstStart = UserSession.isFirstStart(context.getApplicationContext());
        int guideVersion = getGuideVersion();
        return isFirstStart || CURRENT_GUIDE_VERSION > guideVersion;
    }

    /**
     * 标记引导页已显示
     */
    public static void markGuideShown() {
        AppCache.getInstance().putObject("guideVersion", CURRENT_GUIDE_VERSION);
    }
}
