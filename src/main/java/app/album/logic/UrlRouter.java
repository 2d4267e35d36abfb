package app.album.logic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.util.ActivityLauncher;
import app.util.BridgeRouter;
import app.util.NumberUtil;
import app.util.WebTextUtil;

/**
 * URL 路由，根据路径定位去某个位置
 *
 */
public class UrlRouter {
    private static final String WEB_HOST_HTTP = "http://m.shop.example/";
    private static final String WEB_HOST_HTTPS = "https://m.shop.example/";
    private static final String APP_SCHEME = "zhefengle:";
    private static final String REF_PARAM = "ref=";
    private static final String HASH_SEPARATOR = "/#/";
    private static final String DETAIL_PATH = "detail&";
    private static final String BRAND_PATH = "typeList&brand";
    private static final String CATE_PATH = "cateList/firstCate";
    private static final String CATEGORY_PATH = "typeList&categoryList";
    private static final String EDITOR_PATH = "activity/editorRecom";
    private static final String SHOP_PATH = "typeList&shop";

    private UrlRouter() {
    }

    /**
     * 根据 URL 路由到页面
     *
     * @param context 上下文
     * @param url     请求的 URL，H5 页面或者 App Scheme
     */
    public static void route(Context context, String url) {
        // H5 links are checked first. App-scheme links go to the bridge. Anything else, including
        // null or empty input, opens in the web view.
        if (isWebUrl(url)) {
            routeInternal(context, url);
        } else if (isAppScheme(url)) {
            BridgeRouter.handleBridgeUri(context, Uri.parse(url), url);
        } else {
            ActivityLauncher.openWebViewWithShare(context, url, "", false, false, null);
        }
    }

