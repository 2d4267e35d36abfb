/*
 * Holds the event-id strings reported to the MobclickAgent analytics SDK, plus static helpers that
 * send them. A caller either sends a bare id with trackSimpleEvent or attaches string attributes.
 * trackEventPair and trackOrderPost build an attribute map and pass it to trackEventWithParams,
 * the one helper that forwards maps to the SDK. pausePageTracking and resumePageTracking forward
 * an activity's pause and resume to the SDK's session tracking.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/*****************************************
 * 友盟分析关键点
 */

public class AnalyticsEvents {
    public static final String LOGIN_PAGE_OPEN = "LoginPageOpen"; //登录页面开启
    public static final String REGISTRATION_PAGE_OPEN = "RegistrationPageOpen"; //注册页面开启

    public static final String SHOW_OPEN = "ShowOpen"; //晒单打开
    public static final String SHOW = "Show"; //晒单
    public static final String SHOW_DETAIL_OPEN = "ShowDetailOpen"; //晒单详情打开
    public static final String SHOW_DETAIL = "ShowDetail"; //晒单详情
    public static final String SEE_GOODS_DETAIL = "SeeGoodsDetail"; //查看商品详情

    public static final String SEARCH_RESULT_OPEN = "SearchResultOpen"; //搜索结果打开
    public static final String SEARCH_RESULT = "SearchResult"; //搜索结果
    public static final String SCREEN = "Screen"; //筛选
    public static final String SEX = "Sex"; //性别
    public static final String PRICE = "Price"; //价格

    public static final String GLOBAL = "Global"; //全球
    public static final String TAB = "Tab"; //标签页
    public static final String SERVICE = "Service"; //客服
    public static final String SHARE = "Share"; //分享
    public static final String HOME = "Home"; //首页
    public static final String MORE = "More"; //更多
    public static final String MODULE = "Module"; //模块

    public static final String GOODS_DETAIL = "GoodsDetail"; //商品详情
    public static final String ABOUT_GOODS = "AboutGoods"; //关于商品
    public static final String FUNCTION = "Function"; //功能
    public static final String ADD_SHOPPING_CART = "AddShoppingCart"; //添加到购物车
    public static final String BUY = "Buy"; //购买
    public static final String GOODS_DETAIL_OPEN = "GoodsDetailOpen"; //商品详情打开
    public static final String ORDER_POST = "OrderPost"; //订单提交

    public static final String SEARCH_PAGE_OPEN = "SearchPageOpen"; //搜索页打开
    public static final String CATEGORY_SEARCH_OPEN = "CategorySearchOpen"; //分类搜索打开
    public static final String CATEGORY_SEARCH = "CategorySearch"; //分类搜索
    public static final String CATEGORY = "Category"; //分类
    public static final String BRAND = "Brand"; //品牌
    public static final String OFFICIAL_NAME = "OfficialName"; //名称

    public static final String WORTH_BUY_DETAIL = "WorthBuyDetail"; //值买详情
    public static final String INTERACTION = "Interaction"; //互动
    public static final String OTHER = "Other"; //其他

    public static final String SHOPPING_CART_OPEN = "ShoppingCartOpen"; //购物车打开
    public static final String PAY_IN_CART = "PayInCart"; //购物车内结算
    public static final String FINAL_PAY = "FinalPay"; //最后的支付

    /**
     * Private constructor blocks instantiation; every member is static.
     */
    private AnalyticsEvents() {
    }


    /**
     * Sends one attribute under the event, e.g. trackEventPair(ctx, SCREEN, SEX, "x") reports
     * event "Screen" with {"Sex":"x"}. The LinkedHashMap would keep insertion order, though it
     * only ever holds this single entry.
     */
    public static void trackEventPair(Context context, String eventId, String k, String v) {
        Map<String, String> eve = new LinkedHashMap<String, String>();

        eve.put(k, v);
        trackEventWithParams(context, eventId, eve);
    }


    /**
     * The numbers are turned into strings before sending. E.g. shareId 42, firstCategory 3,
     * secondCategory 7 reports "OrderPost" with shareId "42", firstCategory "3", secondCategory
     * "7" and a fixed "order" attribute. The HashMap does not keep key order.
     */
    public static void trackOrderPost(Context context, long shareId, int firstCategory, int secondCategory) {
        Map<String, String> subOrderPost = new HashMap<String, String>();
        subOrderPost.put("shareId", String.valueOf(shareId));
        subOrderPost.put("firstCategory", String.valueOf(firstCategory));
        subOrderPost.put("secondCategory", String.valueOf(secondCategory));
        subOrderPost.put("order", "order");
        trackEventWithParams(context, ORDER_POST, subOrderPost);
    }

    /**
     * Reports the event id with no attributes.
     */
    public static void trackSimpleEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    /**
     * A null map is replaced with an empty one, so the SDK call always gets a non-null map. A
     * non-null map is passed through as given.
     */
    public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * Ends the SDK's session timing for the current screen; pair it with resumePageTracking.
     */
    public static void pausePageTracking(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void resumePageTracking(Context context) {
        MobclickAgent.onResume(context);
    }
}
