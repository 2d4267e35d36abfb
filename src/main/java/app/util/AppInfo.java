package app.util;

import android.content.Context;
import android.content.Intent;

import com.teldano.module.zhefengle.app.act.DialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.ImNotificationHelper;

/**
 * Push state of this process: the Getui client id, and a push that was clicked before the main
 * screen was up (GLLaunchActivity stores it, PageJumper.handlePendingJump routes it).
 */
public class AppInfo {
    /** Getui client id, sent with analytics as gt_cid. */
    public static String pushClientId;
    /** How many client ids have been taken; only the first is bound. */
    public static int clientIdCount;
    public static boolean pendingPush;
    public static String pendingPushJson;
    /** Set to 0 when the main screen starts. */
    public static int state;

    /**
     * A Getui pass-through payload: a customer service message becomes the in-app banner, any
     * other push is shown by DialogActivity.
     */
    public static void handlePayload(Context context, String data) throws JSONException {
        new JSONObject(data);
        if (ImNotificationHelper.getInstance().isCustomerServicePush(data)) {
            ImNotificationHelper.getInstance().showUnreadNotification(data, true);
            return;
        }
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("intentJson", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
