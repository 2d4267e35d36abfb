/*
 * Renders the top half of a goods detail page from one GoodsDetailPOJO: a square image pager that
 * ends in a "more" page, the normal or activity price block, coupons, promotions, shipping and
 * guarantee rows, group-buy, comments, collocations, brand items, banners and a rotating
 * purchase-reminder strip. initView binds the views, initData reads the arguments bundle and
 * builds the label layouter, and initListener wires clicks, so all three must run before
 * setGoodsDetail fills the sections. Nearly every method, the pager adapter and carouselHandler
 * read the shared goodsDetail field at the moment they run, so they follow whichever detail was
 * set last. Clicks on views registered with FastClickGuard converge on onNoFastClick, which
 * dispatches by view id to ActivityLauncher, AdvertClickAction, popups or the GoodsReviewListener.
 * The coupon data used by the bottom coupon sheet is fetched asynchronously into couponInfo and
 * fetched again on the coupon, register and cart broadcasts.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.mivonor.moyu.uikit.common.util.sys.DensityUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLBottomCouponActivity;
import com.teldano.module.zhefengle.app.act.GLDetailShopInfoPopupActivity;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.adapter.GLGoodsDetailBrandScrollAdapter;
import com.teldano.module.zhefengle.app.adapter.GLGoodsDetailCollocationsScrollAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLActiveTypeEnum;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AttributeListPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.ChosenCommentsPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponNewPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailDescPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailShopInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailTransitionInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GLBrandInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCarouselPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCouponPricePOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsItemCollocationsPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBaseDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyPeopleInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyRuleInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.LoginMsg;
import com.teldano.module.zhefengle.app.pojo.SellHotListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopSalesPromotionPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleItemCommentInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.TagImgPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.ExpandableTextView;
import com.teldano.module.zhefengle.app.view.GLCommitmentInfoView;
import com.teldano.module.zhefengle.app.view.GLDetailActiveShareLimitView;
import com.teldano.module.zhefengle.app.view.GLDetailGroupItemsView;
import com.teldano.module.zhefengle.app.view.GLDetailInfoView;
import com.teldano.module.zhefengle.app.view.GLDetailSaleActiveView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailCommentView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailCountDownView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailCouponListView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailPicsView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailSmallLableLeftHeaderView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailSpecialView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailTagsView;
import com.teldano.module.zhefengle.app.view.GLGoodsDetailUserHeadersView;
import com.teldano.module.zhefengle.app.view.GLGroupChatUserHeaderView;
import com.teldano.module.zhefengle.app.view.GLPromotionsView;
import com.teldano.module.zhefengle.app.view.GLRulesTextView;
import com.teldano.module.zhefengle.app.view.GLStarGradeView;
import com.teldano.module.zhefengle.app.view.GoodsDetailCarouselView;
import com.teldano.module.zhefengle.app.view.Gradient;
import com.teldano.module.zhefengle.app.view.RadiuImageView;

import app.callback.GoodsReviewListener;
import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.ProductLabelLayouter;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.image.CircleBitmapDisplayer;
import app.util.PrefsStore;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.NumberUtil;
import app.util.DateFormatter;
import app.common.NetworkToastUtil;
import app.util.FontUtils;
import app.util.AdvertClickAction;
import app.util.RongCloudUtil;
import app.util.AnalyticsEvents;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the coupon-list, detail-info and comment-view callbacks so those child views report
 * clicks straight back here. It also receives onNoFastClick for every view passed to
 * FastClickGuard with this as the listener, so any new view registered that way needs a matching
 * case in the onNoFastClick switch.
 */
public class GLGoodsTopFragment extends GLParentFragment implements GLGoodsDetailCouponListView.DetailCouponListClickListener, GLDetailInfoView.IClickDetailInfoListener, GLGoodsDetailCommentView.OnCommentItemClickListener {

    private View rootView = null;
    private GoodsDetailPOJO goodsDetail = null;
    /**
     * Page name stamped onto the incoming view-page model in initData and copied into every
     * GLViewPageDataModel this fragment hands to the pages it opens, so those pages can record
     * where they were reached from.
     */
    private String pageReferName = "商品详情页";
    private GLViewPageDataModel viewPageModel = null;
    private String tabName = null;
    private String moduleName = null;
    /**
     * -1 marks "no value". joinGroupChat compares pageRefer with GLPageReferEnum.UNKNOWN.value and
     * referId with -1, and only sends each one when it differs.
     */
    private int pageRefer = -1;
    private String pushId = null;
    private long referId = -1;

    private LayoutInflater inflater = null;

    /**
     * Set by the host through setDetailListener and may stay null. Each place that calls it (login
     * redirect, group item change, right slide past the last image) checks for null first.
     */
    private GoodsReviewListener detailListener = null;

    /**
     * Horizontal distance in pixels between the first two indicator dots. It is measured once the
     * dot row has been laid out and is used to slide redPointView as the pager scrolls, so it
     * stays 0 until that first layout pass.
     */
    private int pageWidth;
    /**
     * Created once by initImagePager and reused for later details. It reads goodsDetail live
     * rather than holding its own list, so a new detail only needs a notifyDataSetChanged.
     */
    private GLGoodsDetailAdapter pagerAdapter = null;
    private LinearLayout pointGroup;
    private View redPointView;
    private ImageView chartsImage;
    private TextView chartsText;
    private ImageView commentMoreImage;
    /**
     * Holds the single running countdown. startCountDown cancels the previous one before starting
     * another and release cancels it and clears the field, so two timers never write to
     * countDownText at once.
     */
    private CountDownTimer countDownTimer = null;

    private RelativeLayout imageContainer = null;
    private ViewPager viewPager = null;
    private TextView countDownText = null;
    private ImageView soldOutImage = null;
    private RelativeLayout labelListArea = null;
    private HorizontalScrollView horizontalScroll = null;
    private GLDetailGroupItemsView groupItemsView = null;

    private LinearLayout saleLayout = null;
    private TextView saleTitleText = null;
    private TextView saleText = null;
    private GLDetailActiveShareLimitView shareLimitView = null;
    private TextView priceTitleText = null;
    private TextView priceText = null;
    private TextView normalCouponPriceText = null;
    private LinearLayout normalCouponPriceBg = null;
    private TextView normalTogetherText = null;
    private TextView orgPriceText = null;
    private GLGoodsDetailTagsView tagsView = null;
    private TextView goodsTitleText = null;
    private TextView goodsOriTitleText = null;
    private FrameLayout recommendArea = null;
    private TextView recommendText = null;

    private View couponSpaceView = null;
    private LinearLayout couponLayout = null;
    private TextView couponText = null;
    private TextView couponReceiveText = null;
    private ImageView couponReceiveImage = null;
    private ImageView couponArrowImage = null;
    private View couponLineView = null;
    private HorizontalScrollView couponScroll = null;
    private GLGoodsDetailCouponListView couponListView = null;

    private View noticeSpaceView = null;
    private TextView noticeText = null;

    private View shopSpaceView = null;
    private LinearLayout shopLayout = null;
    private ImageView shopIcon = null;
    private TextView shopNameText = null;
    private TextView saleCountText = null;
    private View shopLineView = null;

    private View groupBuyRuleSpaceView = null;
    private RelativeLayout groupBuyRuleLayout = null;
    private TextView groupBuyRuleTitleText = null;
    private GLRulesTextView groupBuyRulesView = null;
    private ImageView groupBuyInfoImage = null;

    private View groupBuyPeopleSpaceView = null;
    private LinearLayout groupBuyPeopleLayout = null;
    private TextView groupBuyPeopleTitleText = null;
    private View groupBuyPeopleLineView = null;
    private GLGroupChatUserHeaderView groupBuyHeaderView = null;
    private GLDetailSaleActiveView saleActiveView = null;

    private GLDetailInfoView detailInfoView = null;

    private View commentSpaceView = null;
    private LinearLayout commentInfoLayout = null;
    private TextView commentInfoText = null;
    private View commentInfoLineView = null;
    private HorizontalScrollView commentScroll = null;
    private GLGoodsDetailCommentView commentView = null;
    private View commitmentSpaceView = null;
    private LinearLayout commitmentInfoLayout = null;
    private TextView commitmentInfoText = null;
    private View commitmentLineView = null;
    private GLCommitmentInfoView commitmentInfoView = null;

    private View brandSpaceView = null;
    private LinearLayout brandLayout = null;
    private RadiuImageView brandIcon = null;
    private TextView brandNameText = null;
    private View brandLineView = null;
    private ExpandableTextView expressDescView = null;
    private TextView expandAllText = null;
    private ImageButton expandCollapseButton = null;

    private LinearLayout brandGroupChatLayout = null;

    /**
     * Replaced by setGoodsDetail and setItemSku. showDefaultSku dereferences it, so setItemSku
     * must receive a non-null list.
     */
    private ItemSkuPOJO itemSku = null;
    /**
     * Becomes true only when both attribute names equal "无需设置". Nothing in this class sets it back
     * to false, so once set it stays set for the fragment's lifetime.
     */
    private boolean noSkuRequired = false; //是否无需设置sku
    /**
     * Message codes for carouselHandler: 1 shows the strip, 2 hides it. Each is sent five seconds
     * after the other to alternate the two states.
     */
    private static int showCarouselMessage = 1;
    private static int hideCarouselMessage = 2;
    /**
     * Never assigned, so it keeps the int default 0. Because 0 differs from showCarouselMessage,
     * handleMessage treats a restart message like a hide message: once the restart wait has passed
     * it hides the strip and schedules a show five seconds later.
     */
    private static int restartMessage;
    /**
     * Static, so it holds the context from the latest newInstance call, shared by every instance.
     * showCouponDialog starts the coupon activity with this fragment's own context instead.
     */
    private static Context appContext;
    /**
     * Cleared on the first non-null detail, so initCarousel and its self-rescheduling handler loop
     * start only once per fragment even when setGoodsDetail runs again.
     */
    private boolean firstLoad = true; //是否是第一次加载数据 （用来展示购物车通知）
    //记录需要开始跑马灯的index
    private int carouselIndex;

    /**
     * Filled only by a successful requestShareCoupon whose share id still matches the current
     * detail. It is cleared at the start of each setGoodsDetail and passed whole to the bottom
     * coupon activity.
     */
    public CouponNewPOJO couponInfo = null;

    private TextView toGoodsDetailText;

    private GoodsDetailCarouselView carouselView;

    private ImageView newTransitionImage;

    private RelativeLayout adTransitionArea;

    /**
     * Puts the share id under "param-value" and the view-page model under "param-value-viewpage"
     * in the arguments bundle. initData reads the model back from that same key, so the two key
     * strings must stay in step.
     */
    public static GLGoodsTopFragment newInstance(Context context, long shareId, GLViewPageDataModel viewPageModel) {
        GLGoodsTopFragment newFrag = new GLGoodsTopFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("param-value", shareId);
        bundle.putSerializable("param-value-viewpage", viewPageModel);
        newFrag.setArguments(bundle);

        appContext = context;
        return newFrag;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the framework adds rootView to the container
        // itself. Every findView call in initView searches this tree.
        rootView = inflater.inflate(R.layout.fragment_goods_detail_top_new, container, false);

        // The cast requires the host to be a GLGoodsDetailActivity, otherwise a ClassCastException
        // is thrown here. The reference is used later by the "to goods detail" click.
        goodsDetailActivity = (GLGoodsDetailActivity) getActivity();
        return rootView;
    }

    private RelativeLayout linesLayout;
    private LinearLayout commentsLayout;
    private RelativeLayout buyHeadersArea;
    private RelativeLayout collocationArea;
    /**
     * A fresh layout manager and adapter are attached on each setCollocations call, so items from
     * a previous detail are replaced rather than appended.
     */
    private UltimateRecyclerView collocationRecyclerView;
    private GLGoodsDetailCollocationsScrollAdapter collocationAdapter;
    private TextView evaluationTitleText;
    private TextView haveEvaluationText;
    private TextView noEvaluationText;
    private TextView collocationTitleText;
    private RelativeLayout evaluationArea;
    private TextView groupNumText;
    private TextView allNumText;

    private RelativeLayout serviceArea;
    private RelativeLayout couponNewArea;
    private LinearLayout couponAndPromotionsParent;
    private GLPromotionsView promotionsView;
    private View couponPromotionsDivider;
    private RelativeLayout shipArea;
    private TextView shipBottomText;
    private TextView shipTopText;
    private GLGoodsDetailSpecialView specialView;
    private LinearLayout guaranteeLayout;
    private TextView groupRuleTitleText;
    private TextView groupPeopleTitleText;
    private TextView seeAllGroupBuyText;
    private LinearLayout groupBuyArea;
    private RelativeLayout brandArea;
    private TextView brandGoodsCountText;
    private LinearLayout countDownParent;
    private RelativeLayout activeAreaLayout;
    private TextView activePriceText;
    private GLGoodsDetailTagsView activeTagsView;
    private ImageView activeImage;
    private LinearLayout priceLayout;
    private TextView activeOriginalPriceText;
    private TextView activityCouponPriceText;
    private LinearLayout activityCouponPriceBg;
    private TextView couponBeforeText;
    private TextView activityTogetherText;

    private RelativeLayout horizontalContentArea;
    /**
     * Not bound in initView. setBrandInfo looks it up and reconfigures it on each call, so it
     * stays null until a detail with brand info arrives.
     */
    private UltimateRecyclerView brandRecyclerView;
    private GLGoodsDetailBrandScrollAdapter brandAdapter;
    private GLGoodsDetailActivity goodsDetailActivity;
    private GLGoodsDetailCountDownView countDownView;
    private GLGoodsDetailUserHeadersView userHeadersView;
    private ImageView loginPreferentialImage;
    private GoodsPojo goodsPojo;

