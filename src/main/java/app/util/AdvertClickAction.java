/*
 * Turns a server-supplied page-jump pojo into one action: handleClick drops a null pojo and hands
 * the rest to handle, which switches on the relate type. Depending on the type, it opens an
 * activity through ActivityLauncher, switches a main-screen tab through PageJumper, shows a dialog
 * or sends a coupon request. Login-gated cases either start the login screen with the pojo's
 * loginParam or use a request-code login check. requestQuickCoupon closes a loop: a successful
 * response is itself a page-jump pojo, fed back into handleClick on the main thread. The KEYWORD
 * case also rewrites the recent-search list kept in AppCache.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.common.GLRelateTypeEnum;
import com.teldano.module.zhefengle.app.fragment.GLCategoryAndSearchFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HotSearchItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.AppCache;
import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.ChatManager;
import app.common.DialogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a page-jump pojo to a screen, tab, dialog or request according to its relate type.
 */
public class AdvertClickAction {
    /**
     * Log tag used only by the debug message in the default branch.
     */
    private static final String TAG = "GLAdvertsClickActionUtil";

    /**
     * A null pojo does nothing.
     */
    public static void handleClick(Context context, BasePageJumpPOJO pagePOJO) {
        if (pagePOJO == null) {
            return;
        }
        handle(context, pagePOJO);
    }

