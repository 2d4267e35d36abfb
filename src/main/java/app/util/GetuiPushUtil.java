/*
 * Wraps the push SDK's PushManager singleton to start push, bind tags and bind or unbind an alias,
 * logging each outcome through AppLog. initPush initializes the manager and turns push on;
 * bindTagsAndAlias then sends one fixed tag and an alias taken from the stored user id. Empty tags
 * and aliases return before any SDK call, so a user id of zero or below sends no alias.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.teldano.module.zhefengle.app.service.GePushService;

import app.common.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GetuiPushUtil {
    private static final String TAG = "GLGetuiUtil";

    private GetuiPushUtil() {
    }


    /**
     * 设置别名
     */
    public static void setAlias(Context context, String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        // Logs only when bindAlias returns true; a false result is ignored without any log.
        if (PushManager.getInstance().bindAlias(context, alias)) {
            AppLog.debug(TAG, "设置别名成功");
        }
    }

    /**
     * 获取别名
     */
    public static String getAlias(Context context) {
        long user_id = UserSession.getUserId(context);
        String alias = null;
        // User ids of zero or below yield null, which setAlias treats as empty and skips; e.g. id
        // 1024 becomes the alias "1024".
        if (user_id > 0) {
            alias = String.valueOf(user_id);
            AppLog.debug(TAG, "alias-->" + alias);
        }
        return alias;
    }


    /**
     * 返回版本标签
     */
    public static List<String> getVersionTags() {
        List<String> tags = new ArrayList<String>();
        // Concatenates to the single tag "A4.8.2", so the returned list always holds exactly this
        // one entry.
        String tag = "A" + "4.8.2";
        tags.add(tag);
        AppLog.debug(TAG, "tags-->" + tags);
        return tags;
    }

    public static void initPush(Context context) {
        // Keeps this order: initialize with the application context and service class first, then
        // turn push on.
        PushManager.getInstance().initialize(context.getApplicationContext(), GePushService.class);
        PushManager.getInstance().turnOnPush(context);
    }

    public static void bindTagsAndAlias(Context context) {
        // Sends the fixed tag first, then the alias derived from the stored user id.
        setTags(context, getVersionTags());
        setAlias(context, getAlias(context));
    }

    /**
     * 设置标签
     */
    public static void setTags(Context context, List<String> tags) {
        if (CollectionUtils.isCollectionEmpty(tags)) {
            return;
        }
        int size = tags.size();
        // Builds a Tag array of the same size and order as the list, each Tag holding one name.
        Tag[] tagArray = new Tag[size];
        for (int i = 0; i < size; i++) {
            String item = tags.get(i);
            Tag tag = new Tag();
            tag.setName(item);
            tagArray[i] = tag;
        }
        // The current time in milliseconds, as a string, goes as the third argument, so each call
        // passes a different value.
        int result = PushManager.getInstance().setTag(context, tagArray, System.currentTimeMillis() + "");
        String tag;
        // Maps the returned code to a log message; any code not listed falls to the default
        // message, and nothing beyond logging uses the result.
        switch (result) {
            case 0:
                tag = "设置标签成功";
                break;
            case 20001:
                tag = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                tag = "设置标签失败, 频率过快, 两次间隔应大于1s";
                break;
            case 20003:
                tag = "设置标签失败, 标签重复";
                break;
            case 20004:
                tag = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                tag = "设置标签失败, 未知异常";
                break;
            case 20006:
                tag = "设置标签失败, tag 为空";
                break;
            default:
                tag = "设置标签失败,未知异常";
                break;
        }
        AppLog.debug(TAG, tag);
    }

    public static void unsetAlias(Context context, String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        // Logs only when unBindAlias reports success; empty aliases return before reaching the
        // SDK.
        if (PushManager.getInstance().unBindAlias(context,alias,true)) {
            AppLog.debug(TAG, "解绑别名成功");
        }
    }
}
