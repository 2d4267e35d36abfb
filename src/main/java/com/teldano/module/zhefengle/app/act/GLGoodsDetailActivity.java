/*
 * Shows one product's detail page and turns the user's choices into cart, order, favourite, share
 * and customer-service actions. initData reads the intent extras, including source-tracking values
 * kept in static fields, and initView builds the views and the top and bottom fragments.
 * fetchDetail then calls fetchItemDetail for the SKU data, and every outcome of that request moves
 * on to fetchGoodsDetail, whose success fills the fragments, tabs and bottom buttons. The buy and
 * cart buttons open GLDetailSkuPopupActivity for a result. onActivityResult routes the returned
 * btnType and shareType to addToShopCart or toOrderPayAct, which may call autoGetCoupon, then
 * cartSettlementDirect, and finally OrderSettlementApiHandler. An AppBarLayout offset listener
 * sets the header alpha, the icon set, which header tab is selected, and whether the bar can be
 * dragged.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.moyu.uikit.api.core.MOYUIMKit;
import com.mivonor.moyu.uikit.http.helper.MySubscriber;
import com.mivonor.moyu.uikit.http.helper.RetrofitHelper;
import com.mivonor.moyu.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.google.android.material.appbar.AppBarLayout;
import com.hyphenate.util.DensityUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.GLGoodsBottomFragment;
import com.teldano.module.zhefengle.app.fragment.GLGoodsTopFragment;
import com.teldano.module.zhefengle.app.manager.MOYUServicesManager;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CartAddPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailShopInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCouponPricePOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GoodsDetailHeaderView;
import com.teldano.module.zhefengle.app.view.GoodsDetailTabView;
import com.teldano.module.zhefengle.app.view.RegisterDialog;

import app.album.logic.LocalCartUtil;
import app.callback.GoodsReviewListener;
import app.callback.GifDownloader;
import app.common.util.FirstRunPrefs;
import app.common.util.PermissionHelper;
import app.common.util.UserSession;
import app.common.ChatManager;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.BridgeRouter;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.EaseMobUtil;
import app.util.FastClickGuard;
import app.util.FileUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.TextViewUtil;
import app.util.ToastUtils;
import app.util.WebTextUtil;
import app.bottomsheet.callback.BottomSheetDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity for one product's detail page. It is also the fragments' GoodsReviewListener, which
 * lets them trigger a reload or a login, and the customer-service unread-count observer. Most of
 * its state sits in fields shared between the request callbacks, the click handler and the scroll
 * listener.
 */