    /**
     * Every case ends in break, so exactly one branch runs per call. Cases whose body is empty,
     * like BEST_POSTS_DETAIL, return without any effect.
     */
    private static void handle(Context context, BasePageJumpPOJO pagePOJO) {
        // Most cases get a non-null view model from here. WEB and the pavilion case pass
        // pagePOJO.getViewPageDataModel() directly, so they can receive null.
        GLViewPageDataModel viewDataModel = pagePOJO.getViewPageDataModel();
        // The empty fallback lets cases call setPageRefer and hand a model on without null checks.
        // It is not stored back on the pojo, so later reads of getViewPageDataModel still see
        // null.
        if (viewDataModel == null) {
            viewDataModel = new GLViewPageDataModel();
        }
        GLRelateTypeEnum typeEnum = GLRelateTypeEnum.valueOf(pagePOJO.getRelateType());
        switch (typeEnum) {
            case MY_GROUP_BUY: {
                // Logged-out users get the login screen carrying the pojo's loginParam instead of
                // the target. The same pattern repeats in the other login-gated cases.
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openMyGroupBuy(context, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case GOODS_DETAIL: {
                // Both the share id and the group-buy id are forwarded, so a pojo can carry either
                // or both.
                ActivityLauncher.openGoodsDetail(context, pagePOJO.getShareId(), pagePOJO.getGroupBuyId(), "", viewDataModel);
                break;
            }
            case SHOP: {
                // The page refer is set on the model before the launcher receives it, so the
                // opened list carries the shop origin.
                viewDataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
                // The first int picks the list kind: this case passes 4, keyword 2, category 1,
                // brand 3.
                ActivityLauncher.openHaitaoFiltrate(context, 4, 0, 0, 0, 0, "", pagePOJO.getShopName(), pagePOJO.getShopId(), viewDataModel);
                break;
            }
            case KEYWORD: {
                viewDataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
                String searchKeyWorld = pagePOJO.getSearchKeyWorld();
                // The new item carries only the text, and this same object is what gets stored in
                // the recent-search list.
                HotSearchItemPOJO item = new HotSearchItemPOJO();
                item.setText(searchKeyWorld);
                // The cached recent-search list is changed in place. The first entry with the same
                // text is removed and the keyword is appended, so it appears once and last. The
                // break right after remove keeps the iterator from being used again after the list
                // changed. An entry with null text throws here.
                List<HotSearchItemPOJO> list = (List<HotSearchItemPOJO>) AppCache.getInstance().getObject(
                        "nearlySearch");
                if (list != null) {
                    Iterator<HotSearchItemPOJO> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        HotSearchItemPOJO next = iterator.next();
                        if (next.getText().equals(item.getText())) {
                            list.remove(next);
                            break;
                        }
                    }
                } else {
                    list = new ArrayList<HotSearchItemPOJO>();
                }
                // Worked example: a cached list [a, b, c] with keyword b becomes [a, c, b], and
                // with keyword d it becomes [a, b, c, d]. No entry is ever dropped for length
                // here.
                list.add(item);
                // The list is stored back so a newly created list reaches the cache.
                AppCache.getInstance().putObject("nearlySearch", list);
                // The keyword fills both string arguments, the slots where SHOP passes an empty
                // string and the shop name.
                ActivityLauncher.openHaitaoFiltrate(context, 2, 0, 0, 0, 0, searchKeyWorld, searchKeyWorld, 0, viewDataModel);
                break;
            }
            case AUTHOR_REC: {
                ActivityLauncher.openSeriesRecommendDefault(context, pagePOJO.getAuthorRecId(), viewDataModel);
                break;
            }
            case FIRST_CATEGORY:
            case SECOND_CATEGORY: {
                viewDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
                // The same call serves both category types, so a FIRST_CATEGORY jump still
                // forwards whatever second category the pojo holds. Here -1 fills the slot where
                // SHOP passes its shop id.
                ActivityLauncher.openHaitaoFiltrate(context, 1, 0, 0, pagePOJO.getFirstCategory(), pagePOJO.getSecondCategory(), "",
                        pagePOJO.getCategoryName(), -1, viewDataModel);
                break;
            }
            case JUNTUAN_TOPIC_DETAIL: {
                ActivityLauncher.openJunTuanTopicDetail(context, pagePOJO.getTopicId(), viewDataModel);
                break;
            }
            case SOCIAL_USER_CENTER: {
                ActivityLauncher.openHomePage(context, pagePOJO.getUserId(), viewDataModel);
                break;
            }
            case BEST_POSTS_DETAIL:
            case WORTHY_COMMENT_DETAIL: {

                // These two types are recognised so they do not reach the default log, but they do
                // nothing.
                break;
            }
            case SHOP_DETAIL: {
                // Returns to the main screen, then selects the category/search tab and its inner
                // tab 1. This happens only if that fragment exists and is added. A negative index
                // stops after returning to main.
                ActivityNavigator.getInstance().returnToMain();
                // getIns() is dereferenced without a check, so the main activity must exist once
                // returnToMain has run. Running returnToMain first means the tab switch applies to
                // the main screen that was just brought forward.
                int index = GLMainActivity.getIns().getFragmentIndex(GLCategoryAndSearchFragment.class);
                if (index >= 0) {
                    PageJumper.switchTab(index);
                    GLCategoryAndSearchFragment searchFragment = (GLCategoryAndSearchFragment) GLMainActivity.getIns()
                            .getFragment(index);
                    if (searchFragment != null && searchFragment.isAdded()) {
                        searchFragment.selectTab(1);
                    }
                }
                break;
            }
            case SPECIAL_ACTIVITY: {
                ActivityLauncher.openActiveDetailDefault(context, pagePOJO.getActivitySpecialId(), viewDataModel);
                break;
            }
            case SNYC_ACTIVITY: {
                // SPECIAL_ACTIVITY and SNYC_ACTIVITY open the same screen and differ only in which
                // id field they read.
                ActivityLauncher.openActiveDetailDefault(context, pagePOJO.getActId(), viewDataModel);
                break;
            }
            case BRAND: {
                viewDataModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
                // The brand id goes in the first numeric slot after the kind, where SHOP and
                // KEYWORD pass 0.
                ActivityLauncher.openHaitaoFiltrate(context, 3, pagePOJO.getBrandId(), 0, 0, 0, "", pagePOJO.getBrandName(), -1,
                        viewDataModel);
                break;
            }
            case WEB: {
                // The title-image variant is used only when the background colour is non-empty and
                // the title image is non-null.
                if (TextUtils.isEmpty(pagePOJO.getBackgroundColor()) || pagePOJO.getTitleImg() == null) {
                    // Worked example: a colour of "" with a title image, or a colour with a null
                    // title image, both take this plain branch.
                    ActivityLauncher.openWebViewNoShare(context, pagePOJO.getH5Url(), pagePOJO.getH5Title(), true,
                            pagePOJO.getViewPageDataModel());
                } else {
                    ActivityLauncher.openWebViewWithTitleImg(context, pagePOJO.getH5Url(), pagePOJO.getH5Title(), "", false, true, true,
                            pagePOJO.getViewPageDataModel(), pagePOJO.getBackgroundColor(), pagePOJO.getTitleImg());
                }
                break;
            }
            case HOME_TAB: {
                // The pojo's tab id selects the home tab, while HOME_PAGE switches by a raw index.
                PageJumper.switchToHomeTab(pagePOJO.getTabId());
                break;
            }
            case RECOMMEND_LIST: {
                // RECOMMEND_LIST and ACTIVE_LIST open the same screen with the same data ids. The
                // leading 1 or 2 is their only difference.
                ActivityLauncher.openMoreActive(context, 1, pagePOJO.getDataIds(), viewDataModel);
                break;
            }
            case ACTIVE_LIST: {
                ActivityLauncher.openMoreActive(context, 2, pagePOJO.getDataIds(), viewDataModel);
                break;
            }
            case CUT_PRICE: {

                if (ActivityLauncher.isLogin(context)) {
                    // Unlike the other logged-in branches, this launcher receives no view model.
                    ActivityLauncher.openZuiIn(context);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }

                break;
            }
            case GROUP_BUY_LIST: {
                ActivityLauncher.openGroupBuyListAll(context, viewDataModel);
                break;
            }
            case ALL_BRAND: {
                // ALL_BRAND and ALL_SHOP open without login or view model.
                ActivityLauncher.openAllBrands(context);
                break;
            }
            case ALL_SHOP: {
                ActivityLauncher.openAllShops(context);
                break;
            }
            case INCOME: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openIncome(context, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case SHOPPING_CART: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openShopCart(context, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case ORDER_LIST: {
                // The order list is not login-gated in this switch, unlike ORDER_DETAIL. The
                // status from the pojo is passed through unchanged.
                ActivityLauncher.openOrderList(context, pagePOJO.getOrderStatus(), viewDataModel);
                break;
            }
            case HOME_PAGE: {
                // The index from the pojo is passed straight to switchTab without a range check.
                PageJumper.switchTab(pagePOJO.getIndex());
                break;
            }
            case ADDRESS: {
                // Uses request code 1010 instead of the login intent. The address screen opens
                // only when the check returns true.
                if (ActivityLauncher.ensureLoggedInForCode(context, 1010)) {
                    ActivityLauncher.openAddressSettingDefault(context, viewDataModel);
                }
                break;
            }
            case CONTACT_SERVICE: {
                // Same check with request code 1011. The chat opens only when it passes.
                if (ActivityLauncher.ensureLoggedInForCode(context, 1011)) {
                    ChatManager.getInstance().openChat(context, null, viewDataModel);
                }
                break;
            }
            case ORDER_DETAIL: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openOrderDetailByNum(context, pagePOJO.getOrderNum(), viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }

            case VIP_CENTER: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openVip(context, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case VIP_PACKAGE: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openVipService(context, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case COUPON: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openCoupon(context, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case WORTHY_DETAIL: {
                ActivityLauncher.openZuiInInformation(context, pagePOJO.getChoiceId(), viewDataModel);
                break;
            }
            case LOGIN: {
                // The login screen opens here without a loginParam, unlike the gated cases, which
                // attach one.
                ActivityLauncher.openLogin(context);
                break;
            }
            case SHOW_DIALOG: {
                // The only case that shows UI in place without navigating, using the pojo's alert
                // title and text.
                DialogUtils.showSimpleDialog(context, pagePOJO.getAlertTitle(), pagePOJO.getAlertText());
                break;
            }
            case LOVE_POST_DETAIL: {
                // The pojo's user id and post id are forwarded. The other arguments are constants
                // for this entry point.
                ActivityLauncher.openJunTuanDetailFull(context, pagePOJO.getUserId(), pagePOJO.getPostsId(), false, 0, 0, viewDataModel);
                break;
            }
            case MASK_KEY: {
                viewDataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
                // Same search refer as KEYWORD, but the recent-search list is left untouched.
                ActivityLauncher.openHaitaoFiltrateByMask(context, pagePOJO.getMaskKey(), viewDataModel);
                break;
            }
            case BRAN_DETAIL: {
                // Same navigation as SHOP_DETAIL.
                ActivityNavigator.getInstance().returnToMain();
                int index = GLMainActivity.getIns().getFragmentIndex(GLCategoryAndSearchFragment.class);
                if (index >= 0) {
                    PageJumper.switchTab(index);
                    GLCategoryAndSearchFragment searchFragment = (GLCategoryAndSearchFragment) GLMainActivity.getIns()
                            .getFragment(index);
                    if (searchFragment != null && searchFragment.isAdded()) {
                        searchFragment.selectTab(1);
                    }
                }
                break;
            }
            case USER_FAVORITES: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openMyCollect(context, true, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            case NATIONAL_PAVILION: {
                // The fields are read here and passed separately, although openPavilion also
                // receives the pojo and uses it for its view model.
                openPavilion(context, pagePOJO, pagePOJO.getLayoutType(), pagePOJO.getTitle(), pagePOJO.getMoreUrl(),
                        pagePOJO.getProportion(), pagePOJO.getAuthorImageType());
                break;
            }
            case SYSTEM_BROWSER: {
                // linkUrl is used, not h5Url, which only the WEB case reads.
                ActivityLauncher.openUriView(context, pagePOJO.getLinkUrl());
                break;
            }
            case GET_COUPON: {
                // Logged-out users get no feedback here. -1 means no coupon id is sent.
                if (ActivityLauncher.isLogin(context)) {
                    requestQuickCoupon(context, -1);
                }
                break;
            }
            case GET_COUPON_NEW: {
                if (ActivityLauncher.isLogin(context)) {
                    // A coupon center id of -1 behaves exactly like GET_COUPON, because
                    // requestQuickCoupon treats -1 as no id.
                    requestQuickCoupon(context, pagePOJO.getCouponCenterId());
                }
                break;
            }
            case COUPON_CODE: {
                if (ActivityLauncher.isLogin(context)) {
                    ActivityLauncher.openCustomerService(context, "邀请码", true, viewDataModel);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pagePOJO.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            }
            default: {
                // Unlisted relate types only log and change nothing.
                AppLog.debug(TAG, "未知类型");
                break;
            }
        }
    }

    /**
     * Builds a signed POST to coupon/quick_coupon.html, subscribes on the io scheduler and
     * delivers the result on the Android main thread. There, a returned pojo can start another
     * navigation. The CompositeSubscription is local to each call, so concurrent calls never share
     * one.
     */
    private static void requestQuickCoupon(final Context context, long couponCenterId) {

        final CompositeSubscription subscription = new CompositeSubscription();

        // LinkedHashMap keeps the parameters in insertion order when they are handed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();

        // -1 leaves the id out, so the request carries only the signed base parameters.
        if (couponCenterId != -1) {
            params.put("id", couponCenterId);
        }

        subscription.add(RetrofitClient.createFallbackService().postBasePageJump("coupon/quick_coupon.html",
                RetrofitClient.signParams(context, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ApiSubscriber<BasePageJumpPOJO>(context) {
                    // Each failure callback only calls super, so connection errors, server
                    // failures and timeouts get the ApiSubscriber default handling.
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<BasePageJumpPOJO> result) {
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<BasePageJumpPOJO> result) {
                        // The base handling runs before routing, so it happens whether or not a
                        // model came back.
                        super.success(result);

                        // A returned model is routed again through handleClick, so the server
                        // picks the next destination. The subscription is released only on this
                        // path.
                        if (result != null && result.getModel() != null) {
                            handleClick(context, result.getModel());
                            subscription.unsubscribe();
                        } else {
                            // Without a model, no navigation happens and the server's message is
                            // shown as a toast.
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }));
    }

    /**
     * All values are forwarded unchanged to one of two launchers that share a parameter order. The
     * proportion arrives here as topBgProportion.
     */
    private static void openPavilion(Context context, final BasePageJumpPOJO pagePOJO, int layoutType, String title,
                                     String moreUrl, double topBgProportion, int authorImageType) {
        // An empty moreUrl opens nothing. Layout type 4 uses its own screen.
        if (TextUtils.isEmpty(moreUrl)) {
            return;
        }
        if (layoutType == 4) {
            ActivityLauncher.openOverseaActive(context, title, topBgProportion, moreUrl, authorImageType,
                    pagePOJO.getViewPageDataModel());
        } else {
            ActivityLauncher.openMoreActiveWithParams(context, title, topBgProportion, moreUrl, authorImageType,
                    pagePOJO.getViewPageDataModel());
        }
    }
}