    /**
     * Binds every view that the setters and click handlers touch. Each lookup is cast to the
     * concrete type the code later uses, so a layout change to a different view class fails here
     * with a ClassCastException instead of later.
     */
    @Override
    public void initView() {
        imageContainer = (RelativeLayout) findView(rootView, R.id.rlImg);
        viewPager = (ViewPager) findView(rootView, R.id.vpPager);
        countDownText = (TextView) findView(rootView, R.id.tvCountDown);
        soldOutImage = (ImageView) findView(rootView, R.id.ivSoldOut);
        labelListArea = (RelativeLayout) findView(rootView, R.id.rlLableList);
        horizontalScroll = (HorizontalScrollView) findView(rootView, R.id.hsvScroll);
        groupItemsView = (GLDetailGroupItemsView) findView(rootView, R.id.llImgIcon);
        toGoodsDetailText = (TextView) findView(rootView, R.id.to_goods_detail);
        carouselView = (GoodsDetailCarouselView) findView(rootView, R.id.goods_detail_carousel);

        saleLayout = (LinearLayout) findView(rootView, R.id.llSale);
        saleTitleText = (TextView) findView(rootView, R.id.tvSaleTitle);
        saleText = (TextView) findView(rootView, R.id.tvSaleText);
        shareLimitView = (GLDetailActiveShareLimitView) findView(rootView, R.id.flActiveShareLimit);
        priceTitleText = (TextView) findView(rootView, R.id.tvPriceTitle);
        priceText = (TextView) findView(rootView, R.id.tvPrice);

        normalCouponPriceText = (TextView) findView(rootView, R.id.tvNormalCouponPrice);
        normalCouponPriceBg = (LinearLayout) findView(rootView, R.id.llNormalCouponPriceBg);
        normalTogetherText = (TextView) findView(rootView, R.id.tvNormalTogether);

        orgPriceText = (TextView) findView(rootView, R.id.tvOrgPrice);
        tagsView = (GLGoodsDetailTagsView) findView(rootView, R.id.llTag);
        goodsTitleText = (TextView) findView(rootView, R.id.tvGoodsTitle);
        goodsOriTitleText = (TextView) findView(rootView, R.id.tvGoodsOriTitle);
        recommendArea = (FrameLayout) findView(rootView, R.id.flRecommend);
        recommendText = (TextView) findView(rootView, R.id.tvRecommend);

        couponSpaceView = findView(rootView, R.id.viewCouponSpace);
        couponLayout = (LinearLayout) findView(rootView, R.id.llCoupon);
        couponText = (TextView) findView(rootView, R.id.tvCouponText);
        couponReceiveText = (TextView) findView(rootView, R.id.tvCouponReceive);
        couponReceiveImage = (ImageView) findView(rootView, R.id.ivCouponReceive);
        couponArrowImage = (ImageView) findView(rootView, R.id.ivCouponArrow);
        couponLineView = findView(rootView, R.id.viewCouponLine);
        couponScroll = (HorizontalScrollView) findView(rootView, R.id.svCounponListScroll);
        couponListView = (GLGoodsDetailCouponListView) findView(rootView, R.id.llCounponList);

        noticeSpaceView = findView(rootView, R.id.viewNoticeSpace);
        noticeText = (TextView) findView(rootView, R.id.tvNotice);

        shopSpaceView = findView(rootView, R.id.viewShopSpace);
        shopLayout = (LinearLayout) findView(rootView, R.id.llShop);
        shopIcon = (ImageView) findView(rootView, R.id.ivShopIcon);
        shopNameText = (TextView) findView(rootView, R.id.tvShopName);
        saleCountText = (TextView) findView(rootView, R.id.tvSaleCount);
        shopLineView = findView(rootView, R.id.viewShopLine);

        groupBuyRuleSpaceView = findView(rootView, R.id.viewGroupBuyRuleInfoSpace);
        groupBuyRuleLayout = (RelativeLayout) findView(rootView, R.id.llGroupBuyRuleInfo);
        groupBuyRuleTitleText = (TextView) findView(rootView, R.id.tvGroupBuyRuleTitle);
        groupBuyRulesView = (GLRulesTextView) findView(rootView, R.id.llGroupBuyRules);
        groupBuyInfoImage = (ImageView) findView(rootView, R.id.ivGroupBuyInfoImg);
        groupBuyPeopleSpaceView = findView(rootView, R.id.viewGroupBuyPeopleInfoSpace);
        groupBuyPeopleLayout = (LinearLayout) findView(rootView, R.id.llGroupBuyPeopleInfo);
        groupBuyPeopleTitleText = (TextView) findView(rootView, R.id.tvGroupBuyPeopleTitle);
        groupBuyPeopleLineView = findView(rootView, R.id.viewGroupBuyPeopleLine);
        groupBuyHeaderView = (GLGroupChatUserHeaderView) findView(rootView, R.id.flGroupBuyPeopleHeader);

        saleActiveView = (GLDetailSaleActiveView) findView(rootView, R.id.llActive);

        detailInfoView = (GLDetailInfoView) findView(rootView, R.id.llDetailInfo);

        commentSpaceView = findView(rootView, R.id.viewCommentSpace);
        commentInfoLayout = (LinearLayout) findView(rootView, R.id.llCommentInfo);
        commentInfoText = (TextView) findView(rootView, R.id.tvCommentInfo);
        commentInfoLineView = findView(rootView, R.id.viewCommentInfoLine);
        commentScroll = (HorizontalScrollView) findView(rootView, R.id.hsvCommentScroll);
        commentView = (GLGoodsDetailCommentView) findView(rootView, R.id.llCommentView);
        commitmentSpaceView = findView(rootView, R.id.viewCommitmentInfoSpace);
        commitmentInfoLayout = (LinearLayout) findView(rootView, R.id.llCommitmentInfo);
        commitmentInfoText = (TextView) findView(rootView, R.id.tvCommitmentInfo);
        commitmentLineView = findView(rootView, R.id.viewCommitmentInfoLine);
        commitmentInfoView = (GLCommitmentInfoView) findView(rootView, R.id.llCommitmentInfoView);

        brandSpaceView = findView(rootView, R.id.viewBrandSpace);
        brandLayout = (LinearLayout) findView(rootView, R.id.llBrand);
        brandIcon = (RadiuImageView) findView(rootView, R.id.ivBrandIcon);
        brandNameText = (TextView) findView(rootView, R.id.tvBrandName);
        brandLineView = findView(rootView, R.id.viewBrandLine);
        expressDescView = (ExpandableTextView) findView(rootView, R.id.etvExpressDesc);
        expandAllText = (TextView) findView(rootView, R.id.tvBrieflyItemInfo);
        expandCollapseButton = (ImageButton) findView(rootView, R.id.expand_collapse);

        brandGroupChatLayout = (LinearLayout) findView(rootView, R.id.llBrandGroupChat);
        // Starts the label in its collapsed wording. The expand-state listener from initListener
        // keeps it in sync after that.
        expandAllText.setText(ResUtil.getString(R.string.expanded_all));

        linesLayout = (RelativeLayout) findView(rootView, R.id.rl_lines);
        // advSpaceView and advImage are declared further down the class but bound here with the
        // other views, so setAdTransitionInfo and the ivAdv click can rely on them.
        advSpaceView = findView(rootView, R.id.viewAdvSpace);
        advImage = (ImageView) findView(rootView, R.id.ivAdv);
        adTransitionArea = (RelativeLayout) findView(rootView, R.id.adTransitionInfoContent);
        newTransitionImage = (ImageView) findView(rootView, R.id.ivNewTransitionInfo);

        pointGroup = (LinearLayout) findView(rootView, R.id.ll_point_group);//小圆点
        redPointView = findView(rootView, R.id.view_red_point);
        chartsImage = (ImageView) findView(rootView, R.id.img_charts);
        chartsText = (TextView) findView(rootView, R.id.tv_charts);
        commentsLayout = (LinearLayout) findView(rootView, R.id.ll_comments);
        commentMoreImage = (ImageView) findView(rootView, R.id.img_comment_more);

        loginPreferentialImage = (ImageView) findView(rootView, R.id.iv_login_preferential);

        currentNumText = (TextView) findView(rootView, R.id.currentNum);
        allNumText = (TextView) findView(rootView, R.id.allNum);
        groupNumText = (TextView) findView(rootView, R.id.groupNum);
        horizontalContentArea = (RelativeLayout) findView(rootView, R.id.horizontalContent);

        activeAreaLayout = (RelativeLayout) findView(rootView, R.id.llActiveAre);
        activePriceText = (TextView) findView(rootView, R.id.tvActivePrice);
        activeOriginalPriceText = (TextView) findView(rootView, R.id.tvActiveOrgPrice);

        activityCouponPriceText = (TextView) findView(rootView, R.id.tvActivityCouponPrice);
        activityCouponPriceBg = (LinearLayout) findView(rootView, R.id.llActivityCouponPriceBg);
        couponBeforeText = (TextView) findView(rootView, R.id.tvCouponBefore);
        activityTogetherText = (TextView) findView(rootView, R.id.tvActivityTogether);

        activeTagsView = (GLGoodsDetailTagsView) findView(rootView, R.id.llActiveTag);
        activeImage = (ImageView) findView(rootView, R.id.activeImg);
        priceLayout = (LinearLayout) findView(rootView, R.id.llPrice);

        couponAndPromotionsParent = (LinearLayout) findView(rootView,R.id.couponAndPromotionsParent);
        couponNewArea = (RelativeLayout) findView(rootView,R.id.couponNewAreas);
        serviceArea = (RelativeLayout) findView(rootView,R.id.serviceAreas);
        promotionsView = (GLPromotionsView) findView(rootView,R.id.promotionsView);
        couponPromotionsDivider = findView(rootView,R.id.couponAndPromotionsDivider);

        shipArea = (RelativeLayout) findView(rootView,R.id.shipAreas);
        shipTopText = (TextView) findView(rootView,R.id.shipTop);
        shipBottomText = (TextView) findView(rootView,R.id.shipBottom);
        specialView = (GLGoodsDetailSpecialView) findView(rootView,R.id.goodsDetailSpecialView);

        guaranteeLayout = (LinearLayout) findView(rootView,R.id.guaranteeAreas);

        groupRuleTitleText = (TextView) findView(rootView,R.id.groupRuleTitle);
        groupPeopleTitleText = (TextView) findView(rootView,R.id.groupPeopleTitle);
        seeAllGroupBuyText  = (TextView) findView(rootView,R.id.seeAllGroupBuyPeoples);
        groupBuyArea = (LinearLayout) findView(rootView,R.id.groupBuyAreas);
        brandArea = (RelativeLayout) findView(rootView,R.id.brandAreas);
        brandGoodsCountText = (TextView) findView(rootView,R.id.brandGoodsCounts);
        collocationArea = (RelativeLayout) findView(rootView,R.id.Rlcollocation);
        collocationTitleText = (TextView)findView(rootView,R.id.tvCollocationTitle);
        collocationRecyclerView = (UltimateRecyclerView) findView(rootView,R.id.collocation_urvList);
        evaluationArea  = (RelativeLayout) findView(rootView,R.id.evaluationAreas);
        haveEvaluationText = (TextView) findView(rootView,R.id.tvhHaveEva);
        haveEvaluationText.setTypeface(FontUtils.loadTypeface(mContext));

        noEvaluationText = (TextView) findView(rootView,R.id.tvNoHaveEva);
        evaluationTitleText = (TextView) findView(rootView,R.id.evaluationTitle);
        countDownParent = (LinearLayout)findView(rootView,R.id.countDownParent);
        // Must run after countDownParent is bound just above, because it edits that view's layout
        // params.
        setCountDownWidth();
        countDownView = (GLGoodsDetailCountDownView)findView(rootView,R.id.countDownView);
        userHeadersView = (GLGoodsDetailUserHeadersView)findView(rootView,R.id.userHeaderView);
        buyHeadersArea =(RelativeLayout)findView(rootView,R.id.buyHeaders);
    }

    /**
     * 设置倒计时的宽度
     */
    private void setCountDownWidth(){
        // Sets the countdown container to 30.4% of the screen width. On a 1080 px screen, 1080 ×
        // 0.304 = 328.32, truncated to 328 px.
        ViewGroup.LayoutParams params = countDownParent.getLayoutParams();
        params.width = (int) (DeviceUtils.getScreenWidth()*0.304);
        countDownParent.setLayoutParams(params);
    }

    /**
     * Reads the view-page model from the arguments bundle and caches its fields. With no bundle or
     * no model, tabName, moduleName, pageRefer, pushId and referId keep their sentinel defaults.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewPageModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }
        if (viewPageModel != null) {
            // Stamps this page's name onto the model before its fields are copied, so later copies
            // made with viewPageModel.copy carry it.
            viewPageModel.setStrPageRefer(pageReferName);

            tabName = viewPageModel.getTabName();
            moduleName = viewPageModel.getModuleName();
            pageRefer = viewPageModel.getPageRefer();
            pushId = viewPageModel.getPushId();
            referId = viewPageModel.getReferId();
        }
        // labelManager is used by setLabels from initImagePager, so initData must run before the
        // first setGoodsDetail.
        labelManager = new ProductLabelLayouter(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns -1 when the share-limit view was not bound. Otherwise it asks the view for its
     * status.
     */
    public int getActiveShareLimitStatus() {
        if (shareLimitView != null) {
            return shareLimitView.getActiveShareLimitStatus();
        } else {
            return -1;
        }
    }

    //评价模块在屏幕上的位置（减去状态栏高度）
    public int getEvaluationAreaTop() {
        // getLocationOnScreen fills [x, y] in screen pixels. Subtracting the status bar gives the
        // top measured from just below it: y = 900 with a 72 px status bar returns 828.
        int location[] = new int[2];
        evaluationArea.getLocationOnScreen(location);
        return location[1] - DeviceUtils.getStatusBarHeight();
    }

    /**
     * Null when the carousel view is not bound. Otherwise returns its close control so the host
     * can reach it.
     */
    public View getCarouselCloseView() {
        if (this.carouselView == null) {
            return null;
        }
        return this.carouselView.getCloseView();
    }

