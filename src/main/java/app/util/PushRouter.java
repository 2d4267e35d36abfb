/*
 * Turns a push payload in JSON into at most one screen navigation. fromJson parses a string and
 * create wraps a JSONObject, and both build an instance whose constructor routes at once with the
 * given context. handlePushData reads an optional statId as the push id, puts it on a page model
 * and dispatches on the first recognised key to ActivityLauncher, the current activity or a
 * private helper. The helpers split dash-separated order and express strings, join keyword texts,
 * or open income and coupon pages only when the payload's user id matches the logged-in user.
 * Exceptions raised while routing are printed and swallowed, so a bad payload navigates nowhere.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.act.GLIncomeActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.manager.MOYUServicesManager;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.common.util.UserSession;
import app.share.ActivityNavigator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一处理弹窗推送相关业务
 */

public class PushRouter {

    /**
     * This is the context for every launch in this instance, including a later handleExpressDetail
     * call.
     */
    private final Context mContext;
    private static final String LOG_TAG = "PushDeal";
    /**
     * url, orderDetail, expressDetail, maskKey, recommendList and title are read as strings.
     * keyword is read as an array of objects with a text field, and share, authorRec, zdmDetail,
     * activityOfficial, ticketList, incomeList and activitySpecialId are read as longs.
     * shoppingCart, invitationCode and customerServicePush act on presence alone, and their values
     * are never read.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_SHARE = "share";
    private static final String KEY_AUTHOR_REC = "authorRec";
    private static final String KEY_ORDER_DETAIL = "orderDetail";
    private static final String KEY_EXPRESS_DETAIL = "expressDetail";
    private static final String KEY_SHOPPING_CART = "shoppingCart";
    private static final String KEY_INVITATION_CODE = "invitationCode";
    private static final String KEY_ZDM_DETAIL = "zdmDetail";
    private static final String KEY_ACTIVITY_OFFICIAL = "activityOfficial";
    private static final String KEY_TICKET_LIST = "ticketList";
    private static final String KEY_INCOME_LIST = "incomeList";
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_MASK = "maskKey";
    private static final String KEY_PUSH_ID = "pushId";
    private static final String KEY_STAT_ID = "statId";
    private static final String KEY_RECOMMEND_LIST = "recommendList";

    private static final String KEY_TITLE = "title";
    private static final String KEY_CUSTOMER_SERVICE_PUSH = "customerServicePush";
    private static final String KEY_ACTIVITY_SPECIAL_ID = "activitySpecialId";

    /**
     * Routing runs inside the constructor, so create or fromJson navigates at once.
     */
    private PushRouter(Context ctx, JSONObject jsonObject) {
        // This must be set before handlePushData runs, because every branch reads mContext.
        this.mContext = ctx;
        handlePushData(jsonObject);
    }