public class GLGoodsDetailActivity
        extends GLParentActivity
        implements GoodsReviewListener, IUnReadMessageObserver {
    private static final String TAG = "GLGoodsDetailActivity";
    /**
     * Request codes used with startActivityForResult and matched in onActivityResult. Request code
     * 5, used by jumpToSkuActivty, is not one of these constants and is handled in a separate
     * branch of onActivityResult.
     */
    public static final int REQUEST_LOGIN = 10001;
    private static final int REQUEST_ADD_TO_SHOP_CART = 10002;
    private static final int REQUEST_BUY = 10003;
    public static final int REQUEST_HISTORY_PRICE_SKU = 10004;
    public static final int REQUEST_ORG_BUY = 10005;
    public static final int REQUEST_GROUP_BUY = 10006;

    /**
     * Share id of the item. It starts from the "shareId" extra (0 when absent) and is replaced by
     * the id in each successful detail response or by a refresh broadcast. It is the key sent with
     * every item request made here.
     */
    private long mShareId = 0;// 分享ID
    private String mRef = null;
    private ImageView mBackImageView;// 返回
    private GifImageView mShareImageView;// 分享
    private GoodsDetailHeaderView mGoodsDetailHeaderView;
    private AppBarLayout mAppBarLayout;
    private FrameLayout mHeaderContainer;
    private GoodsDetailTabView mGoodsDetailTabView;
    private int mHeaderHeight;
    private View titleBottonLine;
    private CoordinatorLayout mCoordinatorLayout;
    private FrameLayout mBottomFrameLayout;
    /**
     * True only while an initial load or a reload-view retry is pending. While it is true, request
     * failures switch the reload view to its failed state. The first success fires the page-view
     * tracking once and then clears the flag.
     */
    private boolean isFirstLoading = false;
    private GLShareUtil mShareUtil = null;

    /**
     * Null until the detail request succeeds. Many handlers return early while it is null, such as
     * multi-image share, opening the SKU popup and favourites.
     */
    private GoodsDetailPOJO mGoodsDetailPOJO = null;
    /**
     * SKU model from fetchItemDetail. It stays null when that request fails, and it is then still
     * passed to the top fragment and the SKU popup.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    private CartAddPOJO mCartAddPOJO = null;

    /**
     * Top of the evaluation area, taken from the top fragment only when the app bar is fully
     * expanded (offset 0). scrollToCommentPosition scrolls from this value.
     */
    private int mExpandCommentPosition;

    public BottomSheetDialog builder;
    private SVProgressHUD svProgressHUD;
    /**
     * Set when the fly-to-cart animation ends. Together with isAddToShopCartEnd it gates
     * showSuccessTips, so the badge and toast appear only after both the animation and the cart
     * request have finished, whichever finishes last.
     */
    private boolean isAnimationEnd = false;// 加购动画是否结束
    private boolean isAddToShopCartEnd = false;// 加购接口是否结束


    private String mPageName = "商品详情页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    /**
     * These three use -1 to mean absent. mPageRefer is compared with GLPageReferEnum.UNKNOWN,
     * while mReferId and mGroupBuyId are compared with -1 before they are added as request
     * parameters.
     */
    private int mPageRefer = -1;
    private String mPushId = null;
    private long mReferId = -1;
    private long mGroupBuyId = -1;
    /**
     * Recomputed on each detail success: true when the item is sold out or the server disables
     * that path. The values are forwarded to the SKU popup as intentIsDisableCart and
     * intentIsDisableDirectBuy.
     */
    private boolean isDisableCart = false;
    private boolean isDisableDirectBuy = false;

    private GLReloadView llReloadView = null;

    private RelativeLayout rlKefu = null;
    private ImageView ivKefu = null;
    private TextView tvKefuCount = null;
    private RelativeLayout rlShopCart = null;
    private ImageView ivShopCart = null;
    private TextView tvShopCartCount = null;

    private TextView tvAddToCart = null;
    private LinearLayout tvPurchaseImmediately = null;
    private TextView tvImmediatelyBuy = null;
    private TextView tvImmediatelyBuyTips = null;
    private TextView tvOrgBuy = null;
    private TextView tvGroupBuy = null;
    private TextView tvGoodsSellOut = null;
    private RelativeLayout groupBtnAreas = null;

    private GLFloatView llFloatView = null;
    private TextView singleBuy, tvGroupBuyLabel, tvPriceBehind;
    private FrameLayout fragment_top_container;


    private GLGoodsTopFragment mGoodsTopFragment = null;
    private GLGoodsBottomFragment mGoodsBottomFragment = null;

    /**
     * Expansion state of the app bar, updated by the offset listener. mVerticalOffset is 0 when
     * fully expanded and grows more negative as the bar collapses. mIsNeedScrollToCommentPosition
     * postpones a comment scroll until the bar reports offset 0.
     */
    private boolean mIsExpand = true;
    private int mVerticalOffset;
    private boolean mIsNeedScrollToCommentPosition = false;
    /**
     * Read by the AppBarLayout drag callback. The offset listener sets it to false when the bar is
     * fully collapsed and back to true otherwise.
     */
    private boolean mIsCanDrag = true;

    /**
     * These source-tracking values are static, so every instance of this class shares them.
     * initData overwrites them from each new intent and onDestroy sets them all to null. They are
     * read when building detail, cart-add, SKU popup, customer-service and settlement requests.
     */
    public static String maskKey = null;
    public static String fromActId = null;
    public static String dateType = null;
    public static String fromKeyword = null;
    private int mTwoScreensHeight;
    public static String spRecordId = null;
    public static String spUserId = null;
    public static String fromUrl = null;
    public static String fromUrlTitle = null;
    public static String fromAuthorId = null;
    public static String fromArticleId = null;

    /**
     * Optional "href" extra. When it is present it is sent as uToken with the detail request, and
     * it is passed on to the SKU popup.
     */
    private String href;
    /**
     * Current SKU choice. It is seeded from the default SKU in setDefaultABval and replaced by
     * setSku after the popup returns, then forwarded to customer service and back into the next
     * popup launch.
     */
    private String aVal      = null;
    private String bVal      = null;
    private int    buyNum    = 0;
    private RelativeLayout topView, top_icons_content;
    private ImageView goods_detail_new_collect;
    private ImageView ivCollect;
    /**
     * True while the header alpha is at least 0.5 and the darker "move" icons are showing.
     * toCollect reads it so the favourite icon it sets after a toggle matches the current icon
     * set.
     */
    private boolean isMoved;
    /**
     * Customer-service user id used by getCustomerServiceMsg. It is filled by initMOYUUnread from
     * the stored session value, or from MOYUIMKit when that value is 0.
     */
    public  String  mMoyuUserID;
    private   LinearLayout llCollect;
    private   LinearLayout addToCartAndPurchaseImmediatelyContent;
    private   long         currentSelectedSharedId;

    @Override
    public boolean islightStatusBar() {
        return true;
    }

    /**
     * The two actions registered here are the only ones onStickyNotify acts on: one reloads the
     * item with a new share id, the other updates the customer-service badge.
     */
    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("modulezhefengle.cn.refresh_goods_detail_content");
        filter.addAction("modulezhefengle.cn.notify_moyu_unread_msg");
        return filter;
    }

    @Override
    public void initData() {
        // Every extra has a default when the bundle is null or the key is missing. spUserId has no
        // explicit default, so getString returns null for it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShareId = bundle.getLong("shareId", 0);
            mRef = bundle.getString("ref", "");

            maskKey = bundle.getString("maskKey", null);
            fromKeyword = bundle.getString("fromKeyword", null);
            spRecordId = bundle.getString("spRecordId", null);
            spUserId = bundle.getString("spUserId");
            fromActId = bundle.getString("fromActId", null);
            dateType = bundle.getString("dateType", null);
            fromUrl = bundle.getString("fromUrl", null);
            fromUrlTitle = bundle.getString("fromUrlTitle", null);
            fromAuthorId = bundle.getString("fromAuthorId", null);
            fromArticleId = bundle.getString("fromArticleId", null);
            href = bundle.getString("href", null);

            // The group-buy id comes from the "param-value" key. -1 means absent, and
            // fetchGoodsDetail then omits groupBuyId.
            mGroupBuyId = bundle.getLong("param-value", -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");

        }

        // The page-refer and refer id are written into the model before being read back. So when a
        // model is passed, mPageRefer always becomes REFER_HAITAO_DETAIL and mReferId becomes
        // mShareId, whatever the caller set.
        if (mViewPageDataModel != null) {
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HAITAO_DETAIL.value);
            mViewPageDataModel.setReferId(mShareId);
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
            mReferId = mViewPageDataModel.getReferId();
            mPushId = mViewPageDataModel.getPushId();
        }

        // An empty or missing "ref" extra falls back to the ref saved by BridgeRouter.
        if (TextUtils.isEmpty(mRef)) {
            mRef = BridgeRouter.getSavedRef(mContext);
        }
        // The share helper is set up once here with both image-text and multi-image entries.
        // showShareBoard later fills in this item's title, image and link.
        mShareUtil = new GLShareUtil(this, GLShareUtil.SHARE_TYPE.INCOME);
        mShareUtil.setShowImgTxtShare(true);
        mShareUtil.setShowMultiImgShare(true);
        mShareUtil.setImgTxtListener(new GLShareUtil.ImgTxtShareListener() {
            @Override
            public void onImgTxtShareClicked(View v) {
                Intent intent = new Intent(mContext, GoodsDetailImgTxtShareActivity.class);
                intent.putExtra("shareId", mShareId);
                startActivity(intent);
            }
        });
        mShareUtil.setMultiImgListener(new GLShareUtil.MultiImgShareListener() {
            @Override
            public void onMultiImgShareClicked(View view) {
                // Multi-image share needs the loaded detail for its image list and title. Before
                // the detail request succeeds the tap does nothing.
                if (mGoodsDetailPOJO == null) {
                    return;
                }

                // Storage permission is requested before handing the detail image URLs to the
                // multi-image share. work copies the list into a new ArrayList, and cancel does
                // nothing.
                new PermissionHelper().requestPermission(GLGoodsDetailActivity.this, PermissionHelper
                                .getPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"),
                        "android.permission.WRITE_EXTERNAL_STORAGE", false, 0, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void work() {
                                ArrayList<String> imgUrls = new ArrayList<>(mGoodsDetailPOJO.getItemDetailImgUrls());
                                ActivityLauncher.shareMultiImages(mContext, imgUrls, mGoodsDetailPOJO.getItemTitle(), mShareId);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
        });

        mShareUtil.setEventId("GoodsDetail");
        AnalyticsEvents.trackSimpleEvent(mContext, "GoodsDetailOpen");
        mTwoScreensHeight = mAppHeight * 2;
    }

    @Override
    public void initView() {
        // The layout must be set before any lookups below, and the reload view is put into its
        // loading state first so it covers the page until the first detail response arrives.
        setContentView(R.layout.activity_goods_detail);
        svProgressHUD = new SVProgressHUD(mContext);

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        mBackImageView = (ImageView) findViewById(R.id.goods_detail_back);
        mShareImageView = (GifImageView) findViewById(R.id.goods_detail_share);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.goods_detail_appBar);
        mGoodsDetailTabView = (GoodsDetailTabView) findViewById(R.id.goods_detail_sticky_tab);
        mHeaderContainer = (FrameLayout) findViewById(R.id.goods_detail_header_container);
        titleBottonLine = findViewById(R.id.titleBottonLine);
        mGoodsDetailHeaderView = (GoodsDetailHeaderView) findViewById(R.id.goods_detail_header_tabs);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.goods_detail_coordinator);
        mBottomFrameLayout = (FrameLayout) findViewById(R.id.fragment_bottom_container);

        // Height of the collapsed title bar, 44dp. The tab-switch threshold in the offset listener
        // and scrollToCommentPosition both subtract it so the comment area lands just below the
        // bar.
        mHeaderHeight = DeviceUtils.dpToPx(44);

        llCollect = (LinearLayout) findView(R.id.llCollect);

        rlKefu = (RelativeLayout) findView(R.id.rlKefu);
        ivKefu = (ImageView) findView(R.id.ivKefu);
        tvKefuCount = (TextView) findView(R.id.tvKefuCount);
        rlShopCart = (RelativeLayout) findView(R.id.rlShopCart);
        ivShopCart = (ImageView) findView(R.id.ivShopCart);
        tvShopCartCount = (TextView) findView(R.id.tvShopCartCount);

        tvAddToCart = (TextView) findView(R.id.tvAddToCart);
        tvPurchaseImmediately = (LinearLayout) findView(R.id.tvPurchaseImmediately);
        tvImmediatelyBuy = (TextView) findView(R.id.tvImmediatelyBuy);
        tvImmediatelyBuyTips = (TextView) findView(R.id.tvImmediatelyBuyTips);

        addToCartAndPurchaseImmediatelyContent = (LinearLayout) findView(R.id.addToCartAndPurchaseImmediatelyContent);

        tvOrgBuy = (TextView) findView(R.id.tvOrgBuy);
        // Setting the paint flags adds a strike-through and anti-aliasing, so the single-buy price
        // in the group-buy layout reads as a crossed-out original price.
        tvOrgBuy.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvGroupBuy = (TextView) findView(R.id.tvGroupBuy);
        tvGroupBuyLabel = (TextView) findView(R.id.m);
        tvPriceBehind = (TextView) findView(R.id.tvPriceBehind);
        singleBuy = (TextView) findView(R.id.singleBuy);

        groupBtnAreas = (RelativeLayout) findView(R.id.groupBtnAreas);
        tvGoodsSellOut = (TextView) findView(R.id.tvGoodsSellOut);


        fragment_top_container = (FrameLayout) findView(R.id.fragment_top_container);
        topView = (RelativeLayout) findView(R.id.topView);
        top_icons_content = (RelativeLayout) findView(R.id.top_icons_content);
        goods_detail_new_collect = (ImageView) findView(R.id.goods_detail_new_collect);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        // The float view's own customer-service button is hidden; the float view is used here for
        // its back-to-top button, which the offset listener shows only while the app bar is
        // collapsed.
        llFloatView.setShowKefuButton(View.GONE);


        // The fragments are created before fetchDetail because fetchDetail calls
        // mGoodsTopFragment.release and the request callbacks write into both fragments.
        initFragment();
        GLStaticResourceUtil.getInstance().getCachedResource();
        LoadingUtil.showLoading(mContext);
        // The flag is set before the fetch starts so a failure of this first load switches the
        // reload view to its failed state.
        isFirstLoading = true;
        fetchDetail(mShareId);
        // The header is sized to the status bar plus 44dp and the icon row is pushed down by the
        // status bar height. For example, with a 72px status bar and density 3, the header is 72 +
        // 132 = 204px tall.
        fragment_top_container.setMinimumHeight(DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPx(mContext, 44));
        ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
        layoutParams.height = DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPx(mContext, 44);
        mHeaderContainer.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) top_icons_content.getLayoutParams();
        layoutParams2.topMargin = DeviceUtils.getStatusBarHeight();
        top_icons_content.setLayoutParams(layoutParams2);
        mHeaderContainer.setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);

        initMOYUUnread();
    }

    /**
     * 初始化moyu未读消息
     */
    private void initMOYUUnread() {
        // A stored id of 0 means no customer-service id was saved in the session, so the id
        // currently held by MOYUIMKit is used instead.
        if (UserSession.getMoyuUserId(mContext) == 0) {
            mMoyuUserID = MOYUIMKit.getInstance().getUserID();
        } else {
            mMoyuUserID = String.valueOf(UserSession.getMoyuUserId(mContext));
        }

        getCustomerServiceMsg();

    }

    /**
     * 查询墨鱼未读消息
     */
    private void getCustomerServiceMsg() {
        // A TreeMap keeps the parameter keys in sorted order before they are handed to
        // getParams2Sign.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", mMoyuUserID);
        addSubscription(RetrofitHelper.getApi().getUnReadMsg(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MySubscriber<com.mivonor.moyu.uikit.http.helper.GsonResult<MOYUUnReadMsg>>() {

                            @Override
                            public void onSuccess(
                                    com.mivonor.moyu.uikit.http.helper.GsonResult<MOYUUnReadMsg>
                                            data) {
                                super.onSuccess(data);
                                // The badge is updated only when the chat type is 1 and the user
                                // is logged in. A null payload counts as 0 unread messages.
                                // Failures leave the badge unchanged.
                                if (ChatManager.getInstance().getChatType() != 1) {
                                    return;
                                }
                                if (!UserSession.autoLogin()) {
                                    return;
                                }
                                MOYUUnReadMsg moyuUnReadMsg =
                                        data.getPayload();

                                int totalMsg = moyuUnReadMsg == null ? 0
                                        : moyuUnReadMsg.getUnReadMessageCount();

                                setKefuMsgCount(totalMsg);
                            }

                            @Override
                            public void onFailed(
                                    com.mivonor.moyu.uikit.http.helper.GsonResult<MOYUUnReadMsg>
                                            data) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        }));
    }

    /**
     * Both fragments get this activity as their detail listener so they can ask it to reload or
     * log in. Each replace targets its own container, so launching again does not stack copies.
     */
    private void initFragment() {
        mGoodsTopFragment = GLGoodsTopFragment.newInstance(this, mShareId, mViewPageDataModel);
        mGoodsTopFragment.setDetailListener(this);
        mGoodsBottomFragment = GLGoodsBottomFragment.newInstance(mShareId, mViewPageDataModel);
        mGoodsBottomFragment.setDetailListener(this);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_top_container, mGoodsTopFragment)
                .show(mGoodsTopFragment)
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_bottom_container, mGoodsBottomFragment)
                .show(mGoodsBottomFragment)
                .commit();
    }

    /**
     * Returns null when the app bar has no layout params or no behavior, so callers skip the drag
     * callback or the nested pre-scroll. A non-null behavior is assumed to be an
     * AppBarLayout.Behavior.
     */
    private AppBarLayout.Behavior getBehavior() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        if (params != null) {
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            return behavior == null ? null : (AppBarLayout.Behavior) behavior;
        }

        return null;
    }

    @Override
    public void setListener() {
        // Each view is routed through FastClickGuard, which calls onNoFastClick, so rapid repeated
        // taps on these buttons are filtered before the switch in that method.
        FastClickGuard.setOnNoFastClickListener(mBackImageView, this);
        FastClickGuard.setOnNoFastClickListener(mShareImageView, this);
        FastClickGuard.setOnNoFastClickListener(rlKefu, this);
        FastClickGuard.setOnNoFastClickListener(ivKefu, this);
        FastClickGuard.setOnNoFastClickListener(rlShopCart, this);
        FastClickGuard.setOnNoFastClickListener(ivShopCart, this);
        FastClickGuard.setOnNoFastClickListener(tvAddToCart, this);
        FastClickGuard.setOnNoFastClickListener(tvPurchaseImmediately, this);
        FastClickGuard.setOnNoFastClickListener(tvOrgBuy, this);
        FastClickGuard.setOnNoFastClickListener(groupBtnAreas, this);
        FastClickGuard.setOnNoFastClickListener(llCollect, this);
        FastClickGuard.setOnNoFastClickListener(goods_detail_new_collect, this);
        FastClickGuard.setOnNoFastClickListener(tvGoodsSellOut, this);

        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int viewId) {
                // Id 1 is the float view's back-to-top button; other ids are ignored here.
                if (viewId == 1) {
                    backTop();
                }
            }
        });

        mGoodsDetailTabView.setOnTabChangedListener(new GoodsDetailTabView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                checkTab(position);
            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry from the failed state goes through the same path as the first load:
                // loading view, spinner, isFirstLoading set, and a full fetchDetail.
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchDetail(mShareId);
            }
        });

        // Dragging the app bar itself is allowed only while mIsCanDrag is true. The offset
        // listener sets it to false once the bar is fully collapsed.
        AppBarLayout.Behavior behavior = getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return mIsCanDrag;
                }
            });
        }

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
                // Alpha grows with how far the bar has scrolled, reaching 1 at 190dp. For example,
                // at density 3, 190dp is 570px, so an offset of -285 gives 0.5 and switches to the
                // darker icons. At alpha 1 or more neither icon branch runs, so the previous icons
                // stay.
                float alpha = Math.abs(verticalOffset * 1.0F) / DeviceUtils.dpToPx(190);
                mHeaderContainer.setAlpha(alpha);
                titleBottonLine.setAlpha(alpha);
                if (alpha < 0.5) {
                    isMoved = false;
                    mBackImageView.setImageResource(R.drawable.icon_normal_back);
                    mShareImageView.setImageResource(R.drawable.icon_normal_share);
                    // The favourite icon is repainted here only once the detail has loaded,
                    // because its selected state comes from isFavorite on the loaded detail.
                    if (null != mGoodsDetailPOJO) {
                        if (mGoodsDetailPOJO.isFavorite()) {
                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_normal_collect_sected));
                        } else {
                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_normal_collect_unsected));
                        }
                    }

                } else if (alpha < 1) {
                    isMoved = true;
                    mBackImageView.setImageResource(R.drawable.icon_detail_back);
                    mShareImageView.setImageResource(R.drawable.icon_share_move);
                    if (null != mGoodsDetailPOJO) {
                        if (mGoodsDetailPOJO.isFavorite()) {
                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_move_collect_selected));
                        } else {
                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_move_collect_unselected));

                        }
                    }
                }

                // setHeaderTab always installs three tabs, so after the first successful load this
                // is true. The collapsed state then selects tab 2 (detail) and the middle range
                // can select tab 1 (comments).
                boolean isExpandTab = mGoodsDetailHeaderView.getTabCount() > 2;
                // Fully expanded: the comment area's top is recorded at offset 0, and a comment
                // scroll requested while the bar was still expanding is run now.
                if (verticalOffset == 0) {
                    mIsCanDrag = true;
                    // 展开
                    mIsExpand = true;
                    setBackTopVisibility(View.GONE);

                    mGoodsDetailHeaderView.setSelectedTab(0);

                    mExpandCommentPosition = mGoodsTopFragment.getEvaluationAreaTop();
                    if (mIsNeedScrollToCommentPosition) {
                        mIsNeedScrollToCommentPosition = false;
                        scrollToCommentPosition();
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // 折叠
                    mIsCanDrag = false;
                    mIsExpand = false;
                    setBackTopVisibility(View.VISIBLE);

                    mGoodsDetailHeaderView.setSelectedTab(isExpandTab ? 2 : 1);
                } else {
                    // 滑动
                    mIsCanDrag = true;
                    setBackTopVisibility(View.GONE);

                    if (isExpandTab) {
                        // While scrolling with three tabs, the comment tab is selected once the
                        // evaluation area's top reaches the bar plus 10dp. For example, at density
                        // 3 that is 132 + 30 = 162px from the top; below that, the goods tab is
                        // selected.
                        if (mGoodsTopFragment.getEvaluationAreaTop() <= mHeaderHeight + DensityUtils.dpToPx(mContext, 10)) {
                            mGoodsDetailHeaderView.setSelectedTab(1);
                        } else {
                            mGoodsDetailHeaderView.setSelectedTab(0);
                        }
                    } else {
                        if (!mIsExpand) {
                            mGoodsDetailHeaderView.setSelectedTab(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * The bottom fragment is refreshed before the bar expands with animation, and a back-to-top
     * event is recorded.
     */
    private void backTop() {
        mGoodsBottomFragment.refreshAll();
        mAppBarLayout.setExpanded(true, true);
        AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "AboutGoods", "返回顶部");
    }

    /**
     * The bottom fragment's page is changed only if it is attached, so taps before it is added are
     * ignored.
     */
    private void checkTab(int position) {
        if (mGoodsBottomFragment.isAdded()) {
            mGoodsBottomFragment.setCurrentItem(position);
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    private void onRightSlidingToImageAndText() {
        toGoodsDetail();
    }

    private void stopRefresh() {
        LoadingUtil.dismissLoading(mContext);
    }

    @Override
    public void onNoFastClick(View v) {

        // Buy-type buttons pass intentType 1 to 4 to the SKU popup, each with its own request
        // code, so onActivityResult can tell which button opened it.
        switch (v.getId()) {
            case R.id.goods_detail_back:
                pop();
                break;
            case R.id.img_txt_detail_tab:// 图文详情
                checkTab(0);
                break;
            case R.id.question_tab:// 问大家
                checkTab(1);
                break;
            case R.id.goods_detail_share:
                // A spinner is shown while the share board is prepared. showShareBoard does
                // nothing when the detail is not loaded yet.
                LoadingUtil.showLoading(mContext);
                showShareBoard();
                // 神策分享
                SensorsTracker.trackShareButtonEvent(GLGoodsDetailActivity.this, "商品详情页 - 分享");
                break;
            case R.id.tvAddToCart: // 加购物车
                // When the top fragment reports the share limit as used up, a toast is shown
                // instead of opening the SKU popup. The same check guards add-to-cart, buy now,
                // single buy and group buy.
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(1, REQUEST_ADD_TO_SHOP_CART);
                    AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "加入购物车");
                }

                break;
            case R.id.tvPurchaseImmediately: // 立即购买
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(2, REQUEST_BUY);
                    AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "立即购买");
                }
                break;
            case R.id.tvOrgBuy: // 独自购
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(3, REQUEST_ORG_BUY);
                }

                break;
            case R.id.groupBtnAreas: // 组团购
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(4, REQUEST_GROUP_BUY);
                }

                break;
            case R.id.rlKefu:
            case R.id.ivKefu:
                // Customer service needs a login (otherwise the login screen opens) and the loaded
                // detail (otherwise nothing happens). The channel comes from the cached
                // customer_service_choice, and any exception while reading it leaves the choice at
                // 0.
                if (UserSession.autoLogin()) {
                    if (mGoodsDetailPOJO != null) {
                        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                        int choice = 0;
                        try {
                            choice = GLStaticResourceUtil.getInstance().getCachedResource().getCustomer_service_choice().getChoice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AppLog.debug("choice__", "choice:  " + choice);
                        if (choice == 0) {
                            // Choice 0 passes the GoodsPojo from createGoodsInfo, the page model,
                            // every static source value and the current SKU choice to EaseMobUtil.
                            EaseMobUtil.getInstance().openKefuWithParams(mContext, createGoodsInfo(), viewPageDataModel, maskKey, fromKeyword, spRecordId, spUserId, fromActId, dateType, fromUrl, fromUrlTitle, fromAuthorId, aVal, bVal, buyNum);
                            AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "客服");
                        } else if (choice == 1) {
                            AppLog.debug("val__", aVal + "   " + bVal);
                            StringBuilder sb = new StringBuilder();
                            // The SKU text skips any part equal to the "无需设置" marker. For example,
                            // aVal "红色" and bVal "XL" give "红色/XL"; an aVal equal to the marker
                            // with bVal "XL" gives "/XL".
                            if (aVal != null && bVal != null) {
                                if (aVal.equals("无需设置")) {
                                    //不拼接
                                } else {
                                    sb.append(aVal);
                                }
                                if (bVal.equals("无需设置")) {
                                    //不拼接
                                } else {
                                    sb.append("/" + bVal);
                                }


                            } else if (mItemSkuPOJO != null && mItemSkuPOJO.getDefaultSku() != null) {
                                // Uses mItemSkuPOJO and its default sku when no sku has been
                                // chosen yet.
                                String aName1 = mItemSkuPOJO.getaName();
                                String aVal1 = mItemSkuPOJO.getDefaultSku().getaVal();
                                String bName1 = mItemSkuPOJO.getbName();
                                String bVal1 = mItemSkuPOJO.getDefaultSku().getbVal();
                                if (aName1.equals("无需设置")) {
                                    //不拼接
                                } else {
                                    sb.append(aVal1);
                                }
                                if (bName1.equals("无需设置")) {
                                    //不拼接
                                } else {
                                    sb.append("/" + bVal1);
                                }
                            }

                            AppLog.debug("sb__", "sb: " + sb.toString());

                            // The payload carries title, SKU text, current price, share id, detail
                            // link and thumbnail URL. It is attached to a fresh session
                            // customization before the customer-service session starts.
                            MOYUGoodsPayload moyuGoodsPayload = new MOYUGoodsPayload(
                                    mGoodsDetailPOJO.getItemTitle(), sb.toString(),
                                    mGoodsDetailPOJO.getItemCurPrice(),
                                    mGoodsDetailPOJO.getShareId() + "",
                                    mGoodsDetailPOJO.getItemDetailLink(),
                                    mGoodsDetailPOJO.getItemMainThumbImgUrl());

                            DefaultP2PSessionCustomization sessionCustomization = new DefaultP2PSessionCustomization();
                            sessionCustomization.setMoyuGoodsPayload(moyuGoodsPayload);
                            MOYUServicesManager.getInstance().attach(this)
                                    .setSessionCustomization(sessionCustomization).start();
                        }
                    }


                } else {
                    toLoginAct();
                }

                break;
            case R.id.rlShopCart:
            case R.id.ivShopCart: // 购物车
                // The cart screen opens without a login check.
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                ActivityLauncher.openShopCart(mContext, viewPageDataModel);
                AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "购物车");
                break;
            case R.id.tvGoodsSellOut:
                // The sold-out bar is only shown when the detail says the item is sold out;
                // tapping it only shows a toast.
                ToastUtils.show("商品已售罄");
                break;
            case R.id.goods_detail_new_collect:
            case R.id.llCollect:
                toCollect();

                break;
        }

    }

    /**
     * Returns true and shows a toast when the limit is used up, so callers skip opening the SKU
     * popup. It returns false when the top fragment is missing.
     */
    private boolean checkActiveShareLimitOver() {
        if (isActiveShareLimitOver()) {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.detal_is_over_tips));
            return true;
        }

        return false;
    }

    private boolean isActiveShareLimitOver() {
        return mGoodsTopFragment != null && mGoodsTopFragment.isActiveShareLimitOver();
    }

    /**
     * Requires the loaded detail, which supplies the default share id. A missing or non-positive
     * buyNum removes the spinner and shows an error. A selected coupon with a non-zero id is
     * claimed first; otherwise settlement starts directly.
     */
    private void toOrderPayAct(Intent data, long groupBuyId) {
        LoadingUtil.showLoading(mContext);
        long shareId = data.getLongExtra("shareId", mGoodsDetailPOJO.getShareId());
        String selectAKey = data.getStringExtra("aName");
        String selectAVal = data.getStringExtra("aVal");
        String selectBKey = data.getStringExtra("bName");
        String selectBVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0);
        GoodsDetailCouponPricePOJO selectCouponInfo = (GoodsDetailCouponPricePOJO) data.getSerializableExtra("selectCouponInfo");
        int buyNum1 = data.getIntExtra("buyNum", 0);

        if (buyNum1 <= 0) {
            LoadingUtil.dismissLoading(mContext);
            svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.buy_count_error));
            return;
        }

        if (selectCouponInfo != null && selectCouponInfo.getCouponId() != 0) {
            // groupBuyId is -1 for a normal purchase. cartSettlementDirect only sends groupBuyId
            // when it is above 0, so -1 is left out.
            autoGetCoupon(selectCouponInfo.getCouponId(), shareId, skuId, buyNum1, data, groupBuyId);
        } else {
            GLCartSettlementDirectModel cartSettlementDirectModel = new GLCartSettlementDirectModel();
            cartSettlementDirectModel.setShareId(shareId);
            cartSettlementDirectModel.setSkuKey1(selectAKey);
            cartSettlementDirectModel.setSkuValue1(selectAVal);

            cartSettlementDirectModel.setSkuKey2(selectBKey);
            cartSettlementDirectModel.setSkuValue2(selectBVal);
            cartSettlementDirectModel.setBuyNum(buyNum1);
            cartSettlementDirectModel.setSkuId(skuId);

            cartSettlementDirectModel.setGroupBuyId(groupBuyId);
            cartSettlementDirect(cartSettlementDirectModel);
        }
    }

    /**
     * Claims the selected coupon, then always moves on to settlement. Success toasts the server's
     * message first, while failure goes straight to settlement with the same model, so a failed
     * claim does not stop the order.
     */
    private void autoGetCoupon(long configId, long shareId, long skuId, int buyNum, Intent data, long groupBuyId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("configId", configId);
        params.put("shareId", shareId);
        params.put("skuId", skuId);
        params.put("buyNum", buyNum);

        addSubscription(RetrofitClient.getApi()
                .postString("coupon/get_item_coupon.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> gsonResult) {
                        String payload = gsonResult.getModel();
                        ToastUtils.show(payload);

                        GLCartSettlementDirectModel cartSettlementDirectModel = new GLCartSettlementDirectModel();
                        cartSettlementDirectModel.setShareId(shareId);
                        cartSettlementDirectModel.setSkuKey1(aName);
                        cartSettlementDirectModel.setSkuValue1(aVal);
                        cartSettlementDirectModel.setSkuKey2(bName);
                        cartSettlementDirectModel.setSkuValue2(bVal);
                        cartSettlementDirectModel.setBuyNum(buyNum);
                        cartSettlementDirectModel.setSkuId(skuId);

                        cartSettlementDirectModel.setGroupBuyId(groupBuyId);
                        cartSettlementDirect(cartSettlementDirectModel);
                    }

                    @Override
                    public void failure(GsonResult<String> gsonResult) {
                        GLCartSettlementDirectModel cartSettlementDirectModel = new GLCartSettlementDirectModel();
                        cartSettlementDirectModel.setShareId(shareId);
                        cartSettlementDirectModel.setSkuKey1(aName);
                        cartSettlementDirectModel.setSkuValue1(aVal);
                        cartSettlementDirectModel.setSkuKey2(bName);
                        cartSettlementDirectModel.setSkuValue2(bVal);
                        cartSettlementDirectModel.setBuyNum(buyNum);
                        cartSettlementDirectModel.setSkuId(skuId);

                        cartSettlementDirectModel.setGroupBuyId(groupBuyId);
                        cartSettlementDirect(cartSettlementDirectModel);
                    }
                }));
    }

    /**
     * Returns false when the user is not logged in or the detail is missing. For a
     * new-customer-only item bought by a user who is not new, it shows a toast and returns false.
     * Otherwise, including every item not marked new-own, it returns true.
     */
    private boolean checkNewOwn() {
        if (!UserSession.autoLogin()) {
            return false;
        }
        if (mGoodsDetailPOJO == null) {
            return false;
        }
        if (mGoodsDetailPOJO.isNewOwn()) {
            if (!UserSession.isNewPeople(this)) {
                if (mGoodsDetailPOJO.isNewOwn()) {
                    if (!UserSession.isNewPeople(this)) {
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.new_own_tips));
                    }
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Closing goes through ActivityNavigator rather than calling finish directly.
     */
    private void pop() {
        ActivityNavigator.getInstance().finishActivity(this);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public String titleName() {
        return "商品详情";
    }

    /**
     * Selects the first content tab and collapses the app bar with animation so the image-text
     * detail fills the screen. A right swipe leads here.
     */
    public void toGoodsDetail() {
        mGoodsDetailTabView.setSelectedTab(0);
        mAppBarLayout.setExpanded(false, true);
    }

    @Override
    public void toHaitaoDetailLoginAct() {
        toLoginAct();
    }

    /**
     * Opened with REQUEST_LOGIN. That request code leaves the switch in onActivityResult through
     * break, so a successful login reaches the cart-count refresh at its end.
     */
    private void toLoginAct() {
        Intent toLoginIntent = new Intent(mContext, UserLoginOrRegisterAct.class);
        ActivityNavigator.getInstance().startActivityForResult(mContext, toLoginIntent, REQUEST_LOGIN);
    }

    @Override
    public void onResume() {
        // Each resume refreshes the cart badge and registers the unread-count observer again, so
        // counts changed on other screens appear when the user returns.
        super.onResume();
        fetchCartNum();
        getKefuUnreadCount(); // 客服未读信息计数角标
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any spinner still showing is removed when the page leaves the foreground.
        LoadingUtil.dismissLoading(mContext);
    }

    @Override
    public void onRightSliding() {
        onRightSlidingToImageAndText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except MENU goes to the default handling. MENU falls to return true and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                || keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper sees every result first, whatever the request code.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
        // Any result carrying RESULT_CODE_BACKWITHDATA and data updates the stored SKU choice,
        // even if nothing is bought.
        if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_BACKWITHDATA && data != null) {
            setSku(data);
        }
        // Request code 5 comes from jumpToSkuActivty and is handled in the else branch. Every
        // other code goes through this switch.
        if (requestCode != 5) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    break;
                // The add-to-cart popup can still return a buy. BTN_BUY goes to ordering with the
                // item's group-buy id; otherwise shareType 0 adds a normal cart entry (-1) and
                // shareType 1 adds with the group-buy id.
                case REQUEST_ADD_TO_SHOP_CART:
                    if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                        int btnType = data.getIntExtra("btnType", GLDetailSkuPopupActivity.BTN_NORMAL);
                        int shareType = data.getIntExtra("shareType", 0);
                        if (btnType == GLDetailSkuPopupActivity.BTN_BUY) {
                            toOrderPayAct(data, mGoodsDetailPOJO.getGroupBuyId());
                            return;
                        }
                        if (shareType == 0) {
                            addToShopCart(data, -1);
                            AnalyticsEvents.trackSimpleEvent(mContext, "AddShoppingCart");
                            return;
                        }
                        if (shareType == 1) {
                            addToShopCart(data, mGoodsDetailPOJO.getGroupBuyId());
                            return;
                        }
                    }
                    return;
                // The register dialog is shown after any selected buy result, even when
                // checkNewOwn stops the order. An add-to-cart choice made from the buy popup uses
                // the item's group-buy id.
                case REQUEST_BUY:
                    if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                        setSku(data);
                        if (checkNewOwn()) {
                            if (data.getIntExtra("btnType", GLDetailSkuPopupActivity.BTN_NORMAL) == GLDetailSkuPopupActivity.BTN_ADD_TO_CART) {
                                addToShopCart(data, mGoodsDetailPOJO.getGroupBuyId());
                            } else {
                                int shareType = data.getIntExtra("shareType", 0);
                                if (shareType == 0) {
                                    toOrderPayAct(data, -1);
                                } else if (shareType == 1) {
                                    toOrderPayAct(data, mGoodsDetailPOJO.getGroupBuyId());
                                }
                            }
                        }
                        showRegisterDialog();
                    }
                    return;
                // A SKU picked on the price-history screen comes back under "param-value" and is
                // applied to the bottom fragment only.
                case REQUEST_HISTORY_PRICE_SKU:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            ItemSkuPOJO.ItemSku sku = (ItemSkuPOJO.ItemSku) extras.get("param-value");
                            if (mGoodsBottomFragment != null) {
                                mGoodsBottomFragment.applySku(sku);
                            }
                            return;
                        }
                    }
                    return;
                // Single buy and group buy share one handler. Add to cart uses -1 for shareType 0
                // and the group-buy id for 1. Buy checks checkNewOwn and then always shows the
                // register dialog.
                case REQUEST_ORG_BUY:
                case REQUEST_GROUP_BUY:
                    if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                        setSku(data);
                        int btnType = data.getIntExtra("btnType", GLDetailSkuPopupActivity.BTN_NORMAL);
                        long groupBuyId = mGoodsDetailPOJO.getGroupBuyId();
                        int shareType = data.getIntExtra("shareType", 0);
                        if (btnType == GLDetailSkuPopupActivity.BTN_ADD_TO_CART) {
                            if (shareType == 0) {
                                addToShopCart(data, -1);
                                return;
                            }
                            if (shareType == 1) {
                                addToShopCart(data, groupBuyId);
                            }
                            return;
                        }
                        if (btnType == GLDetailSkuPopupActivity.BTN_BUY) {
                            if (checkNewOwn()) {
                                if (shareType == 0) {
                                    toOrderPayAct(data, -1);
                                } else if (shareType == 1) {
                                    toOrderPayAct(data, groupBuyId);
                                }
                            }
                            showRegisterDialog();
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        } else {
            // With no data the button type falls back to BTN_BUY. Add to cart here always uses -1,
            // so the item is added as a normal cart entry.
            int btnType = data == null ? GLDetailSkuPopupActivity.BTN_BUY : data.getIntExtra("btnType", GLDetailSkuPopupActivity.BTN_BUY);
            if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                setSku(data);
                if (btnType == GLDetailSkuPopupActivity.BTN_ADD_TO_CART) {
                    addToShopCart(data, -1);
                    AnalyticsEvents.trackSimpleEvent(mContext, "AddShoppingCart");
                } else if (btnType == GLDetailSkuPopupActivity.BTN_BUY) {
                    if (checkNewOwn()) {
                        int shareType = data.getIntExtra("shareType", 0);
                        if (shareType == 0) {
                            toOrderPayAct(data, -1);
                        } else if (shareType == 1) {
                            toOrderPayAct(data, mGoodsDetailPOJO.getGroupBuyId());
                        }
                    }
                    showRegisterDialog();
                }
            }
        }
        // Only results that leave the switch through break (REQUEST_LOGIN) or come through the
        // request-5 branch reach this, because the other cases return earlier.
        if (resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
            fetchCartNum();
        }
    }

    /**
     * Stores the chosen values and buyNum (0 when missing) and shows the selection in the top
     * fragment as a new ItemSku built from aVal and bVal.
     */
    private void setSku(Intent data) {
        aVal = data.getStringExtra("aVal");
        bVal = data.getStringExtra("bVal");
        buyNum = data.getIntExtra("buyNum", 0);
        data.getStringExtra("aName");
        data.getStringExtra("bName");
        List<?> skuList = (List<?>) data.getSerializableExtra("skuList");
        ItemSkuPOJO.ItemSku defaultSku = (ItemSkuPOJO.ItemSku) data.getSerializableExtra("defaultSku");
        mGoodsTopFragment.setSelectedSku(new ItemSkuPOJO.ItemSku(aVal, bVal));
    }

    private void showRegisterDialog() {
        // The dialog uses the register image stored in the user session.
        new RegisterDialog().showRegisterPic(this, UserSession.getRegisterImg(mContext));
    }

    @Override
    public void onDestroy() {
        // Clears every shared static source value except href and the ref, which are instance
        // fields, so a detail page opened later without those extras does not send stale tracking
        // values.
        if (maskKey != null) {
            maskKey = null;
        }
        if (fromKeyword != null) {
            fromKeyword = null;
        }
        if (spRecordId != null) {
            spRecordId = null;
        }
        if (null != spUserId) {
            spUserId = null;
        }
        if (fromActId != null) {
            fromActId = null;
        }
        if (dateType != null) {
            dateType = null;
        }
        if (fromUrl != null) {
            fromUrl = null;
        }
        if (fromArticleId != null) {
            fromArticleId = null;
        }
        if (fromUrlTitle != null) {
            fromUrlTitle = null;
        }
        if (fromAuthorId != null) {
            fromAuthorId = null;
        }

        if (mGoodsTopFragment != null) {
            mGoodsTopFragment.release();
        }

        // The observer is removed under the same chat-switch condition used when it was added in
        // getKefuUnreadCount.
        if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
            }
        }

        super.onDestroy();
    }

    /**
     * 获取客服未读信息计数
     */
    private void getKefuUnreadCount() {
        // Logged-out users (user id 0 or less) get no observer, so the badge stays at whatever the
        // MOYU request last set.
        if (UserSession.getUserId(mContext) <= 0) {
            return;
        }
        if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
            RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.CUSTOMER_SERVICE);
        }
    }

    // 刷新详情
    private void fetchDetail(long shareId) {
        // The top fragment is released before each reload, and the cart and buy buttons are
        // disabled until the detail success sets them again from the sold-out and disable flags.
        if (mGoodsTopFragment != null) {
            mGoodsTopFragment.release();
        }

        setCartAndBuyBtnClickable(false);// 关闭addCart和Buy的档板
        fetchItemDetail(shareId);
    }

    /**
     * 设置加购和购买按钮是否可以点击
     *
     * @param clickable 按钮是否可以点击
     */
    private void setCartAndBuyBtnClickable(boolean clickable) {
        tvAddToCart.setEnabled(clickable);
        tvPurchaseImmediately.setEnabled(clickable);
    }

    private void setTipHaitaoDetailVisible() {
        // On the first visit the share and customer-service highlights are shown once and both
        // first-run flags are cleared. Later visits only run checkFirstInDetail.
        if (FirstRunPrefs.isDetailFirst(mContext)) {
            FirstRunPrefs.setDetailFirst(mContext, false);
            NewbieGuide.with(this).setLabel("first_in_guide").alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance().addHighLight(mShareImageView, HighLight.Shape.CIRCLE)
                            .addHighLight(rlKefu, HighLight.Shape.CIRCLE)
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.alpha_bg_black3)).setLayoutRes(R.layout.view_guide_detail_first_in_share)).show();
            FirstRunPrefs.setFirstInShareGuide(mContext, false);
        } else {
            FirstRunPrefs.checkFirstInDetail(mContext);
        }
    }

    private void fetchGoodsDetail(long shareId) {
        Map<String, Object> params = new LinkedHashMap<>();
        // When href is present, uToken is put before shareId. The LinkedHashMap keeps this
        // insertion order in the built parameters.
        if (href != null) {
            params.put("uToken", href);
            params.put("shareId", shareId);
        } else {
            params.put("shareId", shareId);
        }
        params.put("apiv", 12);
        if (mGroupBuyId != -1) {
            params.put("groupBuyId", mGroupBuyId);
        }
        params.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (fromUrl != null) {
            params.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            params.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            params.put("maskKey", maskKey);
        }
        if (fromKeyword != null) {
            params.put("fromKeyword", fromKeyword);
        }
        // These extras must hold decimal numbers: Long.parseLong throws NumberFormatException
        // otherwise, before the request is sent.
        if (spRecordId != null) {
            params.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (null != spUserId) {
            params.put("fromShowUserId", Long.parseLong(spUserId));
        }

        if (fromActId != null) {
            // With dateType "1", fromActId is sent under fromAuthorId. A fromAuthorId extra then
            // replaces that value. For example, fromActId "12", dateType "1" and fromAuthorId "34"
            // send fromAuthorId=34 and no fromActId.
            if ("1".equals(dateType)) {
                params.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                params.put("fromActId", Long.parseLong(fromActId));
            }

        }
        if (null != fromAuthorId) {
            params.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }

        if (null != fromArticleId) {
            params.put("fromArticleId", Long.parseLong(fromArticleId));
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }

        addSubscription(RetrofitClient.getApi().postGoodsDetail("item/item_detail.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(

                        new ApiSubscriber<GoodsDetailPOJO>(mContext) {
                            @Override
                            public void requestTimeout() {
                                // Only the first load switches the reload view to failed, so a
                                // failed refresh keeps the page already shown. The spinner is
                                // removed in every failure case.
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }

                                stopRefresh();
                                super.requestTimeout();
                            }

                            @Override
                            public void connectFailed() {
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }

                                stopRefresh();
                                super.connectFailed();
                            }

                            @Override
                            public void failure(GsonResult<GoodsDetailPOJO> gsonResult) {
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }

                                stopRefresh();
                                super.failure(gsonResult);
                            }

                            @Override
                            public void tokenExpired() {
                                // An expired token only removes the spinner; the reload view keeps
                                // its current state.
                                super.tokenExpired();
                                stopRefresh();
                            }

                            @Override
                            public void success(GsonResult<GoodsDetailPOJO> gsonResult) {
                                super.success(gsonResult);

                                mGoodsDetailPOJO = gsonResult.getModel();

                                // Both flags are reset before being recomputed, so a reload of an
                                // item that is no longer sold out enables the buttons again.
                                isDisableCart = false;
                                isDisableDirectBuy = false;
                                //修改收藏状态
                                if (mGoodsDetailPOJO != null && mGoodsDetailPOJO.isFavorite()) {
                                    goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_normal_collect_sected));

                                } else {
                                    goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_normal_collect_unsected));
                                }
                                // The detail is handed to the top fragment together with the SKU
                                // model, which is still null if the SKU request failed, and with
                                // the GoodsPojo from createGoodsInfo.
                                currentSelectedSharedId = mGoodsDetailPOJO.getShareId();
                                // 初始化商品详情头部
                                mGoodsTopFragment.setGoodsDetail(mGoodsDetailPOJO, mItemSkuPOJO);
                                // 获取通用信息
                                mGoodsTopFragment.setGoodsPojo(createGoodsInfo());
                                setHeaderTab(mGoodsDetailPOJO);
                                setTipHaitaoDetailVisible();

                                if (mGoodsDetailPOJO != null) {
                                    // The share id in the response replaces mShareId, so later
                                    // share, cart and popup calls use the server's id.
                                    mShareId = mGoodsDetailPOJO.getShareId();

                                    String aqTabTitle = mGoodsDetailPOJO.getAqTabTitle();
                                    String graphicTabTitle = mGoodsDetailPOJO.getGraphicTabTitle();
                                    mGoodsDetailTabView.setTabData(graphicTabTitle, aqTabTitle);

                                    // 初始化图文详情
                                    if (mGoodsBottomFragment != null) {
                                        // The bottom fragment receives the share id and the item
                                        // id. It reloads its image-text content only when it is
                                        // already attached.
                                        mGoodsBottomFragment.setItemId(mGoodsDetailPOJO.getShareId());
                                        mGoodsBottomFragment.setSkuId(mGoodsDetailPOJO.getItemId());
                                        if (mGoodsBottomFragment.isAdded()) {
                                            mGoodsBottomFragment.reloadImageText();
                                        }
                                    }

                                    boolean soldOut = mGoodsDetailPOJO.isSoldOut();

                                    // Sold out disables both paths; otherwise each path follows
                                    // its own server flag. For example, soldOut false and
                                    // isDisableCartBuy true disable add-to-cart but leave buy-now
                                    // enabled.
                                    if (soldOut || mGoodsDetailPOJO.isDisableCartBuy()) {
                                        isDisableCart = true;
                                    }

                                    if (soldOut || mGoodsDetailPOJO.isDisableDirectBuy()) {
                                        isDisableDirectBuy = true;
                                    }

                                    setAddToCartEnabled(!isDisableCart);
                                    setPurchaseImmediatelyEnabled(!isDisableDirectBuy);

                                    // shareType 1 uses the group-buy layout. With coupon info, the
                                    // label and large price show the after-coupon price and hide
                                    // the single-buy price. Without it, the group-buy price is
                                    // shown next to the struck-through current price.
                                    if (mGoodsDetailPOJO.getShareType() == 1) {
                                        // 组团购
                                        addToCartAndPurchaseImmediatelyContent.setVisibility(View.GONE);
                                        tvAddToCart.setVisibility(View.GONE);
                                        tvPurchaseImmediately.setVisibility(View.GONE);
                                        tvOrgBuy.setText("¥" + mGoodsDetailPOJO.getItemCurPrice());

                                        GoodsDetailCouponPricePOJO goodsDetailCouponPricePOJO = mGoodsDetailPOJO.getItemCouponInfo();
                                        if (goodsDetailCouponPricePOJO != null) {
                                            tvGroupBuyLabel.setText("券后团购价");
                                            singleBuy.setVisibility(View.GONE);
                                            tvOrgBuy.setVisibility(View.GONE);
                                            tvPriceBehind.setVisibility(View.VISIBLE);

                                            String priceText = "¥" + goodsDetailCouponPricePOJO.getCouponAfterPrice();
                                            WebTextUtil.applyFontSizeSpans(tvGroupBuy, priceText, DensityUtil.sp2px(mContext, 20));

                                            tvPriceBehind.setText(goodsDetailCouponPricePOJO.getTextBehindPrice());
                                        } else {
                                            tvGroupBuyLabel.setText("组团购");
                                            tvPriceBehind.setVisibility(View.GONE);
                                            singleBuy.setVisibility(View.VISIBLE);
                                            tvOrgBuy.setVisibility(View.VISIBLE);

                                            String priceText = "¥" + mGoodsDetailPOJO.getGroupBuyPrice();
                                            WebTextUtil.applyFontSizeSpans(tvGroupBuy, priceText, DensityUtil.sp2px(mContext, 20));
                                        }

                                        // Group-buy layout: the group button area and the sold-out
                                        // bar replace each other depending on soldOut.
                                        if (!soldOut) {
                                            groupBtnAreas.setVisibility(View.VISIBLE);
                                            tvGoodsSellOut.setVisibility(View.GONE);
                                        } else {
                                            groupBtnAreas.setVisibility(View.GONE);
                                            tvGoodsSellOut.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Any shareType other than 1 uses the cart plus buy-now
                                        // layout, with the buy label chosen by
                                        // showImmediatelyBuyTips. A sold-out item hides both in
                                        // favour of the sold-out bar.
                                        if (!soldOut) {
                                            addToCartAndPurchaseImmediatelyContent.setVisibility(View.VISIBLE);

                                            tvAddToCart.setVisibility(View.VISIBLE);
                                            tvPurchaseImmediately.setVisibility(View.VISIBLE);
                                            showImmediatelyBuyTips();
                                            groupBtnAreas.setVisibility(View.GONE);
                                            tvGoodsSellOut.setVisibility(View.GONE);
                                        } else {
                                            addToCartAndPurchaseImmediatelyContent.setVisibility(View.GONE);
                                            tvAddToCart.setVisibility(View.GONE);
                                            tvPurchaseImmediately.setVisibility(View.GONE);
                                            groupBtnAreas.setVisibility(View.GONE);
                                            tvGoodsSellOut.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // The page-view event is sent only for the first successful load,
                                // and the reload view is then switched to success.
                                if (isFirstLoading) {
                                    setSenDataProperties();
                                    isFirstLoading = false;
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                                }

                                stopRefresh();
                            }
                        }));
    }

    /**
     * 请求详情页的商品sku及价格，处理默认的sku，然后再请求详情页的其他数据
     *
     * @param shareId
     */
    public void fetchItemDetail(long shareId) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        params.put("op", "sku");
        params.put("apiv", 3);

        params.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }

        addSubscription(RetrofitClient.getApi().postItemSku("item_detail.html", RetrofitClient.buildParams(mContext, params))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ApiSubscriber<ItemSkuPOJO>(mContext) {
                            @Override
                            public void requestTimeout() {
                                fetchGoodsDetail(shareId);
                            }

                            @Override
                            public void connectFailed() {
                                fetchGoodsDetail(shareId);
                            }

                            @Override
                            public void tokenExpired() {
                                fetchGoodsDetail(shareId);
                            }

                            @Override
                            public void success(GsonResult<ItemSkuPOJO> gsonResult) {
                                super.success(gsonResult);
                                // The default selection is applied before the SKU is handed to the
                                // fragments, so aVal and bVal hold the default SKU before any
                                // popup opens.
                                mItemSkuPOJO = gsonResult.getModel();
                                // 设置默认的sku组合项
                                setDefaultABval();
                                // 应用sku
                                mGoodsTopFragment.setItemSku(mItemSkuPOJO);
                                if (mGoodsBottomFragment != null) {
                                    mGoodsBottomFragment.setItemSku(mItemSkuPOJO, true);
                                }

                                fetchGoodsDetail(shareId);
                            }

                            @Override
                            public void failure(GsonResult<ItemSkuPOJO> gsonResult) {
                                fetchGoodsDetail(shareId);
                            }
                        }));

    }

    /**
     * 设置默认的sku组合
     */
    private void setDefaultABval() {
        ItemSkuPOJO.ItemSku skuPOJO = mItemSkuPOJO.getDefaultSku();
        if (skuPOJO != null) {
            aVal = skuPOJO.getaVal();
            bVal = skuPOJO.getbVal();
        }
    }

    // 设置顶部商品、评论、详情三个Tab
    private void setHeaderTab(GoodsDetailPOJO mGoodsDetailPOJO) {
        List<String> tabDatas = new ArrayList<>();
        tabDatas.add("商品");
        tabDatas.add("评论");
        tabDatas.add("详情");
        mGoodsDetailHeaderView.setTabDatas(tabDatas);

        mGoodsDetailHeaderView.setOnTabClickListener(new GoodsDetailHeaderView.OnTabClickListener() {
            @Override
            public void onTabClickListener(View view, int position) {
                // Goods tab: refreshes the bottom fragment and expands the bar with animation.
                if (position == 0) {
                    mGoodsBottomFragment.refreshAll();
                    mAppBarLayout.setExpanded(true, true);
                } else if (position == 1 && mGoodsDetailHeaderView.getTabCount() > 2) {
                    int currentTabSelected = mGoodsDetailHeaderView.getSelectedTab();

                    if (currentTabSelected == 2) {// 折叠状态
                        mGoodsBottomFragment.refreshAll();
                        mAppBarLayout.setExpanded(true, false);
                        mIsNeedScrollToCommentPosition = true;
                    } else if (currentTabSelected == 1) {
                        mAppBarLayout.setExpanded(true, false);
                        mIsNeedScrollToCommentPosition = true;
                    } else {
                        scrollToCommentPosition();
                    }
                } else if (position == 2) {
                    mGoodsBottomFragment.refreshAll();
                    mAppBarLayout.setExpanded(false, true);
                }
            }
        });
    }

    // 折叠后，滚动到指定position
    private void scrollToCommentPosition() {
        AppBarLayout.Behavior behavior = getBehavior();
        if (behavior != null) {
            behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, mBottomFrameLayout,
                    0, mExpandCommentPosition + mVerticalOffset - mHeaderHeight - DensityUtils.dpToPx(mContext, 10), new int[]{0, 0}, 0);
        }
    }

    /**
     * Logged-out users (id 0 or less) see the local cart count with no request. A failed request
     * or a null count leaves the badge as it was.
     */
    private void fetchCartNum() {
        long userId = UserSession.getUserId(mContext);
        // 未登录状态下加载本地的购物车数量
        if (userId <= 0) {
            setShopCartCount(LocalCartUtil.getLocalCartCount());
            return;
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);

        params.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }

        addSubscription(RetrofitClient.getApi()
                .postInteger("cart/cart_num.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ApiSubscriber<Integer>(mContext) {
                            @Override
                            public void success(GsonResult<Integer> gsonResult) {
                                super.success(gsonResult);
                                Integer model = gsonResult.getModel();
                                if (model != null) {
                                    setShopCartCount(model.intValue());
                                }
                            }

                            @Override
                            public void failure(GsonResult<Integer> gsonResult) {

                            }
                        }));
    }


    private boolean checkLogin() {
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    /**
     * Sets clickability and style together. The disabled grey background and text match
     * setPurchaseImmediatelyEnabled.
     */
    private void setAddToCartEnabled(boolean enabled) {
        tvAddToCart.setEnabled(enabled);
        if (enabled) {
            tvAddToCart.setBackgroundResource(R.drawable.shape_gradient_ffe0e0_to_ffe9e9_left_radius20);
            tvAddToCart.setTextColor(ResUtil.getColor(R.color.zfl_red));
        } else {
            tvAddToCart.setBackgroundResource(R.drawable.shape_solid_ececec_left_radius20);
            tvAddToCart.setTextColor(ResUtil.getColor(R.color.btn_disabled_text_grey));
        }
    }

    private void setPurchaseImmediatelyEnabled(boolean enabled) {
        tvPurchaseImmediately.setEnabled(enabled);
        if (enabled) {
            tvPurchaseImmediately.setBackgroundResource(R.drawable.shape_gradient_f42751_to_e61128_right_radius20);
            tvImmediatelyBuy.setTextColor(ResUtil.getColor(R.color.standard_white));
            tvImmediatelyBuyTips.setTextColor(ResUtil.getColor(R.color.standard_white));
        } else {
            tvPurchaseImmediately.setBackgroundResource(R.drawable.shape_solid_ececec_right_radius20);
            tvImmediatelyBuy.setTextColor(ResUtil.getColor(R.color.btn_disabled_text_grey));
            tvImmediatelyBuyTips.setTextColor(ResUtil.getColor(R.color.btn_disabled_text_grey));
        }
    }

    private void setGroupBuyEnabled(boolean enabled) {
        tvGroupBuy.setEnabled(enabled);
        if (enabled) {
            tvGroupBuy.setBackgroundResource(R.drawable.btn_red_selector);
            tvGroupBuy.setTextColor(ResUtil.getColor(R.color.standard_white));
        } else {
            tvGroupBuy.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvGroupBuy.setTextColor(ResUtil.getColor(R.color.btn_disabled_text_grey));
        }
    }

    private void setOrgBuyEnabled(boolean enabled) {
        tvOrgBuy.setEnabled(enabled);
        if (enabled) {
            tvOrgBuy.setBackgroundResource(R.drawable.btn_black_selector);
            tvOrgBuy.setTextColor(ResUtil.getColor(R.color.standard_white));
        } else {
            tvOrgBuy.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvOrgBuy.setTextColor(ResUtil.getColor(R.color.btn_disabled_text_grey));
        }
    }

    /**
     * Nothing happens before the detail loads. ensureLoggedIn decides whether to go on. The
     * request sends the target state: 0 to remove a favourite, 1 to add one.
     */
    private void toCollect() {
        if (mGoodsDetailPOJO == null) {
            return;
        }
        if (checkLogin()) {
            LoadingUtil.showLoading(mContext);
            final Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", UserSession.getUserId(mContext));
            params.put("type", 1);
            params.put("dataId", mGoodsDetailPOJO.getItemId());
            params.put("isFavorite", mGoodsDetailPOJO.isFavorite() ? 0 : 1);


            addSubscription(RetrofitClient.getApi()
                    .postMap("favorite/update_user_favorite.html", RetrofitClient.buildParams(mContext, params))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new ApiSubscriber<Map<String, Object>>(mContext) {
                                @Override
                                public void success(GsonResult<Map<String, Object>> gsonResult) {
                                    // 先取反值，再设
                                    boolean favorite = mGoodsDetailPOJO.isFavorite();
                                    mGoodsDetailPOJO.setFavorite(!favorite);
                                    if (favorite) {
                                        if (isMoved) {
                                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_move_collect_unselected));
                                        } else {
                                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_normal_collect_unsected));
                                        }
                                        svProgressHUD.showSuccessWithStatus("取消收藏");
                                    } else {
                                        if (isMoved) {
                                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_move_collect_selected));
                                        } else {
                                            goods_detail_new_collect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_normal_collect_sected));
                                        }
                                        svProgressHUD.showSuccessWithStatus("加入收藏");
                                    }
                                    LoadingUtil.dismissLoading(mContext);
                                }
                            }));
        }
    }

    /**
     * Called by the IM library with the customer-service unread count while this page is
     * registered as the observer.
     */
    @Override
    public void onCountChanged(int count) {
        setKefuMsgCount(count);
    }

    private void setKefuMsgCount(int msgCount) {
        TextViewUtil.setBadgeCount(tvKefuCount, msgCount);
    }

    /**
     * Requires the loaded detail, which supplies the default share id. A non-positive buyNum only
     * shows a toast. Logged-out users get a local cart entry and a reload broadcast and return
     * before the cart analytics.
     */
    private void addToShopCart(Intent data, long groupBuyId) {
        long skuId = data.getLongExtra("skuId", 0);
        int buyNum = data.getIntExtra("buyNum", 0);
        long shareId = data.getLongExtra("shareId", mGoodsDetailPOJO.getShareId());


        if (buyNum <= 0) {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.buy_count_error));
            return;
        }

        // This local path starts the animation but never sets isAddToShopCartEnd, so
        // showSuccessTips shows no toast for it.
        if (!UserSession.autoLogin()) {
            startAddtoShopcartAnimation();

            LocalCartUtil.addToLocalCart(shareId, skuId, buyNum, groupBuyId);
            Intent intent = new Intent();
            intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
            sendBroadcast(intent);
            return;
        } else {
            // 刷新顶部商品详情数据
            ItemSkuPOJO.ItemSku sku = new ItemSkuPOJO.ItemSku(data.getStringExtra("aVal"),
                    data.getStringExtra("bVal"));
            // The chosen SKU is shown in the top fragment before the request returns.
            mGoodsTopFragment.setSelectedSku(sku);

            // 调服务端接口
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", UserSession.getUserId(mContext));
            params.put("aName", data.getStringExtra("aName"));
            params.put("aVal", data.getStringExtra("aVal"));
            params.put("bName", data.getStringExtra("bName"));
            params.put("bVal", data.getStringExtra("bVal"));
            params.put("buyNum", buyNum);
            params.put("shareId", shareId);
            params.put("skuId", skuId);
            // -1 means no group buy, and the key is then left out of the request.
            if (groupBuyId != -1) {
                params.put("groupBuyId", groupBuyId);
            }
            params.put("pageType", 1);
            if (!TextUtils.isEmpty(mTabName)) {
                params.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                params.put("fromModuleName", mModuleName);
            }
            if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
                params.put("pageRefer", mPageRefer);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                params.put("pushId", mPushId);
            }
            if (mReferId != -1) {
                params.put("referId", mReferId);
            }
            if (null != fromUrl) {
                params.put("fromUrl", fromUrl);
            }
            if (null != fromUrlTitle) {
                params.put("fromUrlTitle", fromUrlTitle);
            }
            if (maskKey != null) {
                params.put("maskKey", maskKey);
            }
            if (fromKeyword != null) {
                params.put("fromKeyword", fromKeyword);
            }
            if (spRecordId != null) {
                params.put("fromShowId", Long.parseLong(spRecordId));
            }
            if (null != spUserId) {
                params.put("fromShowUserId", Long.parseLong(spUserId));
            }

            if (fromActId != null) {
                if ("1".equals(dateType)) {
                    params.put("fromAuthorId", Long.parseLong(fromActId));
                } else {
                    params.put("fromActId", Long.parseLong(fromActId));
                }
            }
            if (null != fromAuthorId) {
                params.put("fromAuthorId", Long.parseLong(fromAuthorId));
            }

            if (null != fromArticleId) {
                params.put("fromArticleId", Long.parseLong(fromArticleId));
            }
            // On success the animation starts, and the returned count is saved for
            // showSuccessTips. That method shows the badge and toast only after the animation has
            // also ended.
            addSubscription(RetrofitClient.getApi()
                    .postCartAdd("cart/cart_add.html", RetrofitClient.buildParams(mContext, params))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new ApiSubscriber<CartAddPOJO>(mContext) {
                                @Override
                                public void success(GsonResult<CartAddPOJO> gsonResult) {
                                    super.success(gsonResult);

                                    startAddtoShopcartAnimation();

                                    mCartAddPOJO = gsonResult.getModel();
                                    isAddToShopCartEnd = true;
                                    showSuccessTips();

                                    Intent intent = new Intent();
                                    intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                                    sendBroadcast(intent);
                                }

                                @Override
                                public void failure(GsonResult<CartAddPOJO> gsonResult) {
                                    super.failure(gsonResult);
                                }
                            }));
        }

        // Cart analytics are sent as soon as the logged-in request is queued, not when it
        // succeeds.
        makeShoppingCart();
    }

    /**
     * Starts the fly-to-cart animation from near the screen centre. The start point is x = width/2
     * - size/3, y = height/2 - size. For example, a 1080x1920 screen with size 150px gives (490,
     * 810). With an empty image URL no animation runs and isAnimationEnd stays unset.
     */
    private void startAddtoShopcartAnimation() {
        final String imgUrl = mGoodsDetailPOJO.getItemMainThumbImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        final int imgSize = DeviceUtils.dpToPx(50);

        final Point point = DeviceUtils.getScreenSize(mContext);
        final int[] startLocation = new int[]{
                (int) (point.x * 1.0f / 2 - imgSize * 1.0f / 3),
                (int) (point.y * 1.0f / 2 - imgSize),
        };

        final ImageView imageGoods = new ImageView(mContext);
        imageGoods.setLayoutParams(new ViewGroup.LayoutParams(imgSize, imgSize));
        ImageUtil.setImageViewScale(imgSize, imgSize, imageGoods);

        // The animation starts only once the thumbnail has loaded into the new view, so a failed
        // image load produces no animation.
        ImageLoaderHelper.displayWithOptionsAndListener(imgUrl, imageGoods, ImageUtil.placeholderOptions(Bitmap.Config.RGB_565), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setAnim(imageGoods, startLocation);
            }
        });
    }

    /**
     * 创建动画层
     *
     * @return
     */
    private ViewGroup createAnimLayout() {
        // Each call adds a new full-screen transparent layer to the window's decor view, so the
        // flying image is drawn above the page content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);

        return animLayout;
    }

    /**
     * 将view添加到动画层
     *
     * @param view
     * @param locations
     * @return
     */
    private View addViewToAnimLayout(final View view, int[] locations) {
        // Inside a LinearLayout the view is placed by its left and top margins, which puts it at
        // the given start coordinates in the layer.
        int x = locations[0];
        int y = locations[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * 设置动画
     *
     * @param mView  执行动画view
     * @param startP 开始动画的位置
     */
    private void setAnim(final View mView, final int[] startP) {
        // The view grows from half to full size over 300ms around its top-left corner, which is
        // the default pivot. When that ends, the move to the cart icon starts.
        createAnimLayout().addView(mView);
        // 开始掉落的商品
        final View view = addViewToAnimLayout(mView, startP);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        scaleAnimation.setInterpolator(linearInterpolator);

        scaleAnimation.setRepeatCount(0); // 动画重复执行的次数
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(300);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                mView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                startTranslateAnimation(startP, mView, view);
            }

        });
        view.startAnimation(scaleAnimation);
    }

    /**
     * The distance is measured from the start point to the cart icon's position in the window. For
     * example, a start of (490, 810) and a cart at (300, 1800) give moveX -190 and moveY 990.
     */
    private void startTranslateAnimation(final int[] startP, final View mView, final View view) {
        int[] endP = new int[2];// 结束位置坐标
        rlShopCart.getLocationInWindow(endP);
        int moveX = endP[0] - startP[0];
        int moveY = endP[1] - startP[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, moveX, 0, 0);
        LinearInterpolator linearInterpolatorX = new LinearInterpolator();
        translateAnimationX.setInterpolator(linearInterpolatorX);
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // The set is built with shareInterpolator false, so X moves linearly while Y accelerates,
        // which bends the path. The 800ms duration set on the set applies to both children.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, moveY);
        AccelerateInterpolator accelerateInterpolatorY = new AccelerateInterpolator();
        translateAnimationY.setInterpolator(accelerateInterpolatorY);
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //动画开始时商品图片可见
                mView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //设置商品图片消失
                mView.setVisibility(View.GONE);
                isAnimationEnd = true;
                showSuccessTips();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    /**
     * Whichever of the animation end and the request success comes second triggers the badge and
     * toast. Both flags are then reset for the next add.
     */
    private void showSuccessTips() {
        // 加购动画和加购接口都结束后才提示
        if (isAnimationEnd && isAddToShopCartEnd) {
            isAnimationEnd = false;
            isAddToShopCartEnd = false;
            if (mCartAddPOJO != null) {
                setShopCartCount(mCartAddPOJO.getCount());
            }
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.add_to_shopcart_success));
        }
    }

    private void setShopCartCount(int shopCartCount) {
        TextViewUtil.setBadgeCount(tvShopCartCount, shopCartCount);
    }

    /**
     * Without coupon info or an after-coupon price, the button reads buy now and the tip line is
     * hidden. Otherwise it reads claim-coupon buy and shows "券后价 " plus the formatted price and
     * any text behind the price.
     */
    private void showImmediatelyBuyTips() {
        GoodsDetailCouponPricePOJO itemCouponInfo = mGoodsDetailPOJO.getItemCouponInfo();
        if (itemCouponInfo == null) {
            tvImmediatelyBuy.setText("立即购买");
            tvImmediatelyBuyTips.setVisibility(View.GONE);
            return;
        }

        String couponAfterPrice = itemCouponInfo.getCouponAfterPrice();
        if (TextUtils.isEmpty(couponAfterPrice)) {
            tvImmediatelyBuy.setText("立即购买");
            tvImmediatelyBuyTips.setVisibility(View.GONE);
        } else {
            tvImmediatelyBuy.setText("领券购买");
            tvImmediatelyBuyTips.setVisibility(View.VISIBLE);
            String priceText = String.format(ResUtil.getString(R.string.unit_price), couponAfterPrice);
            String textBehindPrice = itemCouponInfo.getTextBehindPrice();
            textBehindPrice = TextUtils.isEmpty(textBehindPrice) ? "" : textBehindPrice;
            tvImmediatelyBuyTips.setText(String.format("券后价 %s" + textBehindPrice, priceText));
        }
    }

    /**
     * Nothing opens before the detail loads. activeStatus is -1 when there is no top fragment. The
     * popup gets the SKU model, limits, disable flags, source values and the current choice, and
     * returns a result under the given request code.
     */
    private void toGoodsDetailSkuAct(int intentType, int requestCode) {
        if (mGoodsDetailPOJO == null) {
            return;
        }

        int activeStatus = -1;
        if (mGoodsTopFragment != null) {
            activeStatus = mGoodsTopFragment.getActiveShareLimitStatus();

            AppLog.debug("activeStatus", "activeStatus:  " + activeStatus);
        }

        Intent intent = new Intent(this, GLDetailSkuPopupActivity.class);
        intent.putExtra("itemSku", mItemSkuPOJO);//整个sku
        intent.putExtra("shareId", mGoodsDetailPOJO.getShareId());
        intent.putExtra("strPromptText", mGoodsDetailPOJO.getPromptText());
        intent.putExtra("type", intentType);
        intent.putExtra("isNewOwn", mGoodsDetailPOJO.isNewOwn());
        intent.putExtra("intentLimitNum", mGoodsDetailPOJO.getLimitNum());//限制数量
        intent.putExtra("intentLimitNumText", mGoodsDetailPOJO.getLimitNumText());//限制数量
        intent.putExtra("intentActiveStatus", activeStatus);
        intent.putExtra("intentIsDisableCart", isDisableCart);
        intent.putExtra("intentIsDisableDirectBuy", isDisableDirectBuy);
        intent.putExtra("itemMainThumbImgUrl", mGoodsDetailPOJO.getItemMainThumbImgUrl());
        intent.putExtra("mGoodsDetailPOJO", mGoodsDetailPOJO);
        intent.putExtra("defaultCouponPrice", mGoodsDetailPOJO.getItemCouponInfo());

        intent.putExtra("href", href);
        intent.putExtra("groupBuyId", mGroupBuyId);
        intent.putExtra("tabName", mTabName);
        intent.putExtra("moduleName", mModuleName);

        intent.putExtra("fromUrl", fromUrl);
        intent.putExtra("fromUrlTitle", fromUrlTitle);
        intent.putExtra("maskKey", maskKey);
        intent.putExtra("fromKeyword", fromKeyword);
        intent.putExtra("spRecordId", spRecordId);
        intent.putExtra("spUserId", spUserId);
        intent.putExtra("fromActId", fromActId);
        intent.putExtra("dateType", dateType);
        intent.putExtra("fromAuthorId", fromAuthorId);
        intent.putExtra("fromArticleId", fromArticleId);

        intent.putExtra("pageRefer", mPageRefer);
        intent.putExtra("pushId", mPushId);
        intent.putExtra("referId", mReferId);
        intent.putExtra("shareType", mGoodsDetailPOJO.getShareType());

        intent.putExtra("aVal", aVal);
        intent.putExtra("bVal", bVal);
        intent.putExtra("buyNum", buyNum);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, requestCode, R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
    }

    /**
     * Requires the loaded detail. shareType 0 opens the popup as type 5 with request code 5. Any
     * other type opens group buy, subject to the share-limit check.
     */
    public void jumpToSkuActivty() {
        if (mGoodsDetailPOJO.getShareType() == 0) {
            toGoodsDetailSkuAct(5, 5);
        } else { // 组团购
            if (!checkActiveShareLimitOver()) {
                toGoodsDetailSkuAct(4, REQUEST_GROUP_BUY);
            }
        }
    }

    private void showShareBoard() {
        if (mGoodsDetailPOJO != null) {
            // Share link parameters use op 8 and pageType 1, plus the same optional page-tracking
            // keys as the item requests. Nothing is shared before the detail loads.
            Map<String, Object> shareExtra = new LinkedHashMap<>();
            shareExtra.put("shareId", mGoodsDetailPOJO.getShareId());
            shareExtra.put("op", 8);
            shareExtra.put("pageType", 1);
            if (!TextUtils.isEmpty(mTabName)) {
                shareExtra.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                shareExtra.put("fromModuleName", mModuleName);
            }
            if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
                shareExtra.put("pageRefer", mPageRefer);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                shareExtra.put("pushId", mPushId);
            }
            if (mReferId != -1) {
                shareExtra.put("referId", mReferId);
            }

            mShareUtil.setDefaultImage(mGoodsDetailPOJO.getItemMainThumbImgUrl());
            mShareUtil.setBoardTitle("¥" + mGoodsDetailPOJO.getIncome());
            mShareUtil.setDefaultTitle(mGoodsDetailPOJO.getItemTitle());
            mShareUtil.createLink(shareExtra);
        }
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        String action = intent.getAction();
        // A refresh broadcast with a non-zero shareId makes that id current and reloads the whole
        // page. A zero or missing id is ignored.
        if ("modulezhefengle.cn.refresh_goods_detail_content".equals(action)) {
            long shareId = intent.getLongExtra("shareId", 0);
            if (shareId != 0) {
                mShareId = shareId;// 修改成最新的shareId
                onChangedReviewGoodsInfo(mShareId);
            }
        } else if ("modulezhefengle.cn.notify_moyu_unread_msg".equals(action)) {

            // The unread broadcast is applied only for the matching channel. Any exception, such
            // as a missing or wrong-typed payload, is caught and logged, and the badge is left
            // unchanged.
            try {
                String channel = intent.getStringExtra("channel");
                if (!TextUtils.isEmpty(channel)) {
                    if (channel.equals("com.teldano.module.zhefenglepink.app")) {
                        MOYUUnReadMsg moyuUnReadMsg = (MOYUUnReadMsg) intent.getSerializableExtra(
                                "moyu_unread");
                        int unReadMsg = moyuUnReadMsg.getUnReadMessageCount();
                        setKefuMsgCount(unReadMsg);
                        AppLog.debug("jjjj___", unReadMsg + " ___商品详情");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChangedReviewGoodsInfo(long shareId) {
        // Called by the fragments or by the refresh broadcast. The spinner is shown here, but
        // isFirstLoading is not set, so a failure keeps the page already shown.
        mShareId = shareId;
        LoadingUtil.showLoading(mContext);
        fetchDetail(shareId);
    }

    private GoodsPojo createGoodsInfo() {
        // Needs mGoodsDetailPOJO to be non-null. Price follows share type:
        // 0 uses the current price, 1 the group-buy price, and any other value leaves the price
        // unset.
        GoodsPojo goodsPojo = new GoodsPojo();
        // The setters receive exactly these values: setItemId the main thumbnail URL, setTimestamp
        // the share id and setImageUrl the H5 URL. Readers of GoodsPojo get those values.
        goodsPojo.setItemId(mGoodsDetailPOJO.getItemMainThumbImgUrl());
        goodsPojo.setTimestamp(mGoodsDetailPOJO.getShareId());
        DetailShopInfoPOJO shopInfoPOJO = mGoodsDetailPOJO.getShopInfo();
        if (shopInfoPOJO != null) {
            goodsPojo.setShopName(shopInfoPOJO.getShopName());
        }
        goodsPojo.setImageUrl(mGoodsDetailPOJO.getItemH5Url());
        goodsPojo.setTitle(mGoodsDetailPOJO.getItemTitle());
        int shareType = mGoodsDetailPOJO.getShareType();
        if (shareType == 0) {
            goodsPojo.setPrice(mGoodsDetailPOJO.getItemCurPrice());
        } else if (shareType == 1) {
            goodsPojo.setPrice(mGoodsDetailPOJO.getGroupBuyPrice());
        }
        goodsPojo.setGoodsDetail(mGoodsDetailPOJO);
        goodsPojo.setSkuInfo(mItemSkuPOJO);

        // When a page model was passed in, a copy renamed with this page's name is attached, so
        // the customer-service side does not change the original.
        if (mViewPageDataModel != null) {
            goodsPojo.setPageData(mViewPageDataModel.copy(mPageName));
        }
        return goodsPojo;
    }

    /**
     * Sends the page-view event with product id, name and both category ids. When the detail is
     * missing, the property map is sent empty.
     */
    private void setSenDataProperties() {
        Map<String, Object> eventPropertiesMap = new LinkedHashMap<>();
        if (null != mGoodsDetailPOJO) {
            eventPropertiesMap.put("product_id", mGoodsDetailPOJO.getShareId());
            eventPropertiesMap.put("product_name", mGoodsDetailPOJO.getItemTitle());
            eventPropertiesMap.put("first_category_id", mGoodsDetailPOJO.getFirstCategory());
            eventPropertiesMap.put("second_category_id", mGoodsDetailPOJO.getSecondCategory());
        }

        SensorsTracker.trackViewPageWithExtras(mContext, mPageName, mViewPageDataModel, eventPropertiesMap);
    }

    private void showGif(String url) {
        GifDownloader gifDownloader = GifDownloader.getInstance();
        gifDownloader.download(url, getGifFile());
        gifDownloader.setListener(new GifDownloader.GifDownloadListener() {
            @Override
            public void onDownloadComplete(String path) {
                GifDrawable gifDrawable;
                try {
                    gifDrawable = new GifDrawable(getGifFile());
                    mShareImageView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.debug("GLGoodsDetailActivity", "商品详情exception：" + e.toString());
                }
            }

            @Override
            public void onDownloadError(Exception e) {

            }
        });
    }

    private String getGifFile() {
        String gifDir = FileUtils.getAppPath(getApplicationContext()) + "cacheFile/";
        FileUtils.mkdirs(gifDir);
        return gifDir + "share.gif";
    }

    //-----------------------统计类------------------------------
    private Map<String, String> getMakeMap() {
        // Returns null before the detail loads, and both analytics helpers then skip sending.
        if (mGoodsDetailPOJO == null) {
            return null;
        }

        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("shareId", String.valueOf(mGoodsDetailPOJO.getShareId()));
        propertyMap.put("firstCategory", String.valueOf(mGoodsDetailPOJO.getFirstCategory()));
        propertyMap.put("secondCategory", String.valueOf(mGoodsDetailPOJO.getSecondCategory()));
        return propertyMap;
    }

    private void makeShoppingCart() {
        Map<String, String> propertyMap = getMakeMap();
        if (propertyMap == null) {
            return;
        }

        // Both event names are sent with the same share id and category properties.
        AnalyticsEvents.trackEventWithParams(mContext, "ShoppingCart", propertyMap);
        AnalyticsEvents.trackEventWithParams(mContext, "AddShoppingCart", propertyMap);
    }

    private void makeBuyNow() {
        Map<String, String> propertyMap = getMakeMap();
        if (propertyMap == null) {
            return;
        }

        AnalyticsEvents.trackEventWithParams(mContext, "BuyNow", propertyMap);
        AnalyticsEvents.trackEventWithParams(mContext, "Buy", propertyMap);
    }

    //----------->下单流程
    private void cartSettlementDirect(GLCartSettlementDirectModel cartSettlementDirectModel) {
        // A null model only removes the spinner that toOrderPayAct showed.
        if (null == cartSettlementDirectModel) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("shareId", cartSettlementDirectModel.getShareId());
        params.put("skuKey1", cartSettlementDirectModel.getSkuKey1());
        params.put("skuValue1", cartSettlementDirectModel.getSkuValue1());
        params.put("skuKey2", cartSettlementDirectModel.getSkuKey2());
        params.put("skuValue2", cartSettlementDirectModel.getSkuValue2());
        params.put("buyNum", cartSettlementDirectModel.getBuyNum());
        params.put("skuId", cartSettlementDirectModel.getSkuId());
        // actIds is sent only when non-empty, and groupBuyId only when above 0, so the -1 used for
        // normal purchases is left out.
        if (!TextUtils.isEmpty(cartSettlementDirectModel.getActIds())) {
            params.put("actIds", cartSettlementDirectModel.getActIds());
        }
        params.put("isFirstOperator", true);
        long groupBuyId = cartSettlementDirectModel.getGroupBuyId();
        if (groupBuyId > 0) {
            params.put("groupBuyId", groupBuyId);
        }

        addSubscription(RetrofitClient.getApi().postOrderSettlement("cart/cart_settlement_direct.html",
                RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderSettlementApiHandler(mContext, cartSettlementDirectModel)));
    }

    /**
     * Keeps the settlement model so that, on success, the settlement screen opens with the same
     * selection that was requested.
     */
    public class OrderSettlementApiHandler extends ApiSubscriber<OrderSettlementPOJO> {
        public GLCartSettlementDirectModel cartSettlementDirectModel;

        public OrderSettlementApiHandler(Context context, GLCartSettlementDirectModel cartSettlementDirectModel) {
            super(context);
            this.cartSettlementDirectModel = cartSettlementDirectModel;
        }

        @Override
        public void failure(GsonResult<OrderSettlementPOJO> gsonResult) {
            super.failure(gsonResult);
            AppLog.debug("iiiii", "onfalie");
        }

        @Override
        public void success(GsonResult<OrderSettlementPOJO> gsonResult) {
            AppLog.debug("iiiii", "success");
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            ActivityLauncher.openOrderSettlementFull(mContext, cartSettlementDirectModel, viewPageDataModel, maskKey, fromKeyword, spRecordId, spUserId, fromActId, dateType, fromUrl, fromUrlTitle, fromAuthorId, fromArticleId, gsonResult.getModel());
            makeBuyNow();
        }
    }
    //<------------下单流程
}
