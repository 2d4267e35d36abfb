package com.teldano.module.zhefengle.app.act;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.callback.AppBarStateChangeListener;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.SkuListFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.FlowLayoutMore;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBar;
import com.teldano.module.zhefengle.app.view.HackDrawerLayout;
import com.teldano.module.zhefengle.app.view.MyListView;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;

import app.common.util.UserSession;
import app.image.CircleBitmapDisplayer;
import app.album.logic.ProductLabelLayouter;
import app.util2.DensityUtils;
import app.util2.DeviceUtils;
import app.util2.ImageUtil2;
import app.util2.LayoutUtil;
import app.util2.LoadingUtil;
import app.util2.LogUtil2;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity page with a collapsing app bar, a two-column staggered product grid, a drawer of
 * filters and a per-category sku size popup. It also handles footer clicks from
 * GLActiveDetailAdapter.
 */
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {
    private ScreenValues mScreenValues;

    /**
     * ==================初始化变量相关====================
     */
    private ImageView back_icon;
    private CoordinatorLayout coor_dinator;

    private GLReloadView llReloadView = null;
    private GLFloatView llFloatView = null;
    private UltimateRecyclerView urvList = null;
    private AppBarLayout mAppbarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private View mBannerView;
    private LinearLayout mShareLayout;
    private LinearLayout mFiltrateLayout;
    private LinearLayout mFiltrateScrollView;
    private View mFiltrateLine;
    private RelativeLayout mHeaderLayout;
    private AppBarStateChangeListener.State mState;
    private DisplayImageOptions mAvatarOption;
    private DisplayImageOptions mOptions;
    private ProductLabelLayouter mLableViewLogic;
    // 全部的筛选
    public LinearLayout llAll;
    private LinearLayout ll_trans_left;

    private ImageView img_filters;
    private TabLayout smartTabLayout;

    private LinearLayout changeColum;
    private ImageView iv_change;
    private ImageView ivSearch;

    private LinearLayout title_bar_top;
    private RelativeLayout rlLeftLayout;
    private TextView search_content;
    private GLSearchTitleBar mTitleBarBelow;
    private View mTitleBarSpace;
    private MyListView listView;
    private MyListViewGroup groupListView;
    private StaggeredGridLayoutManager layoutManager;
    private RelativeLayout rlContainer;
    private RelativeLayout rlLableList;

    private FrameLayout flSeriesRecommend;
    private ImageView ivSeriesReccomend;
    private LinearLayout imgTextLayout;
    private GridLayout goodsLayout;
    private ImageView posterImageView;
    private TextView goodsNumTextView;
    private ImageView qrCodeImageView;
    private ImageView logoImageView;
    private TextView shareWarningText;

    private LinearLayout ll_tops_banner;
    private TextView tv_goods_num;
    private TextView tv_authro_content;
    private TextView actBrief;
    private TextView tv_alph;

    //筛选top的分类
    private LinearLayout ll_favour;
    private TextView tv_favour;
    private LinearLayout ll_discount;
    private TextView tv_discount;
    private LinearLayout ll_price;
    private TextView tv_price;
    private ImageView img_price;
    private LinearLayout ll_filters;
    //筛选top分类结束

    private LinearLayout ll_shop_list;
    private RelativeLayout rl_shop;
    private FlowLayout fl_shop;
    private FlowLayoutMore fl_shop_more;

    private LinearLayout ll_brand_list;
    private RelativeLayout rl_brand;
    private FlowLayout fl_brand;
    private FlowLayoutMore fl_brand_more;
    private FlowLayout fl_sex;
    private LinearLayout ll_sexs;

    private LinearLayout ll_category_list;
    private RelativeLayout rl_category;
    private FlowLayout fl_category;

    private LinearLayout ll_price_list;
    private FlowLayout fl_price;
    private EditText et_price_start;
    private EditText et_price_end;
    public TextView ok;
    private TextView tv_reset;
    private TextView tv_sure;
    private LinearLayout ll_size_list;
    private RelativeLayout rl_size;
    private FlowLayout fl_size;
    private FlowLayoutMore fl_size_more;
    private LinearLayout ll_size_us_list;
    private RelativeLayout rl_us_size;
    private FlowLayout fl_us_size;
    private FlowLayoutMore fl_us_size_more;
    private FrameLayout skuPopupContainer;
    private TextView skuBtn;
    private List<CategorySizeListPOJO> categorySizeListPOJOS;
    private String catString;
    private boolean clickShowPopu;
    private ViewPager vp_content;
    private RelativeLayout skuFilter;
    /**
     * Holds skuFilter's window location. It is null until the app bar first reports COLLAPSED.
     */
    public int[] position;
    private LinearLayout ll_size_new_list;
    private org.apmem.tools.layouts.FlowLayout fl_new_size;
    private HackDrawerLayout dlDrawer;

    private ImageView icon_share;

    private RecyclerView skuRecycle;
    private View shadow;

    private RecyclerViewScrollListener mScrollListener = null;
    private GLActiveDetailAdapter mAdapter = null;
    private String mPageName = "海外同步活动页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private int mPage = 1;
    private boolean isFirstLoading = false;
    private View mFooterView = null;
    private List<SkuListFragment> skuFragments = new ArrayList<>();
    private ScreenValues commitScreenValues = new ScreenValues();
    private int n;

    @Override
    public void initView() {
        // The layout must be set before any findView or findViewById call in this method.
        setContentView(R.layout.activity_series_recommend_new_layout);
        smartTabLayout = findViewById(R.id.tablayout);
        skuRecycle = (RecyclerView) findView(R.id.skuRecycle);
        skuBtn = (TextView) findView(R.id.skuBtn);
        skuFilter = (RelativeLayout) findView(R.id.skuFilter);
        skuPopupContainer = (FrameLayout) findView(R.id.c);
        shadow = findView(R.id.shadow);
        vp_content = (ViewPager) findViewById(R.id.vp);
        TextView reset = (TextView) findViewById(R.id.reset);
        ok = (TextView) findViewById(R.id.ok);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skuRecycle.setLayoutManager(manager);
        ll_size_new_list = (LinearLayout) findView(R.id.ll_size_new_list);
        fl_new_size = (org.apmem.tools.layouts.FlowLayout) findView(R.id.fl_new_size);

        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showAllUI(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showAllUI(false);
                // The "全部" tab means no type filter, so it is sent as an empty type name.
                mScreenValues.setTypeName("全部".equals(catString) ? "" : catString);
                int pos = smartTabLayout.getSelectedTabPosition();
                // The selected tab index is used for both categorySizeListPOJOS and skuFragments,
                // so both lists must hold one entry per tab, in tab order.
                CategorySizeListPOJO categorySizeListPOJO = categorySizeListPOJOS.get(pos);
                mScreenValues.setCateInfo(categorySizeListPOJO.getFirstCateId(), categorySizeListPOJO.getSecondCateId());
                List<String> selectedSizes = skuFragments.get(pos).getSelectedSizes();
                // Clearing first makes the chosen sizes replace the earlier ones instead of adding
                // to them.
                mScreenValues.clearSkuSize();
                mScreenValues.addSkuSizeList(selectedSizes);
                // The snapshot is taken after all fields of mScreenValues are set and before the
                // request starts, so it matches the filter being applied.
                commitScreenValues.copyValues(mScreenValues);
                getDetails();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LogUtil2.debug("selectedTabText", "tabTabText: " + catString);
                setSureCount(0);
                // The reset acts on the tab given by getTempSelectTabPostion(), not on
                // smartTabLayout's selected tab.
                skuFragments.get(getTempSelectTabPostion()).selectSizes(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        skuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (skuPopupContainer.getVisibility() == View.VISIBLE) {
                    showAllUI(false);
                } else if (mState != null && mState == AppBarStateChangeListener.State.COLLAPSED) {
                    showAllUI(true);
                    skuPopupContainer.setVisibility(View.VISIBLE);
                    // The app bar stays still while the popup is open, so skuPopupContainer stays
                    // lined up with skuFilter.
                    appbarScroll(false);
                } else {
                    showAllUI(true);
                    mAppbarLayout.setExpanded(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A click listener makes the container clickable, so taps inside the popup are used up
        // here. They do not reach the views beneath it.
        skuPopupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LogUtil2.debug("lalal", "背景点击");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The same default avatar is used while loading, for an empty URI and on failure, drawn as
        // a circle.
        int headerLogo = UserSession.getDefaultAvatarRes();
        mAvatarOption = ImageUtil2.displayerOptions(
                headerLogo, headerLogo, headerLogo, new CircleBitmapDisplayer());

        mLableViewLogic = new ProductLabelLayouter(mContext);
        mOptions = ImageUtil2.placeholderOptionsRgb565();
        // The keyboard stays hidden on entry, even though the price fields can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        llReloadView.setViewByStatus(1000);
        icon_share = (ImageView) findViewById(R.id.icon_share);
        coor_dinator = (CoordinatorLayout) findViewById(R.id.coor_dinator);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        changeColum = (LinearLayout) findView(R.id.change_colum);
        iv_change = (ImageView) findView(R.id.iv_change);
        ivSearch = (ImageView) findView(R.id.ivSearch);
        title_bar_top = (LinearLayout) findView(R.id.my_title_bar_top);
        rlLeftLayout = (RelativeLayout) findView(R.id.rlLeftLayout);
        search_content = (TextView) findView(R.id.search_content);
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        mTitleBarSpace = (View) findView(R.id.title_bar_space);
        mBannerView = (View) findView(R.id.filtrate_banner);
        listView = (MyListView) findViewById(R.id.list_view);
        groupListView = (MyListViewGroup) findViewById(R.id.my_list_view);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);
        ll_tops_banner = (LinearLayout) findViewById(R.id.ll_tops_banner);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_authro_content = (TextView) findViewById(R.id.tv_authro_content);
        actBrief = (TextView) findViewById(R.id.actBrief);
        img_filters = (ImageView) findViewById(R.id.img_filters);
        tv_alph = (TextView) findView(R.id.tv_alph);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        // The toolbar is padded by the status bar height so its content starts below the status
        // bar.
        LayoutUtil.setTopPadding(mToolbar, DeviceUtils.getStatusBarHeight());
        // The banner starts below the status bar plus the 44dp toolbar. For example, a 72px status
        // bar at density 3 gives 72 + 132 = 204px.
        LayoutUtil.setTopMargin(mBannerView, DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPxWithContext(mContext, 44));
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        // A single space keeps the collapsing layout's title blank.
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);
        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);
        // This listener stores mState, which the sku button reads to pick a branch.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                LogUtil2.debug("AppBarLayout", state.name());
                mState = state;
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //  折叠状态
                    if (position == null) {

                        position = new int[2];

                        // This is measured only in the COLLAPSED state, so skuFilter is read at
                        // its pinned spot under the toolbar rather than lower down in the expanded
                        // header.
                        skuFilter.getLocationInWindow(position);

                        LogUtil2.debug("AppBarLayout", "距离顶部" + position[1]);

                        // The popup opens 32dp below the filter bar's top edge. For example, at y
                        // = 300px and density 3, the top margin is 300 + 96 = 396px.
                        LayoutUtil.setTopMargin(skuPopupContainer, position[1] + DensityUtils.dpToPxWithContext(mContext, 32));
                    }
                    // The popup opens here only when clickShowPopu is set and the category list
                    // has loaded. Collapsing the bar by scrolling alone leaves it closed.
                    if (clickShowPopu && categorySizeListPOJOS != null) {

                        LogUtil2.debug("AppBarLayout", "打开sku popu弹窗");
                        skuPopupContainer.setVisibility(View.VISIBLE);
                        appbarScroll(false);
                    }
                }
            }
        });
        ll_favour = (LinearLayout) findView(R.id.ll_favour);
        tv_favour = (TextView) findView(R.id.tv_favour);
        ll_discount = (LinearLayout) findView(R.id.ll_discount);
        tv_discount = (TextView) findView(R.id.tv_discount);
        ll_price = (LinearLayout) findView(R.id.ll_price);
        tv_price = (TextView) findView(R.id.tv_price);
        img_price = (ImageView) findView(R.id.img_price);
        ll_filters = (LinearLayout) findView(R.id.ll_filters);
        back_icon = (ImageView) findView(R.id.back_icon);
        llAll = (LinearLayout) findView(R.id.ll_all);
        ll_trans_left = (LinearLayout) findView(R.id.ll_trans_left);
        dlDrawer = (HackDrawerLayout) findView(R.id.dlDrawer);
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
        mFiltrateLayout = (LinearLayout)findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout)findView(R.id.filtrate_scrollview);
        mFiltrateLine = (View)findView(R.id.filtrate_line);
        mHeaderLayout = (RelativeLayout)findView(R.id.header_layout);
        // The favour sort option starts out active.
        tv_favour.setActivated(true);
        urvList.setHasFixedSize( true);

        urvList.setSaveEnabled( true);
        // Items may draw into the list's padding instead of being clipped at it.
        urvList.setClipToPadding(false);
        mShareLayout = (LinearLayout) findView(R.id.share_layout);

        logoImageView = (ImageView) findViewById(R.id.share_avatar);
        posterImageView = (ImageView) findViewById(R.id.share_header_img);
        goodsNumTextView = (TextView) findViewById(R.id.share_goods_num);
        imgTextLayout = (LinearLayout) findViewById(R.id.share_layout_img_text);
        goodsLayout = (GridLayout) findViewById(R.id.share_layout_goods);
        qrCodeImageView = (ImageView) findViewById(R.id.share_qr_code);

        shareWarningText = (TextView) findViewById(R.id.shareWarningText);

        GLViewPageDataModel vpModel = mViewPageDataModel.copy(mPageName);
        vpModel.setPageRefer(GLPageReferEnum.REFER_OVERSEAS.value);
        // The 2 passed to the adapter must match the span count of 2 in the
        // StaggeredGridLayoutManager below.
        mAdapter = new GLActiveDetailAdapter(mContext, 2, vpModel, this);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, items are not moved between columns to fill gaps, so cards do
        // not jump while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(urvList);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollShowTopBtnListener() {
            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }
        });
        // 添加方块间的空隙
        int dpVal = DeviceUtils.dpToPx(8);
        // Cards are spaced 8dp apart both across and down.
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(dpVal, dpVal));
        // Passing urvList with attachToRoot false gives the footer RecyclerView layout params,
        // while the adapter decides where to add it.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
        // The loading dialog is shown only for this first fetch.
        LoadingUtil.show(mContext);

        // isFirstLoading and mPage must be set before fetchData, so the first request starts at
        // page 1 and counts as the first load.
        isFirstLoading = true;
        mPage = 1;
        // 第一次加载显示加载的进度dialog
        fetchData(mPage);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                LogUtil2.debug("verticalOffset__", verticalOffset+" "+appBarLayout.getTotalScrollRange());
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses.
                int abs = Math.abs(verticalOffset);
                int top = DensityUtils.dpToPxWithContext(mContext, 60);
                // The search text appears once the bar has scrolled past 60dp. At density 3 that
                // is 180px, so an offset of -200 shows it. INVISIBLE keeps its space in the
                // layout.
                search_content.setVisibility(abs > top ? View.VISIBLE : View.INVISIBLE);
            }
        });
        initListener();
        initFilter();
        // The scroll view is pushed below the status bar, the same way the toolbar is padded.
        LayoutUtil.setTopMargin(findView(R.id.scroll_view), DeviceUtils.getStatusBarHeight());
        et_price_end.addTextChangedListener(new EditChangedListener());

    }
}