    private void handlePushData(JSONObject extraJson) {
        // A null payload reaches this point when fromJson could not parse its string.
        if (extraJson == null) {
            return;
        }
        try {
            // statId becomes the push id. When it is absent the push id stays null. The helpers
            // below receive the push id too, because they build their own page models.
            String pushId = null;
            if (extraJson.has(KEY_STAT_ID)) {
                // Android's getString coerces a numeric statId to its text, so both "42" and 42
                // give the push id "42".
                pushId = extraJson.getString(KEY_STAT_ID);
                AppLog.debug(LOG_TAG, "statId-->" + pushId);
            }
            // This single model carries the push id into the branches that call ActivityLauncher
            // directly. The helpers build their own model from the same push id.
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
            viewPageDataModel.setPushId(pushId);


            // The keys are tested in this fixed order and only the first one present is handled.
            // For example, a payload with both url and share opens only the web page. A payload
            // with both keyword and maskKey takes the keyword branch, which passes the maskKey
            // along.
            if (extraJson.has(KEY_URL)) {
                // 进入H5
                String protoUrl = extraJson.getString(KEY_URL);
                // This branch passes no page model, so the push id is not forwarded to the web
                // page.
                ActivityLauncher.openWebViewWithShare(mContext, protoUrl, "", false, false, null);
            } else if (extraJson.has(KEY_SHARE)) {
                // 跳到某个圈子
                long shareId = extraJson.getLong(KEY_SHARE);
                // A value that is not numeric makes getLong throw JSONException. The outer catch
                // drops it, so no page opens.
                ActivityLauncher.openGoodsDetailSimple(mContext, shareId, viewPageDataModel);
            } else if (extraJson.has(KEY_AUTHOR_REC)) {
                // 跳到资深客详情页
                long authorId = extraJson.getLong(KEY_AUTHOR_REC);
                ActivityLauncher.openSeriesRecommendDefault(mContext, authorId, viewPageDataModel);
            } else if (extraJson.has(KEY_ORDER_DETAIL)) {
                // 跳到订单详情
                String strData = extraJson.getString(KEY_ORDER_DETAIL);
                handleOrderDetail(strData, pushId);
            } else if (extraJson.has(KEY_EXPRESS_DETAIL)) {
                // 跳到物流详情
                String strData = extraJson.getString(KEY_EXPRESS_DETAIL);
                handleExpressDetail(strData, pushId);
            } else if (extraJson.has(KEY_SHOPPING_CART)) {
                // 跳到购物车
                ActivityLauncher.openShopCart(mContext, viewPageDataModel);
            } else if (extraJson.has(KEY_INVITATION_CODE)) {
                // 跳到邀请码界面
                ActivityLauncher.openCustomerService(mContext, "邀请码", true, viewPageDataModel);
            } else if (extraJson.has(KEY_ZDM_DETAIL)) {
                // 跳到指定的值得买
                long zdmId = extraJson.getLong(KEY_ZDM_DETAIL);
                ActivityLauncher.openZuiInInformation(mContext, zdmId, viewPageDataModel);
            } else if (extraJson.has(KEY_ACTIVITY_OFFICIAL)) {
                // 跳到官方活动
                long activityId = extraJson.getLong(KEY_ACTIVITY_OFFICIAL);
                ActivityLauncher.openActiveDetailDefault(mContext, activityId, viewPageDataModel);
            } else if (extraJson.has(KEY_TICKET_LIST)) {
                // 跳转至领券中心
                handleTicketList(extraJson.getLong(KEY_TICKET_LIST), pushId);
            } else if (extraJson.has(KEY_INCOME_LIST)) {
                // 跳转入账列表
                long userId = extraJson.getLong(KEY_INCOME_LIST);
                // The page opens only when this id equals the logged-in user's id, so a push meant
                // for another account is ignored.
                openIncomeIfMatch(userId);
            } else if (extraJson.has(KEY_KEYWORD)) {
                // 跳转入搜索结果页面
                handleKeywordPush(extraJson, pushId);
            } else if (extraJson.has(KEY_MASK)) {
                // 跳转至H5活动页面
                String maskKey = extraJson.getString(KEY_MASK);
                // This branch runs only when keyword is absent. Otherwise the keyword branch has
                // already consumed maskKey.
                ActivityLauncher.openHaitaoFiltrateByMask(mContext, maskKey, viewPageDataModel);
            } else if (extraJson.has(KEY_RECOMMEND_LIST)) {
                // 跳转至自定义mask列表页面
                String title = extraJson.getString(KEY_TITLE);
                // title is required alongside recommendList. When it is missing, getString throws,
                // the outer catch drops it and nothing opens.
                ActivityLauncher.openMoreActiveDefault(mContext, title, 0.0,
                        extraJson.getString(KEY_RECOMMEND_LIST), viewPageDataModel);
            } else if (extraJson.has(KEY_CUSTOMER_SERVICE_PUSH)) {
                // 客服
                Activity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
                // The customer service flow needs a GLParentActivity in front. With any other
                // current activity or none, this branch does nothing, and mContext is not used
                // here.
                if (currentActivity instanceof GLParentActivity) {
                    MOYUServicesManager.getInstance().attach((GLParentActivity) currentActivity).start();
                }
            } else if (extraJson.has(KEY_ACTIVITY_SPECIAL_ID)) {
                // 特殊活动
                long activityId = extraJson.getLong(KEY_ACTIVITY_SPECIAL_ID);
                // This opens the same detail page as activityOfficial. Only the payload key
                // differs.
                ActivityLauncher.openActiveDetailDefault(mContext, activityId, viewPageDataModel);
            }

        } catch (Exception e) {
            // Any exception, whether a JSON type error or a failure thrown by a launcher, is
            // printed and dropped. Routing stops in the branch that failed.
            e.printStackTrace();
        }

    }

    /**
     * 如果用户id匹配，跳转到资金入账
     *
     * @param userId
     */
    private void openIncomeIfMatch(long userId) {
        long currentUserId = UserSession.getUserId(mContext);
        if (currentUserId == userId) {
            ActivityNavigator.getInstance().startActivity(mContext, GLIncomeActivity.class, false);
        }
    }