    public boolean isActiveShareLimitOver() {
        return shareLimitView != null && shareLimitView.isActiveShareLimitOver();
    }

    /**
     * Shared by GLDetailInfoView and by the guarantee and shipping rows. It opens the bottom popup
     * with the shop icon, or an empty icon URL when there is no shop info, and passes 100 as the
     * gravity argument. showDetailInfoPopup does nothing unless detailInfo has description
     * entries.
     */
    @Override
    public void onClickDetailInfo(DetailInfoPOJO detailInfo) {
        DetailShopInfoPOJO shopInfo = goodsDetail.getShopInfo();
        String icon = "";
        if (shopInfo != null) {
            icon = shopInfo.getIcon();
        }
        showDetailInfoPopup(100, icon, detailInfo);
    }

    /**
     * 查看优惠券列表
     */
    @Override
    public void onClickSeeAllCoupon() {
        // A logged-in user goes straight to the coupon list. Otherwise the host listener, if set,
        // handles the login redirect.
        if (UserSession.autoLogin()) {
            ActivityLauncher.openCoupon(mContext, viewPageModel);
        } else {
            if (detailListener != null) {
                detailListener.toHaitaoDetailLoginAct();
            }
        }
    }

    /**
     * A tap on a coupon item opens the same bottom coupon sheet as the receive button.
     * showCouponDialog itself does nothing until couponInfo has arrived.
     */
    @Override
    public void onItemOnClickListener() {
        showCouponDialog(goodsDetail.getShareId());
    }

    /**
     * Opens the image viewer at index 0 with the full-size and thumbnail lists as the comment view
     * supplies them.
     */
    @Override
    public void onCommentImageClick(ArrayList<String> bigImgs, ArrayList<String> thumbImgs) {
        ActivityLauncher.openReviewImagesWithThumbs(mContext, 0, bigImgs,thumbImgs);
    }

    /**
     * The comment id is not used. Every comment tap opens the same list that toCommentList
     * chooses.
     */
    @Override
    public void onCommentItemClick(long commentId) {
        toCommentList();
    }

    @Override
    public void onMoreCommentClick() {
        toCommentList();
    }

