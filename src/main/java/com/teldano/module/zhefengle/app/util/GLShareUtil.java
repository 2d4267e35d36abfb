/*
 * Runs content sharing from an Activity through the share SDK. It builds web-link or mini-program
 * media, shows a share board, and starts the share once a board reports a platform through the
 * ShareActionListener callbacks. The board is the normal board, the income board, or a popup built
 * from pay-share items. Content comes either straight from setShareContent or from a signed server
 * request (requestShareLink, loadBombShare), whose response fills webMedia, miniMedia and
 * callbackUrl before a board is shown. All paths share one ShareAction, whose latest media is what
 * gets shared. SDK results reach shareListener, which closes the UI, tells the JS callback and
 * posts the outcome to callbackUrl when the server supplied one.
 */
package com.teldano.module.zhefengle.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.SharePayPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareResultPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.umeng.IncomeShareBoard;
import com.teldano.module.zhefengle.app.umeng.NormalShareBoard;

import app.common.util.UserSession;
import app.callback.ShareActionListener;
import app.callback.ShareResultListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import share.popup.SharePopupWindow;
import app.common.NetworkToastUtil;
import app.util.AnalyticsEvents;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLShareUtil implements ShareActionListener {
    /**
     * Same numbers as the matching PlatformEnum entries, which add WEIXIN as 0 and UNKOWN as -1.
     */
    public static final int PLATFORM_WEIXIN_CIRCLE = 1;
    public static final int PLATFORM_WEIXIN_COLLECTION = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_QZONE = 4;
    public static final int PLATFORM_SINA = 5;

    /**
     * Values of ShareResultPOJO.getWechatLink() that requestShareLink uses to pick web or
     * mini-program media; any other value leaves the share action's media as it was.
     */
    public static final int WECHAT_LINK_WEB = 0;
    public static final int WECHAT_LINK_MINI = 1;

    private final Activity activity;
    /**
     * Fixed at construction: INCOME creates only incomeBoard and every other type creates only
     * normalBoard, so the null checks on the boards below pick the one that exists.
     */
    private final SHARE_TYPE shareType;
    private NormalShareBoard normalBoard;
    private IncomeShareBoard incomeBoard;
    /**
     * Created only by loadBombShare, when the server response asks for the popup.
     */
    private SharePopupWindow bombPopup;
    /**
     * Filled from the pay-share response; onShareResult and onShareIndex index into it with board
     * positions, so they depend on loadBombShare having succeeded first.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItems;
    /**
     * One ShareAction per instance; withText, withMedia and setCallback overwrite earlier values,
     * so whatever was set last before share() is what goes out.
     */
    private ShareAction shareAction;

    private String shareText = null;
    private String defaultImage;
    private String defaultTitle;

    /**
     * Last built media; onShareStart reapplies these over the share action's current media, and
     * they persist across later calls.
     */
    public UMWeb webMedia;
    public UMMin miniMedia;

    /**
     * Set by onShareResult; together with orderNum and the PAY type it makes isPayShare true.
     */
    private SharePayPOJO.ShareItemPOJO selectedItem = null;//选中的项目
    private String orderNum = null;
    private String eventId = null;

    /**
     * Taken from the latest server response; reportShareResult skips reporting while it is empty.
     */
    private String callbackUrl = null;

    private ShareResultListener jsCallback = null;

    /**
     * Attached to the share action only when media is set: setShareContent with an image,
     * requestShareLink success, onShareResult and shareImageFile.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // For a pay share, loadIncomeShareInfo ends in onShareSuccess whatever the request
            // outcome, so the boards close in both branches.
            if (!isPayShare()) {
                //普通分享
                onShareSuccess();
            } else {
                //收益分享
                loadIncomeShareInfo();
            }
            // Reported for both branches, using the SDK platform mapped to the server's numeric
            // codes.
            reportShareResult(toPlatformEnum(platform), ShareResultEnum.SUCCESS.value, "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.debug("shareError__", t.toString());
            LoadingUtil.dismissLoading(activity);
            if (jsCallback != null) {
                jsCallback.onJavaToJsShareFailed();
            }
            String errorMessage = "";
            if (t != null) {
                errorMessage = t.getMessage();
            }
            reportShareResult(toPlatformEnum(platform), ShareResultEnum.FAILURE.value, errorMessage);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel is passed to JS as a failure, but nothing is reported to callbackUrl.
            LoadingUtil.dismissLoading(activity);
            if (jsCallback != null) {
                jsCallback.onJavaToJsShareFailed();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
            // The loading shown here is dismissed by onShareSuccess, onError or onCancel.
            LoadingUtil.showLoading(activity);
        }
    };
    private ImgTxtShareListener imgTxtListener;
    private MultiImgShareListener multiImgListener;

    /**
     * GOOD type, so a normal board is created.
     */
    public GLShareUtil(Activity activity) {
        this(activity, SHARE_TYPE.GOOD);
    }

    public GLShareUtil(Activity activity, SHARE_TYPE shareType) {
        this.activity = activity;
        this.shareType = shareType;
        this.shareAction = new ShareAction(activity);
        if (shareType == SHARE_TYPE.INCOME) {
            this.incomeBoard = new IncomeShareBoard();
            incomeBoard.setShareListener(this);
        } else {
            this.normalBoard = new NormalShareBoard();
            normalBoard.setShareListener(this);
        }
    }

    /**
     * The host activity must forward its results here so the SDK can deliver outcomes returned by
     * the platform apps.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置默认的标题
     */
    public GLShareUtil setDefaultTitle(String defTitle) {
        this.defaultTitle = defTitle;
        return this;
    }

    /**
     * 设置默认的图片
     */
    public GLShareUtil setDefaultImage(String imageUrl) {
        this.defaultImage = imageUrl;
        return this;
    }

    /**
     * 设置浮层的显示文字
     */
    public GLShareUtil setBoardTitle(String title) {
        // Only one of the two boards exists, so only one branch applies.
        if (normalBoard != null) {
            normalBoard.setTitle(title);
        }

        if (incomeBoard != null) {
            incomeBoard.setValueText(title);
        }
        return this;
    }

    /**
     * 设置分享的内容
     *
     * @param isWxMini 是否是小程序分享类型：0，不是小程序分享类型；1，是小程序分享类型
     */
    public void setShareContent(String shareUrl, String shareTitle, String shareDesc, String imageUrl,
                                String miniPath, String miniUserName, int isWxMini, String miniImgUrl, ShareResultListener shareResultListener) {
        // Stored even when no media is set below, so a later share can still notify JS.
        this.jsCallback = shareResultListener;
        shareAction.withText(shareDesc);
        // With an empty image URL only the text is set: no media and no callback, so shareListener
        // hears this share only if an earlier call attached it.
        if (!TextUtils.isEmpty(imageUrl)) {
            UMImage image = new UMImage(activity, imageUrl);
            // An isWxMini value other than 0 or 1 builds the image but sets no media; the callback
            // is still attached.
            if (isWxMini == 0) {//微信普通分享类型
                webMedia = createWebMedia(shareUrl, shareTitle, image, shareDesc);
                shareAction.withMedia(webMedia);
            } else if (isWxMini == 1) {//微信小程序分享类型
                UMImage miniImage = null;
                if (!TextUtils.isEmpty(miniImgUrl)) {
                    miniImage = new UMImage(activity, miniImgUrl);
                } else {
                    miniImage = image;
                }
                // A web form is kept as well, so onShareStart can use it for every platform except
                // WeChat friends; both forms take the mini thumbnail, which falls back to
                // imageUrl.
                webMedia = createWebMedia(shareUrl, shareTitle, miniImage, shareDesc);

                miniMedia = createMinMedia(shareUrl, shareTitle, miniImage, shareDesc, miniPath, miniUserName);
                shareAction.withMedia(miniMedia);
            }
            shareAction.setCallback(shareListener);
        }
    }

    /**
     * 设置分享文字
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
        // Passed to every board that exists; loadBombShare passes it again when it creates the
        // popup, since this may run before the popup exists.
        if (normalBoard != null) {
            normalBoard.setSourceId(shareText);
        }
        if (bombPopup != null) {
            bombPopup.setShareSource(this.shareText);
        }
        if (incomeBoard != null) {
            incomeBoard.setShareUrl(this.shareText);
        }
    }

    /**
     * 显示普通的分享浮层
     */
    public void showNormalBoard(String shareText) {
        // Instances of the INCOME type have no normal board, so this does nothing for them.
        if (normalBoard == null) {
            return;
        }
        normalBoard.setDescription(shareText);
        // The board is a fragment shown through the support fragment manager, so other activity
        // types see nothing.
        if (activity instanceof AppCompatActivity) {
            normalBoard.show(((AppCompatActivity) activity).getSupportFragmentManager(), "share");
        }
    }

    /**
     * 设置是否显示浮层
     */
    public void setNormalBoardVisible(boolean isVisible) {
        if (normalBoard != null) {
            normalBoard.setBoardVisible(isVisible);
        }
    }

    /**
     * 设置浮层是否可点击
     */
    public void setNormalBoardEnabled(boolean isEnable) {
        if (normalBoard != null) {
            normalBoard.setBoardEnabled(isEnable);
        }
    }

    /**
     * The subscription is handed to the activity base classes; other activity types keep no
     * reference to it.
     */
    public void addSubscription(Subscription subscription) {
        if (activity instanceof GLParentActivity) {
            ((GLParentActivity) activity).addSubscription(subscription);
        } else if (activity instanceof GLParentDiaActivity) {
            GLParentDiaActivity dia = (GLParentDiaActivity) activity;
            dia.addSubscription(subscription);
        }
    }

    /**
     * 请求分享链接并显示分享浮层
     */
    public void requestShareLink(final String shareUrlPath, Map<String, Object> params) {
        // The loading indicator is dismissed in both failure and success.
        LoadingUtil.showLoading(activity);
        if (params == null) {
            params = new LinkedHashMap();
        }
        addSubscription(RetrofitClient.createFallbackService().postShareResult(shareUrlPath,
                RetrofitClient.signParams(activity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareResultPOJO>(activity) {

                    @Override
                    public void failure(GsonResult<ShareResultPOJO> sharePayPOJOGsonResult) {
                        LoadingUtil.dismissLoading(activity);
                        super.failure(sharePayPOJOGsonResult);
                    }

                    public void success(GsonResult<ShareResultPOJO> sharePojo) {
                        super.success(sharePojo);
                        LoadingUtil.dismissLoading(activity);
                        ShareResultPOJO shareResultPojo = sharePojo.getModel();
                        // A response without a model stops here with no board shown and the old
                        // media kept.
                        if (shareResultPojo == null) {
                            return;
                        }
                        // Overwritten even when the response has none, which turns off reporting
                        // for later shares.
                        callbackUrl = shareResultPojo.getCallbackUrl();
                        String title = shareResultPojo.getTitle();
                        // Title falls back to defaultTitle, then to the description. Example:
                        // empty server title, defaultTitle null, description "Deal" gives the
                        // title "Deal".
                        if (TextUtils.isEmpty(title)) {
                            title = defaultTitle;
                        }
                        UMImage image = null;
                        String shareImage = shareResultPojo.getImage();
                        // Thumbnail is the server image, else defaultImage, else null.
                        if (!TextUtils.isEmpty(shareImage)) {
                            image = new UMImage(activity, shareImage);
                        } else {
                            if (!TextUtils.isEmpty(defaultImage)) {
                                image = new UMImage(activity, defaultImage);
                            }
                        }
                        String description = shareResultPojo.getT();
                        if (TextUtils.isEmpty(title)) {
                            title = description;
                        }
                        int wechatLink = shareResultPojo.getWechatLink();
                        if (wechatLink == WECHAT_LINK_WEB) {
                            webMedia = createWebMedia(shareResultPojo.getK(), title, image,
                                    description);
                            shareAction.withMedia(webMedia);
                        } else if (wechatLink == WECHAT_LINK_MINI) {
                            // The mini thumbnail prefers the server's mini-program image and falls
                            // back to the image chosen above.
                            UMImage shareUmImage = null;
                            String shareUmMini = shareResultPojo.getWechatAppImg();
                            if (!TextUtils.isEmpty(shareUmMini)) {
                                shareUmImage = new UMImage(activity, shareUmMini);
                            } else {
                                shareUmImage = image;
                            }
                            webMedia = createWebMedia(shareResultPojo.getK(), title, shareUmImage,
                                    description);

                            String minPath = shareResultPojo.getWechatAppUrl();
                            // Each "@@" in the mini path becomes "$": "pages/a?id=@@x" becomes
                            // "pages/a?id=$x", while a path of just "@@" fails the length check
                            // and stays unchanged.
                            if (minPath.length() >= 3 && minPath.contains("@@")) {
                                minPath = minPath.replace("@@", "$");
                            }
                            miniMedia = createMinMedia(shareResultPojo.getK(), title, shareUmImage,
                                    description, minPath, shareResultPojo.getWechatAppUserName());
                            shareAction.withMedia(miniMedia);
                        }
                        shareAction.setCallback(shareListener);

                        // Unlike showNormalBoard, these calls cast the activity without a check,
                        // so this path needs an AppCompatActivity.
                        if (shareType == SHARE_TYPE.INCOME) {
                            incomeBoard.setShareData(shareResultPojo.getItemShareNum(),
                                    shareResultPojo.getShareVolume(), shareResultPojo.getV(),
                                    shareResultPojo.getLinkIncomeRankings());

                            //显示收益浮层
                            incomeBoard.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                                    "share");
                        } else {
                            normalBoard.setDescription(shareResultPojo.getV());

                            //显示分享浮层
                            normalBoard.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                                    "share");
                        }
                    }
                }));
    }

    /**
     * 创建分享的web对象
     */
    private UMWeb createWebMedia(String shareUrl, String shareTitle, UMImage image, String shareDesc) {
        // Bundles URL, title, thumbnail and description; reused for server, direct, and pay-item
        // content.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(image);
        web.setDescription(shareDesc);
        return web;
    }

    /**
     * 创建微信小程序的分享对象
     */
    private UMMin createMinMedia(String shareUrl, String shareTitle, UMImage image, String shareDesc,
                                 String miniPath, String miniUserName) {
        // Carries the link URL plus the mini-program path and user name, so one object holds both
        // targets.
        UMMin min = new UMMin(shareUrl);
        min.setThumb(image);
        min.setTitle(shareTitle);
        min.setDescription(shareDesc);
        min.setPath(miniPath);
        min.setUserName(miniUserName);
        return min;
    }

    /**
     * 创建分享链接
     */
    public void createLink(Map<String, Object> params) {
        // Same path loadBombShare posts to, but through postShareResult with a different response
        // type.
        requestShareLink("link.html", params);
    }

    /**
     * 创建店铺的分享链接
     */
    public void createShopLink(Map<String, Object> params) {
        requestShareLink("link/create_shop_link.html", params);
    }

    /**
     * 创建品牌的分享链接
     */
    public void createBrandLink(Map<String, Object> params) {
        requestShareLink("link/create_brand_link.html", params);
    }

    /**
     * 创建分享团购的分享链接
     */
    public void createGroupBuyLink(Map<String, Object> params) {
        requestShareLink("link/create_group_buy_link.html", params);
    }

    /**
     * 创建推荐列表的分享链接
     */
    public void createRecommendListLink(Map<String, Object> params) {
        requestShareLink("link/create_recommend_list_link.html", params);
    }

    /**
     * 根据订单号加载分享赚钱浮层
     */
    public void createPayShare(String orderNum) {
        // An empty order number does nothing: no request and no loading indicator.
        if (!TextUtils.isEmpty(orderNum)) {
            setOrderNum(orderNum);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 9);
            params.put("orderNum", orderNum);
            // loadBombShare adds userId to these params before signing.
            loadBombShare(params);
        }
    }

    @Override
    public void onShareStart(SHARE_MEDIA platform) {
        // Tracked only when setEventId gave an event name, with the platform recorded as the event
        // value.
        if (!TextUtils.isEmpty(eventId)) {
            AnalyticsEvents.trackEventPair(activity, eventId, "platform", String.valueOf(platform));
        }
        //仅微信好友使用小程序分享
        // Without a link (an image shared as a file) the media already set stays.
        if (platform == SHARE_MEDIA.WEIXIN) {
            if (miniMedia != null) {
                shareAction.withMedia(miniMedia);
            } else if (webMedia != null) {
                shareAction.withMedia(webMedia);
            }
        } else if (webMedia != null) {
            shareAction.withMedia(webMedia);
        }
        // The platform comes from the board that called back; the SDK then reports through the
        // attached callback.
        shareAction.setPlatform(platform).share();
    }

    @Override
    public void onShareCancel() {
        // Copies the link of the media the share action now holds and shows a toast; with no media
        // it only closes the boards.
        UMediaObject media = shareAction.getShareContent().mMedia;
        if (media != null) {
            if (media instanceof UMWeb) {
                WebTextUtil.copyToClipboard(activity, ((UMWeb) media).toUrl());
            } else if (media instanceof UMMin) {
                WebTextUtil.copyToClipboard(activity, ((UMMin) media).toUrl());
            }
            NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.copy_share_url_success_tips));
        }
        dismissBoards();
    }

    /**
     * 关闭浮层
     */
    private void dismissBoards() {
        // Each board is closed only if it exists and is showing, so this is harmless to call in
        // any state.
        if (normalBoard != null && normalBoard.isShowing()) {
            normalBoard.dismiss();
        }
        if (bombPopup != null && bombPopup.isShowing()) {
            bombPopup.dismiss();
        }

        if (incomeBoard != null && incomeBoard.isDialogShowing()) {
            incomeBoard.dismiss();
        }
    }

    @Override
    public void onShareViewClick(View view) {
        // Forwarded only when the caller registered a listener; otherwise the click is ignored.
        if (imgTxtListener != null) {
            imgTxtListener.onImgTxtShareClicked(view);
        }
    }

    @Override
    public void onShareViewLongClick(View view) {
        if (multiImgListener != null) {
            multiImgListener.onMultiImgShareClicked(view);
        }
    }

    @Override
    public void onShareResult(int position, SHARE_MEDIA share_media) {
        // Position must be valid for shareItems from the pay-share response; the item is
        // remembered so a success runs the pay-share path.
        selectedItem = shareItems.get(position);

        UMImage image = new UMImage(activity, selectedItem.getImgUrl());
        UMWeb web = createWebMedia(selectedItem.getShareUrl(), selectedItem.getItemTitle(), image,
                selectedItem.getShareContent());

        shareAction.withMedia(web);
        // Routed through onShareStart so event tracking and the platform choice stay in one place.
        shareAction.setCallback(shareListener);
        onShareStart(share_media);
    }

    /**
     * 是否在浮层中显示图文分享
     */
    public void setShowImgTxtShare(boolean isShow) {
        if (normalBoard != null) {
            normalBoard.setImageTextEnabled(isShow);
        }
        if (incomeBoard != null) {
            incomeBoard.setImgTxtEnabled(isShow);
        }
    }

    /**
     * 是否在浮层中显示多图分享朋友圈
     */
    public void setShowMultiImgShare(boolean isShow) {
        if (normalBoard != null) {
            normalBoard.setMultiImageEnabled(isShow);
        }
        if (incomeBoard != null) {
            incomeBoard.setMultiShareEnabled(isShow);
        }
    }

    /**
     * 统计事件名：分享开始时按平台记录
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setImgTxtListener(ImgTxtShareListener imgTxtListener) {
        this.imgTxtListener = imgTxtListener;
    }

    public void setMultiImgListener(MultiImgShareListener multiImgListener) {
        this.multiImgListener = multiImgListener;
    }

    @Override
    public void onShareIndex(int index) {
        // Builds a bare web media from the item's URL so onShareCancel copies that link and closes
        // the boards.
        SharePayPOJO.ShareItemPOJO itemPOJO = shareItems.get(index);
        UMWeb web = new UMWeb(itemPOJO.getShareUrl());
        shareAction.withMedia(web);
        onShareCancel();
    }

    private boolean isPayShare() {
        // True only when all three hold: PAY type, an item picked in onShareResult, and an order
        // number from createPayShare.
        return shareType == SHARE_TYPE.PAY && selectedItem != null && !TextUtils.isEmpty(orderNum);
    }

    private void onShareSuccess() {
        LoadingUtil.dismissLoading(activity);
        dismissBoards();
        if (jsCallback != null) {
            jsCallback.onJavaToJsShareSuccess();
        }
    }

    private void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    private void loadIncomeShareInfo() {
        Map<String, Object> params = new LinkedHashMap();
        // The sub-order of the item picked in onShareResult; the response body is ignored.
        params.put("subOrderId", selectedItem.getSubOrderId());
        addSubscription(RetrofitClient.createFallbackService().postString("order/order_share_income.html",
                RetrofitClient.signParams(activity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(activity) {

                    @Override
                    public void failure(GsonResult<String> shareIncomePOJOGsonResult) {
                        // Each outcome, failure included, ends the share the same way, so a failed
                        // income request never blocks the success path.
                        onShareSuccess();
                    }

                    @Override
                    public void connectFailed() {
                        onShareSuccess();
                    }

                    @Override
                    public void tokenExpired() {
                        onShareSuccess();
                    }

                    @Override
                    public void requestTimeout() {
                        onShareSuccess();
                    }

                    @Override
                    public void success(GsonResult<String> sharePayPOJO) {
                        onShareSuccess();
                    }
                }));
    }

    private void loadBombShare(Map<String, Object> params) {
        LoadingUtil.showLoading(activity);
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // The current user id is added to whatever params the caller passed.
        params.put("userId", UserSession.getUserId(activity));
        addSubscription(RetrofitClient.createFallbackService().postSharePay("link.html",
                RetrofitClient.signParams(activity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SharePayPOJO>(activity) {

                    @Override
                    public void failure(GsonResult<SharePayPOJO> sharePayPOJOGsonResult) {
                        LoadingUtil.dismissLoading(activity);
                        super.failure(sharePayPOJOGsonResult);
                    }

                    public void success(GsonResult<SharePayPOJO> sharePojo) {
                        super.success(sharePojo);
                        LoadingUtil.dismissLoading(activity);
                        SharePayPOJO sharePayPOJO = sharePojo.getModel();
                        // Without a model or when the popup is turned off, nothing is shown and
                        // shareItems keeps its old value.
                        if (sharePayPOJO == null || !sharePayPOJO.isShowBomb()) {
                            return;
                        }
                        callbackUrl = sharePayPOJO.getCallbackUrl();
                        //显示爆炒浮层
                        shareItems = sharePayPOJO.getShareItemPOJOs();
                        // The popup gets this instance as its listener, so its choices come back
                        // as onShareResult and onShareIndex.
                        bombPopup = new SharePopupWindow(activity, shareItems,
                                sharePayPOJO.getShareDesc(), GLShareUtil.this);
                        bombPopup.setDescColor(sharePayPOJO.getFontColor());
                        bombPopup.setContentBackground(sharePayPOJO.getBackground());
                        bombPopup.setHeadImage(sharePayPOJO.getImage(), sharePayPOJO.getProportion());
                        bombPopup.setShareSource(shareText);
                        bombPopup.showAtLocation(activity.getWindow().getDecorView(),
                                Gravity.CENTER, -1, -1);
                    }
                }));
    }

    /**
     * INCOME picks the income board and PAY enables the pay-share success path; GOOD and CODE both
     * use the normal board here.
     */
    public enum SHARE_TYPE {

        GOOD,
        CODE,
        PAY,
        INCOME,
    }

    public interface ImgTxtShareListener {
        void onImgTxtShareClicked(View view);
    }

    public interface MultiImgShareListener {
        void onMultiImgShareClicked(View view);
    }

    /**
     * The value is sent as the "status" parameter of the result report.
     */
    public enum ShareResultEnum {
        SUCCESS(1), FAILURE(0);

        public final int value;

        private ShareResultEnum(int value) {
            this.value = value;
        }
    }

    /**
     * The value is sent as the "platform" parameter; platforms without an entry are reported as
     * -1.
     */
    public enum PlatformEnum {
        UNKOWN(-1), WEIXIN(0), WEIXIN_CIRCLE(1), WEIXIN_COLLECTION(2), QQ(3), QZONE(4), SINA(5);

        public final int value;

        private PlatformEnum(int value) {
            this.value = value;
        }

        /**
         * Reverse of the value field, with unmatched numbers giving UNKOWN; this int overload sits
         * beside the enum's built-in valueOf(String).
         */
        public static PlatformEnum valueOf(int value) {
            switch (value) {
                case 0:
                    return WEIXIN;
                case 1:
                    return WEIXIN_CIRCLE;
                case 2:
                    return WEIXIN_COLLECTION;
                case 3:
                    return QQ;
                case 4:
                    return QZONE;
                case 5:
                    return SINA;
                default:
                    return UNKOWN;
            }
        }
    }

    private PlatformEnum toPlatformEnum(SHARE_MEDIA platform) {
        PlatformEnum platformEnum = PlatformEnum.UNKOWN;
        // Matches on the SDK constant's name; WEIXIN_FAVORITE maps to WEIXIN_COLLECTION and any
        // other platform stays UNKOWN.
        switch (platform.name()) {
            case "WEIXIN":
                platformEnum = PlatformEnum.WEIXIN;
                break;
            case "WEIXIN_CIRCLE":
                platformEnum = PlatformEnum.WEIXIN_CIRCLE;
                break;
            case "WEIXIN_FAVORITE":
                platformEnum = PlatformEnum.WEIXIN_COLLECTION;
                break;
            case "QQ":
                platformEnum = PlatformEnum.QQ;
                break;
            case "QZONE":
                platformEnum = PlatformEnum.QZONE;
                break;
            case "SINA":
                platformEnum = PlatformEnum.SINA;
                break;
            default:
                break;
        }
        return platformEnum;
    }

    private void reportShareResult(PlatformEnum platform, int status, String errorMessage) {
        // Reporting only happens after a server response supplied a callback URL.
        if (TextUtils.isEmpty(callbackUrl)) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap();
        params.put("platform", platform.value);
        params.put("status", status);
        params.put("errorMessage", errorMessage);
        // Query parameters are added last, so a key repeated in the URL replaces the value above:
        // a query with status=2 posts status=2. The POST goes to the URL without its query.
        params.putAll(UrlParamUtils.parseQueryParams(callbackUrl));
        addSubscription(RetrofitClient.createFallbackService().postBoolean(UrlParamUtils.stripQuery(callbackUrl),
                RetrofitClient.signParams(activity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(activity) {

                    @Override
                    public void failure(GsonResult<Boolean> sharePayPOJOGsonResult) {
                        // A failed report only clears the loading indicator; the share outcome is
                        // already settled.
                        LoadingUtil.dismissLoading(activity);
                    }

                    @Override
                    public void success(GsonResult<Boolean> sharePayPOJO) {
                        super.success(sharePayPOJO);
                        LoadingUtil.dismissLoading(activity);
                    }
                }));
    }

    public void shareImageFile(File file) {
        // The image acts as its own thumbnail and is sent to WeChat friends through the usual
        // onShareStart path.
        UMImage image = new UMImage(activity, file);
        image.setThumb(image);
        shareAction.withMedia(image);
        shareAction.setCallback(shareListener);
        onShareStart(SHARE_MEDIA.WEIXIN);

    }

    public static void shareMultipleImages(Context context, ArrayList<Uri> allUris, String sourceText) {
        AppLog.debug("allUris.size", "allUris.size=" + allUris.size());
        // Sends the URIs through the system chooser as a multi-image send; the new-task flag lets
        // a non-Activity context start it, and sourceText is added to the chooser title.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, allUris);
        intent.putExtra("Kdescription", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "来自" + sourceText));
    }

    private static void shareImagesToChooser(Context context, ArrayList<Uri> allUris, String sourceText) {
        // Builds the same chooser intent as shareMultipleImages, without the size log.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, allUris);
        intent.putExtra("Kdescription", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "来自" + sourceText));
    }
}
