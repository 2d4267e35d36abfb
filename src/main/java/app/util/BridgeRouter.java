/*
 * Turns bridge URIs into native navigation. handleBridgeUri reads the "bridge" query parameter and
 * matches it against the key constants in one if-else chain. Each matched key calls its own handle
 * method, which reads its query parameters and passes them to ActivityLauncher, PageJumper, the
 * clipboard or a broadcast. State shared across calls is the "ref" entry in the refStorage
 * preferences, written by saveRef and read by getSavedRef, plus static fields read from two
 * activities. The bindWXAccount key starts a chain: startWeixinOauth, then onComplete, then
 * bindWeixin, then bindWithdrawAccount, which posts the tokens and reloads the web page on
 * success.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teldano.module.zhefengle.app.act.GLWebViewActivity;
import com.teldano.module.zhefengle.app.act.GLZuiInInformationDetailActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLBridgeHomePageEnum;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLShopCartSettlementModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.api.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bridge 协议路由。
 */
public class BridgeRouter {

    /**
     * Every member is static, so the private constructor only keeps the class from being
     * instantiated.
     */
    private BridgeRouter() {
    }

    // ---- bridge key 常量 ----
    private static final String WORTHY_DETAIL = "worthyDetail";
    private static final String WORTHY_MORE = "worthyMore";
    private static final String GROUP_BUY_LIST = "groupBuyList";
    private static final String MY_GROUP_BUY = "myGroupBuy";
    private static final String ORDER_CONFIRM = "orderConfirm";
    private static final String SYNC_ACTIVITY = "syncActivity";
    private static final String ORDER_LIST = "orderList";
    private static final String ORDER_DETAIL = "orderDetail";
    private static final String LOGISTICS_DETAILS = "logisticsDetails";
    private static final String INCOME = "income";
    private static final String JUN_TUAN_TOPIC_DETAIL = "junTuanTopicDetail";
    private static final String NATIONAL_PAVILION = "nationalPavilion";
    private static final String KEYWORD = "keyword";
    /**
     * Name of the private SharedPreferences file that holds the "ref" string and its save time.
     */
    private static final String REF_STORAGE = "refStorage";
    /**
     * Query parameter holding the text that the copy route puts on the clipboard.
     */
    private static final String VALUE = "value";
    /**
     * Label attached to the ClipData created by the copy route.
     */
    private static final String H5_DATA = "h5data";
    private static final String BIND_WX_ACCOUNT = "bindWXAccount";
    private static final String COUPON_ALT = "coupon";
    /**
     * Query parameter whose value selects the handler in handleBridgeUri.
     */
    private static final String BRIDGE = "bridge";
    private static final String NO_ANIMATE = "noAnimate";
    private static final String IS_BRIDGE = "isBridge";
    private static final String IS_SHOPPING = "isShopping";
    private static final String DETAIL = "detail";
    private static final String COPY = "copy";
    private static final String BRAND = "brand";
    private static final String NATIVE = "native";
    private static final String FIRST_CATEGORY = "firstCategory";
    private static final String SECOND_CATEGORY = "secondCategory";
    private static final String EDITOR_RECOM = "editorRecom";
    private static final String LOVE_POSTS_DETAIL = "lovePostsDetail";
    private static final String SOCIAL_USER_CENTER = "socialUserCenter";
    private static final String SHOP = "shop";
    private static final String SHOPPING_CART = "shoppingCart";
    private static final String COUPON_KEY = "coupon";
    private static final String COUPON_CODE = "couponCode";
    private static final String IMAGE = "image";
    private static final String LOGIN = "login";
    private static final String SEARCH = "search";
    private static final String GET_SERVICE_TEXT = "getServiceText";
    private static final String HOME_PAGE = "homePage";
    private static final String SAFARI = "safari";
    private static final String TAB = "tab";
    private static final String VIP_CENTER = "vipCenter";
    private static final String VIP_PACKAGE = "vipPackage";

    // ========== 微信绑定 ==========