    /**
     * Registers click routing once per view creation. FastClickGuard forwards non-rapid taps on
     * these views to onNoFastClick, and the anonymous listeners below handle the child views' own
     * callbacks.
     */
    @Override
    public void initListener() {
        // Each of these views shares this fragment as its handler, so onNoFastClick tells them
        // apart only by view id.
        FastClickGuard.setOnNoFastClickListener(couponReceiveImage, this);
        FastClickGuard.setOnNoFastClickListener(couponReceiveText, this);
        FastClickGuard.setOnNoFastClickListener(shopLayout, this);
        FastClickGuard.setOnNoFastClickListener(commentInfoLayout, this);
        FastClickGuard.setOnNoFastClickListener(commitmentInfoLayout, this);
        FastClickGuard.setOnNoFastClickListener(brandLayout, this);
        FastClickGuard.setOnNoFastClickListener(brandArea,this);

        FastClickGuard.setOnNoFastClickListener(expandAllText, this);
        FastClickGuard.setOnNoFastClickListener(brandGroupChatLayout, this);
        FastClickGuard.setOnNoFastClickListener(advImage, this);
        FastClickGuard.setOnNoFastClickListener(adTransitionArea, this);
        FastClickGuard.setOnNoFastClickListener(chartsImage, this);
        FastClickGuard.setOnNoFastClickListener(chartsText, this);
        FastClickGuard.setOnNoFastClickListener(groupBuyRuleLayout, this);
        FastClickGuard.setOnNoFastClickListener(commentMoreImage, this);
        FastClickGuard.setOnNoFastClickListener(loginPreferentialImage, this);
        FastClickGuard.setOnNoFastClickListener(toGoodsDetailText, this);
        FastClickGuard.setOnNoFastClickListener(carouselView, this);
        FastClickGuard.setOnNoFastClickListener(shipArea,this);
        FastClickGuard.setOnNoFastClickListener(evaluationArea,this);
        FastClickGuard.setOnNoFastClickListener(couponNewArea,this);
        FastClickGuard.setOnNoFastClickListener(serviceArea,this);
        // The detail-info and comment views call back through the interfaces this class
        // implements: onClickDetailInfo, onCommentImageClick, onCommentItemClick and
        // onMoreCommentClick.
        detailInfoView.setDetailInfoListener(this);
        commentView.setClickListener(this);
        // Picking another item of the same group is not handled here. The share id goes to the
        // host listener, which decides how to load it.
        groupItemsView.setItemCheckedListener(new GLDetailGroupItemsView.ItemCheckedListener() {
            @Override
            public void onItemChecked(long shareId) {
                if (detailListener != null) {
                    detailListener.onChangedReviewGoodsInfo(shareId);
                }
            }
        });
        saleActiveView.setOnClickSaleActiveListener(new GLDetailSaleActiveView.IClickSaleActiveListener() {
            @Override
            public void onClickSaleActive(ShopSalesPromotionPOJO shopSalePromotionInfo) {
                AdvertClickAction.handleClick(mContext, shopSalePromotionInfo);
            }
        });
        // Swaps the expand/collapse label whenever the expandable text changes state, matching the
        // initial text set in initView.
        expressDescView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    expandAllText.setText(ResUtil.getString(R.string.collapsed_content));
                } else {
                    expandAllText.setText(ResUtil.getString(R.string.expanded_all));
                }
            }
        });
        // Builds a fresh model with only this page's name instead of copying viewPageModel, so the
        // profile page receives none of the tab, module or refer fields.
        groupBuyHeaderView.setOnClickUTokenHeaderCallback(new GLGroupChatUserHeaderView.IOnClickUTokenHeaderCallback() {
            @Override
            public void onClickHeader(String uToken) {
                GLViewPageDataModel viewPageModel = new GLViewPageDataModel(pageReferName);
                ActivityLauncher.openHomePageByToken(mContext, uToken, viewPageModel);
            }
        });
        // The detail may not be loaded yet when the header is tapped, so a null goodsDetail makes
        // the tap do nothing.
        groupBuyHeaderView.setOnClickTotalPeopleCallback(new GLGroupChatUserHeaderView.IOnClickTotalPeopleCallback() {
            @Override
            public void onClickTotalPeople() {
                if (goodsDetail == null) {
                    return;
                }
                GLViewPageDataModel model = viewPageModel.copy(pageReferName);
                long groupBuyId = goodsDetail.getGroupBuyId();
                ActivityLauncher.openJoinGroups(mContext, groupBuyId, model);
            }
        });
        // Forwards to onClickSpecial, which opens the SKU chooser on the host activity unless the
        // item is sold out.
        specialView.setClickListener(view -> {
            onClickSpecial(view);
        });
    }

    /**
     * Keeps the reference as given. Null is allowed because every call site checks for it.
     */
    public void setDetailListener(GoodsReviewListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setGoodsPojo(GoodsPojo goodsPojo) {
        this.goodsPojo = goodsPojo;
    }

    /**
     * Entry point for new data. It stores the detail and SKU, then refreshes each section from the
     * shared goodsDetail field in a fixed order.
     */
    public void setGoodsDetail(GoodsDetailPOJO detail, ItemSkuPOJO itSku) {
        this.goodsDetail = detail;
        this.itemSku = itSku;
        // A null detail clears goodsDetail and itemSku but leaves every view unchanged. The coupon
        // request started here is asynchronous: couponInfo is cleared first and stays null until
        // the response arrives, and showCouponDialog does nothing while it is null.
        if (detail != null) {
            // 请求优惠券
            couponInfo = null;
            // The share id is turned into a string here, and the response handler compares the
            // current id, converted the same way, against it to drop late answers for an older
            // item.
            requestShareCoupon(goodsDetail.getShareId() + "");

            // The adapter's notifyDataSetChanged override also stops the gallery animation and
            // resets its loaded-image counter before the pages are rebuilt.
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            //设置viewPager 缓存页容量
            int offscreenLimit = goodsDetail.getItemDetailImgUrls().size();
            // Keeps every page alive by matching the adapter's page count. Four images give 4 + 2
            // = 6 (gallery, four images, more page). One image gives 2 and zero images give 1,
            // matching getCount's size + 1 branch.
            if (offscreenLimit > 1) {
                offscreenLimit += 2;
            } else {
                offscreenLimit += 1;
            }
            // With the limit equal to the page count, the gallery page and its image loads are not
            // destroyed and recreated while the user swipes.
            viewPager.setOffscreenPageLimit(offscreenLimit);
            // Sends the "HaitaoDetail" analytics event with share id and categories.
            // getStatisticsParams cannot return null here because goodsDetail was just set.
            trackDetail();

            // Also runs from onResume, so a login made on another page hides the banner when the
            // user comes back.
            setLoginPreferential();

            //轮播图片，倒计时模块
            setGoodsImages();

            // The order of the calls below matters. setGroupBuyRuleInfo and setGroupBuyPeopleInfo
            // both set groupBuyArea; the later one hides it only when neither section applies.
            // setShopInfo reads couponNewArea's
            // visibility, so setCouponList must run before it. setAdTransitionInfo and
            // setGoodsTransitionInfo both toggle adTransitionArea, and the later one decides.
            setGroupItems();

            //抢购模块
            setActiveArea(goodsDetail);

            //售卖区域
            if(goodsDetail.getActivityBackgroundImg() == null){
                // A background image marks an activity item. setActiveArea has already hidden or
                // filled the activity block, and this branch shows either the normal price block
                // or nothing in its place. setNormalPrice may prepend a struck-through original
                // price to the attribute list before tagsView receives that list.
                activeAreaLayout.setVisibility(View.GONE);
                setNormalPrice();
                tagsView.setTags(goodsDetail.getAttributeList());
            }else{
                priceLayout.setVisibility(View.GONE);
            }

            //商品标题
            setGoodsTitle();
            //商品推荐
            setRecommend();
            //拼团规则
            setGroupBuyRuleInfo();

            //组团人数
            setGroupBuyPeopleInfo();

            //优惠券列表
            setCouponList();

            //公告
            setNotice();

            //店铺信息
            setShopInfo();

            //搭配
            setCollocations();

            //最新热评
            setCommentInfo();

            //底部品牌栏
            setBrandInfo();

            //广告位
            setAdTransitionInfo();

            //跳转广告位
            setGoodsTransitionInfo();

            //首次加载时启动购买提醒轮播
            if (firstLoad) {
                // Cleared before initCarousel so a later call never starts a second handler loop.
                firstLoad = false;
                initCarousel();
            }

            //售罄时显示售罄图标
            if (goodsDetail.isSoldOut()) {
                // The sold-out badge image comes from the detail itself. A later detail that is
                // not sold out hides it again.
                ImageLoaderHelper.displayDefault(goodsDetail.getSoldOutIcon(), soldOutImage);
                soldOutImage.setVisibility(View.VISIBLE);
            } else {
                soldOutImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when no detail is set, which trackDetail treats as "send nothing".
     */
    private Map<String, String> getStatisticsParams() {
        if (goodsDetail != null) {
            Map<String, String> map = new HashMap<>();
            map.put("shareId", String.valueOf(goodsDetail.getShareId()));
            map.put("firstCategory", String.valueOf(goodsDetail.getFirstCategory()));
            map.put("secondCategory", String.valueOf(goodsDetail.getSecondCategory()));
            return map;
        }
        return null;
    }

    /**
     * Sends the event only when the parameter map exists.
     */
    private void trackDetail() {
        Map<String, String> map = getStatisticsParams();
        if (map != null) {
            // 数据统计
            AnalyticsEvents.trackEventWithParams(mContext, "HaitaoDetail", map);
        }
    }

    //普通售价区域
    private void setNormalPrice() {
        // Shows the current price in a 30 sp span and then chooses between a coupon-price badge
        // and a struck-through original price. Prices are inserted into the R.string.unit_price
        // format.
        priceLayout.setVisibility(View.VISIBLE);
        String itemOriPrice = goodsDetail.getItemOriPrice();
        String itemCurPrice = goodsDetail.getItemCurPrice();
        String priceFormat = ResUtil.getString(R.string.unit_price);
        String curPrice = String.format(priceFormat, itemCurPrice);
        WebTextUtil.applyFontSizeSpans(priceText, curPrice, DensityUtils.spToPx(mContext, 30.0F));
        // With coupon info, the original price moves into the tag row instead of orgPriceText.
        // With coupon info but an empty after-coupon price, the badge and orgPriceText are both
        // hidden.
        GoodsDetailCouponPricePOJO couponPriceInfo = goodsDetail.getItemCouponInfo();
        if (couponPriceInfo != null) {
            normalCouponPriceBg.setVisibility(View.VISIBLE);
            orgPriceText.setVisibility(View.GONE);
            String couponAfterPrice = couponPriceInfo.getCouponAfterPrice();
            if (TextUtils.isEmpty(couponAfterPrice)) {
                normalCouponPriceBg.setVisibility(View.GONE);
            } else {
                String couponPrice = String.format(priceFormat, couponAfterPrice);
                WebTextUtil.applyFontSizeSpans(normalCouponPriceText, couponPrice, DensityUtils.spToPx(mContext, 19.0F));
                String textBehindPrice = couponPriceInfo.getTextBehindPrice();
                if (TextUtils.isEmpty(textBehindPrice)) {
                    normalTogetherText.setVisibility(View.GONE);
                } else {
                    normalTogetherText.setText(String.format(" %s", textBehindPrice));
                    normalTogetherText.setVisibility(View.VISIBLE);
                }
                // The attribute list is goodsDetail's own list and is changed in place: a copy of
                // the first attribute, relabelled with the formatted original price and struck
                // through, is inserted at index 0.
                List<AttributeListPOJO> attributeList = goodsDetail.getAttributeList();
                if (!CollectionUtils.isCollectionEmpty(attributeList)) {
                    AttributeListPOJO firstAttribute = attributeList.get(0);
                    AttributeListPOJO oriPriceAttribute = firstAttribute.copy(firstAttribute);
                    String oriPrice = String.format(priceFormat, itemOriPrice);
                    // A repeated call on the same detail finds the original-price tag already at
                    // index 0 and stops, so the tag is added only once however often the prices
                    // are refreshed.
                    if (firstAttribute.getText().equals(oriPrice)) {
                        return;
                    }
                    //原价标签（划线）放在第一位
                    oriPriceAttribute.setText(oriPrice);
                    oriPriceAttribute.setStrike(true);
                    attributeList.add(0, oriPriceAttribute);
                }
            }
        } else {
            normalCouponPriceBg.setVisibility(View.GONE);
            orgPriceText.setVisibility(View.VISIBLE);
            orgPriceText.setTypeface(FontUtils.loadTypeface(mContext));
            String oriPrice = String.format(ResUtil.getString(R.string.unit_price), itemOriPrice);
            orgPriceText.setText(oriPrice);
            // setFlags replaces all paint flags with strike-through, which also clears
            // anti-aliasing, so the next line turns anti-aliasing back on.
            orgPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            orgPriceText.getPaint().setAntiAlias(true);
        }
    }

    //优惠券列表
    private void setCouponList() {
        // Shown only when the server enables coupons and the list is non-empty. setPromotions
        // later reads couponNewArea's visibility to decide the shared parent and divider.
        if (goodsDetail.isShowCoupon() && !CollectionUtils.isCollectionEmpty(goodsDetail.getCouponList())) {
            couponNewArea.setVisibility(View.VISIBLE);
            couponListView.setCouponList(goodsDetail.getCouponList(), this);
        } else {
            couponNewArea.setVisibility(View.GONE);
        }
    }

    //商品推荐
    private void setRecommend() {
        // The frame and the text are hidden or shown together, so an empty recommendation leaves
        // no empty frame behind.
        String recommend = goodsDetail.getRecommend();
        if (TextUtils.isEmpty(recommend)) {
            recommendArea.setVisibility(View.GONE);
            recommendText.setVisibility(View.GONE);
        } else {
            recommendText.setText(recommend);
            recommendText.setVisibility(View.VISIBLE);
            recommendArea.setVisibility(View.VISIBLE);
        }
    }

    //商品标题
    private void setGoodsTitle() {
        // Each title line hides itself when its string is null or empty, so the translated and
        // original titles are independent.
        String itemTitle = goodsDetail.getItemTitle();
        if (TextUtils.isEmpty(itemTitle)) {
            goodsTitleText.setVisibility(View.GONE);
        } else {
            goodsTitleText.setText(itemTitle);
            goodsTitleText.setVisibility(View.VISIBLE);
        }
        String oriTitle = goodsDetail.getOriTitle();
        if (TextUtils.isEmpty(oriTitle)) {
            goodsOriTitleText.setVisibility(View.GONE);
        } else {
            goodsOriTitleText.setText(oriTitle);
            goodsOriTitleText.setVisibility(View.VISIBLE);
        }
    }

    //拼团说明图片
    private void setGroupBuyInfoImage(GroupBuyRuleInfoPOJO ruleInfo) {
        // Sizes the group-buy explanation image to the screen width minus 38 dp, with height =
        // width / proportion. At 3× density, 1080 − 114 = 966 px and a proportion of 2.0 give 483
        // px. A proportion of 0 or less leaves the height at 0.
        String groupBuyInfoImg = ruleInfo.getGroupBuyInfoImg();
        if (TextUtils.isEmpty(groupBuyInfoImg)) {
            groupBuyInfoImage.setVisibility(View.GONE);
        } else {
            groupBuyInfoImage.setVisibility(View.VISIBLE);
            int w = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(38.0F);
            float proportion = (float) ruleInfo.getGroupBuyInfoImgProportion();
            int height = 0;
            if (proportion > 0.0F) {
                height = (int) ((w * 1.0f) / ruleInfo.getGroupBuyInfoImgProportion());
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupBuyInfoImage.getLayoutParams();
            params.width = w;
            params.height = height;
            groupBuyInfoImage.setLayoutParams(params);
            ImageUtil.setImageViewScale(w, height, groupBuyInfoImage);
            ImageLoaderHelper.displayDefault(groupBuyInfoImg, groupBuyInfoImage);
        }
    }

    //拼团人数
    private void setGroupBuyPeopleInfo() {
        // Runs after setGroupBuyRuleInfo and may override its visibility for groupBuyArea. With
        // share type 1, no people info and rule info present, neither branch runs, so the area
        // stays as the rule step left it.
        GroupBuyPeopleInfoPOJO peopleInfo = goodsDetail.getGroupBuyPeopleInfo();
        if (goodsDetail.getShareType() == 1 && peopleInfo != null) {
            groupBuyArea.setVisibility(View.VISIBLE);
            groupPeopleTitleText.setText(peopleInfo.getTitle());
            // The tap handler reads goodsDetail when tapped, not when registered, so it opens the
            // join list for the latest group-buy id.
            FastClickGuard.setOnNoFastClickListener(seeAllGroupBuyText, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (goodsDetail != null) {
                        GLViewPageDataModel model = viewPageModel.copy(pageReferName);
                        long groupBuyId = goodsDetail.getGroupBuyId();
                        ActivityLauncher.openJoinGroups(mContext, groupBuyId, model);
                    }
                }
            });
            // The row of buyer avatars is hidden when the user list is empty. Otherwise each
            // avatar tap goes to toUserHome with that user's token.
            List userList = peopleInfo.getGroupBuyUserList();
            if (CollectionUtils.isCollectionEmpty(userList)) {
                buyHeadersArea.setVisibility(View.GONE);
            } else {
                buyHeadersArea.setVisibility(View.VISIBLE);
                userHeadersView.setHeaders(userList, uToken -> toUserHome(uToken));
            }
        } else if (goodsDetail.getShareType() != 1 || goodsDetail.getGroupBuyRuleInfo() == null) {
            groupBuyArea.setVisibility(View.GONE);
        }
    }

    //拼团规则
    private void setGroupBuyRuleInfo() {
        // Shows the section only for share type 1 with rule info. Any other case hides
        // groupBuyArea, which setGroupBuyPeopleInfo may then show again.
        GroupBuyRuleInfoPOJO ruleInfo = goodsDetail.getGroupBuyRuleInfo();
        if (goodsDetail.getShareType() == 1 && ruleInfo != null) {
            setGroupBuyInfoImage(ruleInfo);
            groupBuyArea.setVisibility(View.VISIBLE);
            groupRuleTitleText.setText(ruleInfo.getTitle());
        } else {
            groupBuyArea.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rule lines when there are any and hides the view for a null or empty list.
     */
    private void setGroupBuyRules(List<String> rules) {
        if (CollectionUtils.isCollectionEmpty(rules)) {
            groupBuyRulesView.setVisibility(View.GONE);
        } else {
            groupBuyRulesView.setVisibility(View.VISIBLE);
            groupBuyRulesView.setRulesTexts(rules);
        }
    }

    //同组商品
    private void setGroupItems() {
        // Needs at least two items of the same group. A single item, or none, hides the row
        // because there is nothing to switch to.
        List groupItems = goodsDetail.getGroupItems();
        if (!CollectionUtils.isCollectionEmpty(groupItems) && groupItems.size() > 1) {
            horizontalContentArea.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.VISIBLE);
            // The count goes into the text followed by "款", so three items read "3款".
            groupNumText.setText(groupItems.size() + "款");
            groupItemsView.setGroupItemDatas(goodsDetail.getShareId(), groupItems);
        } else {
            horizontalContentArea.setVisibility(View.GONE);
            horizontalScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Positions the detail's labels over the square image area, using the same width and height
     * the pager was given.
     */
    private void setLabels(int width, int height) {
        List<LabelPOJO> labelList = goodsDetail.getLabelList();
        labelManager.layoutLabelsByDirection(labelListArea, width, height, labelList);
    }

    //搭配模块
    private void setCollocations() {
        // Builds a horizontal strip that starts with the current item followed by the items of
        // every type-1 collocation in list order. Other types are skipped.
        List<GoodsItemCollocationsPOJO> collocations = goodsDetail.getItemCollocations();
        if(CollectionUtils.isCollectionEmpty(collocations)){
            collocationArea.setVisibility(View.GONE);
        }else{
            collocationArea.setVisibility(View.VISIBLE);
            // The title comes from the first type-1 collocation with a non-empty name. A later one
            // is tried only while the title is still empty.
            String collocationTitle  = "";
            List<GoodsItemCollocationsPOJO.ItemsBean> beans = new ArrayList<>();
            for (GoodsItemCollocationsPOJO collocation:collocations) {
                if(collocation.getType().intValue() == 1){
                    if (TextUtils.isEmpty(collocationTitle)) {
                        collocationTitle = collocation.getName();
                    }
                    List<GoodsItemCollocationsPOJO.ItemsBean> itemsBeans = collocation.getItems();
                    if (!CollectionUtils.isCollectionEmpty(itemsBeans)) {
                        beans.addAll(itemsBeans);
                    }
                }
            }
            //添加默认图片信息
            GoodsItemCollocationsPOJO.ItemsBean bean = new GoodsItemCollocationsPOJO.ItemsBean();
            // The leading entry shows the current item's thumbnail and price. For a group-buy
            // activity (background image present and activity type ACTIVE_GROUP_BUY) it shows the
            // group-buy price, otherwise the current price.
            bean.setImgUrl(goodsDetail.getItemMainThumbImgUrl());
            if(goodsDetail.getActivityBackgroundImg() == null){
                bean.setPrice(goodsDetail.getItemCurPrice());
            }else{
                String price = goodsDetail.getItemCurPrice();
                if(goodsDetail.getActivityType() == GLActiveTypeEnum.ACTIVE_GROUP_BUY.value){
                    price = goodsDetail.getGroupBuyPrice();
                }
                bean.setPrice(price);
            }
            // Inserted at index 0 so the current item always comes before the collocated ones.
            beans.add(0,bean);

            collocationTitleText.setText(collocationTitle);
            collocationRecyclerView.setHasFixedSize(true);
            collocationRecyclerView.setSaveEnabled(true);//记录布局容器的滚动状态
            collocationRecyclerView.setClipToPadding(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
            collocationRecyclerView.setLayoutManager(layoutManager);
            // A new adapter per call, with an item click handler that does nothing, so collocation
            // items do not respond to taps.
            collocationAdapter = new GLGoodsDetailCollocationsScrollAdapter(mContext, null, new ItemClickListener() {
                @Override
                public void onClickItem(int position, View v) {

                }
            });
            collocationRecyclerView.setAdapter(collocationAdapter);

            if (CollectionUtils.isCollectionEmpty(beans)) {
                collocationRecyclerView.setVisibility(View.GONE);
            } else {
                collocationRecyclerView.setVisibility(View.VISIBLE);
                collocationAdapter.clear();
                collocationAdapter.addData(beans);
                collocationAdapter.notifyDataSetChanged();
            }
        }
    }

    //用户商品评价模块
    private void setCommentInfo() {
        // Chooses between three layouts. No chosen comments: the "no evaluation" text and the
        // "商品评价" title at 13 sp. Chosen comments with a goods comment count of 0: the "同品牌评价"
        // title with the brand count. Otherwise: the goods count with the "商品评价" title.
        SimpleItemCommentInfoPOJO itemCommentInfoPOJO = goodsDetail.getSimpleItemCommentInfo();
        //没有最新评论
        if(itemCommentInfoPOJO == null || CollectionUtils.isCollectionEmpty(itemCommentInfoPOJO.getChosenComments())){
            commentsLayout.setVisibility(View.GONE);
            evaluationTitleText.setText("商品评价");
            evaluationTitleText.setTextSize(13);
            noEvaluationText.setVisibility(View.VISIBLE);
            haveEvaluationText.setVisibility(View.GONE);
        }else{
            noEvaluationText.setVisibility(View.GONE);
            haveEvaluationText.setVisibility(View.VISIBLE);
            // A count of 0 with chosen comments present means the shown comments are brand
            // comments, which toCommentList mirrors by opening the brand comment list.
            if(itemCommentInfoPOJO.getCommentCount() == 0){
                evaluationTitleText.setText("同品牌评价");
                haveEvaluationText.setVisibility(View.VISIBLE);
                String comment1 = String.format(ResUtil.getString(R.string.detail_user_comment_title1), itemCommentInfoPOJO.getBrandCommentCount());

                haveEvaluationText.setText(comment1);
            }else{
                String comment = String.format(ResUtil.getString(R.string.detail_user_comment_title1), itemCommentInfoPOJO.getCommentCount());
                haveEvaluationText.setText(comment);
                evaluationTitleText.setText("商品评价");
            }

            commentsLayout.setVisibility(View.VISIBLE);

            addChosenComments(itemCommentInfoPOJO.getChosenComments());
        }
    }

    private void addChosenComments(List<ChosenCommentsPOJO> chosenCommentsPOJOList) {
        // Clears the previous detail's items first so repeated calls do not stack comment views.
        commentsLayout.removeAllViews();
        // Sets the avatar placeholder and loading options, passing RGB_565 and a circular
        // displayer, before the items below load their avatars.
        ImageUtil.configOptionsWithDisplayer(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());
        for (int i = 0; i < chosenCommentsPOJOList.size(); i++) {
            View commentItemView = View.inflate(mContext, R.layout.item_goods_detail_comment_layout, null);
            ImageView userAvatarView = (ImageView) findView(commentItemView, R.id.ivUserAvatar);
            TextView userNameView = (TextView) findView(commentItemView, R.id.tvUserName);
            GLStarGradeView starGradeView = (GLStarGradeView) findView(commentItemView, R.id.star_view);
            TextView contentView = (TextView) findView(commentItemView, R.id.tvComment);
            ImageView imageView = (ImageView) findView(commentItemView, R.id.ivCommentImage);
            TextView imageCountView = (TextView) findView(commentItemView, R.id.tv_image_count);

            RelativeLayout rlCommentImgs = (RelativeLayout) findView(commentItemView, R.id.rl_comment_imgs);
            GLGoodsDetailPicsView picsView = (GLGoodsDetailPicsView) findView(commentItemView, R.id.goodsDetailPic);
            starGradeView.setAllowClickStar(false);
            int starSize = DeviceUtils.dpToPx(10.0F);
            starGradeView.initStar(starSize, starSize);
            ViewGroup.MarginLayoutParams userAvatarViewParams = (ViewGroup.MarginLayoutParams) userAvatarView.getLayoutParams();
            // The first item sits flush at the top and each later one gets a 23 dp gap above its
            // avatar.
            if(i == 0){
                userAvatarViewParams.topMargin = 0;
            }else{
                userAvatarViewParams.topMargin = DensityUtils.dpToPx(getContext() , 23);
            }
            userAvatarView.setLayoutParams(userAvatarViewParams);
            Glide.with(mContext).load(chosenCommentsPOJOList.get(i).getUserImage()).into(userAvatarView);

            // The picture strip appears only for comments with images. Its own click callback is
            // empty, so taps there do nothing.
            if (!CollectionUtils.isCollectionEmpty(chosenCommentsPOJOList.get(i).getCommentImages())) {
                picsView.setVisibility(View.VISIBLE);
                picsView.setClickListener(new GLGoodsDetailPicsView.OnCommentItemClickListener() {
                    @Override
                    public void OnClick() {
                    }
                });
                picsView.setDetailCommentData(chosenCommentsPOJOList.get(i).getCommentImages());
            } else {
                picsView.setVisibility(View.GONE);
            }
            starGradeView.setStarOnResId(R.drawable.icon_detail_start_selected);
            starGradeView.setStarOffResId(R.drawable.icon_detail_start_unselected);
            starGradeView.setRating(chosenCommentsPOJOList.get(i).getScore());
            userNameView.setText(chosenCommentsPOJOList.get(i).getUserName());
            contentView.setText(chosenCommentsPOJOList.get(i).getCommentContent());
            // Every item opens the same comment list through toCommentList, whichever comment was
            // tapped.
            commentItemView.setClickable(true);//评论item可以点击
            commentItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    toCommentList();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commentsLayout.addView(commentItemView);
        }
    }

    //承诺模块信息
    private void setCommitmentAndGuarantee(DetailShopInfoPOJO shopInfo) {
        // Fills the commitment view only when the shop has commitment info. Its tap opens the same
        // popup as the service row through showCommitmentInfo.
        DetailInfoPOJO detailInfoPOJO = shopInfo.getCommitmentInfo();
        if(detailInfoPOJO != null){
            commitmentInfoView.setDetailInfo(detailInfoPOJO.getDetailDesc());
            commitmentInfoView.setCommitmentInfoListener(new GLCommitmentInfoView.IClickCommitmentInfoListener() {
                @Override
                public void onClickDetailInfo() {
                    showCommitmentInfo();
                }
            });
        }
        //服务模块，最多显示3个
        DetailInfoPOJO guarana = shopInfo.getGuarantee();
        // Guarantee entries are added one by one and the loop stops once three are shown: five
        // entries give three views, two entries give two.
        if(guarana != null){
            List<DetailDescPOJO> list = guarana.getDetailDesc();
            guaranteeLayout.removeAllViews();
            for (DetailDescPOJO detailDescPOJO:list) {
                GLGoodsDetailSmallLableLeftHeaderView goodsDetailSmallLableLeftHeaderView = new GLGoodsDetailSmallLableLeftHeaderView(mContext);
                goodsDetailSmallLableLeftHeaderView.setData(detailDescPOJO);
                guaranteeLayout.addView(goodsDetailSmallLableLeftHeaderView);
                if(guaranteeLayout.getChildCount() >= 3){
                    break;
                }
            }
        }

        // The handler reads the guarantee from the current goodsDetail when tapped, so it follows
        // later details without being registered again.
        FastClickGuard.setOnNoFastClickListener(guaranteeLayout, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if(goodsDetail != null){
                    DetailShopInfoPOJO shopInfo1 = goodsDetail.getShopInfo();
                    if(shopInfo1 !=  null){
                        onClickDetailInfo(shopInfo1.getGuarantee());
                    }
                }
            }
        });

    }

    /**
     * Opens GLDetailShopInfoPopupActivity with the info, the icon URL and the gravity, sliding in
     * from the bottom. A null info or one with no description entries opens nothing.
     */
    private void showDetailInfoPopup(int gravity, String iconUrl, DetailInfoPOJO detailInfo) {
        if (detailInfo != null && !CollectionUtils.isCollectionEmpty(detailInfo.getDetailDesc())) {
            Intent intent = new Intent(mContext, GLDetailShopInfoPopupActivity.class);
            intent.putExtra("param-value", detailInfo);
            intent.putExtra("param-value1", iconUrl);
            intent.putExtra("INTENT-LayoutGravity", gravity);
            ActivityNavigator.getInstance().startActivity(mContext, intent, false, R.anim.slide_in_from_bottom, 0);
        }
    }

    private void joinGroupChat(String groupId) {
        // Sends op 2 and pageType 1 with the group and user ids, then only the tracking fields
        // that hold real values.
        long userId = UserSession.getUserId(mContext);
        // A LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 2);
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("pageType", 1);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        // Each optional field is skipped while it still holds the default set in initData.
        if (pageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", pageRefer);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        if (referId != -1) {
            params.put("referId", referId);
        }
        // The request runs on the io scheduler and the result is handled on the main thread.
        // addSubscription registers it with the base fragment.
        addSubscription(
                RetrofitClient.createFallbackService().postGroupBaseDetail("groupchat/group_base.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<GroupBaseDetailPOJO>(mContext) {
                            @Override
                            public void failure(GsonResult<GroupBaseDetailPOJO> value) {
                                super.failure(value);
                            }

                            @Override
                            public void success(GsonResult<GroupBaseDetailPOJO> value) {
                                // A response without a model does nothing. Otherwise the group
                                // chat opens with the returned id and title plus the goods card
                                // set through setGoodsPojo.
                                GroupBaseDetailPOJO model = value.getModel();
                                if (model != null) {
                                    String id = String.valueOf(model.getId());
                                    String title = model.getTitle();
                                    RongCloudUtil.getInstance(mContext).startGroupChatWithGoods(id, title, goodsPojo, viewPageModel);
                                }
                            }
                        }));
    }

    private void toCommentList() {
        // Opens nothing without chosen comments. A goods comment count above 0 opens the goods's
        // own evaluations, otherwise the brand comments, matching the title that setCommentInfo
        // chose.
        SimpleItemCommentInfoPOJO commentInfo = goodsDetail.getSimpleItemCommentInfo();
        if (commentInfo != null && !CollectionUtils.isCollectionEmpty(commentInfo.getChosenComments())) {
            if (commentInfo.getCommentCount() > 0) {
                GLViewPageDataModel model = viewPageModel.copy(pageReferName);
                ActivityLauncher.openUserGoodsEvaluation(mContext, goodsDetail.getShareId(), model);
            } else {
                GLViewPageDataModel model = viewPageModel.copy(pageReferName);
                ActivityLauncher.openBrandComment(mContext, goodsDetail.getShareId(), model);
            }
        }
    }

    private void toUserHome(String uToken) {
        // Same fresh-model approach as the group-buy header click: only this page's name is
        // carried to the profile page.
        GLViewPageDataModel model = new GLViewPageDataModel(pageReferName);
        ActivityLauncher.openHomePageByToken(mContext, uToken, model);
    }

    public void updateSkuPrice(ItemSkuPOJO.ItemSku skuItem, List<ItemSkuPOJO.ItemSku> suks, ItemSkuPOJO.ItemSku defSku, String aid, String bid) {
        // Needs a selected SKU, a non-empty SKU list and a default SKU, otherwise the price stays
        // as it was.
        if (skuItem == null || CollectionUtils.isCollectionEmpty(suks) || defSku == null) {
            return;
        }
        // Null attribute values become "" so the trimmed comparisons below do not throw for the
        // selected SKU.
        String anameId = skuItem.getDirectAVal();
        String bnameId = skuItem.getDirectBVal();
        if (anameId == null) {
            anameId = "";
        }
        if (bnameId == null) {
            bnameId = "";
        }
        // Scans every SKU and keeps the last match. A SKU matches on its A value, and also on its
        // B value unless bid is blank.
        ItemSkuPOJO.ItemSku tempSkuItem = null;
        for (ItemSkuPOJO.ItemSku itemSku : suks) {
            boolean isTrue = (itemSku.getaVal().trim().equals(anameId));
            if (isTrue) {
                if (!bid.trim().equals("")) {
                    if (!(itemSku.getbVal().trim().equals(bnameId))) {
                        isTrue = false;
                    }
                }
            }
            if (isTrue) {
                tempSkuItem = itemSku;
            }
        }
        // Falls back to the default SKU's price when nothing matched. Either way the number is
        // trimmed by NumberUtil and prefixed with the yen sign U+00A5 before it replaces the main
        // price.
        String priceSource;
        if (tempSkuItem != null) {
            priceSource = "\u00A5" + NumberUtil.toTrimmedString(tempSkuItem.getPrice());
        } else {
            priceSource = "\u00A5" + NumberUtil.toTrimmedString(defSku.getPrice());
        }
        WebTextUtil.applyFontSizeSpans(priceText, priceSource, DensityUtils.spToPx(mContext, 30.0F));
    }

    /**
     * Stores the SKU list, raises noSkuRequired when both attribute names are "无需设置", and shows
     * the default SKU's text.
     */
    public void setItemSku(ItemSkuPOJO skuList) {
        AppLog.debug("setItemSku__", "yes__");
        itemSku = skuList;
        if ("无需设置".equals(skuList.getaName()) && "无需设置".equals(skuList.getbName())) {
            noSkuRequired = true;
        }
        showDefaultSku();
    }

    public void setSelectedSku(ItemSkuPOJO.ItemSku skuCurr) {
        // A null SKU asks the user to pick one ("请选择商品规格") and marks the selector as not chosen.
        if (skuCurr == null) {
            specialView.setData(false, "请选择商品规格");
        } else {
            String priceStr = "价格\uFF1A " + skuCurr.getPrice();
            if (noSkuRequired) {
                specialView.setData(true, "默认");
            } else {
                // Values that are empty or equal "无需设置" are left out and the rest are joined with
                // " / ". A = "M" and B = "Red" gives "M / Red". A alone gives "M". If both are
                // left out, the "please choose" text is shown.
                String a = skuCurr.getDirectAVal();
                String b = skuCurr.getbVal();
                if (!TextUtils.isEmpty(a) && !"无需设置".equals(a) || (!TextUtils.isEmpty(b) && !"无需设置".equals(b))) {
                    StringBuilder con = new StringBuilder();
                    if (!TextUtils.isEmpty(a) && !"无需设置".equals(a)) {
                        con.append(a);
                    }
                    if (!TextUtils.isEmpty(b) && !"无需设置".equals(b)) {
                        if (con.length() > 0) {
                            con.append(" / ");
                        }
                        con.append(b);
                    }
                    specialView.setData(true, con.toString());
                } else {
                    specialView.setData(false, "请选择商品规格");
                }
            }
        }
    }

    private void showDefaultSku() {
        // Requires itemSku to be set, since it reads the default SKU from it.
        setSelectedSku(itemSku.getDefaultSku());
    }

    private void setActiveArea(GoodsDetailPOJO goodsDetail) {
        // Also stores the given detail in the field before the activity block reads from it.
        if (goodsDetail == null) {
            return;
        }
        this.goodsDetail = goodsDetail;

        int activityType = goodsDetail.getActivityType();
        TagImgPOJO img = goodsDetail.getActivityBackgroundImg();
        long startTime = goodsDetail.getActStartTime();
        long endTime = goodsDetail.getActEndTime();
        // Without a background image this is not an activity item: the block is hidden and the
        // countdown is left as it was.
        if (img == null) {
            activeAreaLayout.setVisibility(View.GONE);
            return;
        }

        // The first pass uses the current price. For group-buy items the second call below
        // overwrites the price with the group-buy price.
        setActivePrice(goodsDetail.getItemCurPrice(), goodsDetail.getItemOriPrice(), goodsDetail.getActivityBackgroundImg().getImgUrl(), goodsDetail.getAttributeList());
           // The countdown appears only when the background image has a non-empty URL, in the
           // detail's time colour. Share-limit items pass mode 2, group-buy items mode 1, and any
           // other activity hides it.
           if (goodsDetail.getActivityBackgroundImg() != null && !TextUtils.isEmpty(goodsDetail.getActivityBackgroundImg().getImgUrl())) {
                countDownView.init(goodsDetail.getTimeFontColor());
                countDownView.setVisibility(View.VISIBLE);
                if (activityType == GLActiveTypeEnum.ACTIVE_SHARE_LIMIT.value) {//限享
                    countDownView.setData(startTime, endTime, 2);

                } else if (activityType == GLActiveTypeEnum.ACTIVE_GROUP_BUY.value) {//拼团
                    // Calling setActivePrice again with the same original price finds the struck
                    // tag already at index 0 and returns early, so the tag row is not rebuilt a
                    // second time.
                    setActivePrice(goodsDetail.getGroupBuyPrice(), goodsDetail.getItemOriPrice(), goodsDetail.getActivityBackgroundImg().getImgUrl(), goodsDetail.getAttributeList());
                    countDownView.setData(startTime, endTime, 1);

                } else {
                    countDownView.setVisibility(View.GONE);

                }
            }

    }

    //活动售价区域
    private void setActivePrice(String curPrice, String oriPrice, String imgUrl, List<AttributeListPOJO> attributeList) {
        // Mirrors setNormalPrice for the activity block: the background is loaded with Glide, the
        // price is drawn at 30 sp, and a coupon badge or a struck original price follows.
        activeAreaLayout.setVisibility(View.VISIBLE);
        Glide.with(mContext).asBitmap().load(imgUrl).into(activeImage);
        String priceFormat = ResUtil.getString(R.string.unit_price);
        String activePrice = String.format(priceFormat, curPrice);
        WebTextUtil.applyFontSizeSpans(activePriceText, activePrice, DensityUtils.spToPx(mContext, 30.0F));
        GoodsDetailCouponPricePOJO couponPriceInfo = goodsDetail.getItemCouponInfo();
        if (couponPriceInfo != null) {
            activityCouponPriceBg.setVisibility(View.VISIBLE);
            activeOriginalPriceText.setVisibility(View.GONE);
            String couponAfterPrice = couponPriceInfo.getCouponAfterPrice();
            if (TextUtils.isEmpty(couponAfterPrice)) {
                activityCouponPriceBg.setVisibility(View.GONE);
            } else {
                String couponPrice = String.format(priceFormat, couponAfterPrice);
                WebTextUtil.applyFontSizeSpans(activityCouponPriceText, couponPrice, DensityUtils.spToPx(mContext, 19.0F));
                String textBehindPrice = couponPriceInfo.getTextBehindPrice();
                if (TextUtils.isEmpty(textBehindPrice)) {
                    activityTogetherText.setVisibility(View.GONE);
                } else {
                    activityTogetherText.setVisibility(View.VISIBLE);
                    activityTogetherText.setText(String.format(" %s", textBehindPrice));
                }
                // A colour without "#" gets one, so "FF3300" becomes "#FF3300" before
                // Color.parseColor. The label before the coupon price, the price and the trailing
                // text share that colour.
                String priceColor = couponPriceInfo.getPriceColor();
                if (!priceColor.contains("#")) {
                    priceColor = "#" + priceColor;
                }
                couponBeforeText.setTextColor(Color.parseColor(priceColor));
                activityCouponPriceText.setTextColor(Color.parseColor(priceColor));
                activityTogetherText.setTextColor(Color.parseColor(priceColor));
                if (!CollectionUtils.isCollectionEmpty(attributeList)) {
                    AttributeListPOJO firstAttribute = attributeList.get(0);
                    AttributeListPOJO oriPriceAttribute = firstAttribute.copy(firstAttribute);
                    String oriPriceText = String.format(priceFormat, oriPrice);
                    // This early return also skips setTags1 at the end, so activeTagsView keeps
                    // the tags from the earlier call.
                    if (firstAttribute.getText().equals(oriPriceText)) {
                        return;
                    }
                    //原价标签（划线）放在第一位
                    oriPriceAttribute.setText(oriPriceText);
                    oriPriceAttribute.setStrike(true);
                    attributeList.add(0, oriPriceAttribute);
                }
            }
        } else {
            // Without coupon info the original price is shown struck through, re-enabling
            // anti-aliasing after setFlags as in setNormalPrice.
            activityCouponPriceBg.setVisibility(View.GONE);
            activeOriginalPriceText.setVisibility(View.VISIBLE);
            String oriPriceText = String.format(priceFormat, oriPrice);
            activeOriginalPriceText.setTypeface(FontUtils.loadTypeface(mContext));
            activeOriginalPriceText.setText(oriPriceText);
            activeOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            activeOriginalPriceText.getPaint().setAntiAlias(true);
        }
        // Receives the attribute list including any original-price tag prepended above.
        activeTagsView.setTags1(attributeList);
    }

    /**
     * Does no background work and exists only so onPostExecute runs on the main thread after the
     * task starts. By then the expandable text can report its line count, and the expand button is
     * shown only above nine lines.
     */
    public class LineCountTask extends AsyncTask<Void, Void, Void> {
        private LineCountTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (expressDescView.mTv.getLineCount() <= 9) {
                expandCollapseButton.setVisibility(View.GONE);
            } else {
                expandCollapseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setGoodsImages() {    //显示轮播图
        // The pager is rebuilt from the current image list. The text countdown runs only when the
        // detail asks for it and counts down to the activity end time.
        List<String> imgList = goodsDetail.getItemDetailImgUrls();
        AppLog.debug("setGoodsImg__", imgList.size() + "__");
        initImagePager(imgList);
        if (goodsDetail.isShowCountDown()) {
            countDownText.setVisibility(View.VISIBLE);
            Date actEndDate = new Date(goodsDetail.getActEndTime());
            startCountDown(actEndDate);
        } else {
            countDownText.setVisibility(View.GONE);
        }
    }

    private void setNotice() {
        // Showing a notice also sets the shop section's top margin to 0, so the notice's own
        // spacer takes that gap.
        String notice = goodsDetail.getNotice();
        if (TextUtils.isEmpty(notice)) {
            noticeSpaceView.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
        } else {
            noticeSpaceView.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shopSpaceView.getLayoutParams();
            params.topMargin = 0;
            shopSpaceView.setLayoutParams(params);
        }
    }

    private void startCountDown(Date actEndDate) {
        // The remaining time is the activity end minus now in milliseconds. countDownText shows
        // the "over" text until the first tick replaces it.
        Date date = new Date();
        long until = (actEndDate.getTime() - date.getTime());
        final String cdOverString = ResUtil.getString(R.string.be_through_with);
        final String cdBeginString = ResUtil.getString(R.string.surplus);
        final String cdDayString = ResUtil.getString(R.string.day);
        final String cdHourString = ResUtil.getString(R.string.hour);
        final String cdMinuteString = ResUtil.getString(R.string.minute);
        final String cdSecondString = ResUtil.getString(R.string.second);
        countDownText.setText(cdOverString);
        // Only one timer may run against countDownText, so any earlier one is cancelled before it
        // is replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(until, DateFormatter.MILLIS_PER_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each one-second tick splits the remaining milliseconds into day, hour, minute
                // and second, pads hour, minute and second to two digits, and joins them with
                // their unit strings after the "surplus" prefix.
                Map<String, Long> timeMap = DateFormatter.splitMillis(millisUntilFinished);
                long day = timeMap.get("day");
                String hStr = DateFormatter.formatTwoDigits(timeMap.get("hour"));
                String mStr = DateFormatter.formatTwoDigits(timeMap.get("minute"));
                String sStr = DateFormatter.formatTwoDigits(timeMap.get("second"));

                StringBuffer sb = new StringBuffer();
                sb.
                        append(cdBeginString).
                        append(day).
                        append(cdDayString).
                        append(hStr).
                        append(cdHourString).
                        append(mStr).
                        append(cdMinuteString).
                        append(sStr).
                        append(cdSecondString);
                countDownText.setText(sb.toString());
            }

            @Override
            public void onFinish() {
                // When the timer runs out the text goes back to the "over" string.
                countDownText.setText(cdOverString);
            }
        };
        countDownTimer.start();
    }

    private void setLoginPreferential() {
        // The banner is only for logged-out users with a login message in the detail. Logged-in
        // users never see it.
        if(!UserSession.autoLogin()) {
            if (goodsDetail != null && goodsDetail.getMsg() != null) {
                loginPreferentialImage.setVisibility(View.VISIBLE);
                LoginMsg msg = goodsDetail.getMsg();
                double proportion = msg.getProportion();
                // Proportions below 1 are raised to 1 so the height never exceeds the screen
                // width: 1080 px at 2.5 gives 432 px, and 0.5 is treated as 1, giving 1080 px.
                if (proportion < 1.0) {
                    proportion = 1.0;
                }

                int w = DeviceUtils.getScreenWidth();
                double proporD = w / proportion;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginPreferentialImage.getLayoutParams();
                params.height = (int) proporD;
                loginPreferentialImage.setLayoutParams(params);
                // Glide.with is called only on the main thread, so a call from another thread
                // sizes the banner without loading its image.
                if (Util.isOnMainThread()) {
                    Glide.with(mContext)
                            .load(msg.getImageUrl())
                            .into(loginPreferentialImage);
                }
            }
        }else {
            loginPreferentialImage.setVisibility(View.GONE);
        }

    }

    private TextView currentNumText;

    private ProductLabelLayouter labelManager;

    private ViewPager.OnPageChangeListener imagePageListener;

    private void initImagePager(List<String> imgList) {
        // The page counter restarts at 1 for each new image list.
        currentNumText.setText("1");
        // The image container and the pager are both made square at the full screen width, and the
        // adapter's pages use the same size.
        int width = DeviceUtils.getScreenWidth();
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        imageParams.width = width;
        imageParams.height = width;
        imageContainer.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        pagerParams.width = width;
        pagerParams.height = width;
        viewPager.setLayoutParams(pagerParams);
        int limit = imgList.size();
        //设置小圆点
        if (limit == 1) {
            // With a single image the moving red dot is hidden.
            redPointView.setVisibility(View.INVISIBLE);
        }
        // The adapter is created once. Setting it on the pager again makes the pager rebuild its
        // pages for the new list.
        if (pagerAdapter == null) {
            pagerAdapter = new GLGoodsDetailAdapter(mContext, width, width);
        }

        // Old dots are removed first so a new detail starts with the right number.
        pointGroup.removeAllViews();
        viewPager.setAdapter(pagerAdapter);

        if (limit > 1) {
            //添加小圆点
            for (int i = 0; i < limit + 1; i++) {
                // For more than one image there are limit + 1 dots, one per page except the
                // trailing "more" page: four images give five 5 dp dots, each after the first 8 dp
                // from its neighbour.
                View viewPoint = new View(mContext);
                viewPoint.setBackgroundResource(R.drawable.shape_point_gray);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 5));
                //设置小圆点左边间距
                if (i > 0) {//第一个不需要
                    params.leftMargin = DensityUtils.dpToPx(mContext, 8);
                }
                viewPoint.setLayoutParams(params);
                pointGroup.addView(viewPoint);//给LinearLayout添加小圆点
            }
            // Child positions exist only after layout, so the spacing is measured in a one-shot
            // global-layout callback.
            pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first keeps it to one measurement. The spacing is the
                    // second dot's left minus the first's: 5 dp + 8 dp = 13 dp, which is 39 px at
                    // 3× density.
                    pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //两个圆点的间距（第二个圆点的left - 第一个圆点的left）
                    pageWidth = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                }
            });
        }
        // The total matches the dot count: 4 images show "5" and a single image shows "1".
        if(limit>1) {
            allNumText.setText(""+(limit+1));
        }else{
            allNumText.setText(""+limit);
        }
        // The previous listener is removed so repeated details do not stack several listeners on
        // the same pager.
        if (imagePageListener != null) {
            viewPager.removeOnPageChangeListener(imagePageListener);
        }
        viewPager.addOnPageChangeListener(imagePageListener = new ViewPager.OnPageChangeListener() {
            // Index of the page last reported by onPageSelected, compared with the last image page
            // when a settle starts.
            public int selectedPage = 0;
            // Records whether the drag toward the "more" page went past 35% of a page, which
            // decides whether releasing calls onRightSliding.
            public boolean pulledPastEnd = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //pageWidth是圆点移动的间距
                AppLog.debug("url__", imgList.size() + "__" + goodsDetail.getItemDetailImgUrls().size());
                // Reads the current detail's list on every callback rather than the captured
                // imgList, so a replaced detail is measured correctly.
                List<String> currImgList = goodsDetail.getItemDetailImgUrls();
                int size = currImgList.size();
                // The red dot's left margin follows the scroll: pageWidth × offset + pageWidth ×
                // position. Position 2, offset 0.5 and pageWidth 39 give 19 + 78 = 97 px.
                if (position < size + 1) {
                    int leftMargin = (int) (pageWidth * positionOffset) + pageWidth * position;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
                    params.leftMargin = leftMargin;
                    redPointView.setLayoutParams(params);
                }
                // Pages run 0 to size + 1 when there are several images, so the last image page is
                // position size. With one image the pages are 0 and 1, so the page before "more"
                // is position 0, which is size − 1.
                boolean lastPage = size <= 1 ? position == size - 1 : position == size;
                if (lastPage) {
                    // Dragging past 35% toward the "more" page turns its arrow from 0 to 180
                    // degrees over 500 ms and, when done, changes the text to "松开跳到详情".
                    if (positionOffset > 0.35) {
                        pulledPastEnd = true;
                        // upReady and downReady alternate so each rotation runs once per crossing
                        // of the 35% line instead of on every scroll callback.
                        if (pagerAdapter.moreArrow != null && pagerAdapter.moreText != null && this.upReady) {
                            this.upReady = false;
                            ObjectAnimator animator = ObjectAnimator.ofFloat(pagerAdapter.moreArrow, "rotation",
                                    new float[]{0.0F, 180.0F});
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    pagerAdapter.moreText.setText("松开跳到详情");
                                    downReady = true;
                                }
                            });
                            animator.setDuration(500).start();
                        }
                    } else if (positionOffset <= 0.35 && positionOffset > 0.0f) {
                        // Falling back to 35% or less turns the arrow on to 360 degrees and
                        // restores "继续滑动跳到详情", re-arming the upward turn.
                        pulledPastEnd = false;
                        if (pagerAdapter.moreArrow != null && pagerAdapter.moreText != null && this.downReady) {
                            this.downReady = false;
                            ObjectAnimator animator = ObjectAnimator.ofFloat(pagerAdapter.moreArrow, "rotation",
                                    new float[]{180.0F, 360.0F});
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    pagerAdapter.moreText.setText("继续滑动跳到详情");
                                    upReady = true;
                                }
                            });
                            animator.setDuration(500).start();
                        }
                    }
                    // Marks that the user is at the last image page, which
                    // onPageScrollStateChanged needs before it acts.
                    notAtEnd = false;
                } else {
                    notAtEnd = true;
                }
            }

            // Fields of the anonymous listener that keep the drag state between callbacks. Only
            // the last image page and the 35% line change them.
            public boolean notAtEnd = true;
            public boolean upReady = true;
            public boolean downReady = false;

            @Override
            public void onPageSelected(int position) {
                // The counter shows the 1-based page number, so the gallery page at position 0
                // reads "1".
                selectedPage = position;
                currentNumText.setText("" + (position
                        + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The target index is the last image page: size when there are several images,
                // size − 1 when there is one.
                List<String> currImgList = goodsDetail.getItemDetailImgUrls();
                int size = currImgList.size();
                if (size <= 1) {
                    size = currImgList.size() - 1;
                } else {
                    size = currImgList.size();
                }
                // Acts only when a settle starts from the last image page. A drag that went past
                // 35% first notifies the host.
                if (selectedPage == size && !notAtEnd && state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (pulledPastEnd && detailListener != null) {
                        detailListener.onRightSliding();
                    }
                    // The snap back to the last image page is posted so it runs after the pager
                    // has processed the current scroll-state change, which keeps the "more" page
                    // from staying on screen.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            int size = currImgList.size();
                            if (size <= 1) {
                                size = currImgList.size() - 1;
                            } else {
                                size = currImgList.size();
                            }
                            viewPager.setCurrentItem(size);
                        }
                    });
                }
            }
        });

        // Labels are laid out over the same square area as the pager.
        setLabels(width, width);
    }

    /**
     * Bound in initView. The image is sized and loaded by setAdTransitionInfo and its tap is
     * handled in onNoFastClick under ivAdv.
     */
    private ImageView advImage = null;
    private View advSpaceView = null;

    /**
     * Opens the commitment popup with the shop icon, passing 100 as the gravity argument. Without
     * a detail or shop info nothing opens.
     */
    private void showCommitmentInfo(){
        if(goodsDetail!=null) {
            DetailShopInfoPOJO shopInfo = goodsDetail.getShopInfo();
            if(shopInfo != null) {
                showDetailInfoPopup(100, shopInfo.getIcon(), shopInfo.getCommitmentInfo());
            }
        }
    }

    private void setAdTransitionInfo() {
        // An ad without an image URL hides both its parent row and adTransitionArea.
        // setGoodsTransitionInfo runs afterwards and sets adTransitionArea again.
        DetailTransitionInfoPOJO adInfo = goodsDetail.getAdTransitionInfo();
        if (adInfo == null || TextUtils.isEmpty(adInfo.getImgUrl())) {
            View rl = findView(rootView,R.id.ivAdvParent);
            rl.setVisibility(View.GONE);
            adTransitionArea.setVisibility(View.GONE);
        } else {
            adTransitionArea.setVisibility(View.VISIBLE);
            View rl = findView(rootView,R.id.ivAdvParent);
            rl.setVisibility(View.VISIBLE);

            // The banner spans the screen width minus 20 dp.
            int w = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);
            // Height is the width divided by the proportion: 1020 px at 3.0 gives 340. A
            // proportion of 0 or less leaves the height at 0.
            int height = 0;
            if (adInfo.getImgProportion() > 0) {
                height = (int) ((w * 1.0f) / adInfo.getImgProportion());
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advImage.getLayoutParams();
            params.width = w;
            params.height = height;
            advImage.setLayoutParams(params);
            ImageUtil.setImageViewScale(w, height, advImage);
            ImageLoaderHelper.displayDefault(adInfo.getImgUrl(), advImage);
        }
    }

    private void setGoodsTransitionInfo() {
        // Without a goods-transition image the area is hidden and nothing else changes. With one,
        // its image is sized to the screen width minus 42 dp, and height = width / proportion (0
        // when the proportion is not positive).
        DetailTransitionInfoPOJO adInfo = goodsDetail.getGoodsTransitionInfo();
        if(adInfo == null || TextUtils.isEmpty(adInfo.getImgUrl())) {
            adTransitionArea.setVisibility(View.GONE);
            return;
        }else{
            adTransitionArea.setVisibility(View.VISIBLE);
        }
        // At 3× density, 1080 − 126 = 954 px wide, and a proportion of 3.0 gives 318 px high.
        int w = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(42.0F);
        int height = 0;
        if (adInfo.getImgProportion() > 0) {
            height = (int) ((w * 1.0f) / (adInfo.getImgProportion()));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newTransitionImage.getLayoutParams();
        params.width = w;
        params.height = height;
        newTransitionImage.setLayoutParams(params);
        ImageUtil.setImageViewScale(w, height, newTransitionImage);
        ImageLoaderHelper.displayDefault(adInfo.getImgUrl(), newTransitionImage);
    }

    private void setShopInfo() {
        // A detail without shop info hides only shopLayout and returns, so the promotions,
        // shipping and guarantee rows keep whatever the previous detail set.
        DetailShopInfoPOJO shopInfo = goodsDetail.getShopInfo();
        if (shopInfo == null) {
            shopLayout.setVisibility(View.GONE);
            return;
        }
        // The country image is loaded with Glide into the shop icon, then the shop name and the
        // dependent rows are filled from the same shop info.
        shopLayout.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(shopInfo.getCountryImg())
                .into(shopIcon);
        shopNameText.setText(shopInfo.getShopName());
        //优惠
        setPromotions(shopInfo);
        // Shipping shows only the first module entry and guarantees show at most three, as the
        // helpers below do.
        setShipInfo(shopInfo);
        setCommitmentAndGuarantee(shopInfo);
    }

    //配送信息
    private void setShipInfo(DetailShopInfoPOJO shopInfo) {
        //只显示第一个
        List<DetailInfoPOJO> detailList = shopInfo.getModuleInfoList();
        // Only the first module is shown: its subtitle on the top line and its description below.
        DetailInfoPOJO detailInfoPOJO = detailList.get(0);
        shipTopText.setText(detailInfoPOJO.getSubTitle());
        shipBottomText.setText(detailInfoPOJO.getDesc());
    }

    //优惠活动
    private void setPromotions(DetailShopInfoPOJO shopInfo) {
        // Promotions show with their title when the list is non-empty and hide otherwise.
        List<ShopSalesPromotionPOJO> someShopSalesPromotions = shopInfo.getSomeShopSalesPromotions();
        if(CollectionUtils.isCollectionEmpty(someShopSalesPromotions)){
            promotionsView.setVisibility(View.GONE);
        }else{
            promotionsView.setVisibility(View.VISIBLE);
            promotionsView.setData(shopInfo.getPromotionTitle(),someShopSalesPromotions);
        }

        // Relies on setCouponList having already set couponNewArea. The parent shows when either
        // child shows. The divider shows only when both children show.
        if(couponNewArea.getVisibility() == View.VISIBLE || promotionsView.getVisibility() == View.VISIBLE){
            couponAndPromotionsParent.setVisibility(View.VISIBLE);
        }else{
            couponAndPromotionsParent.setVisibility(View.GONE);
        }

        if(couponNewArea.getVisibility() == View.VISIBLE && promotionsView.getVisibility() == View.VISIBLE){
            couponPromotionsDivider.setVisibility(View.VISIBLE);
        }else{
            couponPromotionsDivider.setVisibility(View.GONE);
        }
    }

    //底部品牌栏
    private void setBrandInfo() {
        // Without brand info the whole brand area is hidden. Otherwise the header is filled and
        // the horizontal item list rebuilt with a new adapter.
        GLBrandInfoPOJO brandInfo = goodsDetail.getBrandInfo();
        if (brandInfo == null) {
            brandArea.setVisibility(View.GONE);
            return;
        }
        brandArea.setVisibility(View.VISIBLE);
        // Shows the brand header, spacer and divider, plus the group-chat entry when the chat
        // switch is on.
        setBrandAreaHidden(false);
        String imgUrl;
        // A brand without an image gets an empty URL, and Glide then falls back to the default
        // request options.
        if (brandInfo.getImg() != null) {
            imgUrl = brandInfo.getImg().getImgUrl();
        } else {
            imgUrl = "";
        }
        String title = brandInfo.getTitle();
        String subTitle = brandInfo.getSubTitle();
        brandGoodsCountText.setText(subTitle);
        AppLog.debug("url___", imgUrl);
        Glide.with(mContext).asBitmap().load(imgUrl).apply(GlideLoader.defaultRequestOptions()).into(brandIcon);
        brandNameText.setText(title);
        // Looked up here instead of in initView, so each call reconfigures the same view with a
        // fresh layout manager.
        brandRecyclerView = (UltimateRecyclerView) findView(rootView, R.id.layout_brand_hori_urvList);
        brandRecyclerView.setHasFixedSize(true);
        brandRecyclerView.setSaveEnabled(true);
        brandRecyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        brandRecyclerView.setLayoutManager(layoutManager);
        // Any item opens the brand's transition target read from goodsDetail at tap time. The
        // position is only logged.
        brandAdapter = new GLGoodsDetailBrandScrollAdapter(mContext, null, new ItemClickListener() {
            @Override
            public void onClickItem(int position, View v) {
                AppLog.debug("click__", "" + position);
                if (goodsDetail != null) {
                    BasePageJumpPOJO brandTransitionInfo = goodsDetail.getBrandInfo().getBrandTransitionInfo();
                    AdvertClickAction.handleClick(mContext, brandTransitionInfo);
                }
            }
        });
        brandRecyclerView.setAdapter(brandAdapter);
        List<SellHotListPOJO> itemlist = brandInfo.getItemlist();
        if (CollectionUtils.isCollectionEmpty(itemlist)) {
            brandRecyclerView.setVisibility(View.GONE);
        } else {
            brandRecyclerView.setVisibility(View.VISIBLE);
            brandAdapter.clear();
            // Passes true to addDataWithSeeMore after clearing, so a new detail replaces the
            // previous brand items.
            brandAdapter.addDataWithSeeMore(itemlist, true);
            brandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides or shows the brand header, spacer and divider together. The description and its
     * divider follow only in the case that matches their current visibility.
     */
    private void setBrandAreaHidden(boolean hidden) {
        if (hidden) {
            brandSpaceView.setVisibility(View.GONE);
            brandLayout.setVisibility(View.GONE);
            brandLineView.setVisibility(View.GONE);
            if (expressDescView.getVisibility() != View.VISIBLE) {
                brandLineView.setVisibility(View.GONE);
                expressDescView.setVisibility(View.GONE);
            }
            brandGroupChatLayout.setVisibility(View.GONE);
        } else {
            brandSpaceView.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
            brandLineView.setVisibility(View.VISIBLE);
            if (View.GONE != expressDescView.getVisibility()) {
                brandLineView.setVisibility(View.VISIBLE);
                expressDescView.setVisibility(View.VISIBLE);
            }
            // The chat entry is shown only when the cached chat switch equals 1. Otherwise its
            // visibility is left as it was.
            if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                brandGroupChatLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels the countdown timer and releases the share-limit view. The carousel messages and the
     * gallery animation are stopped in onDestroy instead.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (shareLimitView != null) {
            shareLimitView.release();
        }
    }

    @SensorsDataInstrumented
    private void onClickSpecial(View v) {
        // A sold-out item only records the click for analytics and does not open the SKU chooser.
        if (goodsDetail.isSoldOut()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The chooser opens only when the host is GLGoodsDetailActivity. Any other host just
        // records the click.
        FragmentActivity activity = getActivity();
        if (activity instanceof GLGoodsDetailActivity) {
            ((GLGoodsDetailActivity) activity).jumpToSkuActivty();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onNoFastClick(View v) {
        // A per-click copy, so the page-refer changes for the shop and brand cases do not touch
        // the fragment's own model. Several cases below pass this.viewPageModel instead and so
        // send the unmodified model.
        GLViewPageDataModel viewPageModel = this.viewPageModel.copy(pageReferName);

        // Dispatches by the ids of the views registered in initListener. Ids not listed fall
        // through to the default and do nothing.
        switch (v.getId()) {
            case R.id.img_comment_more://查看更多
                toCommentList();
                break;
            case R.id.iv_login_preferential:
                if (goodsDetail != null) {
                    // The banner is visible only when the detail has a login message, which is why
                    // getMsg() is used without its own null check.
                    BasePageJumpPOJO transitionInfo = goodsDetail.getMsg().getTransitionInfo();
                    if (transitionInfo != null) {
                        transitionInfo.setViewPageDataModel(this.viewPageModel);
                    }
                    AdvertClickAction.handleClick(mContext, transitionInfo);
                }
                break;
            case R.id.tvBrieflyItemInfo://展开
                // Delegates to the expandable view's own button so the expanded state and the
                // label listener stay in one place.
                expandCollapseButton.performClick();
                break;
            case R.id.to_goods_detail://转到详情页
                goodsDetailActivity.toGoodsDetail();
                break;
            case R.id.llShop:
                if (goodsDetail == null || goodsDetail.getShopInfo() == null) {
                    return;
                }
                // The shop target receives the copied model marked with REFER_SHOP before
                // AdvertClickAction handles the jump.
                viewPageModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
                BasePageJumpPOJO shopTransitionInfo = goodsDetail.getShopInfo().getShopTransitionInfo();
                if (shopTransitionInfo != null) {
                    shopTransitionInfo.setViewPageDataModel(viewPageModel);
                }
                AdvertClickAction.handleClick(mContext, shopTransitionInfo);
                break;
            case R.id.llGroupBuyRuleInfo:
                GroupBuyRuleInfoPOJO ruleInfo = goodsDetail.getGroupBuyRuleInfo();
                if (ruleInfo != null) {
                    String detailUrl = ruleInfo.getDetailUrl();
                    String title = ruleInfo.getTitle();
                    // Opens the rule page's URL with its title, without the share option, passing
                    // the unmodified model.
                    ActivityLauncher.openWebViewNoShare(mContext, detailUrl, title, true, this.viewPageModel);
                }
                break;
            case R.id.llCommentInfo:
                toCommentList();
                break;
            case R.id.llCommitmentInfo:
                showCommitmentInfo();
                break;
            case R.id.tvCouponReceive:
            case R.id.ivCouponReceive:
                if(goodsDetail != null){
                    showCouponDialog(goodsDetail.getShareId());
                }
                break;
            case R.id.goods_detail_carousel:
                // Opens the goods currently shown in the purchase-reminder strip, not the goods on
                // this page.
                ActivityLauncher.openGoodsDetailSimple(mContext,carouselView.getCarouselPOJO().getShareId(), this.viewPageModel);
                break;
            case R.id.llBrand:
            case R.id.brandAreas:
                if (goodsDetail != null) {
                    viewPageModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
                    BasePageJumpPOJO brandTransitionInfo = goodsDetail.getBrandTransitionInfo();
                    if (brandTransitionInfo != null) {
                        brandTransitionInfo.setViewPageDataModel(viewPageModel);
                    }
                    AdvertClickAction.handleClick(mContext, brandTransitionInfo);
                }
                break;
            case R.id.adTransitionInfoContent:
                if (goodsDetail != null) {
                    BasePageJumpPOJO adTransitionInfo1 = goodsDetail.getGoodsTransitionInfo();
                    if (adTransitionInfo1 != null) {
                        adTransitionInfo1.setViewPageDataModel(this.viewPageModel);
                    }
                    AdvertClickAction.handleClick(mContext, adTransitionInfo1);
                }
                break;
            case R.id.ivAdv:
                if (goodsDetail != null) {
                    BasePageJumpPOJO adTransitionInfo = goodsDetail.getAdTransitionInfo();
                    if (adTransitionInfo != null) {
                        adTransitionInfo.setViewPageDataModel(this.viewPageModel);
                    }
                    AdvertClickAction.handleClick(mContext, adTransitionInfo);
                }
                break;
            case R.id.evaluationAreas://用户评论
                toCommentList();
                break;
            case R.id.couponNewAreas:
                if(goodsDetail != null){
                    showCouponDialog(goodsDetail.getShareId());
                }
                break;
            case R.id.serviceAreas:
                showCommitmentInfo();
                break;
            case R.id.shipAreas:
                // Shipping uses the same popup route as the other detail-info rows, with the
                // shop's delivery info.
                onClickDetailInfo(goodsDetail.getShopInfo().getDeliver());
                break;
            case R.id.llBrandGroupChat: // the brand's group chat (shown with the chat switch on)
                // The group chat id is sent as a string, and joinGroupChat opens the chat once the
                // server answers.
                joinGroupChat(String.valueOf(goodsDetail.getGroupChatId()));
                break;
            default:
                break;
        }
    }

    //购买提醒轮播
    @SuppressLint("HandlerLeak")
    public Handler carouselHandler = new Handler() {
        //单位毫秒，即10个小时
        public final int carouselTimeout = 36000000;

        // Each message refreshes the strip with the broadcast at carouselIndex, first checks
        // whether the user closed it recently, and then schedules the opposite state five seconds
        // later, so one loop runs until onDestroy or the close button clears the pending messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The index wraps when it runs off the end: with three broadcasts, index 3 becomes 0.
            List<GoodsDetailCarouselPOJO> carouseList = goodsDetail.getOrderBroadcasts();
            if (carouselIndex >= carouseList.size()) {
                carouselIndex = 0;
            }
            // The content is set on hide messages as well, and the index advances on both, so with
            // three broadcasts the shown items run 0, 2, 1, 0 and so on.
            carouselView.setCarouselPOJO(carouseList.get(carouselIndex),new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Closing hides the strip, cancels pending show and hide messages and stores
                    // the close time, then schedules a restart check five seconds later.
                    carouselView.setVisibility(View.GONE);
                    carouselHandler.removeMessages(showCarouselMessage);
                    carouselHandler.removeMessages(hideCarouselMessage);
                    //记录关闭轮播时的时间戳
                    PrefsStore.getInstance(mContext).setCarouselCloseTime(System.currentTimeMillis());
                    carouselHandler.sendEmptyMessageDelayed(restartMessage, 5000);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //关闭后未超过重新开始的时间（秒），稍后再检查
            int restartSeconds = GLStaticResourceUtil.getInstance().getCachedResource().getBuy_remind_restart_time();
            // The restart period in seconds comes from the cached static resources and is compared
            // with the whole seconds since the stored close time.
            AppLog.debug("time++__",restartSeconds+"__");
            long closeTime = PrefsStore.getInstance(mContext).getCarouselCloseTime();
            long now = System.currentTimeMillis();
            long delta = (now - closeTime)/DateFormatter.MILLIS_PER_SECOND;
            // Closed 120 s ago with a 600 s restart period gives 120 < 600, so the handler only
            // checks again in five seconds, without changing the visibility or the index.
            if(delta < restartSeconds){
                AppLog.debug("time++__",delta+"__");
                carouselHandler.sendEmptyMessageDelayed(restartMessage, 5000);
                return;
            }

            //显示消息时显示轮播，5秒后隐藏；否则隐藏，5秒后再显示
            if (msg.what == showCarouselMessage) {
                // A show message makes the strip visible and queues a hide. Every other code hides
                // it and queues a show.
                carouselView.setVisibility(View.VISIBLE);
                int next = hideCarouselMessage;
                carouselHandler.sendEmptyMessageDelayed(next, 5000);
            } else {
                carouselView.setVisibility(View.GONE);
                int next = showCarouselMessage;
                carouselHandler.sendEmptyMessageDelayed(next, 5000);
            }
            // Advanced on both show and hide, and wrapped at the top of the next message.
            carouselIndex++;
        }
    };

    /**
     * Places the strip 62 dp below the status bar and starts the loop immediately when there are
     * broadcasts. With none the strip stays hidden and no message is sent.
     */
    private void initCarousel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) carouselView.getLayoutParams();
        params.topMargin = DeviceUtils.getStatusBarHeight()
            + DensityUtils.dpToPx(mContext,62);
        carouselView.setLayoutParams(params);
        if (CollectionUtils.isCollectionEmpty(goodsDetail.getOrderBroadcasts())) {
            carouselView.setVisibility(View.GONE);
        }else{
            carouselHandler.sendEmptyMessage(showCarouselMessage);
        }
    }

    private void requestShareCoupon(final String shareId) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The share id is sent as a string, and the same string is compared on success.
        params.put("shareId", shareId);
        addSubscription(
                RetrofitClient.createFallbackService().postCouponNew("item/item_share_ticket.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CouponNewPOJO>(mContext) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void success(GsonResult<CouponNewPOJO> value) {
                                super.success(value);
                                // A response that arrives after the page has switched to another
                                // item is dropped: a request for 101 answered after the detail
                                // changed to 202 leaves couponInfo untouched.
                                if (goodsDetail != null && shareId.equals(goodsDetail.getShareId() + "")) {
                                    couponInfo = value.getModel();
                                }
                            }

                        }));
    }

    /**
     * Nothing opens until couponInfo has arrived, and nothing opens without a network.
     */
    private void showCouponDialog(long shareId) {
        if(couponInfo == null)return;

        // Starts GLBottomCouponActivity with request code 1, passing couponInfo and the current
        // detail's share id and sliding in and out from the bottom.
        if (NetworkToastUtil.isNetworkAvailable()) {
            // Starts the activity from this fragment's own context.
            ActivityNavigator.getInstance().startActivityForResult(mContext, new Intent(mContext, GLBottomCouponActivity.class).putExtra("coupon",couponInfo).putExtra("shareId", goodsDetail.getShareId())
                    , 1
                    , R.anim.slide_in_from_bottom
                    , R.anim.slide_out_from_bottom);
        }
    }

    private void createCouponBottomFragment() {
        CouponBottomFragment couponBottomFragment = new CouponBottomFragment();
    }

    /**
     * Page layout: position 0 is the gallery page, positions 1 to size are single images when
     * there are several, and the last position is the "more" page. With one image there are only
     * the gallery and the "more" page.
     */
    public class GLGoodsDetailAdapter extends PagerAdapter {
        private Context context;
        private int imageWidth;
        private int imageHeight;
        /**
         * Set when the "more" page is created. The page-change listener animates them and checks
         * both for null, since the page may not exist yet.
         */
        private ImageView moreArrow;
        private TextView moreText;
        public Gradient tuji;
        /**
         * Counts gallery images that finished loading. The gallery starts two seconds after the
         * count reaches the image total, and notifyDataSetChanged resets it.
         */
        public int loadedCount;

        public GLGoodsDetailAdapter(Context context, int width, int height) {
            super();
            this.context = context;
            this.imageWidth = width;
            this.imageHeight = height;
        }

        @Override
        public int getCount() {
            // Matches the pager's offscreen limit: one image gives 2 pages, four give 6.
            if(goodsDetail.getItemDetailImgUrls().size()<=1){
                return goodsDetail.getItemDetailImgUrls().size()+1;
            }else{
                return goodsDetail.getItemDetailImgUrls().size() + 2;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            if(tuji!=null){
                tuji.stop();
            }
            // The gallery is stopped and the counter reset before the pages are rebuilt, so a new
            // image list starts counting from zero.
            loadedCount = 0;
            super.notifyDataSetChanged();
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            AppLog.debug("instantiateItem", "instantiateItem----" + position);
            // The gallery page fills its image views in reverse: with three URLs, view 0 gets URL
            // 2, view 1 URL 1, view 2 URL 0. Tapping it opens the image viewer at index 0.
            if (position == 0) {//第一个位置显示图集
                tuji = new Gradient(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        imageWidth, imageHeight);
                tuji.setLayoutParams(layoutParams);
                container.addView(tuji);
                tuji.setListner(new Gradient.onClickListner() {
                    @Override
                    public void setonClick(int position) {
                        ActivityLauncher.openReviewImages(context, 0, goodsDetail.getItemDetailImgUrls());
                    }
                });
                // Starts the gallery only when there is more than one image. It is run once from a
                // one-shot Timer after every image has loaded.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (goodsDetail.getItemDetailImgUrls().size() > 1) {
                            if (tuji != null) {
                                tuji.start();
                            }
                        }
                    }
                };
                // Each view gets the fixed square size and a grey background before its image
                // arrives.
                List<ImageView> imageList = new ArrayList<>();
                final int length = goodsDetail.getItemDetailImgUrls().size();
                for (int i = 0; i < length; i++) {
                    final ImageView itemView = new ImageView(context);
                    ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(
                            imageWidth, imageHeight);
                    itemView.setLayoutParams(itemParams);
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.grey11));
                    ImageUtil.setImageViewScale(imageWidth, imageHeight, itemView);
                    imageList.add(itemView);

                    String imageUrl = goodsDetail.getItemDetailImgUrls().get(length - 1 - i);
                    Glide.with(context)
                            .load(imageUrl)
                            .into(new SimpleTarget<Drawable>() {
                                      @Override
                                      public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                          itemView.setImageDrawable(resource);
                                          loadedCount++;
                                          //全部图片加载完成后2秒开始轮播
                                          if (loadedCount == length) {
                                              // Fires once, when the last image finishes. The
                                              // Timer is cancelled after its single run.
                                              final Timer time = new Timer();
                                              time.schedule(new TimerTask() {
                                                  @Override
                                                  public void run() {
                                                      task.run();
                                                      time.cancel();
                                                  }
                                              }, 2000);
                                          }
                                          AppLog.debug("onResourceReady", "" + loadedCount);
                                      }
                                  }
                            );
                }
                tuji.setImageViews(imageList);
                return tuji;
            } else if (position <= goodsDetail.getItemDetailImgUrls().size() && position > 0 && goodsDetail.getItemDetailImgUrls().size() > 1) {//显示商品详情
                // Image page for position p shows URL p − 1, and its tap opens the viewer at that
                // same index.
                ImageView itemView = new ImageView(context);
                ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(
                        imageWidth, imageHeight);
                itemView.setLayoutParams(itemParams);
                ImageUtil.setImageViewScale(imageWidth, imageHeight, itemView);

                String imageUrl = goodsDetail.getItemDetailImgUrls().get(position - 1);
                Glide.with(context).load(imageUrl).into(itemView);

                FastClickGuard.setOnNoFastClickListener(itemView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        ActivityLauncher.openReviewImages(context, position - 1, goodsDetail.getItemDetailImgUrls());
                    }
                });
                container.addView(itemView);
                return itemView;
            } else {//显示末页
                // The "more" page keeps its text and arrow in adapter fields so the page listener
                // can animate them.
                View moreView = LayoutInflater.from(container.getContext()).inflate(R.layout.more_view, container, false);
                moreText = (TextView) moreView.findViewById(R.id.tv);
                moreArrow = (ImageView) moreView.findViewById(R.id.iv);
                container.addView(moreView);
                return moreView;
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page was added to the container in instantiateItem, so destroying it removes
            // that same view.
            container.removeView((View) object);
        }
    }

    @Override
    public void onResume() {
        // Rechecks login so the preferential banner hides once the user has logged in elsewhere.
        super.onResume();
        setLoginPreferential();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending show, hide and restart message, ending the carousel
        // loop, and the gallery animation is stopped before the fragment goes away.
        carouselHandler.removeCallbacksAndMessages(null);
        if (pagerAdapter != null) {
            Gradient tuji = pagerAdapter.tuji;
            if (tuji != null) {
                tuji.stop();
            }
        }
        super.onDestroy();
    }

    @Override
    public IntentFilter createIntentFilter() {
        // Subscribes to three broadcast actions: the coupon list, a successful registration and a
        // cart reload. onReceiveBroadcast handles all three the same way.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("modulezhefengle.cn.get_coupon_list");
        //登录成功添加
        intentFilter.addAction("module.zhefengle.on_register_success_action");
        //收到通知刷新购物车
        intentFilter.addAction("module.zhefengle.on_receive_reloadShopCart_action");
        return intentFilter;
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        if ("modulezhefengle.cn.get_coupon_list".equals(action) ||
                //登录成功添加
                "module.zhefengle.on_register_success_action".equals(action) ||
                //收到通知刷新购物车
                "module.zhefengle.on_receive_reloadShopCart_action".equals(action)) {
            // Any of the three actions fetches the coupons again for the current share id. Without
            // a loaded detail there is nothing to fetch.
            if(goodsDetail != null) {
                requestShareCoupon(goodsDetail.getShareId()+ "");
            }
        }
    }
}