    /**
     * 处理搜索关键词跳转
     *
     * @param extraJson
     * @throws JSONException
     */
    private void handleKeywordPush(JSONObject extraJson, String pushId) throws JSONException {
        // A keyword value that is not an array makes this throw. The exception propagates to
        // handlePushData's catch, and nothing opens.
        JSONArray jsonArray = extraJson.getJSONArray(KEY_KEYWORD);
        StringBuilder builder = new StringBuilder();
        JSONObject keywordObj;
        for (int i = 0; i < jsonArray.length(); i++) {
            keywordObj = jsonArray.getJSONObject(i);
            String text = keywordObj.getString("text");
            // Each text is followed by a space, so [{"text":"a"},{"text":"b"}] becomes "a b " with
            // a trailing space, passed on unchanged.
            builder.append(text).append(" ");
        }
        // An absent maskKey is sent as "" rather than null.
        String maskKey = "";
        if (extraJson.has(KEY_MASK)) {
            maskKey = extraJson.getString(KEY_MASK);
        }
        GLViewPageDataModel viewModelPageData = new GLViewPageDataModel();
        viewModelPageData.setPushId(pushId);
        ActivityLauncher.openHaitaoFiltrateByKeywordAndMask(mContext, builder.toString(), maskKey, viewModelPageData);
    }

    /**
     * The format is "orderId-orderNum" with exactly two parts. For example, "123-A001" gives order
     * 123 and number "A001". An order number containing '-' splits into more parts and is dropped.
     * An id that parses to 0 or a blank number also opens nothing.
     */
    private void handleOrderDetail(String goData, String pushId) {
        // 订单id-编号
        String[] tempStrArr = goData.split("-");
        if (tempStrArr.length != 2) {
            return;
        }
        long orderId = SafeParser.toLong(tempStrArr[0]);
        String orderNum = tempStrArr[1];
        if (orderId == 0 || WebTextUtil.isBlank(orderNum)) {
            return;
        }
        GLViewPageDataModel viewDate = new GLViewPageDataModel();
        viewDate.setPushId(pushId);
        ActivityLauncher.openOrderDetail(mContext, orderId, orderNum, viewDate);
    }

    /**
     * 处理跳转领券列表
     */
    private void handleTicketList(long userId, String pushId) {
        // As with the income list, the coupon page opens only when the payload's user id matches
        // the logged-in user.
        long currentUserId = UserSession.getUserId(mContext);
        if (userId == currentUserId) {
            GLViewPageDataModel viewDate = new GLViewPageDataModel();
            viewDate.setPushId(pushId);
            ActivityLauncher.openCoupon(mContext, viewDate);
        }
    }

    /**
     * Empty input returns null without routing. Malformed JSON leaves a null object, which still
     * yields an instance that routes nothing.
     */
    public static PushRouter fromJson(Context ctx, String jsonKeyStr) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(jsonKeyStr)) {
            return null;
        }
        try {
            jsonObject = new JSONObject(jsonKeyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return create(ctx, jsonObject);
    }

    /**
     * Routing happens inside the constructor, so by the time this returns the navigation has
     * already been attempted.
     */
    public static PushRouter create(Context ctx, JSONObject jsonObject) {
        return new PushRouter(ctx, jsonObject);
    }

    /**
     * 物流
     *
     * @param goData
     */
    public void handleExpressDetail(String goData, String pushId) {
        // 订单id-商家id-快递单号
        String[] tempStrArr = goData.split("-");
        // The format is "orderId-shopId-expressNum" with exactly three parts. For example,
        // "123-45-SF100" gives order 123, shop 45 and number "SF100", while a tracking number
        // containing '-' splits into four parts and is dropped.
        if (tempStrArr.length != 3) {
            return;
        }
        long orderId = SafeParser.toLong(tempStrArr[0]);
        long shopId = SafeParser.toLong(tempStrArr[1]);
        String expressNum = tempStrArr[2];
        // All three fields must be usable: an id parsing to 0 or a blank tracking number opens
        // nothing.
        if (orderId == 0 || shopId == 0 || WebTextUtil.isBlank(expressNum)) {
            return;
        }
        GLViewPageDataModel viewDate = new GLViewPageDataModel();
        viewDate.setPushId(pushId);
        // The launcher takes the express number before the shop id, which is not the order used in
        // the payload string.
        ActivityLauncher.openExpressDetailWithLogin(mContext, orderId, expressNum, shopId, viewDate);
    }
}
