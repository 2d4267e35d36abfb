/*
 * Shows one author's recommended album. At the top is a collapsing header with a cover image, tag
 * labels, author details and a description. Below it is a two-column staggered grid of items
 * loaded page by page, together with a chip bar of active filters, sort buttons, a right-hand
 * filter drawer and a category/size popup. Loading runs resetFilter, then onRefresh, the scroll
 * listener's doRequestData, fetchHeaderData, fetchData and setData, and every successful item page
 * ends with initFilter, which reloads the filter conditions and rebuilds the drawer chips. All
 * filter widgets read and write one shared ScreenValues, mScreenValues, whose parameter map is
 * also the body of both search requests. commitScreenValues keeps the last applied filter and
 * resetScreenValues the filter after the first condition response, so unconfirmed edits can be
 * discarded or reset.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLSeriesRecommendNewAdapter;
import com.teldano.module.zhefengle.app.adapter.SkuHorizontalListAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.callback.AppBarStateChangeListener;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.ScreenBrandNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenPriceNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenShopNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenSizeNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenTypeNewFragment;
import com.teldano.module.zhefengle.app.fragment.SkuListFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthroRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.BrandInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CateInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.HotShopListPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.MaskInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.FlowLayoutMore;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBar;
import com.teldano.module.zhefengle.app.view.GLNoScrollListView;

import app.adapter.DescAdapter;
import app.album.logic.ProductLabelLayouter;
import app.album.logic.PricePopHelper;
import app.image.CircleBitmapDisplayer;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.util.UserSession;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.LayoutUtil;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.util.SensorsTracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLSeriesRecommendNewActivity extends GLParentActivity implements GLSeriesRecommendNewAdapter.OnFooterClickListener {
    public static boolean canHorizonSliding;

    /**
     * Holds the keyword last returned by the search screen. It is static, so the value is shared
     * by every instance of this activity and outlives any one of them.
     */
    public static String fromKeyword;

    private UltimateRecyclerView urvList = null;

    private GLFloatView llFloatView = null;

    private GLReloadView llReloadView = null;

    private GLSeriesRecommendNewAdapter mAdapter = null;

    private RecyclerViewScrollListener mScrollListener = null;

    private String mTitle = null;

    /**
     * Album id read from the "param-value" extra, 0 when the extra is missing. It is sent as
     * authorRecId with the header, item, share and collect requests and is set as the adapter's
     * referral id.
     */
    private long mAuthorRecId = 0;

    /**
     * Width/height ratio passed by the caller in "param-value1". It is copied into the header
     * model only when the server's own ratio is zero or less.
     */
    private double mProportion = 0;

    /**
     * Page name reported to analytics and to the float view and copied into page models. It
     * switches to "查找结果页" once a filter or a new keyword search is applied.
     */
    private String mPageName = "专题页";

    private ProductLabelLayouter mLableViewLogic;

    private DisplayImageOptions mOptions;

    private DisplayImageOptions mHeaderOptions;

    private GLViewPageDataModel mViewPageDataModel = null;
    // 首页信息流Tab名
    private String mTabName = null;
    // 信息流模块ID
    private String mModuleName = null;
    // 推送ID
    private String mPushId = null;

    /**
     * 1-based page number sent as "page". A refresh sets it back to 1, load-more increments it
     * before fetchData, and setData compares it with totalPage to detect the last page.
     */
    private int mPage = 1;

    /**
     * True from start-up, and again after a reload tap, until setData shows the first page. While
     * it is set, any failed header or item request switches llReloadView to its failed state.
     */
    private boolean isFirstLoading = false;

    /**
     * Album header returned by fetchHeaderData, null until that request succeeds. Sharing,
     * collecting, the footer click and the size-bar visibility checks all read it.
     */
    private AuthorRecPOJO mAuthorRecPOJO = null;

    private FrameLayout flSeriesRecommend;
    private View mTitleBarSpace;

    private RelativeLayout rlLeftLayout;
    private ImageView imgBack;
    private RelativeLayout rlRightLayout;
    private ImageView ivRight;

    private RelativeLayout rlRightCollect;
    private ImageView ivCollect;

    private GLSearchTitleBar mTitleBarBelow;

    private RelativeLayout rlContainer;

    private ImageView ivSeriesReccomend;// 背景图

    private RelativeLayout rlLableList;
    private LinearLayout ll_tops_banner;

    private SVProgressHUD svProgressHUD;

    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private GLNoScrollListView listView;// 描述
    private ImageView img_authro;// 作者头像
    private TextView tv_authro_content;
    private TextView tv_authro_name;
    private TextView tv_authro_goods_num;
    private TextView tv_goods_content;
    private RelativeLayout skuFilter;
    private LinearLayout title_bar_top;/* 自定义标题栏 */

    private CoordinatorLayout coor_dinator;
    private View mBannerView;
    private LinearLayout mHeaderLayout;

    private AppBarLayout mAppbarLayout;
    private View mFiltrateLine;
    private LinearLayout mFiltrateScrollView;
    private LinearLayout mFiltrateLayout;
    /**
     * Live filter state. Drawer chips, the size popup, sort buttons and mask info all write into
     * it, and fetchData and initFilter send its parameter map as it is.
     */
    private ScreenValues mScreenValues;
    /**
     * Snapshot of the filter taken on the first successful condition response. tv_reset and the
     * chip-bar clear button copy it back into the live and committed filters.
     */
    private ScreenValues resetScreenValues;

    private DrawerLayout dlDrawer;

    private LinearLayout ll_trans_left;

    private RelativeLayout rl_shop;
    private RelativeLayout rl_brand;
    private RelativeLayout rl_category;
    private FlowLayout fl_shop;
    private FlowLayoutMore fl_shop_more;
    private FlowLayout fl_category;
    private FlowLayout fl_price;
    private FlowLayout fl_brand;
    private FlowLayoutMore fl_brand_more;
    private FlowLayout fl_size;
    private FlowLayoutMore fl_size_more;
    private FlowLayout fl_us_size;
    private FlowLayoutMore fl_us_size_more;
    private FlowLayout fl_sex;

    private RelativeLayout rl_size;
    private RelativeLayout rl_us_size;

    /**
     * Mask returned with page 1. While it is set, its mainly value is added as "mainly" to every
     * later condition request.
     */
    private MaskInfoPOJO mMaskInfo;

    /**
     * Maps brand name to id for the brand chips currently built. A tapped chip looks up its id
     * here; while the map is empty, a tap only shows a loading toast.
     */
    private HashMap<String, Long> hashMapBrands;

    /**
     * Maps shop name to id for the shop chips currently built, used in the same way as
     * hashMapBrands.
     */
    public HashMap<String, Long> hotShops;
    private ArrayList<String> hotShopsString;
    private ArrayList<String> hotBrandStrings;
    private ArrayList<String> hotCategoryStrings;
    private ArrayList<String> euSizeStrings;
    private ArrayList<String> usSizeStrings;

    private TextView search_content;

    private ImageView back_icon;

    private ImageView iv_change;

    public LinearLayout llAll;

    private LinearLayout ll_shop_list;

    private LinearLayout ll_brand_list;

    private LinearLayout ll_category_list;

    private EditText et_price_start;
    private EditText et_price_end;

    private LinearLayout ll_price_area;

    private ImageView iv_price;

    private ImageView iv_filter;
    private LinearLayout ll_filter_area;

    private StaggeredGridLayoutManager layoutManager;

    private PricePopHelper mPricePopLogic;

    private LinearLayout changeColum;

    private LinearLayout ll_size_list;

    private LinearLayout ll_size_us_list;

    private LinearLayout ll_price_list;

    private LinearLayout ll_sexs;

    private TextView tv_sure;

    private TextView tv_reset;
    public TextView ok;

    private TextView tv_price;

    private TextView tv_alph;

    private View mFooterView = null;
    private TextView synthesis = null;
    private TextView newGoods = null;

    private GLShareUtil mShareUtil;

    private ImageView icon_collect_recommend;
    private ImageView icon_share;

    private LinearLayout ll_size_new_list;
    private RecyclerView skuRecycle;
    private TabLayout smartTabLayout;
    /**
     * Last filter-condition response. The next guarded click builds or updates the drawer
     * fragments from it through initFragment or changeFragment.
     */
    private NewFiltrateConditionPOJO modeResult;

    private TextView skuBtn;
    private FrameLayout skuPopupLayout;
    private ViewPager vp_content;
    private org.apmem.tools.layouts.FlowLayout fl_new_size;
    /**
     * Category/size list from the first condition response. It is not replaced after that and
     * stays index-aligned with the popup tabs and skuFragments.
     */
    private List<CategorySizeListPOJO> categorySizeListPOJOS;
    /**
     * Category/size list from the latest condition response. Only its emptiness is checked, to
     * decide whether skuFilter is shown and whether selected sizes are cleared.
     */
    private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS;

    private List<Fragment> fragments;
    private ScreenShopNewFragment screenShopFragment;
    private ScreenTypeNewFragment screenTypeFragment;
    private ScreenBrandNewFragment screenBrandFragment;
    private ScreenPriceNewFragment screenPriceFragment;
    private ScreenSizeNewFragment screenSizeFragment;

    private SkuHorizontalListAdapter skuHorizontalListAdapter;
    /**
     * Becomes true after the first selectOrder call. From then on, selectOrder ignores taps that
     * arrive while a refresh is in progress.
     */
    private boolean initComplete = false;


    /**
     * Request codes matched in onActivityResult. Results with any other code are forwarded to the
     * share helper.
     */
    private final int SCREENACT = 10;
    private final int SEARCHNEARORHOTACT = 13;
    /**
     * Next price-sort direction for ll_price_area. At 0 a tap applies ascending order and sets it
     * to 1; at 1 a tap applies descending order and sets it back to 0.
     */
    private int flag = 0;

    /**
     * True until the first successful condition response, which fills resetScreenValues and
     * commitScreenValues and then clears this flag.
     */
    private boolean isOrige = true;
    /**
     * Item request counter sent as "req" by fetchData, which increments it. onRefresh resets it to
     * 0; initFilter later writes its own counter under the same key.
     */
    private int req = 0;
    private View shadow;
    /**
     * One size page per popup tab, created by initTabLayout in the same order as
     * categorySizeListPOJOS, so a tab position indexes both lists.
     */
    private List<SkuListFragment> skuFragments = new ArrayList<>();

    private ItemSearchExtPOJO mItemSearchExtPOJO;
    /**
     * Share id of the last item received. It is sent as "lastShareId" with every page after the
     * first and stays unchanged when a page comes back empty.
     */
    private Long lastShareId;
    /**
     * Filter as last applied. Opening the drawer copies it back into mScreenValues, so chip taps
     * that were never confirmed are dropped.
     */
    private ScreenValues commitScreenValues = new ScreenValues();
    /**
     * Latest app-bar state from AppBarStateChangeListener, null until the first change. skuBtn
     * opens the popup immediately only when this is COLLAPSED.
     */
    private AppBarStateChangeListener.State mState;
    private boolean isShowSkufilter = false;

    /**
     * True while showAllUI(true) has requested the popup. When the app bar reaches COLLAPSED while
     * it is set, the state listener shows the popup.
     */
    private boolean clickShowPopu;
    /**
     * Maximum chip width, computed once from the application context: three chips across 310dp
     * after 50dp is taken off. At density 2 this is (620 - 100) / 3 = 173 px.
     */
    private int largeWidth = (int)(1.0 * (DensityUtils.dpToPx(ZFLApplication.getApplication(),310) - DensityUtils.dpToPx(ZFLApplication.getApplication(),50)) / 3);
    /**
     * Width of a size chip, five across the same 310dp after 70dp is taken off. At density 2 this
     * is (620 - 140) / 5 = 96 px.
     */
    private int smallWidth = (int)(1.0 * (DensityUtils.dpToPx(ZFLApplication.getApplication(),310) - DensityUtils.dpToPx(ZFLApplication.getApplication(),70)) / 5);
    /**
     * True while the grid shows two columns. change_colum flips it, and the new value is passed to
     * the adapter through setUseGridLayout.
     */
    private boolean doubleColum = true;
    /**
     * Condition request counter sent as "req" by initFilter. Only the response to the request sent
     * while it is 1 builds the popup tabs and the size row.
     */
    private int seq = 0;
    /**
     * Window position of skuFilter, measured on the first collapse and never cleared. Its y value
     * places the popup 32dp below skuFilter's top.
     */
    public int[] position;

    /**
     * Runs before initView and reads everything from the intent. mViewPageDataModel stays null
     * when the bundle or its "param-value-viewpage" entry is missing, and initView calls copy on
     * it, so callers must supply it.
     */
    @Override
    public void initData() {
        resetScreenValues = new ScreenValues();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAuthorRecId = bundle.getLong("param-value", 0L);
            mProportion = bundle.getDouble("param-value1", 0.0);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        }
        // The "ScreenValues" extra carries a JSON-serialised filter; without it the page starts
        // with an empty filter.
        if (getIntent().hasExtra("ScreenValues")) {
            mScreenValues = new Gson().fromJson(getIntent().getStringExtra("ScreenValues"), ScreenValues.class);
        } else {
            mScreenValues = new ScreenValues();
        }

        // The chip builders clear and refill these maps and label lists, so creating them here
        // means the builders never meet null.
        hotShops = new HashMap<String, Long>();
        hotShopsString = new ArrayList<String>();
        hashMapBrands = new HashMap<String, Long>();
        hotBrandStrings = new ArrayList<String>();
        hotCategoryStrings = new ArrayList<String>();
        euSizeStrings = new ArrayList<String>();
        usSizeStrings = new ArrayList<String>();
    }

    /**
     * Inflates the layout and wires the popup, header, grid and drawer views. It ends by starting
     * the first load through resetFilter, so every field the load chain touches has to be assigned
     * before that call.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_series_recommend_layout_change);

        smartTabLayout = (TabLayout) findViewById(R.id.tablayout);
        skuRecycle = (RecyclerView) findView(R.id.skuRecycle);
        skuBtn = (TextView) findView(R.id.skuBtn);
        skuFilter = (RelativeLayout) findView(R.id.skuFilter);
        skuPopupLayout = (FrameLayout) findView(R.id.c);
        shadow = findView(R.id.shadow);
        TextView reset = (TextView) findViewById(R.id.reset);
        ok = (TextView) findViewById(R.id.ok);
        vp_content = (ViewPager) findViewById(R.id.vp);

        // Horizontal row of size chips under skuFilter. SkuHorizontalListAdapter fills it after
        // the first condition response.
        LinearLayoutManager manager5 = new LinearLayoutManager(mContext);
        manager5.setOrientation(LinearLayoutManager.HORIZONTAL);
        skuRecycle.setLayoutManager(manager5);
        // Tapping the shade behind the popup closes it without applying the selection and
        // re-enables app-bar dragging.
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showAllUI(false);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Applies the popup selection. The tab text becomes the type name ("全部" becomes empty),
        // the selected tab's category ids and its page's sizes replace the old ones, the result is
        // committed, and getDetails reloads. This relies on initTabLayout having filled
        // categorySizeListPOJOS and skuFragments with matching indexes.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                showAllUI(false);

                mScreenValues.setTypeName("全部".equals(catString)?"": catString);
                int pos = smartTabLayout.getSelectedTabPosition();

                CategorySizeListPOJO model = categorySizeListPOJOS.get(pos);
                mScreenValues.setCateInfo(model.getFirstCateId(), model.getSecondCateId());
                List<String> skuSizes = skuFragments.get(pos).getSelectedSizes();
                // Clearing before adding makes the tab's sizes replace the previous selection
                // rather than extend it.
                mScreenValues.clearSkuSize();
                mScreenValues.addSkuSizeList(skuSizes);
                commitScreenValues.copyValues(mScreenValues);
                getDetails();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Clears the size selection on the page whose category name matches the shown tab text.
        // mScreenValues changes only when ok is tapped.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppLog.debug("selectedTabText", "tabTabText: " + catString);
                setSureCount(0);
                skuFragments.get(getTempSelectTabPostion()).selectSizes(null);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toggles the popup. When the app bar is already collapsed, the popup opens at once and
        // dragging is locked. Otherwise showAllUI(true) marks the request and the bar is
        // collapsed, and the state listener opens the popup when COLLAPSED arrives.
        skuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (skuPopupLayout.getVisibility() == View.VISIBLE) {
                    showAllUI(false);
                } else {
                    if (mState != null && mState == AppBarStateChangeListener.State.COLLAPSED) {
                        showAllUI(true);
                        skuPopupLayout.setVisibility(View.VISIBLE);
                        appbarScroll(false);
                    } else {
                        showAllUI(true);
                        mAppbarLayout.setExpanded(false);
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Giving the popup a click listener makes it consume taps on its background, so they do
        // not reach the list underneath.
        skuPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppLog.debug("lalal", "背景点击");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        ll_size_new_list = (LinearLayout) findView(R.id.ll_size_new_list);
        fl_new_size = (org.apmem.tools.layouts.FlowLayout) findView(R.id.fl_new_size);
        svProgressHUD = new SVProgressHUD(mContext);

        // 推荐页面标签布局
        mLableViewLogic = new ProductLabelLayouter(mContext);
        mOptions = ImageUtil.placeholderOptionsRgb565();
        int defaultAvatar = UserSession.getDefaultAvatarRes();
        // Avatar options use the default avatar for the loading, empty and failed cases and draw
        // every image as a circle.
        mHeaderOptions = ImageUtil.configOptionsWithDisplayer(defaultAvatar, defaultAvatar, defaultAvatar,
                Bitmap.Config.RGB_565, new CircleBitmapDisplayer());

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Stays in the loading state until setData shows the first page, or until a failure during
        // the first load switches it to failed.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);

        title_bar_top = (LinearLayout) findView(R.id.my_title_bar_top);

        rlLeftLayout = (RelativeLayout) findView(R.id.rlLeftLayout);
        imgBack = (ImageView) findView(R.id.ivLeft);

        rlRightLayout = (RelativeLayout) findView(R.id.rlRightLayout);
        ivRight = (ImageView) findView(R.id.ivRight);

        search_content = (TextView) findView(R.id.search_content);
        coor_dinator = (CoordinatorLayout) findView(R.id.coor_dinator);
        iv_filter = (ImageView) findView(R.id.iv_filter);
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        mTitleBarSpace = findView(R.id.title_bar_space);

        rlContainer = (RelativeLayout) findView(R.id.rlContainer);

        mBannerView = findView(R.id.filtrate_banner);

        listView = (GLNoScrollListView) findViewById(R.id.list_view);
        img_authro = (ImageView) findView(R.id.img_authro);
        tv_authro_content = (TextView) findView(R.id.tv_authro_content);
        tv_authro_name = (TextView) findView(R.id.tv_authro_name);
        tv_authro_goods_num = (TextView) findView(R.id.tv_authro_goods_num);
        tv_goods_content = (TextView) findView(R.id.tv_goods_content);

        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);
        ll_tops_banner = (LinearLayout) findViewById(R.id.ll_tops_banner);
        rlRightCollect = (RelativeLayout) findViewById(R.id.rlRightCollect);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        icon_collect_recommend = (ImageView) findViewById(R.id.icon_collect_recommend);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        // The toolbar is padded by the status bar height, and the banner is placed below both the
        // status bar and the 44dp bar.
        LayoutUtil.setTopPadding(mToolbar, DeviceUtils.getStatusBarHeight());
        LayoutUtil.setTopMargin(mBannerView, DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPx(mContext, 44));
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);
        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);
        // Records each app-bar state for skuBtn. On collapse, it measures skuFilter once to place
        // the popup, then opens the popup if one was requested and the category list has loaded,
        // locking app-bar dragging while it is open.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                AppLog.debug("AppBarLayout", state.name());
                mState = state;
                if (state == AppBarStateChangeListener.State.EXPANDED) {

                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    // position is filled only once, so later collapses reuse the margin measured
                    // the first time.
                    if (position == null) {
                        position = new int[2];
                        skuFilter.getLocationInWindow(position);
                        AppLog.debug("AppBarLayout", "距离顶部" + position[1]);

                        // For example, skuFilter at y = 300 px at density 3 puts the popup's top
                        // margin at 300 + 96 = 396 px.
                        LayoutUtil.setTopMargin(skuPopupLayout, position[1] + DensityUtils.dpToPx(mContext, 32));
                    }
                    if (clickShowPopu && categorySizeListPOJOS != null) {
                        AppLog.debug("AppBarLayout", "打开sku popu弹窗");

                        skuPopupLayout.setVisibility(View.VISIBLE);
                        appbarScroll(false);
                    }
                }
            }
        });
        tv_alph = (TextView) findView(R.id.tv_alph);


        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        back_icon = (ImageView) findView(R.id.back_icon);
        icon_share = (ImageView) findView(R.id.icon_share);

        mHeaderLayout = (LinearLayout) findView(R.id.header_layout);
        // The three header icons are pushed down by 2.3 status-bar heights. A 24 px status bar
        // gives (int) 55.2 = 55 px.
        LayoutUtil.setTopMargin(back_icon, (int) (2.3 * DeviceUtils.getStatusBarHeight()));
        LayoutUtil.setTopMargin(icon_share, (int) (2.3 * DeviceUtils.getStatusBarHeight()));
        LayoutUtil.setTopMargin(icon_collect_recommend, (int) (2.3 * DeviceUtils.getStatusBarHeight()));

        mToolbar.setNavigationIcon(null);

        synthesis = (TextView) findView(R.id.tv_synthesis);
        newGoods = (TextView) findView(R.id.tv_new);
        mFiltrateLayout = (LinearLayout) findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout) findView(R.id.filtrate_scrollview);
        mFiltrateLine = findView(R.id.filtrate_line);
        ll_price_area = (LinearLayout) findView(R.id.ll_price_area);
        iv_price = (ImageView) findView(R.id.iv_price);
        tv_price = (TextView) findView(R.id.tv_price);

        ll_filter_area = (LinearLayout) findView(R.id.ll_filter_area);
        changeColum = (LinearLayout) findView(R.id.change_colum);

        iv_change = (ImageView) findView(R.id.iv_change);

        llAll = (LinearLayout) findView(R.id.ll_all);
        ll_trans_left = (LinearLayout) findView(R.id.ll_trans_left);

        dlDrawer = (DrawerLayout) findView(R.id.dlDrawer);

        // The drawer gets a negative top padding equal to the status bar height, and its scroll
        // view gets a top margin of the same amount.
        dlDrawer.setPadding(0, -DeviceUtils.getStatusBarHeight(), 0, 0);
        LayoutUtil.setTopMargin(findView(R.id.scroll_view), DeviceUtils.getStatusBarHeight());

        ll_shop_list = (LinearLayout) findView(R.id.ll_shop_list);
        rl_shop = (RelativeLayout) findView(R.id.rl_shop);
        fl_shop = (FlowLayout) findViewById(R.id.fl_shop);
        fl_shop_more = (FlowLayoutMore) findViewById(R.id.fl_shop_more);
        ll_brand_list = (LinearLayout) findView(R.id.ll_brand_list);
        rl_brand = (RelativeLayout) findView(R.id.rl_brand);
        fl_brand = (FlowLayout) findView(R.id.fl_brand);
        fl_brand_more = (FlowLayoutMore) findViewById(R.id.fl_brand_more);
        ll_category_list = (LinearLayout) findView(R.id.ll_category_list);
        rl_category = (RelativeLayout) findView(R.id.rl_category);
        fl_category = (FlowLayout) findView(R.id.fl_category);
        fl_sex = (FlowLayout) findView(R.id.fl_sex);
        ll_sexs = (LinearLayout) findView(R.id.ll_sexs);
        ll_price_list = (LinearLayout) findView(R.id.ll_price_list);
        fl_price = (FlowLayout) findView(R.id.fl_price);
        et_price_start = (EditText) findView(R.id.et_price_start);
        et_price_end = (EditText) findView(R.id.et_price_end);

        ll_size_list = (LinearLayout) findView(R.id.ll_size_list);
        rl_size = (RelativeLayout) findView(R.id.rl_size);
        fl_size = (FlowLayout) findView(R.id.fl_size);
        fl_size_more = (FlowLayoutMore) findViewById(R.id.fl_size_more);
        ll_size_us_list = (LinearLayout) findView(R.id.ll_size_us_list);
        rl_us_size = (RelativeLayout) findView(R.id.rl_us_size);
        fl_us_size = (FlowLayout) findView(R.id.fl_us_size);
        fl_us_size_more = (FlowLayoutMore) findViewById(R.id.fl_us_size_more);

        tv_reset = (TextView) findView(R.id.tv_reset);
        tv_sure = (TextView) findView(R.id.tv_sure);
        // The default order is the starting sort, so its button starts activated to match
        // orderType 0.
        synthesis.setActivated(true);

        // Copies the caller's page model under this page's name with the author-recommend
        // referral. This is where a missing mViewPageDataModel would fail.
        GLViewPageDataModel mPageReferModel = mViewPageDataModel.copy(mPageName);
        mPageReferModel.setPageRefer(GLPageReferEnum.REFER_AUTHOR_RECOMMEND.value);

        // Two columns; this activity receives footer clicks through onFooterClick.
        mAdapter = new GLSeriesRecommendNewAdapter(mContext, 2, mPageReferModel,this);
        mAdapter.setReferId(mAuthorRecId);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps after updates.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);

        // This listener drives paging: onRefresh and load-more both end in its doRequestData.
        mScrollListener = new RecyclerViewScrollListener(urvList);
        mScrollListener.setPauseOnScrollLoading(false);// 不开启反复加载
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        urvList.addOnScrollListener(mScrollListener);
        // The listener decides when the list has scrolled far enough to show the float view's
        // back-to-top button, and when to hide it again.
        mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollShowTopBtnListener() {
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
        });
        // The title in the bar appears once the app bar has scrolled more than 60dp (180 px at
        // density 3). Above that it is INVISIBLE, so it keeps its space.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int value = Math.abs(verticalOffset);
                int key = DensityUtils.dpToPx(mContext, 60);
                search_content.setVisibility(value > key ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // staggered gridview 的间隔线
        int marginPx = DeviceUtils.dpToPx(8);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(marginPx, marginPx));

        // Inflated with urvList as parent only for layout params and not attached. The adapter
        // shows it as the load-more row, and setData puts it back after page 1 when more pages
        // remain.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);

        // Starts the first load: the loading dialog, the first-load flag and page 1. resetFilter
        // then runs onRefresh, which leads to fetchHeaderData.
        LoadingUtil.showLoading(mContext);
        isFirstLoading = true;
        mPage = 1;

        initListener();
        resetFilter();

        // Typing a maximum price deselects every preset price chip, so a typed range and a preset
        // range are not both marked as chosen.
        et_price_end.addTextChangedListener(new EditChangedListener());
    }

    /**
     * Watches only the maximum-price field; the minimum field has no watcher.
     */
    public class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the field leaves the chips as they are; only non-empty text deselects them.
            if (s.length() > 0) {
                for (int i = 0; i < fl_price.getChildCount(); i++) {
                    TextView hotSearchItem2 = (TextView) fl_price.getChildAt(i);
                    hotSearchItem2.setActivated(false);
                }
            }
        }
    }

    /**
     * Wires the float view and the reload view. A reload tap restarts from the header request with
     * the first-load flag set again, so another failure shows the reload view again.
     */
    @Override
    public void setListener() {
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int status) {
                // Status 1 is the back-to-top tap; other statuses are ignored here.
                if (status == 1) {
                    backTop();
                }
            }
        });
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchHeaderData();
            }
        });
    }

    /**
     * 滚动内容自定义类，方便只在这个界面使用的方法实现
     *
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * Load type 1 (refresh) restarts at page 1 and reloads the header, which then fetches page
         * 1 of items. Load type 2 (load more) increments mPage first and fetches only items, so
         * the request is built with the new page number.
         */
        @Override
        public void doRequestData() {
            if (mLoadType == 1) {// 刷新
                mPage = 1;
                fetchHeaderData();
            } else
                if (mLoadType == 2) {// 加载更多
                mPage++;
                fetchData();
            }
        }
    }

    /**
     * Posts op authorShares for mPage and appends the returned items. An empty page marks the end
     * and appends a disabled no-more footer. The insert is announced 500 ms later, starting at the
     * item count from before the append: with 20 items it announces rows from 20 on, or a single
     * row for the footer.
     */
    private void loadingMore() {
        // 组装参数
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", "authorShares");
        map.put("authorRecId", mAuthorRecId);
        map.put("page", mPage);

        if (!TextUtils.isEmpty(mTabName)) {
            map.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            map.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            map.put("pushId", mPushId);
        }
        addSubscription(RetrofitClient.createFallbackService().postUsaList("haitao_recommend.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<USAListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<USAListPOJO>> result) {
                        super.success(result);
                        final List<USAListPOJO> list = result.getModel();
                        final int lastPos;
                        if (CollectionUtils.isCollectionEmpty(list)) {
                            setNotMore();
                            // 添加没有更多结构
                            mAdapter.appendFooter();
                            // 禁用footer防止点击刷新
                            mAdapter.disableFooterView();
                            lastPos = mAdapter.getItemCount();
                        } else {
                            lastPos = mAdapter.getItemCount();
                            mAdapter.addUsaListItems(list, true, false, R.color.standard_white);
                        }


                        // The adapter data changes first, and the view is told about the new range
                        // only after the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemRangeInserted(lastPos, CollectionUtils.isCollectionEmpty(list) ? 1 : list.size());
                            }
                        }, 500);
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<USAListPOJO>> result) {
                        mAdapter.notifyDataSetChanged();
                        stopRefresh();
                        super.failure(result);
                    }
                }));
    }

    /**
     * Same paging request as loadingMore, but with apiv 5 to the detail endpoint and the items
     * read from the album model. An empty page binds the author recommendation block instead of a
     * footer, and the range is announced immediately rather than after a delay.
     */
    private void loadingMoreChange() {
        // 组装参数
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", "authorShares");
        map.put("authorRecId", mAuthorRecId);
        map.put("page", mPage);
        map.put("apiv", 5);

        if (!TextUtils.isEmpty(mTabName)) {
            map.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            map.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            map.put("pushId", mPushId);
        }
        addSubscription(RetrofitClient.createFallbackService().postAuthroRecommend("detail/haitao_recommend_shares.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AuthroRecommendPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AuthroRecommendPOJO> result) {
                        super.success(result);
                        AuthroRecommendPOJO authroRecommendPOJO = result.getModel();
                        List<USAListPOJO> list = authroRecommendPOJO.getDataList();
                        final int lastPos;
                        if (CollectionUtils.isCollectionEmpty(list)) {
                            setNotMore();
                            // 添加商品推荐
                            mAdapter.bindAuthorRecommend(mAuthorRecPOJO);
                            // 禁用footer防止点击刷新
                            mAdapter.disableFooterView();
                            lastPos = mAdapter.getItemCount();
                        } else {
                            lastPos = mAdapter.getItemCount();
                            mAdapter.addUsaListItems(list, true, false, R.color.standard_white);
                        }
                        mAdapter.notifyItemRangeInserted(lastPos, CollectionUtils.isCollectionEmpty(list) ? 1 : list.size());
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<AuthroRecommendPOJO> result) {
                        mAdapter.notifyDataSetChanged();
                        stopRefresh();
                        super.failure(result);
                    }
                }));
    }

    /**
     * Category chip in the chip bar. Tapping it drops the category ids, removes the chip and
     * reloads from page 1 through resetFilter.
     */
    public class TypeClick implements View.OnClickListener {

        private TypeClick() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            mScreenValues.removeCateInfo();
            clearFiltrate(v);
            resetFilter();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Size chip in the chip bar. sizeType is the section label passed by dealScreenVal and decides
     * which size list the value is removed from.
     */
    public class SizeClick implements View.OnClickListener {
        public String sizeType;
        public String sizeNum;

        public SizeClick(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            // Only the exact EU label removes from the EU list; any other label, including "美码",
            // removes from the US list.
            if ("欧码（中国码)".equals(sizeType)) {
                mScreenValues.removeEuSize(sizeNum);
            } else {
                mScreenValues.removeUsSize(sizeNum);
            }
            clearFiltrate(v);
            resetFilter();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Adds one removable chip per size, labelled with the size followed by "码", so "42" becomes
     * "42码". A null or empty list adds nothing.
     */
    private void addSizeSearch(String name, List<String> nameList) {
        if (CollectionUtils.isCollectionEmpty(nameList)) {
            return;
        }
        Iterator<String> it = nameList.iterator();
        while (it.hasNext()) {
            String size = it.next();
            SizeClick listener = new SizeClick(name, size);
            addFiltrateSearchWord(size + "码", listener);
        }
    }

    /**
     * The chip text is sexContent indexed by the sex type, so this may only run when a type is
     * set; dealScreenVal checks for -1 first.
     */
    private void addSexSearch() {
        addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()], new SexClick());
    }

    /**
     * Sex chip in the chip bar. Removing it clears the sex type, removes the chip and reloads.
     */
    public class SexClick implements View.OnClickListener {

        private SexClick() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            mScreenValues.removeSexType();
            clearFiltrate(v);
            resetFilter();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Price chip in the chip bar. A chip built with min -1 was a "below max" chip, so only the
     * maximum is cleared; one with max -1 clears only the minimum; a full range clears both.
     */
    public class PriceClick implements View.OnClickListener {
        private double min = 0;
        private double max = 0;

        public PriceClick(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (min == -1) {
                mScreenValues.setMaxPrice(-1);
            } else if (max == -1) {
                mScreenValues.setMinPrice(-1);
            } else {
                mScreenValues.setMaxPrice(-1);
                mScreenValues.setMinPrice(-1);
            }

            clearFiltrate(v);
            resetFilter();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Builds the chip label, where -1 means no bound: (-1, 200) gives "¥200以下", (100, -1) gives
     * "¥100以上", (100, 200) gives "¥100~200", and (-1, -1) adds no chip.
     */
    private void addPriceSearch(double min, double max) {
        if (min == -1 && max == -1) {
            return;
        } else {
            StringBuilder name = new StringBuilder();
            if (min == -1) {
                name.append("¥");
                name.append(initPriceText(max));
                name.append("以下");
            } else if (max == -1) {
                name.append("¥");
                name.append(initPriceText(min));
                name.append("以上");
            } else {
                name.append("¥");
                name.append(initPriceText(min));
                name.append("~");
                name.append(initPriceText(max));
            }

            PriceClick listener = new PriceClick(min, max);
            addFiltrateSearchWord(name.toString(), listener);
        }
    }

    /**
     * Chip for one shop or brand, keyed by its name. The flag picks which map in the filter the
     * name is removed from.
     */
    public class ShopOrBrandClick implements View.OnClickListener {
        private String key;
        private boolean isShop;

        public ShopOrBrandClick(String key, boolean tag) {
            this.key = key;
            isShop = tag;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (isShop) {
                mScreenValues.removeShop(key);
            } else {
                mScreenValues.removeBrand(key);
            }

            clearFiltrate(v);
            resetFilter();


            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Skips shops when the search itself is by shop, because that shop is the page's subject
     * rather than a removable filter. Otherwise adds one chip per selected shop name.
     */
    private void addShopSearch() {
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_SHOP) {
            // 搜索主体，不添加
            return;
        }
        for (Map.Entry<String, Long> entry : mScreenValues.getShops().entrySet()) {
            String key = entry.getKey();
            ShopOrBrandClick listener = new ShopOrBrandClick(key, true);
            addFiltrateSearchWord(key, listener);
        }
    }

    /**
     * Adds the category chip unless the search is by category, using the stored type name as its
     * label.
     */
    private void addTypeName() {
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_CATEGORY) {
            // 搜索主体，不添加
            return;
        }
        TypeClick typeClickListener = new TypeClick();
        addFiltrateSearchWord(mScreenValues.getTypeName(), typeClickListener);
    }

    /**
     * Same rule as addShopSearch, applied to brands and the brand query type.
     */
    private void addBrandSearch() {
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_BRAND) {
            // 搜索主体，不添加
            return;
        }
        for (Map.Entry<String, Long> entry : mScreenValues.getBrandIds().entrySet()) {
            String key = entry.getKey();
            ShopOrBrandClick listener = new ShopOrBrandClick(key, false);
            addFiltrateSearchWord(key, listener);
        }
    }

    /**
     * 添加 筛选 字词
     *
     * @param name     名字
     * @param listener 删除按钮监听
     */
    private void addFiltrateSearchWord(String name, View.OnClickListener listener) {
        // Inflates the chip with mFiltrateLayout as parent for its layout params but adds it to
        // the inner container, then shows the chip bar and its divider. The given listener removes
        // the chip and its filter.
        View v = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
        TextView filtrate = (TextView) ResUtil.findView(v, R.id.filtrate_text);
        filtrate.setText(name);
        v.setOnClickListener(listener);
        mFiltrateScrollView.addView(v);
        mFiltrateLayout.setVisibility(View.VISIBLE);
        mFiltrateLine.setVisibility(View.VISIBLE);
    }

    /**
     * A null argument empties the bar; a view removes just that chip. The bar and its line are
     * hidden once no chip is left.
     */
    private void clearFiltrate(View v) {
        if (v != null) {
            mFiltrateScrollView.removeView(v);
        } else {
            mFiltrateScrollView.removeAllViews();
        }
        if (mFiltrateScrollView.getChildCount() == 0) {
            mFiltrateLayout.setVisibility(View.GONE);
            mFiltrateLine.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the fraction by truncation, so 199.9 becomes "199".
     */
    private String initPriceText(double price) {
        int value = (int) price;
        return String.valueOf(value);
    }

    /**
     * 回到顶部
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        // Resetting the listener's scrolled total keeps its back-to-top threshold in step with the
        // jump to position 0.
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Does nothing while a refresh is running. Otherwise it resets the item request counter,
     * removes the footer and runs the listener as a refresh, which reloads the header and then
     * page 1.
     */
    private void onRefresh() {
        if (mScrollListener.isRefresh()) {
            return;
        }
        req = 0;
        mAdapter.removeFooter();
        mScrollListener.mLoadType = 1;
        mScrollListener.setRefresh(true);
        mScrollListener.doRequestData();
    }

    /**
     * Replaces the chip bar with the mask's brands, shops, category and keyword, writing each into
     * the filter. mainly picks the query type: 2 brand, 3 shop, 1 category, 4 keyword. Each add
     * method runs after the type is set, so the subject gets no chip.
     */
    private void setMaskInfo(MaskInfoPOJO mask) {
        mMaskInfo = mask;
        // Removing "maskKey" from the parameter map keeps it out of later requests that send this
        // map.
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);

        List<BrandInfoPOJO> brands = mask.getBrand();
        List<ShopInfoPOJO> shops = mask.getShop();
        CateInfoPOJO cate = mask.getCate();

        if (!CollectionUtils.isCollectionEmpty(brands)) {
            for (BrandInfoPOJO brand : brands) {
                mScreenValues.setBrand(brand.getName(), brand.getId());
                if (mMaskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_BRAND);
                }
            }
            addBrandSearch();
        }
        if (!CollectionUtils.isCollectionEmpty(shops)) {
            for (ShopInfoPOJO shop : shops) {
                mScreenValues.setShop(shop.getName(), shop.getId());
                if (mMaskInfo.getMainly() == 3) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_SHOP);
                }
            }
            addShopSearch();
        }
        if (cate != null) {
            mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
            // A second-level id of 0 means the mask names a first-level category, so the
            // first-level name becomes the type name.
            if (mScreenValues.getSecondId() == 0) {
                mScreenValues.setTypeName(cate.getFirstCateName());
                if (mMaskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
                }
            } else {
                mScreenValues.setTypeName(cate.getSecondCateName());
                if (mMaskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
                }
            }
            addTypeName();
        }
        if (mask.getKeyword() != null) {
            mScreenValues.setKeyword(mask.getKeyword());
            if (mMaskInfo.getMainly() == 4) {
                mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
            }
        }
    }

    /**
     * Page 1 replaces the list and applies the mask when the server sends one, and an empty first
     * page shows the empty view. Reaching mPage == totalPage marks the end: further loads stop and
     * the footer is disabled. Later pages append and report their rows inserted from the old item
     * count, so after 20 items they start at position 20.
     */
    private void setData(ItemSearchExtPOJO pojo) {
        // A null model only stops the refresh indicators; the list keeps what it already shows.
        if (pojo == null) {
            stopRefresh();
            return;
        }
        final List<USAListPOJO> list = pojo.getSearchList();
        stopRefresh();
        // A null or empty list marks an empty page. On page 1 this shows the empty view; on later
        // pages the inserted count becomes 1.
        boolean removeFooter = CollectionUtils.isCollectionEmpty(list);
        AppLog.debug("pppp", "" + mPage);
        if (mPage == 1) {
            if (pojo.getMaskInfo() != null) {
                setMaskInfo(pojo.getMaskInfo());
            }
            // Page 1 clears the adapter before adding, so a refresh or a new filter replaces the
            // whole list.
            mAdapter.clear();

            mAdapter.addUsaListItems(list, false, false, R.color.standard_bg_grey);
            if (removeFooter) {
                setNotMore();
                urvList.showEmptyView();
                mAdapter.notifyDataSetChanged();
            } else {
                urvList.hideEmptyView();
                int page = pojo.getTotalPage();
                if (mPage == page) {
                    setNotMore();
                    // 添加没有更多结构
                    mAdapter.appendFooter();
                    // 禁用footer防止点击刷新
                    mAdapter.disableFooterView();
                } else {
                    mAdapter.setCustomLoadMoreView(mFooterView);
                }
                // Jumps to the top only when the list is not already there.
                if (isBackTop()) {
                    backTop();
                }
                mAdapter.notifyDataSetChanged();

            }


            // Only the first successful page moves the reload view out of its loading state.
            if (isFirstLoading) {
                isFirstLoading = false;
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            }
        } else {
            int pageCount = pojo.getTotalPage();
            // Item count captured before appending; it is the start of the inserted range.
            int lastPage = mAdapter.getItemCount();
            mAdapter.addUsaListItems(list, true, false, R.color.standard_bg_grey);

            if (mPage == pageCount) {
                setNotMore();
                // 添加没有更多结构
                mAdapter.appendFooter();
                // 禁用footer防止点击刷新
                mAdapter.disableFooterView();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemRangeInserted(lastPage, removeFooter ? 1 : list.size());
            }
        }
    }

    /**
     * True when the inner RecyclerView has scrolled away from the top.
     */
    private boolean isBackTop() {
        return urvList != null && RecyclerUtil.getScrollY(urvList.mRecyclerView) != 0;
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Clears the listener's refresh flag so the next refresh or load-more can run, then closes the
     * loading dialog.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    /**
     * 初始化推荐头图
     *
     * @param recommendPOJO
     */
    private void initAuthorRec(AuthorRecPOJO recommendPOJO) {
        // Sizes the container, frame and cover to the screen width and a height derived from the
        // ratio: 1080 px wide at ratio 1.5 gives 720 px, and a ratio of 0 or less uses 30% of the
        // available height. Labels are then laid out over the image at the same size, and the
        // image loads only when a URL is present.
        mTitleBarSpace.setVisibility(View.GONE);
        // 根据图片比例截图显示
        double proportion = recommendPOJO.getProportion();
        int width = DeviceUtils.getScreenWidth();
        int height;

        if (proportion <= 0) {
            height = (int) (DeviceUtils.getAvailableHeight() * 1F * 0.3F);
        } else {
            height = (int) (1F * width / proportion);
        }
        ViewGroup.LayoutParams rlParams = rlContainer.getLayoutParams();
        rlParams.width = width;
        rlParams.height = height;
        rlContainer.setLayoutParams(rlParams);

        ViewGroup.LayoutParams flParams = flSeriesRecommend.getLayoutParams();
        flParams.width = width;
        flParams.height = height;
        flSeriesRecommend.setLayoutParams(flParams);

        FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) ivSeriesReccomend.getLayoutParams();
        ivParams.gravity = Gravity.CENTER;
        ivParams.width = width;
        ivParams.height = height;
        ivSeriesReccomend.setLayoutParams(ivParams);
        ImageUtil.setImageViewScale(width, height, ivSeriesReccomend);

        // The label layer is emptied and hidden before layoutLabelsAbsolute places the new labels.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();

        // 显示推荐页面标签信息
        List<LabelPOJO> LabelPOJOList = recommendPOJO.getLabelPOJOList();
        mLableViewLogic.layoutLabelsAbsolute(rlLableList, width, height, LabelPOJOList);
        String image_new = recommendPOJO.getImageNew();
        if (!TextUtils.isEmpty(image_new)) {
            ImageLoaderHelper.displayWithOptions(image_new, ivSeriesReccomend, mOptions);
        }
        if (recommendPOJO.getType() == 0) {
        }
    }

    /**
     * Sets a drag callback that allows or blocks dragging the app bar itself: false while the
     * popup is open, true when it closes. It assumes the app bar's layout params carry an
     * AppBarLayout.Behavior.
     */
    private void appbarScroll(final boolean isScroll) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return isScroll;
            }
        });
    }

    /**
     * 初始化作者信息
     *
     * @param authorRecPOJO
     */
    private void initAuth(AuthorRecPOJO authorRecPOJO) {
        // Fills the author's title, name, share count and avatar, and repeats the count in the
        // "共…款商品" line.
        String content = authorRecPOJO.getMainTitle();
        tv_authro_content.setText(content);
        tv_authro_name.setText(authorRecPOJO.getAuthorName());
        tv_authro_goods_num.setText(authorRecPOJO.getActShareNum() + "");
        ImageLoaderHelper.displayWithOptions(authorRecPOJO.getUserAvatar(), img_authro, mHeaderOptions);

        tv_goods_content.setText("共" + authorRecPOJO.getActShareNum() + "款商品");
    }

    /**
     * Does nothing until the header has loaded. The first share's image and id are used only when
     * the album has more than one share; otherwise an empty image and id 0 are sent. The share
     * helper is created once and reused.
     */
    private void showShareBorad() {
        if (mAuthorRecPOJO == null) {
            return;
        }
        String imgUrl = "";
        long shareId = 0;
        List<USAListPOJO> list = mAuthorRecPOJO.getShares();
        if (!CollectionUtils.isCollectionEmpty(list) && list.size() > 1) {
            USAListPOJO usaListPOJO = list.get(0);
            imgUrl = usaListPOJO.getItemImgUrl();
            shareId = usaListPOJO.getShareId();
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 8);
        params.put("authorId", mAuthorRecId);
        params.put("shareId", shareId);

        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this);
        }
        mShareUtil.setDefaultImage(imgUrl);
        mShareUtil.createLink(params);
    }

    /**
     * Requires the header and a logged-in user. The favourite flag read here picks the request
     * value (0 to remove, 1 to add) and, on success, the icon, the toast text and the flipped
     * flag.
     */
    private void toCollect() {
        if (null != mAuthorRecPOJO && checkLogin()) {

            LoadingUtil.showLoading(mContext);
            final boolean favorite = mAuthorRecPOJO.isFavorite();// false:收藏  true:取消收藏
            // 组装参数
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", UserSession.getUserId(mContext));
            params.put("type", 2);
            params.put("dataId", mAuthorRecId);
            if (favorite) {// 取消收藏
                params.put("isFavorite", 0);
            } else {// 收藏
                params.put("isFavorite", 1);
            }

            addSubscription(RetrofitClient.createFallbackService().postMap("favorite/update_user_favorite.html", RetrofitClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> result) {
                            if (favorite) {
                                ivCollect.setImageResource(R.drawable.icon_collect);
                                mAuthorRecPOJO.setFavorite(!favorite);
                                Toast.makeText(mContext, "取消成功", Toast.LENGTH_LONG).show();
                            } else {
                                ivCollect.setImageResource(R.drawable.icon_collected);
                                mAuthorRecPOJO.setFavorite(!favorite);
                                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                            }
                            LoadingUtil.dismissLoading(mContext);
                        }
                    }));
        }
    }

    /**
     * Sends the same favourite request as toCollect but reports success through the progress HUD
     * instead of a toast. It checks only that the user is logged in.
     */
    private void toCollectWhite() {
        if (checkLogin()) {
            LoadingUtil.showLoading(mContext);
            final boolean favorite = mAuthorRecPOJO.isFavorite();// false:收藏  true:取消收藏
            // 组装参数
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", UserSession.getUserId(mContext));
            params.put("type", 2);
            params.put("dataId", mAuthorRecId);
            if (favorite) {// 取消收藏
                params.put("isFavorite", 0);
            } else {// 收藏
                params.put("isFavorite", 1);
            }

            addSubscription(RetrofitClient.createFallbackService().postMap("favorite/update_user_favorite.html", RetrofitClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> result) {
                            if (favorite) {
                                ivCollect.setImageResource(R.drawable.icon_collect);
                                mAuthorRecPOJO.setFavorite(!favorite);
                                svProgressHUD.showSuccessWithStatus("取消收藏成功");
                            } else {
                                ivCollect.setImageResource(R.drawable.icon_collected);
                                mAuthorRecPOJO.setFavorite(!favorite);
                                svProgressHUD.showSuccessWithStatus("收藏成功");
                            }
                            LoadingUtil.dismissLoading(mContext);
                        }
                    }));
        }
    }

    /**
     * Opens keyword search prefilled with the current keyword, using request code SEARCHNEARORHOTACT.
     */
    private void toSearchOrHot() {
        GLViewPageDataModel mPageReferModel = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openSearchByKeywordForResult(mContext, mScreenValues.getKeyword(), mPageReferModel, SEARCHNEARORHOTACT);
    }

    /**
     * 获取作者推荐专辑信息
     */
    private void fetchHeaderData() {
        // Requests the header with apiv 5 and limit 1. On success it sets skuFilter's visibility,
        // the title, the ratio fallback, the description, the cover and the author info, then
        // calls fetchData even when the model is null. Every failure path marks the reload view
        // failed only during the first load, and always stops the refresh.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("op", "author");
        params.put("apiv", 5);
        params.put("limit", 1);
        params.put("authorRecId", mAuthorRecId);

        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        addSubscription(RetrofitClient.createFallbackService().postAuthorRec("detail/haitao_recommend.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AuthorRecPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AuthorRecPOJO> result) {
                        super.success(result);
                        mAuthorRecPOJO = result.getModel();
                        if (mAuthorRecPOJO != null) {

                            // A listShowSizeCondition of 1 allows the size bar, which is shown
                            // only when the latest condition response had categories. With none,
                            // the size selection is cleared so it is not sent.
                            if (mAuthorRecPOJO.getListShowSizeCondition() == 1) {
                                if (!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)) {
                                    skuFilter.setVisibility(View.VISIBLE);
                                } else {
                                    skuFilter.setVisibility(View.GONE);
                                    mScreenValues.clearSkuSize();
                                }
                            } else {
                                skuFilter.setVisibility(View.GONE);
                            }

                            // 渲染专辑描述
                            mTitle = mAuthorRecPOJO.getMainTitle();

                            search_content.setText(mTitle);
                            // The header model gets its own copy of the page model under this
                            // page's name.
                            mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                            // 如果服务器没有返回比例，则使用客户端比例
                            if (mAuthorRecPOJO.getProportion() <= 0) {
                                mAuthorRecPOJO.setProportion(mProportion);
                            }
                            // 渲染专辑推荐
                            if (mAuthorRecPOJO.getDescApp() != null) {
                                listView.setAdapter(new DescAdapter(mContext, mAuthorRecPOJO.getDescApp()));
                            }

                            initAuthorRec(mAuthorRecPOJO);
                            initAuth(mAuthorRecPOJO);
                        }
                        // Items are fetched only after the header answers, so every refresh goes
                        // header first, then items.
                        fetchData();

                    }

                    @Override
                    public void failure(GsonResult<AuthorRecPOJO> result) {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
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
                    public void tokenExpired() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        stopRefresh();
                        super.tokenExpired();
                    }
                }));

    }


    /**
     * Applies the current filter. It syncs the popup tab, the size pages and the size row with
     * mScreenValues, reads the typed prices, commits the filter, closes the drawer, rebuilds the
     * chip bar, and reloads page 1 through the header request.
     */
    private void getDetails() {

        if (!TextUtils.isEmpty(mScreenValues.getTypeName())) {
            int pos = getSelectTabPostion();
            // With no tabs yet, or no tab at that index, the popup is left as it is.
            if (smartTabLayout.getChildCount() == 0 || smartTabLayout.getTabAt(pos) == null) {
            } else {
                smartTabLayout.getTabAt(pos).select();
                skuFragments.get(pos).selectSizes(mScreenValues.getSkuSizeList());

                skuBtn.setText(mScreenValues.getTypeName());
                vp_content.setCurrentItem(pos);
                skuHorizontalListAdapter.setData(categorySizeListPOJOS.get(getSelectTabPostion()).getSizeCondition());
                skuHorizontalListAdapter.selectSizes(mScreenValues.getSkuSizeList());
            }

        } else {
            // An empty type name means all categories, which is shown on the first tab.
            if (smartTabLayout.getChildCount() == 0) {
            } else if (smartTabLayout.getTabAt(0) == null) {
            } else {
                smartTabLayout.getTabAt(0).select();
                skuFragments.get(0).selectSizes(mScreenValues.getSkuSizeList());

                skuBtn.setText(TextUtils.isEmpty(mScreenValues.getTypeName())?"全部":mScreenValues.getTypeName());
                vp_content.setCurrentItem(0);
                skuHorizontalListAdapter.setData(categorySizeListPOJOS.get(0).getSizeCondition());

                if (!CollectionUtils.isCollectionEmpty(mScreenValues.getSkuSizeList())) {
                    skuHorizontalListAdapter.selectSizes(mScreenValues.getSkuSizeList());
                }
            }
        }


        String start = et_price_start.getText().toString();
        String end = et_price_end.getText().toString();

        // Typed prices are put in order: start 300 and end 100 become min 100 and max 300. Equal
        // values leave the previous range untouched.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            int min = Integer.parseInt(start);
            int max = Integer.parseInt(end);
            if (max > min) {
                mScreenValues.setMinPrice(min);
                mScreenValues.setMaxPrice(max);
            } else if (min > max) {
                mScreenValues.setMinPrice(max);
                mScreenValues.setMaxPrice(min);
            }
        } else if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            int min = Integer.parseInt(start);
            mScreenValues.setMinPrice(min);
            mScreenValues.setMaxPrice(-1);
            mScreenValues.removeMaxPrice();
        } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            int max = Integer.parseInt(end);
            mScreenValues.setMaxPrice(max);
            mScreenValues.setMinPrice(-1);
            mScreenValues.removeMinPrice();
        }

        commitScreenValues.copyValues(mScreenValues);

        dlDrawer.closeDrawer(Gravity.RIGHT);
        dealScreenVal();
        // Resets paging as onRefresh does, but without its in-progress check. It then stops the
        // indicators before requestFilterData shows the loading dialog again.
        mAdapter.removeFooter();
        mScrollListener.mLoadType = 1;
        mScrollListener.setRefresh(true);
        mPage = 1;
        stopRefresh();
        // From here on, analytics reports the result page name.
        mPageName = "查找结果页";
        requestFilterData();

    }

    private void requestFilterData() {
        LoadingUtil.showLoading(mContext);
        fetchHeaderData();
    }

    /**
     * Returns the tab whose second-level category name equals the type name. It returns 0 when the
     * list has not loaded or nothing matches; an empty type name, for example, gives 0.
     */
    private int getSelectTabPostion() {

        if(categorySizeListPOJOS==null){
            return 0;
        }
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            if (mScreenValues.getTypeName().equals(categorySizeListPOJOS.get(i).getSecondCateName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search as getSelectTabPostion, but matching catString, the text of the tab currently
     * selected in the popup, which can differ from the applied type name.
     */
    private int getTempSelectTabPostion() {
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            if (catString.equals(categorySizeListPOJOS.get(i).getSecondCateName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps only the selected sizes that exist in this category, so selected [S, XL] against sizes
     * [S, M] leaves [S]. It then adds one chip per size at smallWidth and activates the kept ones.
     */
    private void setSkuList(List<CategorySizeListPOJO.SizeConditionBean> sizeCondition) {
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int marginTo = DensityUtils.dpToPx(mContext, 4);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_new_size.setPadding(paddLeft, 0, 0, paddLeft);

        List<String> hasSizeList = new ArrayList<String>();
        for (int i = 0; i < mScreenValues.getSkuSizeList().size(); i++) {
            for (int j = 0; j < sizeCondition.size(); j++) {
                if (mScreenValues.getSkuSizeList().get(i).equals(sizeCondition.get(j).getSize())) {
                    hasSizeList.add(mScreenValues.getSkuSizeList().get(i));
                }
            }
        }
        // Both branches clear the list; the condition only decides whether the matching sizes are
        // added back.
        if (hasSizeList.size() != 0) {
            mScreenValues.clearSkuSize();
            mScreenValues.addSkuSizeList(hasSizeList);
        } else {
            mScreenValues.clearSkuSize();

        }

        for (int i = 0; i < sizeCondition.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(smallWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            org.apmem.tools.layouts.FlowLayout.LayoutParams lp = new org.apmem.tools.layouts.FlowLayout.LayoutParams
                    (smallWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(marginTo, marginTo, marginTo, marginTo);
            hotSearchItem1.setLayoutParams(lp);

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(sizeCondition.get(i).getSize());
            fl_new_size.addView(hotSearchItem1);
            // A tap toggles the size in the filter and requests new conditions; the item list is
            // not reloaded until the filter is confirmed.
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        hotSearchItem1.setActivated(true);
                        mScreenValues.addSkuSize(hotSearchItem1.getText().toString());
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeSkuSize(hotSearchItem1.getText().toString());
                    }

                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (mScreenValues.getSkuSizeList() != null && mScreenValues.getSkuSizeList().size() > 0) {
            for (int i = 0; i < fl_new_size.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_new_size.getChildAt(i);
                if (mScreenValues.getSkuSizeList().contains(hotSearchItem2.getText().toString())) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * Passes new condition data to the drawer fragments. A fragment not yet attached gets the list
     * as arguments for when it is created; an attached one is updated directly. The size fragment
     * is created and appended when sizes first appear, and prices are skipped when none come back.
     */
    private void changeFragment(NewFiltrateConditionPOJO modeResult) {
        ArrayList<ScreenShopPOJO> hotShopListPOJOList = modeResult.getShopList();
        // 商铺
        if (!screenShopFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", hotShopListPOJOList);
            screenShopFragment.setArguments(bundle);
        } else {
            screenShopFragment.setShopGroups(hotShopListPOJOList);
        }
        // 类型
        ArrayList<ScreenCategoryPOJO> hotCategoryPOJOList = modeResult.getCategoryList();
        if (!screenTypeFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", hotCategoryPOJOList);
            screenTypeFragment.setArguments(bundle);
        } else {
            screenTypeFragment.updateCategories(hotCategoryPOJOList);
        }
        // 品牌
        ArrayList<ScreenBrandPOJO> hotBrandListPOJOList = modeResult.getBrandList();
        if (!screenBrandFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", hotBrandListPOJOList);
            screenBrandFragment.setArguments(bundle);
        } else {
            screenBrandFragment.updateBrands(hotBrandListPOJOList);
        }
        // 价格
        ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
        if (!CollectionUtils.isCollectionEmpty(priceList)) {
            if (!screenPriceFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", priceList);
                screenPriceFragment.setArguments(bundle);
            }
            // The update runs whether or not the price fragment is attached.
            screenPriceFragment.updatePrices(priceList);

        }
        // 尺寸
        ArrayList<String> hotEuSizeStrings = modeResult.getEuSizeList();
        ArrayList<String> hotUsSizeStrings = modeResult.getUsSizeList();
        if (!CollectionUtils.isCollectionEmpty(hotEuSizeStrings) || !CollectionUtils
                .isCollectionEmpty(hotUsSizeStrings)) {
            if (screenSizeFragment == null) {
                screenSizeFragment = new ScreenSizeNewFragment();
                screenSizeFragment.setScreenValues(mScreenValues);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("euSizeList", hotEuSizeStrings);
                bundle.putStringArrayList("usSizeList", hotUsSizeStrings);
                screenSizeFragment.setArguments(bundle);
                fragments.add(screenSizeFragment);
            } else {
                if (!screenSizeFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("euSizeList", hotEuSizeStrings);
                    bundle.putStringArrayList("usSizeList", hotUsSizeStrings);
                    screenSizeFragment.setArguments(bundle);
                }

                Map<String, List<String>> map = new ArrayMap<>();
                if (!CollectionUtils.isCollectionEmpty(hotEuSizeStrings)) {
                    map.put("欧码（中国码)", hotEuSizeStrings);
                }
                if (!CollectionUtils.isCollectionEmpty(hotUsSizeStrings)) {
                    map.put("美码", hotUsSizeStrings);
                }

                screenSizeFragment.updateSizes(map);

            }
        }
    }

    /**
     * Resets all sort buttons and parameters to orderType 0, then sets the chosen one: DISCOUNT
     * adds discountOrder 0, PRICE_INCR and PRICE_DECR add priceOrder 0 and 1, and NEW_GOOD sets
     * orderType 1. After the first call, taps during a refresh are ignored; loading true reloads
     * from page 1.
     */
    private void selectOrder(MENU_STATUS index, boolean loading) {

        if (mScrollListener.isRefresh()) {
            if (initComplete) {
                return;
            }
        }
        unSelectedAllOrder();

        mScreenValues.removeParams("priceOrder");
        mScreenValues.removeParams("discountOrder");
        mScreenValues.addParams("orderType", 0);// 默认综合排序

        switch (index) {
            case SYNTHESIS:
                synthesis.setActivated(true);
                break;
            case DISCOUNT:
                newGoods.setActivated(true);
                mScreenValues.addParams("discountOrder", 0);
                break;
            case PRICE_INCR:
                tv_price.setActivated(true);
                mScreenValues.addParams("priceOrder", 0);
                break;
            case PRICE_DECR:
                tv_price.setActivated(true);
                mScreenValues.addParams("priceOrder", 1);
                break;
            // New-goods sorting marks newGoods by text colour rather than the activated state, and
            // unSelectedAllOrder does not reset that colour.
            case NEW_GOOD:
                newGoods.setTextColor(ResUtil.getColor(R.color.standard_red));
                mScreenValues.addParams("orderType", 1);
                break;

            default:
                break;
        }
        if (loading) {
            resetFilter();
        }
        if (!initComplete) {
            initComplete = true;
        }
    }

    /**
     * Deactivates all three sort buttons and puts the price arrow back to its neutral icon.
     */
    private void unSelectedAllOrder() {
        synthesis.setActivated(false);
        newGoods.setActivated(false);
        tv_price.setActivated(false);
        iv_price.setImageResource(R.drawable.icon_defaut);
    }

    /**
     * Returns whether ensureLoggedIn reports a logged-in user; what happens when the user is not
     * logged in is decided inside that call.
     */
    private boolean checkLogin() {
        if (ActivityLauncher.ensureLoggedIn(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * Tells the scroll listener there are no further pages, which stops load-more.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Writes paging and context values into mScreenValues' own parameter map, so they stay there
     * and are also sent by later initFilter requests. lastShareId is sent only after page 1 and is
     * removed on page 1.
     */
    private void fetchData() {

        req++;
        mScreenValues.addParams("page", mPage);
        mScreenValues.addParams("req", req);
        mScreenValues.addParams("authorRecId", mAuthorRecId);
        mScreenValues.addParams("op", "authorShares");

        if (!TextUtils.isEmpty(mTabName)) {
            mScreenValues.addParams("tabName", mTabName);
        }
        if (mPage > 1) {
            mScreenValues.addParams("lastShareId", lastShareId);
        } else {
            mScreenValues.getmParams().remove("lastShareId");
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mScreenValues.addParams("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            mScreenValues.addParams("pushId", mPushId);
        }

        Map<String, Object> map = mScreenValues.getmParams();
        // apiv 6 goes into the same map. initFilter overwrites it with "4", and the next fetchData
        // sets it back.
        map.put("apiv", 6);
        addSubscription(RetrofitClient.createFallbackService().postItemSearchExt("search/item_search_ext.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ItemSearchExtPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemSearchExtPOJO> result) {
                        super.success(result);
                        mItemSearchExtPOJO = result.getModel();

                        // The last item's share id becomes the cursor for the next page; an empty
                        // page keeps the previous cursor.
                        if (mItemSearchExtPOJO != null && mItemSearchExtPOJO.getSearchList() != null && mItemSearchExtPOJO
                                .getSearchList().size() > 0) {
                            lastShareId = mItemSearchExtPOJO.getSearchList().get(mItemSearchExtPOJO.getSearchList()
                                    .size() - 1).getShareId();
                        }
                        // On the first load, the price popup helper is created once and shown.
                        if (isFirstLoading) {
                            if (mPricePopLogic == null) {
                                mPricePopLogic = new PricePopHelper(GLSeriesRecommendNewActivity.this);
                            }
                            mPricePopLogic.showPricePop();
                            stopRefresh();
                        }
                        // Each successful page updates the list, tracks a page view with the album
                        // title, and then requests fresh filter conditions.
                        setData(mItemSearchExtPOJO);
                        setSenDataProperties(mAuthorRecId, mTitle);
                        initFilter();


                    }

                    @Override
                    public void failure(GsonResult<ItemSearchExtPOJO> result) {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }

                        stopRefresh();
                        // On later pages the whole adapter is redrawn after a failure; page 1
                        // keeps the list as it was.
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.failure(result);
                    }
                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }

                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }

                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }

                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * Requests filter conditions with the current filter map, apiv "4", seq as "req", and "mainly"
     * when a mask exists. The first success snapshots the reset and committed filters. Every
     * success rebuilds the drawer's sex, price, shop, category, brand, size and category-size
     * sections. Failures leave the drawer unchanged.
     */
    public void initFilter() {

        seq++;
        if (mMaskInfo != null) {
            mScreenValues.addParams("mainly", mMaskInfo.getMainly());
        }
        mScreenValues.addParams("apiv", "4");
        mScreenValues.addParams("req", seq);
        addSubscription(RetrofitClient.createFallbackService().postNewFiltrateCondition("search/item_search_condition.html", RetrofitClient.signParams(mContext, mScreenValues.getmParams()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NewFiltrateConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.success(result);
                        if (isOrige) {
                            resetScreenValues.copyValues(mScreenValues);
                            commitScreenValues.copyValues(mScreenValues);
                            isOrige = false;
                        }
                        if (result.getModel() != null) {
                            modeResult = result.getModel();
                            runTimeCategorySizeListPOJOS = modeResult.getCategorySizeList();
                            // Only the response handled while seq is 1 sets categorySizeListPOJOS
                            // and builds the tabs, skuFragments and the size row; later responses
                            // refresh only runTimeCategorySizeListPOJOS.
                            if (seq == 1) {
                                AppLog.debug("yyyy", "init list");
                                categorySizeListPOJOS = modeResult.getCategorySizeList();
                                if (!CollectionUtils.isCollectionEmpty(categorySizeListPOJOS)) {
                                    isShowSkufilter = true;
                                    initTabLayout();
                                    skuHorizontalListAdapter = new SkuHorizontalListAdapter(mContext, categorySizeListPOJOS.get(0).getSizeCondition());
                                    skuRecycle.setAdapter(skuHorizontalListAdapter);
                                    commitScreenValues.copyValues(mScreenValues);
                                    // A tap in the size row applies at once: the sizes replace the
                                    // filter's list, are committed, and getDetails reloads.
                                    skuHorizontalListAdapter.setItemClickListener(new SkuHorizontalListAdapter.ItemClickListener() {
                                        @Override
                                        public void itemClick(List<String> result, int sureCount) {
                                            SkuListFragment skuListFragment = skuFragments.get(getSelectTabPostion());
                                            setSureCount(sureCount);
                                            mScreenValues.clearSkuSize();
                                            mScreenValues.addSkuSizeList(result);
                                            commitScreenValues.copyValues(mScreenValues);
                                            getDetails();

                                        }
                                    });

                                } else {
                                    isShowSkufilter = false;
                                    skuFilter.setVisibility(View.GONE);
                                }

                                if (mAuthorRecPOJO != null && mAuthorRecPOJO.getListShowSizeCondition() == 1) {
                                    if (!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)) {
                                        skuFilter.setVisibility(View.VISIBLE);
                                    } else {
                                        skuFilter.setVisibility(View.GONE);
                                        mScreenValues.clearSkuSize();
                                    }
                                } else {
                                    skuFilter.setVisibility(View.GONE);
                                }


                            }


                            // A null or empty sex list hides the section; otherwise its chips are
                            // rebuilt from scratch.
                            if (modeResult.getSexList() != null) {
                                if (modeResult.getSexList().size() > 0) {
                                    ll_sexs.setVisibility(View.VISIBLE);
                                    fl_sex.removeAllViews();
                                    ArrayList<ScreenSexPOJO> hotSexPOJOList = modeResult.getSexList();
                                    setSexList(hotSexPOJOList);
                                } else {
                                    ll_sexs.setVisibility(View.GONE);
                                }
                            } else {
                                ll_sexs.setVisibility(View.GONE);
                            }

                            // A null price list leaves the section as it was; an empty one hides
                            // it.
                            if (modeResult.getPriceList() != null) {
                                if (modeResult.getPriceList().size() > 0) {
                                    ll_price_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenPricePOJO> hotPricePOJOList = modeResult.getPriceList();
                                    fl_price.removeAllViews();
                                    setPriceList(hotPricePOJOList);

                                } else {
                                    ll_price_list.setVisibility(View.GONE);
                                }

                            }


                            // A null hot-shop list leaves the shop section as it was. Otherwise
                            // the section shows when either the hot or the full shop list has
                            // entries, but its chips come only from the hot list.
                            if (modeResult.getHotShopList() == null) {

                            } else {
                                ArrayList<ScreenShopPOJO> hotShopListPOJOList = modeResult.getShopList();
                                if (modeResult.getHotShopList().size() > 0 || hotShopListPOJOList.size() > 0) {
                                    ll_shop_list.setVisibility(View.VISIBLE);
                                    ArrayList<HotShopListPOJO> hotShopListPOJOList1 = modeResult.getHotShopList();
                                    fl_shop.setVisibility(View.VISIBLE);
                                    fl_shop.removeAllViews();
                                    fl_shop_more.setVisibility(View.GONE);
                                    setShops(hotShopListPOJOList1);

                                } else {
                                    ll_shop_list.setVisibility(View.GONE);
                                }
                            }


                            // Same rule for categories: shown unless both the hot and full lists
                            // are empty, with chips built from the hot list.
                            if (modeResult.getHotCategoryList() == null) {
                            } else {
                                ll_category_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenCategoryPOJO> hotBrandListPOJOList = modeResult.getCategoryList();
                                if (modeResult.getHotCategoryList().size() > 0 || hotBrandListPOJOList.size() > 0) {
                                    ArrayList<HotCategoryPOJO> hotCategoryPOJOS = modeResult.getHotCategoryList();

                                    fl_category.removeAllViews();
                                    setCategory(hotCategoryPOJOS);

                                } else {
                                    ll_category_list.setVisibility(View.GONE);
                                }
                            }

                            // Same rule for brands, with chips built from the hot brand list.
                            if (modeResult.getHotBrandList() == null) {
                            } else {
                                ll_brand_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenBrandPOJO> hotBrandListPOJOList = modeResult.getBrandList();
                                if (modeResult.getHotBrandList().size() > 0 || hotBrandListPOJOList.size() > 0) {
                                    ArrayList<HotBrandListPOJO> hotBrandListPOJOList1 = modeResult.getHotBrandList();

                                    fl_brand.setVisibility(View.VISIBLE);
                                    fl_brand.removeAllViews();
                                    fl_brand_more.setVisibility(View.GONE);
                                    setBrands(hotBrandListPOJOList1);

                                } else {
                                    ll_brand_list.setVisibility(View.GONE);
                                }
                            }

                            // For EU sizes, the section container is set GONE in both branches;
                            // only the chip row inside it is rebuilt.
                            if (modeResult.getHotEuSizeList() == null) {

                            } else {
                                ll_size_list.setVisibility(View.GONE);
                                ArrayList<String> usSizeStrings = modeResult.getEuSizeList();
                                if (modeResult.getHotEuSizeList().size() > 0 || usSizeStrings.size() > 0) {
                                    ArrayList<String> hotEuSizeStrings = modeResult.getHotEuSizeList();
                                    fl_size.setVisibility(View.VISIBLE);
                                    fl_size.removeAllViews();
                                    fl_size_more.setVisibility(View.GONE);
                                    setEuList(hotEuSizeStrings);

                                } else {
                                    ll_size_list.setVisibility(View.GONE);
                                }
                            }


                            // For US sizes, the container is likewise set GONE in both branches
                            // while its chip row is rebuilt.
                            if (modeResult.getHotUsSizeList() == null) {

                            } else {
                                ll_size_us_list.setVisibility(View.GONE);
                                ArrayList<String> usSizeStrings = modeResult.getUsSizeList();
                                if (modeResult.getHotUsSizeList().size() > 0 || usSizeStrings.size() > 0) {
                                    ArrayList<String> hotUsSizeStrings = modeResult.getHotUsSizeList();
                                    fl_us_size.setVisibility(View.VISIBLE);
                                    fl_us_size.removeAllViews();
                                    fl_us_size_more.setVisibility(View.GONE);

                                    setUsList(hotUsSizeStrings);

                                } else {
                                    ll_size_us_list.setVisibility(View.GONE);
                                }
                            }

                            // The size chips here come from the first category in the list only.
                            if (modeResult.getCategorySizeList() != null) {
                                ll_size_new_list.setVisibility(View.VISIBLE);
                                ArrayList<CategorySizeListPOJO> categorySizeListPOJO = modeResult.getCategorySizeList();
                                if (categorySizeListPOJO.size() > 0) {
                                    List<CategorySizeListPOJO.SizeConditionBean> hotUsSizeStrings = categorySizeListPOJO.get(0).getSizeCondition();
                                    fl_new_size.setVisibility(View.VISIBLE);
                                    fl_new_size.removeAllViews();

                                    setSkuList(hotUsSizeStrings);

                                } else {
                                    ll_size_new_list.setVisibility(View.GONE);
                                }

                            } else {
                                ll_size_new_list.setVisibility(View.GONE);
                            }

                        }
                    }


                    // This override neither calls super nor changes the UI, so a failed condition
                    // request leaves the drawer as it was.
                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> result) {
                    }


                    @Override
                    public void requestTimeout() {

                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {

                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {

                        super.tokenExpired();
                    }
                }));
    }

    /**
     * Rebuilds the chip bar from mScreenValues in a fixed order: shops, brands, category, sex, EU
     * sizes, US sizes, then price. A value of -1 means unset for both prices and sex.
     */
    private void dealScreenVal() {
        clearFiltrate(null);
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            addShopSearch();
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            addBrandSearch();
        }

        if (mScreenValues.getTypeName() != null && !WebTextUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }

        double min = -1;
        double max = -1;
        if (mScreenValues.getMinPrice() != -1) {
            min = mScreenValues.getMinPrice();
        }
        if (mScreenValues.getMaxPrice() != -1) {
            max = mScreenValues.getMaxPrice();
        }

        if (mScreenValues.getSexType() != -1) {
            addSexSearch();
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            addSizeSearch("美码", mScreenValues.getUsSizeList());
        }

        addPriceSearch(min, max);
    }

    /**
     * Every control goes through FastClickGuard, which calls back onNoFastClick on this activity.
     */
    private void initListener() {
        FastClickGuard.setOnNoFastClickListener(rlLeftLayout, this);
        FastClickGuard.setOnNoFastClickListener(rlRightLayout, this);
        FastClickGuard.setOnNoFastClickListener(back_icon, this);
        FastClickGuard.setOnNoFastClickListener(icon_share, this);
        FastClickGuard.setOnNoFastClickListener(rlRightCollect, this);
        FastClickGuard.setOnNoFastClickListener(icon_collect_recommend, this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.synthesis_area), this);
        FastClickGuard.setOnNoFastClickListener(newGoods, this);
        FastClickGuard.setOnNoFastClickListener(ll_price_area, this);
        FastClickGuard.setOnNoFastClickListener(ll_filter_area, this);
        FastClickGuard.setOnNoFastClickListener(changeColum, this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.tv_filter), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.filtrate_clear), this);

        FastClickGuard.setOnNoFastClickListener(ll_trans_left, this);
        FastClickGuard.setOnNoFastClickListener(rl_shop, this);
        FastClickGuard.setOnNoFastClickListener(rl_brand, this);
        FastClickGuard.setOnNoFastClickListener(rl_category, this);
        FastClickGuard.setOnNoFastClickListener(rl_size, this);
        FastClickGuard.setOnNoFastClickListener(rl_us_size, this);

        FastClickGuard.setOnNoFastClickListener(tv_sure, this);
        FastClickGuard.setOnNoFastClickListener(tv_reset, this);

    }

    /**
     * Turns off the base activity's swipe-back layout; hasToolbar below likewise turns off its
     * toolbar, since this page sets its own Toolbar.
     */
    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    /**
     * Releases the adapter's poster and cancels a pending price-popup hide before the base class
     * tears down, then releases the share API.
     */
    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.releasePoster();
        }
        if (mPricePopLogic != null) {
            mPricePopLogic.cancelPendingHide();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Only the "watch more" footer responds, passing the album header to the advert click handler.
     */
    @Override
    public void onFooterClick(View v) {
        if (v.getId() == R.id.tvWatchMore) {
            AdvertClickAction.handleClick(mContext, mAuthorRecPOJO);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * SCREENACT replaces the whole filter with the returned JSON and reloads from page 1.
     * SEARCHNEARORHOTACT records the keyword and referral and, only when the keyword changed,
     * starts a fresh keyword search with every other filter dropped. Any other code goes to the
     * share helper when it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCREENACT:
                if (resultCode == RESULT_OK) {

                    String value2 = data.getStringExtra("ScreenValues");
                    mScreenValues = new Gson().fromJson(value2, ScreenValues.class);
                    dealScreenVal();
                    mPage = 1;
                    stopRefresh();
                    mPageName = "查找结果页";
                    requestFilterData();

                }
                break;

            case SEARCHNEARORHOTACT:
                if (resultCode == RESULT_OK) {
                    String keyword = data.getStringExtra("keyword");
                    fromKeyword = keyword;
                    int pageRefer = data.getIntExtra("param-value", GLPageReferEnum.REFER_SEARCH.value);
                    // 设置搜索页码来源
                    mViewPageDataModel.setPageRefer(pageRefer);
                    // An unchanged keyword keeps the current results and filters.
                    if (!mScreenValues.getKeyword().equals(keyword)) {
                        mScreenValues = new ScreenValues();
                        mScreenValues.setKeyword(keyword);
                        mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
                        mPage = 1;
                        clearFiltrate(null);
                        stopRefresh();
                        mPageName = "查找结果页";
                        requestFilterData();
                    }
                }
                break;

            default:
                if (null != mShareUtil) {
                    mShareUtil.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Before handling any view, it builds the drawer fragments on the first click from the last
     * condition response, or updates them on later clicks. This happens even for a back tap.
     */
    @Override
    public void onNoFastClick(View v) {


        if (fragments == null) {
            initFragment(modeResult);
        } else {
            if (modeResult != null) {
                changeFragment(modeResult);
            }

        }
        switch (v.getId()) {
            case R.id.rlLeftLayout:// 返回
            case R.id.ivLeft:
            case R.id.back_icon:// 返回
                onBackPressed();
                break;
            // -- 店铺、品牌、分类、尺寸切换 --
            case R.id.rl_shop:
                llAll.setVisibility(View.VISIBLE);
                setFragment(0);
                break;
            case R.id.rl_brand:
                llAll.setVisibility(View.VISIBLE);
                setFragment(2);

                break;
            case R.id.rl_category:
                llAll.setVisibility(View.VISIBLE);
                setFragment(1);

                break;
            case R.id.rl_size:
                llAll.setVisibility(View.VISIBLE);
                setFragment(4);

                break;
            case R.id.rl_us_size:
                llAll.setVisibility(View.VISIBLE);
                setFragment(4);

                break;

            case R.id.rlRightLayout:// 分享
            case R.id.icon_share: // 分享
                showShareBorad();
                SensorsTracker.trackShareButtonEvent(this, "小编推荐 - 分享");
                break;
            case R.id.rlRightCollect:// 搜索
                toSearchOrHot();
                break;
            case R.id.change_colum:
                // Position of the first visible item in the first column. When switching back to
                // two columns, an odd position is moved down to even (7 becomes 6), and the grid
                // scrolls back to it after the adapter switch.
                int[] firstPos = layoutManager.findFirstVisibleItemPositions(null);
                if (firstPos != null) {
                    int firstPo = firstPos[0];
                    AppLog.debug("posiotn__", firstPo + "  __");
                    if (doubleColum) {
                        iv_change.setImageResource(R.drawable.icon_colum2);
                        doubleColum = false;
                        mAdapter.toggleGoodsLayout(true);
                    } else {
                        iv_change.setImageResource(R.drawable.icon_colum1);
                        doubleColum = true;
                        mAdapter.toggleGoodsLayout(false);
                        if (firstPo % 2 == 1) {
                            firstPo -= 1;
                        }

                    }

                    mAdapter.setUseGridLayout(doubleColum);
                    mAdapter.notifyDataSetChanged();
                    layoutManager.scrollToPositionWithOffset(firstPo, 0);
                }

                break;
            case R.id.ll_trans_left:
                llAll.setVisibility(View.GONE);
                break;


            case R.id.tv_reset:
                iv_filter.setImageResource(R.drawable.icon_filter);
                resets();
                break;
            case R.id.tv_sure:
                // The filter icon shows whether anything is chosen. Size-bar visibility is
                // recomputed as in the header response, reading mAuthorRecPOJO, and then
                // getDetails applies the filter.
                if (mScreenValues.hasCheck()) {
                    iv_filter.setImageResource(R.drawable.icon_check_filter);
                } else {
                    iv_filter.setImageResource(R.drawable.icon_filter);
                }

                if (mAuthorRecPOJO.getListShowSizeCondition() == 1) {
                    if (!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)) {
                        skuFilter.setVisibility(View.VISIBLE);
                    } else {
                        skuFilter.setVisibility(View.GONE);
                        mScreenValues.clearSkuSize();
                    }
                } else {
                    skuFilter.setVisibility(View.GONE);
                }
                getDetails();
                break;

            // Opening the drawer restores the committed filter, dropping unconfirmed chip taps. It
            // then clears the typed prices, reloads the conditions for that filter and opens the
            // panel.
            case R.id.tv_filter:// 筛选
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                mScreenValues.copyValues(commitScreenValues);
                et_price_start.setText("");
                et_price_end.setText("");
                initFilter();
                dlDrawer.openDrawer(Gravity.RIGHT);

                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "筛选");
                break;
            // Clears the filter back to its search type, empties the chip bar and reloads, then
            // resets to the snapshot values through resets.
            case R.id.filtrate_clear:
                mScreenValues.initWithType();
                clearFiltrate(null);
                resetFilter();
                resets();
                break;
            case R.id.synthesis_area:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                // Tapping the default order while it is already active does nothing.
                if (!synthesis.isActivated()) {
                    selectOrder(MENU_STATUS.SYNTHESIS, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "人气");
                }

                break;
            case R.id.ll_synthesis:  //综合排序
                selectOrder(MENU_STATUS.SYNTHESIS, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "综合排序");
                break;

            case R.id.tv_new:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                selectOrder(MENU_STATUS.DISCOUNT, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
                break;
            case R.id.ll_discount:
                selectOrder(MENU_STATUS.DISCOUNT, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
                break;
            case R.id.ll_price_area:// 价格
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                // flag alternates the direction, so the first tap sorts ascending and the next
                // sorts descending.
                switch (flag) {
                    case 0:
                        selectOrder(MENU_STATUS.PRICE_INCR, true);

                        AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
                        iv_price.setImageResource(R.drawable.icon_from_low);
                        flag = 1;
                        break;
                    case 1:
                        selectOrder(MENU_STATUS.PRICE_DECR, true);
                        AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
                        iv_price.setImageResource(R.drawable.icon_from_high);
                        flag = 0;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_price_increase:// 低价排序
                selectOrder(MENU_STATUS.PRICE_INCR, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
                break;

            case R.id.ll_price_decrease:// 高价排序
                selectOrder(MENU_STATUS.PRICE_DECR, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
                break;

            default:
                break;


        }


    }

    /**
     * Copies the reset snapshot into both the live and committed filters, clears the price fields,
     * reloads through getDetails and refreshes the conditions. setSureCount leaves the confirm
     * label as "确定".
     */
    private void resets() {
        mScreenValues.copyValues(resetScreenValues);
        commitScreenValues.copyValues(resetScreenValues);

        et_price_start.setText("");
        et_price_end.setText("");
        getDetails();

        setSureCount(0);
        initFilter();

    }

    /**
     * Scrolls to the top, shows the loading dialog and runs onRefresh, which restarts at page 1
     * unless a refresh is already running.
     */
    private void resetFilter() {
        backTop();
        LoadingUtil.showLoading(mContext);
        onRefresh();
    }

    /**
     * Does nothing before the fragments exist or when the target index is already shown. Otherwise
     * it hides the current fragment and shows the target, adding it to screen_framelayout the
     * first time, and stores the index in the filter.
     */
    private void setFragment(int status) {
        if (fragments == null) {
            return;
        }
        if (mScreenValues.getFragmentId() == status) {
            return;
        }

        Fragment hideFragment = fragments.get(mScreenValues.getFragmentId());
        Fragment showFragment = fragments.get(status);
        if (showFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(hideFragment).show(showFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(hideFragment).add(R.id.screen_framelayout,
                    showFragment).commit();
        }
        mScreenValues.setFragmentId(status);
    }

    /**
     * 处理显示品牌数据
     *
     * @param hotBrandListPOJOList
     * @param count
     */
    private void setHotBrand(final ArrayList<HotBrandListPOJO> hotBrandListPOJOList, int count) {
        // Called by the brand FlowLayout with the number of chips that fit. It keeps the first
        // count brands with their ids, prepends selected brands not among them, and rebuilds the
        // chips in fl_brand_more: 5 that fit plus one other selected brand gives 6 chips.
        hashMapBrands.clear();
        hotBrandStrings.clear();
        for (int i = 0; i < count; i++) {
            hashMapBrands.put(hotBrandListPOJOList.get(i).getBrandName(), hotBrandListPOJOList.get(i).getBrandId());
            hotBrandStrings.add(hotBrandListPOJOList.get(i).getBrandName());
        }

        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            for (Map.Entry<String, Long> entry : mScreenValues.getBrandIds().entrySet()) {
                String key = entry.getKey();
                if (!hotBrandStrings.contains(key)) {
                    hotBrandStrings.add(0, key);
                }
            }
        }
        setHotBrandMore(hotBrandStrings);
    }

    /**
     * Swaps fl_brand for fl_brand_more, builds one toggle chip per name, then activates the chips
     * whose names are among the selected brands.
     */
    private void setHotBrandMore(ArrayList<String> hotBrandStrings) {

        fl_brand.setVisibility(View.GONE);
        fl_brand_more.setVisibility(View.VISIBLE);
        fl_brand_more.removeAllViews();
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_brand_more.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotBrandStrings.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(largeWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotBrandStrings.get(i));
            fl_brand_more.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        // While no brand ids are known, the chip stays unselected and a loading
                        // toast is shown.
                        if (hashMapBrands.size() > 0) {
                            hotSearchItem1.setActivated(true);
                            mScreenValues.setBrand(hotSearchItem1.getText().toString(), hashMapBrands.get
                                    (hotSearchItem1.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeBrand(hotSearchItem1.getText().toString());
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            for (int i = 0; i < fl_brand_more.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_brand_more.getChildAt(i);
                if (mScreenValues.getBrandIds().get(hotSearchItem2.getText().toString()) != null) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * 处理显示品牌数据
     *
     * @param hotBrandListPOJOList
     */
    private void setBrands(final ArrayList<HotBrandListPOJO> hotBrandListPOJOList) {
        // Builds the full brand row and fills the id map after the chips. Once the layout reports
        // how many chips fit, the size listener replaces the row with the limited version, and
        // selected brands are activated by name.
        hashMapBrands.clear();
        hotBrandStrings.clear();
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_brand.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotBrandListPOJOList.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(largeWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setText(hotBrandListPOJOList.get(i).getBrandName());
            fl_brand.addView(hotSearchItem1);

            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        if (hashMapBrands.size() > 0) {
                            hotSearchItem1.setActivated(true);
                            mScreenValues.setBrand(hotSearchItem1.getText().toString(), hashMapBrands.get
                                    (hotSearchItem1.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeBrand(hotSearchItem1.getText().toString());
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        for (int i = 0; i < hotBrandListPOJOList.size(); i++) {
            hashMapBrands.put(hotBrandListPOJOList.get(i).getBrandName(), hotBrandListPOJOList.get(i).getBrandId());
        }
        // brandSize keeps the reported count, and setHotBrand rebuilds the limited row from it.
        fl_brand.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                //判断行数
                brandSize = size;
                setHotBrand(hotBrandListPOJOList, brandSize);
            }
        });
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            for (int i = 0; i < fl_brand.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_brand.getChildAt(i);
                if (mScreenValues.getBrandIds().get(hotSearchItem2.getText().toString()) != null) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * Last count reported by fl_brand's size listener.
     */
    public int brandSize = 0;

    /**
     * 处理显示欧码数据
     *
     * @param hotEuSizeStrings
     * @param count
     */
    private void setHotEuSize(ArrayList<String> hotEuSizeStrings, int count) {
        // Keeps the first count sizes and prepends selected sizes that appear nowhere in the
        // server list. With count 3 of [38, 39, 40, 41] and 45 selected, the result is [45, 38,
        // 39, 40]; a selected 41 would not be prepended.
        euSizeStrings.clear();
        for (int i = 0; i < count; i++) {
            euSizeStrings.add(hotEuSizeStrings.get(i));
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < mScreenValues.getEuSizeList().size(); i++) {
                if (!hotEuSizeStrings.contains(mScreenValues.getEuSizeList().get(i))) {
                    euSizeStrings.add(0, mScreenValues.getEuSizeList().get(i));

                }
            }
        }

        setHotEuSizeLists(euSizeStrings);
    }

    /**
     * Swaps fl_size for fl_size_more and builds one toggle chip per size that adds or removes the
     * EU size and requests new conditions, then activates the selected sizes.
     */
    private void setHotEuSizeLists(ArrayList<String> euSizeStrings) {
        fl_size_more.setVisibility(View.VISIBLE);
        fl_size_more.removeAllViews();
        fl_size.setVisibility(View.GONE);
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_size_more.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < euSizeStrings.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(euSizeStrings.get(i));
            fl_size_more.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        hotSearchItem1.setActivated(true);
                        mScreenValues.addEuSize(hotSearchItem1.getText().toString());
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeEuSize(hotSearchItem1.getText().toString());
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < fl_size_more.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_size_more.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(hotSearchItem2.getText().toString())) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * 处理显示欧码数据
     *
     * @param hotEuSizeStrings
     */
    private void setEuList(final ArrayList<String> hotEuSizeStrings) {

        // Builds the full EU size row. Its size listener later replaces it with the limited row
        // from setHotEuSize.
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_size.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotEuSizeStrings.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotEuSizeStrings.get(i));
            fl_size.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        hotSearchItem1.setActivated(true);
                        mScreenValues.addEuSize(hotSearchItem1.getText().toString());
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeEuSize(hotSearchItem1.getText().toString());
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        fl_size.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                setHotEuSize(hotEuSizeStrings, size);
                AppLog.debug("setsize", "size: " + size);
            }
        });
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < fl_size.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_size.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(hotSearchItem2.getText().toString())) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * 处理显示美码数据
     *
     * @param usSizeStrings
     * @param count
     */

    private void setUsSizeList(ArrayList<String> usSizeStrings, int count) {
        // US counterpart of setHotEuSize. The parameter shadows the field of the same name, so the
        // field is reached through this.
        this.usSizeStrings.clear();
        for (int i = 0; i < count; i++) {
            this.usSizeStrings.add(usSizeStrings.get(i));
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < mScreenValues.getUsSizeList().size(); i++) {
                if (!usSizeStrings.contains(mScreenValues.getUsSizeList().get(i))) {
                    this.usSizeStrings.add(0, mScreenValues.getUsSizeList().get(i));

                }
            }
        }

        setHotUsSizeLists(this.usSizeStrings);
    }

    /**
     * US counterpart of setHotEuSizeLists, toggling US sizes in the filter.
     */
    private void setHotUsSizeLists(ArrayList<String> usSizeStrings) {
        fl_us_size_more.setVisibility(View.VISIBLE);
        fl_us_size.setVisibility(View.GONE);
        fl_us_size_more.removeAllViews();
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_us_size_more.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < usSizeStrings.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(usSizeStrings.get(i));
            fl_us_size_more.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        hotSearchItem1.setActivated(true);
                        mScreenValues.addUsSize(hotSearchItem1.getText().toString());
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeUsSize(hotSearchItem1.getText().toString());
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < fl_us_size_more.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_us_size_more.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(hotSearchItem2.getText().toString())) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * US counterpart of setEuList; the size listener hands the count to setUsSizeList.
     */
    private void setUsList(final ArrayList<String> hotUsSizeStrings) {

        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_us_size.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotUsSizeStrings.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotUsSizeStrings.get(i));
            fl_us_size.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        hotSearchItem1.setActivated(true);
                        mScreenValues.addUsSize(hotSearchItem1.getText().toString());
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeUsSize(hotSearchItem1.getText().toString());
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        fl_us_size.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                setUsSizeList(hotUsSizeStrings, size);
            }
        });
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < fl_us_size.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_us_size.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(hotSearchItem2.getText().toString())) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * 处理性别数据
     */
    private void setSexList(final ArrayList<ScreenSexPOJO> hotSexPOJOList) {

        // Single choice. Tapping an inactive chip deselects the others and sets the sex type by
        // position among the first three titles (0, 1 or 2); tapping the active chip clears the
        // type. These taps do not request new conditions.
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_sex.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotSexPOJOList.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(largeWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotSexPOJOList.get(i).getTitle());
            fl_sex.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (!hotSearchItem1.isActivated()) {
                        for (int i = 0; i < hotSexPOJOList.size(); i++) {
                            TextView textView = (TextView) fl_sex.getChildAt(i);
                            if (textView.getText().toString().equals(hotSearchItem1.getText().toString())) {
                                hotSearchItem1.setActivated(true);

                                if (hotSearchItem1.getText().toString().equals(hotSexPOJOList.get(0)
                                        .getTitle())) {
                                    mScreenValues.setSexType(0);
                                } else if (hotSearchItem1.getText().toString().equals(hotSexPOJOList.get(1)
                                        .getTitle())) {
                                    mScreenValues.setSexType(1);
                                } else if (hotSearchItem1.getText().toString().equals(hotSexPOJOList.get(2)
                                        .getTitle())) {
                                    mScreenValues.setSexType(2);
                                }
                            } else {
                                textView.setActivated(false);
                            }

                        }
                    } else {
                        mScreenValues.removeSexType();
                        hotSearchItem1.setActivated(false);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // On rebuild, the chip whose value equals the stored type starts activated, while taps set
        // the type by position.
        for (int i = 0; i < hotSexPOJOList.size(); i++) {
            if (mScreenValues.getSexType() == hotSexPOJOList.get(i).getValue()) {
                TextView hotSearchItem3 = (TextView) fl_sex.getChildAt(i);
                hotSearchItem3.setActivated(true);

            }
        }

    }

    /*
     * 价格区间
     */


    private void setPriceList(final ArrayList<ScreenPricePOJO> hotPricePOJOList) {

        // Single-choice price chips. Selecting one sets min, max, range and title and clears the
        // typed fields; tapping the active chip clears all of them. No new conditions are
        // requested.
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_price.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotPricePOJOList.size(); i++) {

            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(largeWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            final String title = hotPricePOJOList.get(i).getTitle();
            final int minPrice = hotPricePOJOList.get(i).getMinPrice();
            final int maxPrice = hotPricePOJOList.get(i).getMaxPrice();
            hotSearchItem1.setText(title);

            fl_price.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (!hotSearchItem1.isActivated()) {
                        for (int i = 0; i < fl_price.getChildCount(); i++) {
                            TextView hotSearchItem2 = (TextView) fl_price.getChildAt(i);
                            if (!hotSearchItem2.getText().toString().equals(hotSearchItem1.getText().toString())) {
                                hotSearchItem2.setActivated(false);
                            } else {
                                hotSearchItem1.setActivated(true);
                                mScreenValues.setMinPrice(minPrice);
                                mScreenValues.setMaxPrice(maxPrice);
                                mScreenValues.setPriceRange(title);
                                et_price_start.setText("");
                                et_price_end.setText("");

                                mScreenValues.setTitle(hotSearchItem2.getText().toString());

                            }
                        }

                    } else {
                        mScreenValues.setTitle("");
                        hotSearchItem1.setActivated(false);
                        mScreenValues.setMinPrice(-1);
                        mScreenValues.setMaxPrice(-1);
                        mScreenValues.removeMinPrice();
                        mScreenValues.removeMaxPrice();
                        mScreenValues.removePriceRange();
                        et_price_start.setText("");
                        et_price_end.setText("");
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Runs after each chip is added and activates the first chip whose text matches the
            // stored range.
            for (int i2 = 0; i2 < fl_price.getChildCount(); i2++) {
                TextView hotSearchItem2 = (TextView) fl_price.getChildAt(i2);
                if (hotSearchItem2.getText().toString().equals(mScreenValues.getPriceRange())) {
                    hotSearchItem2.setActivated(true);
                    break;
                }
            }
        }
        // Chips whose title matches the stored title are activated as well.
        for (int i = 0; i < hotPricePOJOList.size(); i++) {
            if (hotPricePOJOList.get(i).getTitle().equals(mScreenValues.getTitle())) {
                TextView hotSearchItem3 = (TextView) fl_price.getChildAt(i);
                hotSearchItem3.setActivated(true);

            }
        }

    }

    /* 店铺 */

    private void setShops(final ArrayList<HotShopListPOJO> hotShopListPOJOList) {

        // Builds the full shop row and fills the name-to-id map after the chips. Its size listener
        // later swaps in the limited row, and selected shops are activated by name.
        hotShops.clear();
        hotShopsString.clear();
        fl_shop.removeAllViews();
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_shop.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotShopListPOJOList.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(largeWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotShopListPOJOList.get(i).getShopName());
            fl_shop.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        if (hotShops.size() > 0) {
                            hotSearchItem1.setActivated(true);
                            mScreenValues.setShop(hotSearchItem1.getText().toString(), hotShops.get
                                    (hotSearchItem1.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeShop(hotSearchItem1.getText().toString());

                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        for (int i = 0; i < hotShopListPOJOList.size(); i++) {
            hotShops.put(hotShopListPOJOList.get(i).getShopName(), hotShopListPOJOList.get(i).getShopId());

        }


        fl_shop.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                //判断行数

                setHotShop(hotShopListPOJOList, size);
            }
        });
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (int i = 0; i < fl_shop.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_shop.getChildAt(i);
                if (mScreenValues.getShops().get(hotSearchItem2.getText().toString()) != null) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * 处理显示店铺数据
     *
     * @param hotShopListPOJOList
     * @param count
     */
    private void setHotShop(final ArrayList<HotShopListPOJO> hotShopListPOJOList, int count) {
        // Resets the id map to the first count shops, adds their names to hotShopsString, and
        // prepends selected names not yet in it, then builds the limited row. hotShopsString is
        // cleared in setShops, not here.
        hotShops.clear();
        for (int i = 0; i < count; i++) {
            hotShops.put(hotShopListPOJOList.get(i).getShopName(), hotShopListPOJOList.get(i).getShopId());
            hotShopsString.add(hotShopListPOJOList.get(i).getShopName());
        }

        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (Map.Entry<String, Long> entry : mScreenValues.getShops().entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && !hotShopsString.contains(key)) {
                    hotShopsString.add(0, key);
                }
            }
        }
        setHotShopMore(hotShopsString);
    }

    /**
     * Shop counterpart of setHotBrandMore: swaps fl_shop for fl_shop_more, builds toggle chips and
     * activates the selected shops.
     */
    private void setHotShopMore(ArrayList<String> hotShopsString) {
        fl_shop.setVisibility(View.GONE);
        fl_shop_more.setVisibility(View.VISIBLE);
        fl_shop_more.removeAllViews();
        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_shop_more.setPadding(paddLeft, 0, 0, paddLeft);
        for (int i = 0; i < hotShopsString.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setMaxWidth(largeWidth);
            hotSearchItem1.setMaxLines(1);
            hotSearchItem1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotShopsString.get(i));
            fl_shop_more.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String key = hotSearchItem1.getText().toString();
                    if (!hotSearchItem1.isActivated()) {
                        if (hotShops.size() > 0) {
                            hotSearchItem1.setActivated(true);
                            mScreenValues.setShop(key, hotShops.get(key));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeShop(key);
                    }
                    initFilter();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (int i = 0; i < fl_shop_more.getChildCount(); i++) {
                TextView hotSearchItem2 = (TextView) fl_shop_more.getChildAt(i);
                if (mScreenValues.getShops().get(hotSearchItem2.getText().toString()) != null) {
                    hotSearchItem2.setActivated(true);
                }
            }
        }
    }

    /**
     * Labels each category with its second-level name, or its first-level name when the second id
     * is 0. When the current type name is not among these labels, an extra activated chip for it
     * goes first, and tapping that chip clears the category.
     */
    private void setCategory(final ArrayList<HotCategoryPOJO> hotCategoryPOJOS) {
        hotCategoryStrings.clear();
        for (int i = 0; i < hotCategoryPOJOS.size(); i++) {
            if (hotCategoryPOJOS.get(i).getSecondCateId() == 0) {
                hotCategoryStrings.add(hotCategoryPOJOS.get(i).getFirstCateName());
            } else {
                hotCategoryStrings.add(hotCategoryPOJOS.get(i).getSecondCateName());
            }
        }
        fl_category.removeAllViews();

        int paddLeft = DensityUtils.dpToPx(mContext, 10);
        int paddTo = DensityUtils.dpToPx(mContext, 6);
        fl_category.setPadding(paddLeft, 0, 0, paddLeft);

        if (mScreenValues.getTypeName() != null) {
            final String name = mScreenValues.getTypeName();
            if (!"".equals(name) && !hotCategoryStrings.contains(name)) {
                final TextView hotSearchItem = new TextView(mContext);
                hotSearchItem.setMaxWidth(largeWidth);
                hotSearchItem.setMaxLines(1);
                hotSearchItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

                hotSearchItem.setPadding(paddLeft, paddTo, paddLeft, paddTo);
                hotSearchItem.setBackgroundResource(R.drawable.shap_color_red_selector);
                hotSearchItem.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
                hotSearchItem.setTextSize(13);
                hotSearchItem.setGravity(Gravity.CENTER);
                hotSearchItem.setText(name);
                hotSearchItem.setActivated(true);
                fl_category.addView(hotSearchItem);

                hotSearchItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        hotSearchItem.setActivated(false);
                        mScreenValues.removeCateInfo();
                        mScreenValues.setTypeName("");
                        initFilter();

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }


        for (int i = 0; i < hotCategoryPOJOS.size(); i++) {
            final TextView hotSearchItem1 = new TextView(mContext);
            hotSearchItem1.setPadding(paddLeft, paddTo, paddLeft, paddTo);
            hotSearchItem1.setBackgroundResource(R.drawable.shap_color_red_selector);
            hotSearchItem1.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            hotSearchItem1.setTextSize(13);
            hotSearchItem1.setGravity(Gravity.CENTER);
            hotSearchItem1.setText(hotCategoryPOJOS.get(i).getSecondCateId() == 0 ? hotCategoryPOJOS.get(i)
                    .getFirstCateName() : hotCategoryPOJOS.get(i).getSecondCateName());
            fl_category.addView(hotSearchItem1);
            hotSearchItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!hotSearchItem1.isActivated()) {
                        for (int i = 0; i < fl_category.getChildCount(); i++) {
                            TextView hotSearchItem2 = (TextView) fl_category.getChildAt(i);
                            if (hotSearchItem2.getText().toString().equals(hotSearchItem1.getText()
                                    .toString())) {
                                hotSearchItem1.setActivated(true);

                                // Second-level names are checked before first-level ones, and the
                                // first matching entry sets both ids and the type name.
                                for (int j = 0; j < hotCategoryPOJOS.size(); j++) {
                                    if (hotCategoryPOJOS.get(j).getSecondCateName()
                                            .equals(hotSearchItem1.getText().toString())) {
                                        mScreenValues.setCateInfo(hotCategoryPOJOS.get(j).getFirstCateId(),
                                                hotCategoryPOJOS.get(j).getSecondCateId());
                                        mScreenValues.setTypeName(hotSearchItem1.getText().toString());
                                        break;
                                    } else if (hotCategoryPOJOS.get(j).getFirstCateName()
                                            .equals(hotSearchItem1.getText().toString())) {
                                        mScreenValues.setCateInfo(hotCategoryPOJOS.get(j).getFirstCateId(),
                                                hotCategoryPOJOS.get(j).getSecondCateId());
                                        mScreenValues.setTypeName(hotSearchItem1.getText().toString());
                                        break;
                                    }
                                }
                                initFilter();
                            } else {
                                hotSearchItem2.setActivated(false);
                            }
                        }

                    } else {
                        hotSearchItem1.setActivated(false);
                        mScreenValues.removeCateInfo();
                        mScreenValues.setTypeName("");
                        initFilter();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mScreenValues.getTypeName() != null) {
            String typeName = mScreenValues.getTypeName();
            if (!"".equals(typeName)) {
                // An existing selection is re-activated only when the filter holds a category id;
                // the match is by text.
                if (mScreenValues.getFirstId() > 0 || mScreenValues.getSecondId() > 0) {
                    for (int i = 0; i < fl_category.getChildCount(); i++) {
                        TextView hotSearchItem2 = (TextView) fl_category.getChildAt(i);
                        if (hotSearchItem2.getText().toString().equals(typeName)) {
                            hotSearchItem2.setActivated(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sort choices that selectOrder maps onto sort parameters and button states.
     */
    public enum MENU_STATUS {
        SYNTHESIS(0),
        DISCOUNT(1),
        PRICE_INCR(2),
        PRICE_DECR(3),
        NEW_GOOD(4);

        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Tracks a page view under mPageName with the album id and title as extra properties; the
     * title is null until the header has loaded.
     */
    private void setSenDataProperties(long authorRecId, String title) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("from_author_id", authorRecId);
        properties.put("from_author_name", title);
        SensorsTracker.trackViewPageWithExtras(mContext, mPageName, mViewPageDataModel, properties);
    }

    /**
     * Builds the drawer fragments in the fixed order that setFragment's indexes rely on: shop,
     * category, brand, price, then size only when EU or US sizes exist. With no condition response
     * the list stays empty. It then shows the fragment at the stored index using
     * commitAllowingStateLoss.
     */
    private void initFragment(NewFiltrateConditionPOJO modeResult) {
        fragments = new ArrayList<>();
        if (modeResult == null) {
            return;
        }
        // 商铺
        ArrayList<ScreenShopPOJO> hotShopListPOJOList = modeResult.getShopList();
        screenShopFragment = new ScreenShopNewFragment();
        screenShopFragment.setScreenValues(mScreenValues);
        Bundle shopArgs = new Bundle();
        shopArgs.putParcelableArrayList("list", hotShopListPOJOList);
        screenShopFragment.setArguments(shopArgs);
        fragments.add(screenShopFragment);

        // 类型
        ArrayList<ScreenCategoryPOJO> hotCategoryPOJOList = modeResult.getCategoryList();
        screenTypeFragment = new ScreenTypeNewFragment();
        screenTypeFragment.setScreenValues(mScreenValues);
        Bundle categoryArgs = new Bundle();
        categoryArgs.putParcelableArrayList("list", hotCategoryPOJOList);
        screenTypeFragment.setArguments(categoryArgs);
        fragments.add(screenTypeFragment);

        // 品牌
        ArrayList<ScreenBrandPOJO> hotBrandListPOJOList = modeResult.getBrandList();

        screenBrandFragment = new ScreenBrandNewFragment();
        screenBrandFragment.setScreenValues(mScreenValues);
        Bundle brandArgs = new Bundle();
        brandArgs.putParcelableArrayList("list", hotBrandListPOJOList);
        screenBrandFragment.setArguments(brandArgs);
        fragments.add(screenBrandFragment);


        ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
        screenPriceFragment = new ScreenPriceNewFragment();

        screenPriceFragment.setScreenValues(mScreenValues);
        Bundle priceArgs = new Bundle();
        priceArgs.putParcelableArrayList("list", priceList);
        screenPriceFragment.setArguments(priceArgs);
        fragments.add(screenPriceFragment);

        // 尺寸
        if (!CollectionUtils.isCollectionEmpty(modeResult.getEuSizeList()) || !CollectionUtils
                .isCollectionEmpty(modeResult.getUsSizeList())) {

            screenSizeFragment = new ScreenSizeNewFragment();
            screenSizeFragment.setScreenValues(mScreenValues);
            Bundle sizeArgs = new Bundle();
            sizeArgs.putStringArrayList("euSizeList", modeResult.getEuSizeList());
            sizeArgs.putStringArrayList("usSizeList", modeResult.getUsSizeList());
            screenSizeFragment.setArguments(sizeArgs);
            fragments.add(screenSizeFragment);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.screen_framelayout, fragments.get(mScreenValues.getFragmentId()))
                .commitAllowingStateLoss();

    }

    /**
     * The argument does not affect the label; the confirm button always reads "确定".
     */
    public void setSureCount(int waywantstart) {
        String waywant = "确定";
        ok.setText(waywant);
    }

    /**
     * Text of the popup tab currently selected. ok and reset read it, and onTabSelected updates
     * it.
     */
    private String catString;

    //Tablayout初始化分类及对应的fragment
    private void initTabLayout() {
        // Creates one tab and one size page per category, labelled as in setCategory. The first
        // tab is made bold and its text becomes catString.
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            TabLayout.Tab tab = smartTabLayout.newTab();
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sku_tab_text, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_text);

            if (categorySizeListPOJOS.get(i).getSecondCateId() == 0) {
                textView.setText(categorySizeListPOJOS.get(i).getFirstCateName());
            } else {
                textView.setText(categorySizeListPOJOS.get(i).getSecondCateName());
            }

            tab.setCustomView(view);
            smartTabLayout.addTab(tab, i);
            skuFragments.add(SkuListFragment.newInstance(mContext));
        }
        // The limit equals the page count, so every size page stays alive while switching tabs.
        vp_content.setOffscreenPageLimit(skuFragments.size());


        ((TextView) smartTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getPaint()
                .setFakeBoldText(true);

        catString = ((TextView) smartTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text))
                .getText().toString();
        smartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                AppLog.debug("onTabSelected", "position:" + position);
                try {
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    catString = textView.getText().toString();
                    textView.getPaint().setFakeBoldText(true);

                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e61228));
                    vp_content.setCurrentItem(position);
                } catch (Exception e) {
                    AppLog.debug("ttttt", e.getMessage());
                }

                SkuListFragment skuListFragment = skuFragments.get(position);

                // Only the tab of the applied category shows the applied sizes; the others start
                // with nothing selected.
                if (position == getSelectTabPostion()) {
                    skuListFragment.selectSizes(mScreenValues.getSkuSizeList());
                } else {
                    skuListFragment.resetSelection();
                }

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    TextView textView1 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    textView1.getPaint().setFakeBoldText(false);

                    textView1.setTextColor(ContextCompat.getColor(mContext, R.color.zfl_black));

                } catch (Exception e) {
                    AppLog.debug("ttttt", e.getMessage());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(smartTabLayout));
        // getItem hands each page its category's sizes. destroyItem does nothing, so the adapter
        // never removes a page.
        vp_content.setAdapter(new FragmentStatePagerAdapter(((GLParentActivity) mContext).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                SkuListFragment skuListFragment = skuFragments.get(position);
                skuListFragment.setSizeList((ArrayList<CategorySizeListPOJO.SizeConditionBean>) categorySizeListPOJOS.get(position).getSizeCondition());
                return skuListFragment;

            }

            @Override
            public int getCount() {
                return skuFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // 不销毁页面
            }
        });

    }

    /**
     * true marks the popup as requested, styles the button as on, and selects the applied
     * category's tab and sizes; false styles it off, hides the popup and re-enables app-bar
     * dragging. It never makes the popup visible itself; skuBtn or the collapse listener does
     * that.
     */
    private void showAllUI(boolean show) {
        if (show) {
            clickShowPopu = true;
            skuBtn.setBackground(getResources().getDrawable(R.drawable.shape_sku_round_check_bg));
            skuBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sku_on, 0);


            // Selecting a tab is possible only after initTabLayout has built the pages.
            if (skuFragments.size() != 0) {
                int pos = getSelectTabPostion();
                smartTabLayout.getTabAt(pos).select();
                vp_content.setCurrentItem(pos);

                skuFragments.get(pos).selectSizes(mScreenValues.getSkuSizeList());

                skuBtn.setText(TextUtils.isEmpty(mScreenValues.getTypeName())?"全部":mScreenValues.getTypeName());
            }

        } else {
            skuBtn.setBackground(getResources().getDrawable(R.drawable.shape_sku_round_uncheck_bg));
            skuBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sku_off, 0);

            clickShowPopu = false;
            skuPopupLayout.setVisibility(View.GONE);
            appbarScroll(true);
        }
    }



}