    /**
     * 绑定微信账号
     */
    public static void bindWeixin(final Activity context, Map data) {
        // The map comes straight from the OAuth callback and is passed on unchecked as Map<String,
        // String>. bindWithdrawAccount reads only its openid, unionid and access_token entries.
        bindWithdrawAccount(context, data);
    }

    /**
     * 拉取微信授权
     */
    private static void startWeixinOauth(final Activity context) {
        // The loading indicator is shown before authorization starts.
        LoadingUtil.showLoading(context);
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        // Any cached WeChat authorization is deleted first, so the following doOauthVerify starts
        // a new authorization and its result carries current tokens.
        mShareAPI.deleteOauth(context, SHARE_MEDIA.WEIXIN, null);

        UMShareAPI.get(context).doOauthVerify(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only a WEIXIN result moves on to binding. onStart, onError and onCancel do
                // nothing, so a failed or cancelled authorization sends no request.
                switch (platform) {
                    case WEIXIN:
                        bindWeixin(context, data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    // ========== URL 工具 ==========

    private static String ensureHttpPrefix(String h5Url) {
        if (h5Url.indexOf("http") < 0) {
            h5Url = "http://" + h5Url;
        }
        return h5Url;
    }

    private static String extractH5Url(Uri data, String uri) {
        // getQueryParameter returns a decoded value. When the raw string contains "h5Url=", that
        // value is replaced with the raw text after it (6 is the length of "h5Url="), cut at the
        // next '&'. For "...&h5Url=a%2Fb&x=1" the result is "a%2Fb", still percent-encoded.
        String h5Url = getQueryParam(data, "h5Url");
        int index = uri.indexOf("h5Url=");
        if (index != -1) {
            h5Url = uri.substring(6 + index, uri.length());
            int maohaoIndex = h5Url.indexOf("&");
            if (maohaoIndex != -1) {
                h5Url = h5Url.substring(0, maohaoIndex);
            }
        }
        return h5Url;
    }

    private static String getQueryParam(Uri data, String key) {
        // Android's Uri returns the decoded value of the first matching parameter, or null when
        // the key is absent.
        return data.getQueryParameter(key);
    }

    /**
     * 获取本地保存的refer
     */
    public static String getSavedRef(Context context) {
        // The stored value is read from the same file and key that saveRef writes. A blank value
        // is turned into null, so callers only need to check for null.
        SharedPreferences sp = context.getSharedPreferences(REF_STORAGE, Context.MODE_PRIVATE);
        String result = sp.getString("ref", "");
        if (WebTextUtil.isBlank(result)) {
            result = null;
        }
        return result;
    }

    /**
     * 进行decode操作
     */
    private static String decodeUrl(String url) {
        try {
            // URLDecoder turns "+" into a space and %XX escapes into characters. If an escape is
            // malformed, the exception is caught and the original string is returned unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return url;
    }

    // ========== 微信绑定 ==========

    /**
     * 微信绑定提现账户
     */
    private static void bindWithdrawAccount(final Activity context, Map<String, String> data) {
        // A key missing from the OAuth map gives null, and that null is still put into the request
        // parameters.
        String wxOpenId = data.get("openid");
        String wxUnionId = data.get("unionid");
        String wxAccessToken = data.get("access_token");

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("wxAccessToken", wxAccessToken);
        paramMap.put("wxOpenId", wxOpenId);
        paramMap.put("wxUnionId", wxUnionId);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // success can call reload on the activity.
        rx.Subscription subscription = RetrofitClient.getApiService().postString("wx_withdraw_bind.html", RetrofitClient.buildParams(context, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(context) {
                    @Override
                    public void success(GsonResult<String> result) {
                        // The base success handling runs first. The web page is reloaded only when
                        // the caller is a GLWebViewActivity, so the page shows the new binding.
                        super.success(result);
                        if (context instanceof GLWebViewActivity) {
                            ((GLWebViewActivity) context).reload();
                        }
                    }
                });

        // The subscription is registered only with GLParentActivity hosts. Under any other
        // Activity nothing keeps a reference to it.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        }
    }

    /**
     * 保存refer到SharedPreferences
     */
    public static void saveRef(String ref, Context context) {
        // A blank ref is ignored, so an earlier saved ref is never overwritten by an empty one.
        // "expire" stores the save time in milliseconds, not a future deadline.
        if (!WebTextUtil.isBlank(ref)) {
            SharedPreferences sp = context.getSharedPreferences(REF_STORAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ref", ref);
            editor.putLong("expire", System.currentTimeMillis());
            editor.apply();
        }
    }

    // ========== 核心分发 ==========

    /**
     * 处理 Bridge URI 的核心分发逻辑。
     *
     * @param context     上下文
     * @param data        URI
     * @param uri         URI 字符串
     * @return true 表示已处理，false 表示未处理
     */
    public static boolean handleBridgeUri(Context context, Uri data, String uri) {
        // The trimmed string is used only for logging and for the raw-slice reads in
        // getServiceText and safari. Routing itself uses the parsed Uri.
        uri = uri.trim();
        AppLog.debug("setBridge", "bridge跳转：" + uri);

        // A missing or empty bridge parameter returns false, so the caller can handle the URI
        // another way.
        String bridge = getQueryParam(data, BRIDGE);

        if (TextUtils.isEmpty(bridge)) {
            return false;
        }

        AppLog.debug("setBridge", "data=" + data);
        AppLog.debug("setBridge", "bridgeKey=" + bridge);

        // route to the appropriate handler based on bridge key
        if (DETAIL.equals(bridge)) {
            // Each key maps to exactly one handler. Handlers read only the parameters they need
            // from data.
            handleDetail(context, data);
        } else if (BRAND.equals(bridge)) {
            handleBrand(context, data);
        } else if (NATIVE.equals(bridge)) {
            // native and nationalPavilion are the only routes that can decline. When their Base64
            // decoding fails they return false, and the activity intent is left untouched.
            boolean handled = handleNative(context, data);
            if (!handled) {
                return false;
            }
        } else if (BridgeRouter.FIRST_CATEGORY.equals(bridge)) {
            handleFirstCategory(context, data);
        } else if (BridgeRouter.SECOND_CATEGORY.equals(bridge)) {
            handleSecondCategory(context, data);
        } else if (EDITOR_RECOM.equals(bridge)) {
            handleEditorRecom(context, data);
        } else if (LOVE_POSTS_DETAIL.equals(bridge)) {
            handleLovePostsDetail(context, data);
        } else if (SOCIAL_USER_CENTER.equals(bridge)) {
            handleSocialUserCenter(context, data);
        } else if (BridgeRouter.SHOP.equals(bridge)) {
            handleShop(context, data);
        } else if (SHOPPING_CART.equals(bridge)) {
            handleShoppingCart(context);
        } else if (COUPON_KEY.equals(bridge)) {
            handleCoupon(context);
        } else if (COPY.equals(bridge)) {
            handleCopy(context, data);
        } else if (COUPON_CODE.equals(bridge)) {
            handleCouponCode(context);
        } else if (IMAGE.equals(bridge)) {
            handleImage(context, data);
        } else if (LOGIN.equals(bridge)) {
            handleLogin(context);
        } else if (SEARCH.equals(bridge)) {
            handleSearch(context, data);
        } else if (KEYWORD.equals(bridge)) {
            handleKeyword(context, data);
        } else if (GET_SERVICE_TEXT.equals(bridge)) {
            // getServiceText and safari also receive the raw string, because they slice values out
            // of it instead of using the decoded query parameter.
            handleGetServiceText(context, data, uri);
        } else if (HOME_PAGE.equals(bridge)) {
            handleHomePage(data);
        } else if (SAFARI.equals(bridge)) {
            handleSafari(context, data, uri);
        } else if (TAB.equals(bridge)) {
            handleTab(data);
        } else if (VIP_CENTER.equals(bridge)) {
            handleVipCenter(context);
        } else if (VIP_PACKAGE.equals(bridge)) {
            handleVipPackage(context);
        } else if (WORTHY_DETAIL.equals(bridge)) {
            handleWorthyDetail(context, data);
        } else if (WORTHY_MORE.equals(bridge)) {
            handleWorthyMore(context, data);
        } else if (GROUP_BUY_LIST.equals(bridge)) {
            handleGroupBuyList(context);
        } else if (MY_GROUP_BUY.equals(bridge)) {
            handleMyGroupBuy(context);
        } else if (ORDER_CONFIRM.equals(bridge)) {
            handleOrderConfirm(context, data);
        } else if (SYNC_ACTIVITY.equals(bridge)) {
            handleSyncActivity(context, data);
        } else if (ORDER_LIST.equals(bridge)) {
            handleOrderList(context, data);
        } else if (ORDER_DETAIL.equals(bridge)) {
            handleOrderDetail(context, data);
        } else if (LOGISTICS_DETAILS.equals(bridge)) {
            handleLogisticsDetails(context, data);
        } else if (INCOME.equals(bridge)) {
            handleIncome(context);
        } else if (JUN_TUAN_TOPIC_DETAIL.equals(bridge)) {
            handleJunTuanTopicDetail(context, data);
        } else if (NATIONAL_PAVILION.equals(bridge)) {
            boolean handled = handleNationalPavilion(context, data);
            if (!handled) {
                return false;
            }
        } else if (BIND_WX_ACCOUNT.equals(bridge)) {
            handleBindWxAccount(context);
        } else if (COUPON_ALT.equals(bridge)) {
            handleCouponAlt(context);
        } else {
            // An unknown key returns false before any side effect. Every matched key goes on to
            // clear the hosting activity's intent and return true. This requires context to be an
            // Activity, or the cast throws ClassCastException.
            return false;
        }

        ((Activity) context).setIntent(null);
        return true;
    }

    // ========== 业务域处理方法 ==========

    /** detail — 商品详情 */
    private static void handleDetail(Context context, Uri data) {
        // The ref is saved before navigation, so getSavedRef can return it later.
        long shareId = NumberUtil.parseLong(getQueryParam(data, "shareId"));
        String ref = getQueryParam(data, "ref");
        saveRef(ref, context);
        // The source page is chosen from static fields read at call time. A web page title, if
        // non-null, sends its URL and title with the source "web". Otherwise an article id is sent
        // if set. If neither is set, the plain detail launcher is used.
        if (GLWebViewActivity.mTitle != null) {
            ActivityLauncher.openGoodsDetailWithUrlDefault(context, shareId, ref, null, GLWebViewActivity.mUrl,
                    GLWebViewActivity.mTitle, "web");
        } else if (GLZuiInInformationDetailActivity.fromArticleId != null) {
            String fromArticleId = GLZuiInInformationDetailActivity.fromArticleId;
            ActivityLauncher.openGoodsDetailWithArticleDefault(context, shareId, ref, null, fromArticleId);
        } else {
            ActivityLauncher.openGoodsDetailDefault(context, shareId, ref, null);
        }
    }

    /** brand — 品牌 */
    private static void handleBrand(Context context, Uri data) {
        long brandId = NumberUtil.parseLong(getQueryParam(data, "brandId"));
        String brandName = getQueryParam(data, "brandName");
        GLViewPageDataModel pageData = new GLViewPageDataModel();
        pageData.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
        // The brand, category and shop routes all call openHaitaoFiltrate with different leading
        // values (3, 1, 1, 4). brandId goes in the second slot, the category ids in the fourth and
        // fifth, and shopId in the ninth, where the other routes pass -1L.
        ActivityLauncher.openHaitaoFiltrate(context, 3, brandId, 0, 0, 0, "", brandName, -1L, pageData);
    }

    /** native — 原生页面 (返回 false 表示解码失败) */
    private static boolean handleNative(Context context, Uri data) {
        String h5Url = getQueryParam(data, "h5Url");
        // h5Url must be Base64 text. A null result from decoding, including one for a missing
        // parameter, makes the whole URI count as unhandled. The bytes are turned into a String
        // with the platform default charset, which is UTF-8 on Android.
        byte[] b = Base64Codec.decodeBase64Platform(h5Url);
        if (b == null) {
            return false;
        }
        h5Url = new String(b);
        String h5title = getQueryParam(data, "h5Title");
        String ref = getQueryParam(data, "ref");
        h5Url = ensureHttpPrefix(h5Url);
        ActivityLauncher.openWebView(context, h5Url, h5title, ref, false, true, false, null);
        return true;
    }

    /** firstCategory — 一级分类 */
    private static void handleFirstCategory(Context context, Uri data) {
        int firstCateId = NumberUtil.parseInt(getQueryParam(data, "firstCateId"));
        String firstCateName = getQueryParam(data, "firstCateName");
        GLViewPageDataModel pageData = new GLViewPageDataModel();
        // A missing first-category name becomes "". The second-category route has no such step, so
        // its name may be null.
        if(TextUtils.isEmpty(firstCateName)){
            firstCateName = "";
        }
        pageData.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
        ActivityLauncher.openHaitaoFiltrate(context, 1, 0L, 0, firstCateId, 0, "", firstCateName, -1L, pageData);
    }

    /** secondCategory — 二级分类 */
    private static void handleSecondCategory(Context context, Uri data) {
        int firstCateId = NumberUtil.parseInt(getQueryParam(data, "firstCateId"));
        int secondCateId = NumberUtil.parseInt(getQueryParam(data, "secondCateId"));
        String secondCateName = getQueryParam(data, "secondCateName");
        GLViewPageDataModel pageData = new GLViewPageDataModel();
        pageData.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
        ActivityLauncher.openHaitaoFiltrate(context, 1, 0L, 0, firstCateId, secondCateId, "", secondCateName, -1L,
                pageData);
    }

    /** editorRecom — 编辑推荐 */
    private static void handleEditorRecom(Context context, Uri data) {
        long editorId = NumberUtil.parseLong(getQueryParam(data, "editorId"));
        ActivityLauncher.openSeriesRecommendDefault(context, editorId, null);
    }

    /** lovePostsDetail — 帖子详情 */
    private static void handleLovePostsDetail(Context context, Uri data) {
        long postsId = NumberUtil.parseLong(getQueryParam(data, "postsId"));
        long friendId = NumberUtil.parseLong(getQueryParam(data, "spUserId"));
        // The two scroll values are passed to the detail page as integers, alongside the post id
        // and the author's user id.
        int isScrollerToGoods = NumberUtil.parseInt(getQueryParam(data, "isScrollerToGoods"));
        int isScrollerToComment = NumberUtil.parseInt(getQueryParam(data, "isScrollerToComment"));
        ActivityLauncher.openJunTuanDetailFull(context, friendId, postsId, false, isScrollerToGoods,
                isScrollerToComment, null);
    }

    /** socialUserCenter — 社交用户中心 */
    private static void handleSocialUserCenter(Context context, Uri data) {
        long userId = NumberUtil.parseLong(getQueryParam(data, "userId"));
        ActivityLauncher.openHomePage(context, userId, null);
    }

    /** shop — 店铺 */
    private static void handleShop(Context context, Uri data) {
        long shopId = NumberUtil.parseLong(getQueryParam(data, "shopId"));
        String shopName = getQueryParam(data, "shopName");
        GLViewPageDataModel pageData = new GLViewPageDataModel();
        pageData.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
        ActivityLauncher.openHaitaoFiltrate(context, 4, 0L, 0, 0, 0, "", shopName, shopId, pageData);
    }

    /** shoppingCart — 购物车 */
    private static void handleShoppingCart(Context context) {
        // Login-gated routes follow the same pattern: they open their page only when
        // ensureLoggedIn returns true. Otherwise nothing is launched from here.
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openShopCart(context, null);
        }
    }

    /** coupon — 优惠券 */
    private static void handleCoupon(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openCoupon(context, null);
        }
    }

    /** copy — 剪贴板复制 */
    private static void handleCopy(Context context, Uri data) {
        // The value has already been decoded by getQueryParameter and is decoded again here. For
        // example, "%2541" becomes "%41" and then "A". A missing value is put on the clipboard as
        // null.
        String value = getQueryParam(data, VALUE);
        if (value != null) {
            value = decodeUrl(value);
        }
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(H5_DATA, value));
    }

    /** couponCode — 邀请码 */
    private static void handleCouponCode(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openCustomerService(context, "邀请码", true, null);
        }
    }

    /** image — 图片预览 */
    private static void handleImage(Context context, Uri data) {
        String url = getQueryParam(data, "url");
        ActivityLauncher.openReviewSingleImage(context, url);
    }

    /** login — 登录 */
    private static void handleLogin(Context context) {
        ActivityLauncher.openLogin(context);
    }

    /** search — 搜索 */
    private static void handleSearch(Context context, Uri data) {
        // The search route sends maskKey to the keyword launcher, while the keyword route below
        // sends keyword to the mask launcher.
        String maskKey = getQueryParam(data, "maskKey");
        GLViewPageDataModel pageData = new GLViewPageDataModel();
        pageData.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
        ActivityLauncher.openHaitaoFiltrateByKeyword(context, maskKey, pageData);
    }

    /** keyword — 关键词搜索 */
    private static void handleKeyword(Context context, Uri data) {
        String keyword = getQueryParam(data, "keyword");
        GLViewPageDataModel pageData = new GLViewPageDataModel();
        pageData.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
        ActivityLauncher.openHaitaoFiltrateByMask(context, keyword, pageData);
    }

    /** getServiceText — 客服消息 */
    private static void handleGetServiceText(Context context, Uri data, String uri) {
        // This uses the same raw-slice pattern as extractH5Url, where 15 is the length of
        // "responseString=". The text stays percent-encoded and is cut at the next '&'.
        String responseString = getQueryParam(data, "responseString");
        int indexh = uri.indexOf("responseString=");
        if (indexh != -1) {
            responseString = uri.substring(15 + indexh, uri.length());
            int maohaoIndex = responseString.indexOf("&");
            if (maohaoIndex != -1) {
                responseString = responseString.substring(0, maohaoIndex);
            }
        }
        // The broadcast goes only to receivers registered for this customer-service action, with
        // the text in the "param-value" extra.
        if (ActivityLauncher.ensureLoggedIn(context)) {
            Intent intent = new Intent();
            intent.setAction("module.zhefengle.on_CustomerServiceChatMsg_action");
            intent.putExtra("param-value", responseString);
            context.sendBroadcast(intent);
        }
    }

    /** homePage — 首页Tab切换 */
    private static void handleHomePage(Uri data) {
        String indexStr = getQueryParam(data, "index");
        // The index stays a string here. openHomeTab parses it and maps it to a tab.
        openHomeTab(indexStr);
    }

    /** safari — 外部浏览器 */
    private static void handleSafari(Context context, Uri data, String uri) {
        // Unlike native, this URL is not Base64. It is taken raw from the URI string and passed to
        // SchemaUriUtils.
        String url = extractH5Url(data, uri);
        SchemaUriUtils.handleUrl(context, url);
    }

    /** tab — Tab切换 */
    private static void handleTab(Uri data) {
        String tabId = getQueryParam(data, "tabId");
        // tabId is passed on as a string, unlike homePage, which uses a numeric index.
        PageJumper.switchToHomeTab(tabId);
    }

    /** vipCenter — VIP中心 */
    private static void handleVipCenter(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openVip(context, null);
        }
    }

    /** vipPackage — VIP套餐 */
    private static void handleVipPackage(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openVipService(context, null);
        }
    }

    /** worthyDetail — 文章详情 */
    private static void handleWorthyDetail(Context context, Uri data) {
        long id = NumberUtil.parseLong(getQueryParam(data, "postId"));
        // The worthyDetail route reads postId and passes null page data. The worthyMore route
        // below reads choiceId and goes through openWorthyMore with a labelled page model.
        ActivityLauncher.openZuiInInformation(context, id, null);
    }

    /** worthyMore — 更多文章 */
    private static void handleWorthyMore(Context context, Uri data) {
        long choiceId = NumberUtil.parseLong(getQueryParam(data, "choiceId"));
        openWorthyMore(context, choiceId);
    }

    /** groupBuyList — 拼团列表 */
    private static void handleGroupBuyList(Context context) {
        ActivityLauncher.openGroupBuyListAll(context, null);
    }

    /** myGroupBuy — 我的拼团 */
    private static void handleMyGroupBuy(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openMyGroupBuy(context, null);
        }
    }

