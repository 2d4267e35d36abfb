/*
 * Sends analytics events through the Sensors Data SDK. Each track helper fills a LinkedHashMap of
 * properties and hands it to the private track method. track lays those properties over a fresh
 * set of common properties, serializes them with JsonUtil, re-parses them into a JSONObject and
 * sends them under a fixed event name. A distinct id is kept in AppCache under one key; init
 * creates it when missing, then identifies the SDK user by the logged-in user id or by that cached
 * id. Page-view helpers copy page, tab, module and push fields from a GLViewPageDataModel and drop
 * the empty ones before sending.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.api.JsonUtil;
import app.common.util.UserSession;
import app.share.AppCache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挖数相关的方法封装
 */
public class SensorsTracker {

    /**
     * Tag for the debug logs written by track and profileSet.
     */
    private static final String LOG_TAG = "GLSensorsdataUtil";

    // region 事件名称
    public static class EventNames {
        /**
         * The private names are reachable only through the helpers below. The public ones are
         * visible to callers, and trackNewsClickNum switches on the five *_CLICK_NUM names.
         */
        private static final String START_APP = "StartApp";
        private static final String VIEW_PAGE = "ViewPage";
        private static final String CUSTOM_SERVICE = "CustomService";
        private static final String CLICK_NUM = "ClickNum";
        private static final String SYSTEM_LOG = "SystemLog";
        private static final String ADXING_STATISTICS = "AdxingStatistics";
        private static final String SHARE_BUTTON_EVENT = "ShareButtonEvent";
        private static final String SHARE_EVENT = "ShareEvent";
        private static final String APP_INSTALL = "AppInstall";

        // 消息中心、新消息、服务通知
        public static final String MESSAGE_CENTER_CLICK_NUM = "MessageCenterClickNum";
        public static final String NEW_ACTIVITY_CLICK_NUM = "NewActivityClickNum";
        public static final String SERVICE_NOTICE_CLICK_NUM = "ServiceNoticeClickNum";
        public static final String ORDER_EXPRESS_CLICK_NUM = "OrderExpressClickNum";
        public static final String ACCOUNT_NOTICE_CLICK_NUM = "AccountNoticeClickNum";

        /**
         * Event names sent by trackAuthorizedLoginClick and trackAuthorizedLoginObtain.
         */
        public static final String AUTHORIZED_LOGIN_CLICK = "Authorized_login_click";
        public static final String AUTHORIZED_LOGIN_OBTAIN = "Authorized_login_obtain";
    }
    // endregion

    // region 一些属性的key
    public static class PropertyKeys {
        /**
         * Private key, set by buildCommonProperties on every event and profile update.
         */
        private static final String CHANNEL = "channel";

        /**
         * trackViewPage adds this key with value 1 unless the caller already set it, for example
         * through extras.
         */
        public static final String PAGE_TYPE = "page_type";             // 页面类型（整型）
        public static final String PAGE_NAME = "page_name";             // 当前页面（String）
        public static final String PAGE_REFER = "page_refer";           // 来源页面（String）
        public static final String TAB_NAME = "tab_name";               // 来源标签页（String）
        public static final String TAB_POSITION = "tab_position";       // 来源标签页栏位（int）
        public static final String FROM_MODULE_NAME = "from_module_name";  // 来源模块名称（String）
        public static final String FROM_MODULE_POSITION = "from_module_position"; // 来源模块栏位
        public static final String FROM_AUTHOR_ID = "from_author_id";     // 来源作者ID（String）
        public static final String FROM_AUTHOR_NAME = "from_author_name";   // 来源作者昵称（String）
        public static final String PUSH_ID = "push_id";                     // push_id（String）

        public static final String ACT_ID = "act_id";                   // 活动ID（Number）
        public static final String ACT_NAME = "act_name";            // 活动名称（String）
        public static final String FIRST_CATEGORY_ID = "first_category_id"; // 该商品的1级id
        public static final String SECOND_CATEGORY_ID = "second_category_id";// 该商品的2级id
        public static final String BRAND_ID = "brand_id";                   // 品牌id
        public static final String BRAND_NAME = "brand_name";               // 品牌名称
        public static final String SHOP_ID = "shop_id";                     // 店铺id
        public static final String SHOP_NAME = "shop_name";                 // 店铺名称
        public static final String URL_TITLE = "url_title";                 // 地址标题
        public static final String URL = "url";                             // 地址链接
        public static final String RECEIVE_ALL = "receive_all";             //一键领取