    /**
     * 判断 URL 是否是 App Scheme 的 URL
     *
     * @param url URL
     * @return 若是返回 true
     */
    public static boolean isAppScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Every "unsafe:" occurrence is stripped before the prefix test, so "unsafe:zhefengle:..."
        // counts as an app scheme.
        String replace = url.replaceAll("unsafe:", "");
        return replace.startsWith(WebTextUtil.replaceH5Uri(APP_SCHEME));
    }

    /**
     * 判断 URL 是否是 H5 页面
     *
     * @param url URL
     * @return 若是返回 true
     */
    public static boolean isWebUrl(String url) {
        // 以主域名开头的是Web链接
        if (!TextUtils.isEmpty(url)) {
            // Both plain and TLS hosts pass through WebTextUtil.replaceHost before the prefix
            // check.
            if (url.startsWith(WebTextUtil.replaceHost(WEB_HOST_HTTP))) {
                return true;
            }

            if (url.startsWith(WebTextUtil.replaceHost(WEB_HOST_HTTPS))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 针对 H5 页面的路由
     *
     * @param context 上下文
     * @param url     H5 页面 URL
     */
    public static void routeInternal(Context context, String url) {
        // 针对具体模块做跳转
        // 解析、记录ref
        String ref = null;
        // ref is the text between "ref=" and "/#/", or up to the end when "/#/" comes before it.
        // If no "/#/" exists, substring throws, the
        // exception is swallowed, and saveRef still runs with a null ref.
        int refPos = url.indexOf(REF_PARAM);
        if ((refPos != -1)) {
            int startPos = refPos + REF_PARAM.length();
            int endPos = url.indexOf(HASH_SEPARATOR);
            if (endPos != -1 && endPos < startPos) {
                endPos = url.length();
            }

            try {
                ref = url.substring(startPos, endPos);
            } catch (Exception ignored) {
            }

            BridgeRouter.saveRef(ref, context);
        }

        // 商品详情
        int detailPos = url.indexOf(DETAIL_PATH);
        if (detailPos != -1) {
            int startPos = detailPos + DETAIL_PATH.length();
            // "detail&123&x=1?ref=a" becomes "123&x=1?ref=a", then "123&x=1", then "123".
            String productId = url.substring(startPos);
            if (productId.contains("?ref")) {
                productId = productId.substring(0, productId.indexOf("?ref"));
            }

            int endPos = productId.indexOf("&");
            if (endPos != -1) {
                productId = productId.substring(0, endPos);
            }

            long pId = NumberUtil.parseLong(productId);
            ActivityLauncher.openGoodsDetailByHrefDefault(ref, context, pId, null);
            return;
        }

        // 品牌列表
        int brandPos = url.indexOf(BRAND_PATH);
        if (brandPos != -1) {
            // 使用品牌
            int pos = url.lastIndexOf("&");
            int startPos = brandPos + BRAND_PATH.length();
            boolean hasKey = pos > startPos;
            // startPos + 1 skips the one separator character after the path. With
            // "typeList&brand=12&k9", brandId is 12 and channelKey is "k9". Without a trailing
            // key, channelKey is empty; a non-numeric id gets NumberUtil's default.
            int brandId = NumberUtil.parseInt(url.substring(startPos + 1, hasKey ? pos : url.length()));
            String channelKey = hasKey ? url.substring(pos + 1) : "";

            GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
            pageDataModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
            ActivityLauncher.openHaitaoFiltrate(context, 3,
                    brandId, 0, 0, 0, "", channelKey, -1, pageDataModel);
            return;
        }

        // 分类列表
        int cateListPos = url.indexOf(CATE_PATH);
        if (cateListPos != -1) {
            GLMainActivity.getIns().setSelectedTab(1);
            return;
        }

        // 分类商品列表
        int categoryPos = url.indexOf(CATEGORY_PATH);
        if (categoryPos != -1) {
            // 代表商品分类
            int pos = url.lastIndexOf("&");
            int startPos = categoryPos + CATEGORY_PATH.length();
            // "typeList&categoryList=5&2" gives categoryId 5 and orderNo 2.
            int categoryId = NumberUtil.parseInt(url.substring(startPos + 1, pos));
            String orderStr = url.substring(url.lastIndexOf("&") + 1);
            if (orderStr.contains("?ref")) {
                orderStr = orderStr.substring(0, orderStr.indexOf("?ref"));
            }
            int orderNo = NumberUtil.parseInt(orderStr);

            GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
            pageDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
            ActivityLauncher.openHaitaoFiltrate(context, 1,
                    0, 0, categoryId, orderNo, "", "", -1, pageDataModel);
            return;
        }

        // 编辑推荐
        int editorPos = url.indexOf(EDITOR_PATH);
        if (editorPos != -1) {
            int startPos = editorPos + EDITOR_PATH.length();
            // One separator character after "activity/editorRecom" is skipped, and the rest, up to
            // any "?ref" query, is parsed as the editor id.
            String editorStr = startPos < url.length() ? url.substring(startPos + 1) : "";
            if (editorStr.contains("?ref")) {
                editorStr = editorStr.substring(0, editorStr.indexOf("?ref"));
            }
            long editorId = NumberUtil.parseLong(editorStr);
            ActivityLauncher.openSeriesRecommendDefault(context, editorId, null);
            return;
        }

        // 店铺列表
        int shopPos = url.indexOf(SHOP_PATH);
        if (shopPos != -1) {
            // 使用店铺
            int pos = url.lastIndexOf("&");
            int startPos = shopPos + SHOP_PATH.length();
            boolean hasKey = pos > startPos;
            // Uses the same layout as the brand case: "typeList&shop=8&k" gives shopId 8 and
            // channelKey "k".
            int shopId = NumberUtil.parseInt(url.substring(startPos + 1, hasKey ? pos : url.length()));
            String channelKey = hasKey ? url.substring(pos + 1) : "";

            GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
            pageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
            ActivityLauncher.openHaitaoFiltrate(context, 4,
                    0, 0, 0, 0, "", channelKey, shopId, pageDataModel);
            return;
        }

        // 其余链接直接打开网页
        ActivityLauncher.openWebViewWithShare(context, url, "", false, false, null);
    }
}
