package app.util;

import android.content.Context;
import android.content.Intent;

import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.common.GLHomePageEnum;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HomeTabPOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import java.util.List;

import app.common.util.ImNotificationHelper;

/**
 * Jumps that wait for the main screen: a push, a deep link or a boot-ad tap recorded by
 * GLLaunchActivity, and switches between the main screen's tabs.
 */
public class PageJumper {
    public static boolean pendingJump;
    public static BasePageJumpPOJO pendingJumpData;

    /**
     * Runs each pending jump once, in the order push, deep link (read from the main screen's
     * intent, which carries the launch intent's data), boot-ad target.
     */
    public static void handlePendingJump(Context context, Intent intent) {
        if (AppInfo.pendingPush) {
            AppInfo.pendingPush = false;
            String json = AppInfo.pendingPushJson;
            AppInfo.pendingPushJson = null;
            if (ImNotificationHelper.getInstance().isCustomerServicePush(json)) {
                ImNotificationHelper.getInstance().showUnreadNotification(json, false);
            } else {
                PushRouter.fromJson(context, json);
            }
        }
        if (SchemaUriUtils.lastHandled) {
            SchemaUriUtils.lastHandled = false;
            SchemaUriUtils.handleIntent(context, intent);
            // The router clears the handling screen's intent; the main screen's tabs still read it.
            if (context instanceof android.app.Activity && ((android.app.Activity) context).getIntent() == null) {
                ((android.app.Activity) context).setIntent(new Intent(context, context.getClass()));
            }
        }
        if (pendingJump) {
            pendingJump = false;
            BasePageJumpPOJO data = pendingJumpData;
            pendingJumpData = null;
            if (data != null) {
                AdvertClickAction.handleClick(context, data);
            }
        }
    }

    /**
     * Selects the main screen's tab whose menu type equals tabId; does nothing when the main
     * screen is not running or no tab matches.
     */
    public static void switchToHomeTab(String tabId) {
        GLMainActivity main = GLMainActivity.getIns();
        if (main == null || tabId == null) {
            return;
        }
        List<HomeTabPOJO> tabs = GLStaticResourceUtil.getInstance().getMenus();
        if (tabs == null || tabs.isEmpty()) {
            tabs = GLHomePageEnum.getDefaultMenus();
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabId.trim().equals(String.valueOf(tabs.get(i).getMenuType()))) {
                switchTab(i);
                return;
            }
        }
    }

    /** Selects the main screen's tab at index; nothing when the main screen is not running. */
    public static void switchTab(int index) {
        GLMainActivity main = GLMainActivity.getIns();
        if (main != null) {
            main.setSelectedTab(index);
        }
    }
}
