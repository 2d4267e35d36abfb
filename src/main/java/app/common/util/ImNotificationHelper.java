/*
 * Turns chat message types and payloads into one-line preview text, checks and opens notification
 * and overlay permissions, and shows an in-app unread-message notice from push data.
 * formatMessageSummary handles a message's own type and, for quotes, hands the quoted message to
 * describeMessage, which uses its own mapping. The permission checks are static; the other methods
 * go through one lazily created instance. showUnreadNotification gates on canDrawOverlays and on
 * the current activity from ActivityNavigator before handing parsed data to
 * GLNotifyMessageContral.
 */
package app.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUTextWithLinksAndSelfServicesPayload;
import com.mivonor.moyu.uikit.business.session.activity.P2PMessageActivity;
import com.google.gson.JsonElement;
import com.teldano.module.zhefengle.app.act.GLOrderSettlementActivity;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.MyUnReadMsg;
import com.teldano.module.zhefengle.app.view.GLNotifyMessageContral;

import app.share.ActivityNavigator;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImNotificationHelper {
    /**
     * If this key is present in push data, whatever its value, the push counts as a
     * customer-service push.
     */
    private static final String CUSTOMER_SERVICE_PUSH_KEY = "customerServicePush";

    private static ImNotificationHelper instance;


    private ImNotificationHelper() {

    }

    /**
     * The instance is created on the first call, with no locking.
     */
    public static ImNotificationHelper getInstance() {
        if (instance == null) {
            instance = new ImNotificationHelper();
        }
        return instance;
    }

    /**
     * Maps a message type and its raw content to the text shown as a session's last message. A
     * null type gives the empty-state text, and unknown types give a generic placeholder.
     */
    public String formatMessageSummary(String msgType, String content) {
        String last = "";
        if (msgType == null) {
            last = "暂无消息";
        } else {
            switch (msgType) {
                case "text":
                    last = content;
                    break;
                case "image":
                    last = "[图片]";
                    break;
                case "goods":
                    last = "[发送了一个商品]";
                    break;
                case "order":
                    last = "[发送了一笔订单]";
                    break;
                case "evaluation":
                    last = "[客服评价]";
                    break;
                case "rich":
                    // Non-greedy patterns turn each img tag into the image label and delete all
                    // other tags, so "<p>hi<img src=a></p>" becomes "hi[图片]".
                    last = content.replaceAll("<img.+?>", "[图片]").replaceAll("<.+?>", "");
                    break;
                case "evaluation_text":
                    last = "[感谢您的评价]";
                    break;
                case "complex":
                    // A null or empty parse result shows the link label. Otherwise text parts and
                    // image labels are joined, each followed by a space, and rich parts add
                    // nothing.
                    List<MOYUComplexPayload> payloads = MOYUCommonDataPayloadFactory.parseComplex(content);
                    if (payloads == null || payloads.size() == 0) {
                        last = "[发送了一个链接]";
                    } else {
                        last = "";
                        for (MOYUComplexPayload payload : payloads) {
                            String type = payload.getType();
                            if (type.equals("text")) {
                                last += payload.getPayload().getAsString() + " ";
                            } else if (type.equals("image")) {
                                last += "[图片] ";
                            } else if (type.equals("rich")) {

                            }
                        }
                    }
                    break;
                case "quote":
                    last = "[引用]";
                    try {
                        MOYUQuotePayload payload = MOYUCommonDataPayloadFactory.parseQuote(content);
                        // The quoted message goes through describeMessage, so a quoted text "ok"
                        // shows as "[引用]ok".
                        last += describeMessage(payload.getMessage());
                    } catch (Exception e) {
                        // an unparsable quote keeps only the prefix
                    }
                    break;
                case "selfService":
                case "textWithLinks":
                    MOYUTextWithLinksAndSelfServicesPayload payload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(content);
                    // If parsing gives null, the raw content is shown unchanged.
                    if (payload == null) {
                        last = content;
                        break;
                    }
                    // last is still empty here, so the result is the title and each link, each
                    // followed by a space; for example, title T with links a and b gives "T a b ".
                    if (payload.getTitle() != null) {
                        last += payload.getTitle() + " ";
                    }
                    List<String> links = payload.getLinks();
                    for (String link : links) {
                        last += link + " ";
                    }
                    break;
                case "cs_greeting":
                    last = "[客服评价]";
                    break;
                default:
                    last = "[未知消息]";
                    break;
            }
        }
        return last;
    }

    /**
     * Describes a quoted message from its data type and JSON payload. Unlike formatMessageSummary,
     * goods and orders show the goods name, and unknown types give an empty string.
     */
    private String describeMessage(MOYUQuotePayload.MessageBean message) {
        String last = "";
        JsonElement payload = message.getPayload();
        String msgType = message.getDataType();
        switch (msgType) {
            case "text":
                last = payload.getAsString();
                break;
            case "image":
                last = "[图片]";
                break;
            case "goods":
                // The goods payload is JSON carried as a string; if parsing returns null, the
                // description stays empty.
                MOYUGoodsPayload goods = MOYUCommonDataPayloadFactory.parseGoods(payload.getAsString());
                if (goods != null) {
                    last = goods.getGoodsName();
                }

                break;
            case "rich":
                last = stripHtml(payload.getAsString());
                break;
            case "evaluation":
                last = "[评价]";
                break;
            case "order":
                MOYUOrderPayload order = MOYUCommonDataPayloadFactory.parseOrder(payload.getAsString());
                if (order != null) {
                    last = order.getGoodsName();
                }
                break;
            case "complex":
                for (MOYUComplexPayload cp : MOYUCommonDataPayloadFactory.parseComplex(payload.getAsString())) {
                    String type = cp.getType();
                    if (type.equals("text")) {
                        last += cp.getPayload().getAsString() + " ";
                    } else if (type.equals("image")) {
                        last += "[图片] ";
                    }
                }
                break;
            case "textWithLinks":
            case "selfService":
                MOYUTextWithLinksAndSelfServicesPayload payloaddata = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(payload.getAsString());
                if (payloaddata == null) {
                    last = payload.getAsString();
                } else {
                    if (payloaddata.getTitle() != null) {
                        // Unlike the top-level case, the title gets no trailing space, so title T
                        // with link a gives "Ta ".
                        last = payloaddata.getTitle();
                    }
                    List<String> links = payloaddata.getLinks();
                    for (String link : links) {
                        last += link + " ";
                    }
                }
                break;
            case "menu":
            case "evaluation_text":
            case "cs_greeting":
                // These types show their payload text directly instead of a label.
                last = payload.getAsString();
                break;
            default:
                break;
        }
        return last;

    }

    /**
     * Applies the same two patterns as the rich case, image tags first, so they become labels
     * before the general tag pattern can erase them.
     */
    private String stripHtml(String content) {
        content = content.replaceAll("<img.+?>", "[图片]");
        content = content.replaceAll("<.+?>", "");
        return content;
    }

    @TargetApi(19)
    public static boolean isOpAllowed(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is looked up by reflection on the manager's runtime
                // class and called with the calling UID and this package's name.
                Class<?> clazz = Class.forName(manager.getClass().getName());
                Method method = clazz.getDeclaredMethod("checkOp",
                    new Class[]{int.class, int.class, String.class});
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                Log.e("399", " property: " + property);
                return property == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("399", "Below API 19 cannot invoke!");
        }
        return false;
    }


    /**
     * Opens this app's notification settings (the app details screen before Android 8).
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 判断有没有消息通知的权限
    @TargetApi(19)
    public static boolean isNotificationAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            return isOpAllowed(context, 24);
        } else {
            // 0x8000000 equals 134217728, so the test is true exactly when that single flag bit is
            // set.
            return (context.getApplicationInfo().flags & 0x8000000) == 134217728;
        }
    }

    /**
     * Returns false for empty data or text that is not a JSON object; otherwise it returns true
     * exactly when the key is present.
     */
    public boolean isCustomerServicePush(String customData) {
        if (TextUtils.isEmpty(customData)) { return false; }

        try {
            JSONObject json = new JSONObject(customData);
            if (json.has(CUSTOMER_SERVICE_PUSH_KEY)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true only on Android 6 and later with overlay permission; on older versions
     * isMorethanM is false, so the final AND gives false. The check uses the application context
     * rather than the argument.
     */
    public boolean canDrawOverlays(Context context) {
        boolean result = true;
        boolean isMorethanM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (isMorethanM) {
            result = Settings.canDrawOverlays(ZFLApplication.getApplication());
        }
        return result && isMorethanM;
    }

    /**
     * Does nothing unless UserSession.autoLogin() returns true and overlays may be drawn.
     */
    public void showUnreadNotification(String customData, boolean needCheckBackground) {
        if (!UserSession.autoLogin()) {
            return;
        }
        if (!canDrawOverlays(ZFLApplication.getApplication())) {
            return;
        }
        Activity activity = ActivityNavigator.getInstance().getCurrentActivity();
        // With needCheckBackground, no notice is shown while the current activity is
        // GLOrderSettlementActivity or P2PMessageActivity.
        if (needCheckBackground) {
            // any failure here, a missing activity included, skips the notification
            try {
                if (activity.getClass().equals(GLOrderSettlementActivity.class)) {
                    return;
                }
                if (activity.getClass().equals(P2PMessageActivity.class)) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }

        try {
            JSONObject json = new JSONObject(customData);
            // optString and optInt give an empty string or 0 for missing keys, so incomplete push
            // data still builds a message. Data that is not a JSON object is printed and nothing
            // is shown.
            String body = json.optString("body");
            int unreadCount = json.optInt("unreadCount");
            long timeStamp = json.optLong("timeStamp");
            String sendTime = json.optString("sendTime");
            MyUnReadMsg messageInfo = new MyUnReadMsg();
            messageInfo.setLastSessionMessagePayload(body);
            messageInfo.setUnReadMessageCount(unreadCount);
            messageInfo.setTime(sendTime);
            // When needCheckBackground is true, the notice built from this data is shown; when
            // false, GLNotifyMessageContral opens the message screen directly instead.
            if (needCheckBackground) {
                GLNotifyMessageContral.getInstance().showNotify(messageInfo);
            } else {
                GLNotifyMessageContral.getInstance().jumpMessageActivity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
