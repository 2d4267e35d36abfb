package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.share.AppCache;

/**
 * 首次运行相关的标记存取
 */
public class FirstRunPrefs {


    /**
     * 获取是否是第一次提示.
     *
     * @param context
     *            the context
     * @return true, if is home first
     */
    public static boolean isHomeFirst(Context context) {
        // Every flag here defaults to true while its key is absent, so a screen counts as "first"
        // until its setter stores false. Clearing the "user_info" file resets them all.
        return getUserPrefs(context).getBoolean(HOME_FIRST, true);
    }

    /**
     * 设置是否是首次运行主页.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setHomeFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(HOME_FIRST, flag);
        // apply writes to disk in the background, and reads through getUserPrefs see the new value
        // right away.
        editor.apply();
    }


    /** 首页首次运行的KEY. */
    private static final String HOME_FIRST = "isHomeFirst";


    /**
     * 获取是否是第一次提示.
     *
     * @param context
     *            the context
     * @return true, if is detail first
     */
    public static boolean isDetailFirst(Context context) {
        // This literal key must equal the one in setDetailFirst, or the stored flag never reads
        // back.
        return getUserPrefs(context).getBoolean("isDetailFirst", true);
    }

    /**
     * 设置是否是首次运行详情.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setDetailFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean("isDetailFirst", flag);
        editor.apply();
    }



    /**
     * This is the same "user_info" file that SearchHistoryPrefs uses, so keys across both classes
     * must not collide.
     */
    public static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * 获取是否是第一次晒晒提示.
     *
     * @param context
     *            the context
     * @return true, if is loveShow first
     */
    public static boolean isLoveShowFirst(Context context) {
        return getUserPrefs(context).getBoolean(LOVE_SHOW_FIRST, true);
    }

    /**
     * 设置是否是晒晒首次运行.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setLoveShowFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(LOVE_SHOW_FIRST, flag);
        editor.apply();
    }

    /** 晒晒首次运行的KEY. */
    private static final String LOVE_SHOW_FIRST = "isLoveShowFirst";

    /**
     * 获取是否是第一次分类提示.
     *
     * @param context
     *            the context
     * @return true, if is category first
     */
    public static boolean isCategoryFirst(Context context) {
        return getUserPrefs(context).getBoolean(CATEGORY_FIRST, true);
    }

    /**
     * 设置是否是首次运行分类.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setCategoryFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(CATEGORY_FIRST, flag);
        editor.apply();
    }
    /** 分类首次运行的KEY. */
    private static final String CATEGORY_FIRST = "isCategoryFirst";

    /**
     * 获取是否是第一次"我"提示.
     *
     * @param context
     *            the context
     * @return true, if is user first
     */
    public static boolean isUserFirst(Context context) {
        return getUserPrefs(context).getBoolean(USER_FIRST, true);
    }

    /**
     * 设置是否是首次运行"我"提示.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setUserFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(USER_FIRST, flag);
        editor.apply();
    }

    /** "我"首次运行的KEY. */
    private static final String USER_FIRST = "isUserFirst";

    /**
     * 获取是否是第一次客服提示（第一部分）.
     *
     * @param context
     *            the context
     * @return true, if is custom service part one first
     */
    public static boolean isCustomServiceFirstPartOne(Context context) {
        // Parts one and two use separate keys, so each can be cleared on its own.
        return getUserPrefs(context).getBoolean(CUSTOM_SERVICE_FIRST_ONE, true);
    }

    /**
     * 设置是否是客服提示（第一部分）首次运行.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setCustomServiceFirstPartOne(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(CUSTOM_SERVICE_FIRST_ONE, flag);
        editor.apply();
    }

    /**
     * 获取是否是第一次客服提示（第二部分）.
     *
     * @param context
     *            the context
     * @return true, if is custom service part two first
     */
    public static boolean isCustomServiceFirstPartTwo(Context context) {
        return getUserPrefs(context).getBoolean(CUSTOM_SERVICE_FIRST_TOW, true);
    }

    /**
     * 设置是否是客服提示（第二部分）首次运行.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setCustomServiceFirstPartTwo(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(CUSTOM_SERVICE_FIRST_TOW, flag);
        editor.apply();
    }

    /** 客服提示首次运行的KEY. */
    private static final String CUSTOM_SERVICE_FIRST_ONE = "isCustomServiceFirstPartOne";
    /**
     * These key strings are what existing installs hold. Renaming one makes its saved flag read as
     * the default true again.
     */
    private static final String CUSTOM_SERVICE_FIRST_TOW = "isCustomServiceFirstPartTwo";


    /**
     * 获取是否显示过商品详情更新提示.
     *
     * @param context
     *            the context
     * @return true, if is detail update
     */
    public static boolean isGoodsDetailUpdate(Context context) {
        // Defaults to true until setGoodsDetailUpdate stores false.
        return getUserPrefs(context).getBoolean(IS_GOODS_DETAIL_UPDATE, true);
    }

    /**
     * 设置是否显示过商品详情更新提示.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setGoodsDetailUpdate(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(IS_GOODS_DETAIL_UPDATE, flag);
        editor.apply();
    }

    /** 商品详情更新的KEY. */
    private static final String IS_GOODS_DETAIL_UPDATE = "isGoodsDetailUpdate";