        public static final String PRODUCT_ID = "product_id";           // 商品ID（Number）
        public static final String PRODUCT_NAME = "product_name";       // 商品名称（String）
        public static final String IS_COLD_BOOT = "is_cold_boot";       // 是否冷启动
        public static final String ORDER_NUM = "order_num";             // 订单编号
    }
    // endregion

    // region 神策
    private static String getOrCreateDistinctId() {
        // The stored value is "" when nothing is cached, so a missing id and an empty id both lead
        // to a new random UUID. The UUID is saved, so later calls and getDistinctId return the
        // same value.
        String distinctId = getStoredDistinctId();
        if (TextUtils.isEmpty(distinctId)) {
            distinctId = UUID.randomUUID().toString();
            saveDistinctId(distinctId);
        }
        return distinctId;
    }

    public static void trackStartApp(Context ctx, Map<String, Object> data) {
        track(ctx, EventNames.START_APP, data);
    }

    public static void trackAppInstall(Context ctx) {
        track(ctx, EventNames.APP_INSTALL, null);
    }

    public static void trackCustomService(Context ctx, Map<String, Object> data) {
        track(ctx, EventNames.CUSTOM_SERVICE, data);
    }

    /**
     * Returns a new map on each call, so properties added for one event never carry into the next.
     * Callers putAll after this, so a caller key named channel, v or s overrides the value set
     * here.
     */
    private static Map<String, Object> buildCommonProperties() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(PropertyKeys.CHANNEL, "huaWei");
        data.put("v", 157);
        data.put("s", DeviceUtils.getLibVersion());
        return data;
    }

    /**
     * 保存distinctId
     */
    private static void saveDistinctId(String distinctId) {
        // The key must match the one read in getStoredDistinctId, or the cached id would never be
        // found.
        AppCache.getInstance().putObject("events_distinct_id", distinctId);
    }

    /**
     * 如果有登录，则distinctId = 用户ID，如果没登陆，distinctId = 缓存的distinctId
     */
    public static void identifyUser(Context ctx) {
        // A user id above zero counts as logged in. Zero or a negative id falls back to the cached
        // distinct id.
        long userId = UserSession.getUserId(ctx);
        if (userId > 0) {
            identify(ctx, String.valueOf(userId));
        } else {
            identifyStoredId(ctx);
        }
    }

    /**
     * 使用缓存的distinctId进行identify
     */
    public static void identifyStoredId(Context ctx) {
        // Does nothing when no id is cached, because identify skips an empty id.
        identify(ctx, getStoredDistinctId());
    }

    /**
     * A null context is replaced with the application context. An empty id is skipped, and a
     * NullPointerException from the SDK is printed and swallowed, so identify never throws it to
     * callers.
     */
    private static void identify(Context ctx, String distinctId) {
        if (ctx == null) {
            ctx = ZFLApplication.getApplication().getApplicationContext();
        }
        if (!TextUtils.isEmpty(distinctId)) {
            try {
                SensorsDataAPI.sharedInstance(ctx).identify(distinctId);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackViewPageWithModel(Context ctx, String pageName, GLViewPageDataModel model) {
        // Same as trackViewPageWithExtras with no extra properties.
        trackViewPageWithExtras(ctx, pageName, model, null);
    }

    public static void trackViewPageWithExtras(Context ctx, String pageName, GLViewPageDataModel model, Map<String, Object> extras) {
        if (ctx == null) {
            ctx = ZFLApplication.getApplication().getApplicationContext();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // page_name is always put, even when pageName is null; trackViewPage does not remove it.
        data.put(PropertyKeys.PAGE_NAME, pageName);

        if (model != null) {
            String pageRefer = model.getStrPageRefer();
            String tabName = model.getTabName();
            int tabPosition = model.getTabPosition();
            String fromModuleName = model.getModuleName();
            int fromModulePosition = model.getModulePosition();
            String pushId = model.getPushId();

            // Only non-empty strings and positions above zero are copied. For example, tabPosition
            // 0 and moduleName "banner" give page_name and from_module_name but no tab_position.
            if (!TextUtils.isEmpty(pageRefer)) {
                data.put(PropertyKeys.PAGE_REFER, pageRefer);
            }
            if (!TextUtils.isEmpty(tabName)) {
                data.put(PropertyKeys.TAB_NAME, tabName);
            }
            if (tabPosition > 0) {
                data.put(PropertyKeys.TAB_POSITION, tabPosition);
            }
            if (!TextUtils.isEmpty(fromModuleName)) {
                data.put(PropertyKeys.FROM_MODULE_NAME, fromModuleName);
            }
            if (fromModulePosition > 0) {
                data.put(PropertyKeys.FROM_MODULE_POSITION, fromModulePosition);
            }
            if (!TextUtils.isEmpty(pushId)) {
                data.put(PropertyKeys.PUSH_ID, pushId);
            }
        }

        // Extras go in last, so they override model fields with the same key; an extras page_name
        // replaces pageName.
        if (!CollectionUtils.isMapEmpty(extras)) {
            data.putAll(extras);
        }
        trackViewPage(ctx, data);
    }

    public static void trackViewPageByRefer(Context ctx, String pageName, String refer) {
        // Builds a model from refer alone; the other model fields are left as the constructor sets
        // them.
        trackViewPageWithModel(ctx, pageName, new GLViewPageDataModel(refer));
    }

    private static String getStoredDistinctId() {
        // Falls back to "" when nothing is cached. The cast expects a String to be stored under
        // this key.
        return (String) AppCache.getInstance().getObject("events_distinct_id", "");
    }

    /**
     * Reads the cache only and never creates an id, so it returns "" until init or identify code
     * has stored one.
     */
    public static String getDistinctId() {
        return getStoredDistinctId();
    }

    public static void trackClickNum(Context ctx, String moduleName) {
        Map<String, Object> data = new LinkedHashMap<>();
        // module_name is a literal key with no PropertyKeys constant; trackClickNumFromModule and
        // trackNewsClickNum send the same key.
        data.put("module_name", moduleName);
        track(ctx, EventNames.CLICK_NUM, data);
    }

    private static void trackViewPage(Context ctx, Map<String, Object> data) {
        if (data == null) {
            data = new LinkedHashMap<>();
        }
        // Checked before the cleanup below, so a caller-supplied page_type, including one from
        // extras, is kept.
        if (!data.containsKey(SensorsTracker.PropertyKeys.PAGE_TYPE)) {
            data.put(SensorsTracker.PropertyKeys.PAGE_TYPE, 1);
        }

        Object tabName = data.get(SensorsTracker.PropertyKeys.TAB_NAME);
        Object fromModuleName = data.get(SensorsTracker.PropertyKeys.FROM_MODULE_NAME);
        Object pushId = data.get(SensorsTracker.PropertyKeys.PUSH_ID);

        // Model values were already filtered, so this pass mainly drops empty tab, module or push
        // values that came through extras. page_refer and the positions are not rechecked here.
        if (tabName == null || TextUtils.isEmpty(tabName.toString())) {
            data.remove(SensorsTracker.PropertyKeys.TAB_NAME);
        }
        if (fromModuleName == null || TextUtils.isEmpty(fromModuleName.toString())) {
            data.remove(SensorsTracker.PropertyKeys.FROM_MODULE_NAME);
        }
        if (pushId == null || TextUtils.isEmpty(pushId.toString())) {
            data.remove(SensorsTracker.PropertyKeys.PUSH_ID);
        }
        track(ctx, SensorsTracker.EventNames.VIEW_PAGE, data);
    }

    private static void track(Context ctx, String event, Map<String, Object> data) {
        // An empty event name ends the call without sending anything.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (ctx == null) {
            ctx = ZFLApplication.getApplication().getApplicationContext();
        }
        // Common properties first, then caller data over them; trackAppInstall passes null data.
        Map<String, Object> commonProperties = SensorsTracker.buildCommonProperties();
        if (!CollectionUtils.isMapEmpty(data)) {
            commonProperties.putAll(data);
        }
        // The SDK call below takes a JSONObject, so the map goes to a JSON string and is
        // re-parsed. An empty string ends the call without sending.
        String jsonProperties = JsonUtil.toJson(commonProperties);
        AppLog.debug(LOG_TAG, "event：track-->" + jsonProperties);
        if (TextUtils.isEmpty(jsonProperties)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonProperties);
            SensorsDataAPI.sharedInstance(ctx).track(event, jsonObject);
            AppLog.debug("SensorsDataAPI_jsonObject", event + "---" + jsonObject.toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void initSensors(Context ctx) {
        // The same receiving address is logged here and passed to SAConfigOptions below.
        AppLog.debug(LOG_TAG, "数据接收地址-->" + "https://tracking.example/sa?project=demo");
        // 配置参数
        SAConfigOptions saConfigOptions = new SAConfigOptions("https://tracking.example/sa?project=demo");
        // 打开自动采集，并指定追踪哪些 AutoTrack 事件
        saConfigOptions.setAutoTrackEventType(15)
                // 打开 Log
                .enableLog(true);
        // Visualized auto-tracking is switched on in addition to the auto-track types set above.
        saConfigOptions.enableVisualizedAutoTrack(true);
        // Starts the SDK with these options. The context-free sharedInstance() calls here and in
        // profileSet and registerSuperProperties go to the instance started here.
        SensorsDataAPI.startWithConfigOptions(ctx, saConfigOptions);

        // 开启 Fragment 页面浏览事件的采集
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    /**
     * The id is created before identifyUser runs, so a user who is not logged in is identified by
     * a cached id.
     */
    public static void init(Context ctx) {
        // 生成一个唯一id
        getOrCreateDistinctId();
        // 如果已登录，则用用户id替换
        identifyUser(ctx);
    }

    /**
     * Uses the same merge, serialize and re-parse pipeline as track, but sets user profile
     * properties rather than sending an event. The common properties are included too.
     */
    public static void profileSet(Map<String, Object> data) {
        Map<String, Object> commonProperties = SensorsTracker.buildCommonProperties();
        if (!CollectionUtils.isMapEmpty(data)) {
            commonProperties.putAll(data);
        }
        String jsonProperties = JsonUtil.toJson(commonProperties);
        // Logged with the same prefix as track events.
        AppLog.debug(LOG_TAG, "event：track-->" + jsonProperties);
        if (TextUtils.isEmpty(jsonProperties)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonProperties);
            SensorsDataAPI.sharedInstance().profileSet(jsonObject);
            AppLog.debug("SensorsDataAPI_jsonObject", "消息设置列表开关" + "---" + jsonObject.toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the push client id under gt_cid as a super property. The SDK attaches super
     * properties to events sent after this call.
     */
    public static void registerSuperProperties() {
        try {
            JSONObject superProperties = new JSONObject();
            // JSONObject.put throws JSONException only in the cases org.json defines; that
            // exception is caught and printed below.
            superProperties.put("gt_cid", AppInfo.pushClientId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // endregion

    // region 兴夏：统计
    public static void trackAdxingStatistics(Context ctx, int type, String positionId, String appId, String targetUrl) {
        Map<String, Object> data = new LinkedHashMap<>();
        // Types 0, 1 and 2 label the event as request count, impression count or click count. Any
        // other type leaves adxing_statistics_name out but still sends the raw type.
        switch (type) {
            case 0:
                data.put("adxing_statistics_name", "请求数");
                break;
            case 1:
                data.put("adxing_statistics_name", "展示数");
                break;
            case 2:
                data.put("adxing_statistics_name", "点击数");
                break;
        }
        data.put("adxing_statistics_type", type);
        data.put("adxing_position_id", positionId);
        // A null or non-numeric appId throws NumberFormatException here, outside track's try
        // block, so the exception reaches the caller and no event is sent.
        data.put("adxing_app_id", Integer.parseInt(appId));
        data.put("adxing_target_url", targetUrl);
        // Sent under ADXING_STATISTICS with the common properties merged in by track.
        track(ctx, EventNames.ADXING_STATISTICS, data);
    }

    /**
     * 登陆授权点击
     *
     * @param pageName              页面名称
     * @param pageSource            页面来源
     * @param Authorized_type       授权类型
     */
    public static void trackAuthorizedLoginClick(Context ctx, String pageName, String pageSource, String Authorized_type) {
        Map<String, Object> data = new LinkedHashMap<>();
        // The literal page_name matches PropertyKeys.PAGE_NAME, so this event uses the same
        // property as page views.
        data.put("page_name", pageName);
        data.put("page_source", pageSource);
        data.put("Authorized_type", Authorized_type);
        track(ctx, EventNames.AUTHORIZED_LOGIN_CLICK, data);
    }

    /**
     * 获取授权信息
     *
     * @param Authorized_results    授权结果成功/失败
     * @param results_fail          失败内容
     * @param Authorized_type       授权类型
     */
    public static void trackAuthorizedLoginObtain(Context ctx, String Authorized_results, String results_fail, String Authorized_type) {
        Map<String, Object> data = new LinkedHashMap<>();
        // Authorized_results carries success or failure, and results_fail carries the failure
        // text; both are passed through unchanged.
        data.put("Authorized_type", Authorized_type);
        data.put("Authorized_results", Authorized_results);
        data.put("results_fail", results_fail);
        track(ctx, EventNames.AUTHORIZED_LOGIN_OBTAIN, data);
    }

    // endregion

    // region 系统日志
    public static void trackSystemLog(Context context, String filename, String errorDetail){
        Map<String, Object> data = new LinkedHashMap<>();
        // The file name goes under position and the error text under information.
        data.put("position", filename);
        data.put("information", errorDetail);
        track(context,EventNames.SYSTEM_LOG,data);
    }
    // endregion

    // region 点击率相关
    public static void trackClickNumFromModule(Context ctx, String fromModuleName, String moduleName) {
        Map<String, Object> data = new LinkedHashMap<>();
        // Same CLICK_NUM event as trackClickNum, plus the source module under from_module_name.
        data.put(PropertyKeys.FROM_MODULE_NAME, fromModuleName);
        data.put("module_name", moduleName);
        track(ctx, EventNames.CLICK_NUM, data);
    }

    public static void trackNewsClickNum(Context ctx, String eventName) {
        Map<String, Object> data = new LinkedHashMap<>();
        // Each known notice name maps to a fixed module_name label. An unmatched name adds
        // nothing, so the CLICK_NUM event is sent with only the common properties.
        switch (eventName) {
            case EventNames.ACCOUNT_NOTICE_CLICK_NUM:
                data.put("module_name", "新消息_账户通知_点击数");
                break;
            case EventNames.ORDER_EXPRESS_CLICK_NUM:
                data.put("module_name", "新消息_交易物流_点击数");
                break;
            case EventNames.NEW_ACTIVITY_CLICK_NUM:
                data.put("module_name", "新消息_最新活动_点击数");
                break;
            case EventNames.SERVICE_NOTICE_CLICK_NUM:
                data.put("module_name", "新消息_服务通知_点击数");
                break;
            case EventNames.MESSAGE_CENTER_CLICK_NUM:
                data.put("module_name", "消息中心_点击数");
                break;
        }
        track(ctx, EventNames.CLICK_NUM, data);
    }
    // endregion

    // region 分享相关
    public static void trackShareButtonEvent(Context ctx, String source) {
        Map<String, Object> data = new LinkedHashMap<>();
        // source is the only property added, on top of the common properties merged in by track.
        data.put("source", source);
        track(ctx, EventNames.SHARE_BUTTON_EVENT, data);
    }

    public static void trackShareEvent(Context ctx, String source, String shareType) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("source", source);
        // share_type is sent next to source, so one event records both where sharing started and
        // how it was shared.
        data.put("share_type", shareType);
        track(ctx, EventNames.SHARE_EVENT, data);
    }
    // endregion


}