    /** orderConfirm — 订单确认 */
    private static void handleOrderConfirm(Context context, Uri data) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            openOrderConfirm(context, data);
        }
    }

    /** syncActivity — 活动 */
    private static void handleSyncActivity(Context context, Uri data) {
        long activityId = NumberUtil.parseLong(getQueryParam(data, "actId"));
        ActivityLauncher.openActiveDetailDefault(context, activityId, null);
    }

    /** orderList — 订单列表 */
    private static void handleOrderList(Context context, Uri data) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            // The orderStatus parameter is passed to the order list as its orderType.
            int orderType = NumberUtil.parseInt(getQueryParam(data, "orderStatus"));
            ActivityLauncher.openOrderList(context, orderType, null);
        }
    }

    /** orderDetail — 订单详情 */
    private static void handleOrderDetail(Context context, Uri data) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            String orderNum = getQueryParam(data, "orderNum");
            // The order number is passed through as a string and is never parsed.
            ActivityLauncher.openOrderDetailByNum(context, orderNum, null);
        }
    }

    /** logisticsDetails — 物流详情 */
    private static void handleLogisticsDetails(Context context, Uri data) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            String orderNum = getQueryParam(data, "orderNum");
            long subOrderId = NumberUtil.parseLong(getQueryParam(data, "subOrderId"));
            ActivityLauncher.openExpressDetail(context, orderNum, subOrderId, null);
        }
    }

    /** income — 收益 */
    private static void handleIncome(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openIncome(context, null);
        }
    }

    /** junTuanTopicDetail — 话题详情 */
    private static void handleJunTuanTopicDetail(Context context, Uri data) {
        long topicId = NumberUtil.parseLong(getQueryParam(data, "topicId"));
        ActivityLauncher.openJunTuanTopicDetail(context, topicId, null);
    }

    /** nationalPavilion — 国家馆 (返回 false 表示解码失败) */
    private static boolean handleNationalPavilion(Context context, Uri data) {
        // moreUrl must be Base64 text, and a failed decode returns false. If it decodes to an
        // empty string, openNationalPavilion opens nothing, yet this method still returns true.
        int layoutType = NumberUtil.parseInt(getQueryParam(data, "layoutType"));
        String title = getQueryParam(data, "title");
        String url = getQueryParam(data, "moreUrl");
        byte[] b = Base64Codec.decodeBase64Platform(url);
        if (b == null) {
            return false;
        }
        String decoded = new String(b);
        openNationalPavilion(context, layoutType, title, decoded, 0);
        return true;
    }

    /** bindWXAccount — 微信绑定 */
    private static void handleBindWxAccount(Context context) {
        // The cast assumes context is an Activity, as the OAuth call requires.
        startWeixinOauth((Activity) context);
    }

    /** coupon — 与前面的 coupon 分支相同，不会被执行到 */
    private static void handleCouponAlt(Context context) {
        if (ActivityLauncher.ensureLoggedIn(context)) {
            ActivityLauncher.openCoupon(context, null);
        }
    }

    // ========== 辅助方法 ==========

    /**
     * 打开订单确认页面，支持购物车和直接购买两种模式
     */
    private static void openOrderConfirm(Context context, Uri data) {
        // get shopCart
        String shoppingCartsStr = getQueryParam(data, "shoppingCarts");
        // Cart mode takes precedence. A non-empty shoppingCarts value is URI-decoded and parsed as
        // a JSON list. An empty or null list stops without opening any page. Otherwise
        // direct-purchase mode builds a single item from separate parameters.
        if (!TextUtils.isEmpty(shoppingCartsStr)) {
            String urlDecordId = Uri.decode(shoppingCartsStr);
            ArrayList<GLShopCartSettlementModel> shopCartSettlementModels =
                    JsonUtil.fromJson(urlDecordId, new TypeToken<ArrayList<GLShopCartSettlementModel>>() {
                    });
            if (CollectionUtils.isCollectionEmpty(shopCartSettlementModels)) {
                return;
            }
            ActivityLauncher.openOrderSettlementByShopCart(context, shopCartSettlementModels, null);
            return;
        }

        // Each direct-purchase field is read independently. The sku key and value strings may be
        // null when their parameters are absent.
        long shareId = NumberUtil.parseLong(getQueryParam(data, "shareId"));
        long buyNum = NumberUtil.parseLong(getQueryParam(data, "buyNum"));
        String skuKey1 = getQueryParam(data, "skuKey1");
        String skuValue1 = getQueryParam(data, "skuValue1");
        String skuKey2 = getQueryParam(data, "skuKey2");
        String skuValue2 = getQueryParam(data, "skuValue2");
        long groupBuyId = NumberUtil.parseLong(getQueryParam(data, "groupBuyId"));
        long skuId = NumberUtil.parseLong(getQueryParam(data, "skuId"));
        GLCartSettlementDirectModel directModel = new GLCartSettlementDirectModel();
        directModel.setShareId(shareId);
        directModel.setSkuKey1(skuKey1);
        directModel.setSkuValue1(skuValue1);
        directModel.setSkuKey2(skuKey2);
        directModel.setSkuValue2(skuValue2);
        directModel.setBuyNum(buyNum);
        directModel.setSkuId(skuId);
        directModel.setGroupBuyId(groupBuyId);
        ActivityLauncher.openOrderSettlementDirect(context, directModel, null);
    }

    /**
     * 底部tab页
     */
    private static void openHomeTab(String indexStr) {
        int index = NumberUtil.parseInt(indexStr);
        // The parsed number is turned into an enum by GLBridgeHomePageEnum.valueOf(int). Each
        // INDEX_TABn constant switches to tab n, from 0 to 4, and any other constant does nothing.
        GLBridgeHomePageEnum t = GLBridgeHomePageEnum.valueOf(index);
        switch (t) {
            case INDEX_TAB0:
                PageJumper.switchTab(0);
                break;

            case INDEX_TAB1:
                PageJumper.switchTab(1);
                break;

            case INDEX_TAB2:
                PageJumper.switchTab(2);
                break;

            case INDEX_TAB3:
                PageJumper.switchTab(3);
                break;
            case INDEX_TAB4:
                PageJumper.switchTab(4);
                break;
        }
    }

    /**
     * 国家馆
     */
    private static void openNationalPavilion(Context context, int layoutType, String title, String url, int type) {
        // An empty decoded URL returns without navigating. layoutType 4 opens the overseas page,
        // and any other value opens the generic "more" page. Both receive 0.0 and the given type,
        // which the bridge route sets to 0.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (layoutType == 4) {
            ActivityLauncher.openOverseaActive(context, title, 0.0, url, type, null);
        } else {
            ActivityLauncher.openMoreActiveWithParams(context, title, 0.0, url, type, null);
        }
    }

    /**
     * 跳转到文章详情
     */
    private static void openWorthyMore(Context context, long choiceId) {
        // The page model is labelled "文章详情页". Otherwise this opens the same page as worthyDetail.
        GLViewPageDataModel pageData = new GLViewPageDataModel("文章详情页");
        ActivityLauncher.openZuiInInformation(context, choiceId, pageData);
    }
}