    /**
     * 获取详情版本号.
     *
     * @param context
     *            the context
     * @return the detail version
     */
    public static String getDetailVersion(Context context) {

        // Never returns null; it returns the empty default until setDetailVersion runs.
        return getUserPrefs(context).getString("DetailVersion", "");
    }

    /**
     * 设置详情版本号.
     *
     * @param context
     *            the context
     * @param flag
     *            the detail version
     */
    public static void setDetailVersion(Context context, String flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("DetailVersion", flag);
        editor.apply();
    }

    /**
     * 获取是否是第一次展示中间Tab的提示.
     *
     * @return true, if is center tab first tips
     */
    public static boolean isCenterTabFirstTips() {
        // This flag is kept in AppCache, not in the user_info preferences, so clearing that file
        // leaves it as is. The cast unboxes whatever AppCache holds under this key, so only
        // booleans may be stored there, as setCenterTabFirstTips does.
        return (Boolean) AppCache.getInstance().getObject("isCenterTabFirstTips", true);
    }

    /**
     * 保存提示编号.
     */
    public static void setTipNo(Context context, String tipNo) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("tipNo", tipNo);
        editor.apply();
    }

    /**
     * 设置详情页分享引导是否还需展示.
     */
    public static void setFirstInShareGuide(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean("isFirstInShareGuide", flag);
        editor.apply();
    }

    /**
     * 非首次进入详情时，分享引导也记为已展示.
     */
    public static void checkFirstInDetail(Context context) {
        if (!isDetailFirst(context)) {
            setFirstInShareGuide(context, false);
        }
    }

    /**
     * 获取提示编号.
     */
    public static String getTipNo(Context context) {
        // Returns null when never saved, unlike getDetailVersion, so callers must check for it.
        return getUserPrefs(context).getString("tipNo", null);
    }

    /**
     * 设置是否是第一次展示中间Tab的提示.
     *
     * @param flag
     *            the flag
     */
    public static void setCenterTabFirstTips(boolean flag) {
        // The key must match the one read in isCenterTabFirstTips.
        AppCache.getInstance().putObject("isCenterTabFirstTips", flag);
    }

    /**
     * 获取是否是第一次展示客服提示.
     *
     * @return true, if is kefu first tips
     */
    public static boolean isKefuFirstTips() {
        // Follows the same AppCache rule and Boolean cast as isCenterTabFirstTips, and pairs with
        // setKefuFirstTips.
        return (Boolean) AppCache.getInstance().getObject("isKefuFirstTips", true);
    }

    /**
     * 设置是否是第一次展示客服提示.
     *
     * @param flag
     *            the flag
     */
    public static void setKefuFirstTips(boolean flag) {
        AppCache.getInstance().putObject("isKefuFirstTips", flag);
    }


    /**
     * 获取是否是第一次展示值得买详情界面的提示.
     *
     * @return true, 是第一次提示
     */
    public static boolean isWorthBuyDetailFirstTips() {
        // Follows the same AppCache rule and Boolean cast, and pairs with
        // setWorthBuyDetailFirstTips.
        return (Boolean) AppCache.getInstance().getObject("isWorthBuyDetailFirstTips", true);
    }

    /**
     * 设置是否是第一次展示值得买详情界面的提示.
     *
     * @param flag
     */
    public static void setWorthBuyDetailFirstTips(boolean flag) {
        AppCache.getInstance().putObject("isWorthBuyDetailFirstTips", flag);
    }

    /**
     * 获取是否是第一次显示晒列表.
     *
     * @param context
     *            the context
     * @return
     */
    public static boolean isShowCarsFirst(Context context) {
        return getUserPrefs(context).getBoolean(IS_SHOW_CARS_FIRST, true);
    }

    /**
     * 设置是否是第一次显示晒列表.
     *
     * @param context
     * @param flag
     */
    public static void setShowCarsFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(IS_SHOW_CARS_FIRST, flag);
        editor.apply();
    }

    /** 显示晒列表的KEY. */
    private static final String IS_SHOW_CARS_FIRST = "isShowCarsFirst";


    /**
     * 获取是否是第一次显示商品
     *
     * @param context
     *            the context
     * @return
     */
    public static boolean isShowGoodsFirst(Context context) {
        return getUserPrefs(context).getBoolean(IS_SHOW_GOODS_FIRST, true);
    }

    /**
     * 设置是否是第一次显示商品
     *
     * @param context
     * @param flag
     */
    public static void setShowGoodsFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(IS_SHOW_GOODS_FIRST, flag);
        editor.apply();
    }

    /** 首次显示商品的KEY. */
    private static final String IS_SHOW_GOODS_FIRST = "isShowGoodsFirst";

    /**
     * 获取是否是第一次提示.
     *
     * @param context
     *            the context
     * @return true, if is zuin first
     */
    public static boolean isZuinFirst(Context context) {
        return getUserPrefs(context).getBoolean(IS_ZUIN_FIRST, true);
    }

    /**
     * 设置是否是首次运行Zuin.
     *
     * @param context
     *            the context
     * @param flag
     *            the flag
     */
    public static void setZuinFirst(Context context, boolean flag) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(IS_ZUIN_FIRST, flag);
        editor.apply();
    }

    /** Zuin首次运行的KEY. */
    private static final String IS_ZUIN_FIRST = "isZuinFirst";

}
