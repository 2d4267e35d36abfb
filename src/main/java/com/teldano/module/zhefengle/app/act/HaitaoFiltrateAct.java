/*
 * Shows goods search results in a two-column staggered grid, with removable filter chips, a sort
 * popup, a "new goods" toggle and an optional banner header. initData reads the page model and the
 * serialized ScreenValues from the intent. initView binds the views, builds the chips and title
 * from ScreenValues, sets up the list and popup, and then calls resetFilter to request page 1.
 * Every request goes through fetchData, which posts the parameters held in mScreenValues, and each
 * success passes through setData. Chip clicks, sort changes and results from the filter and
 * keyword screens all change mScreenValues and request again from page 1. The scroll listener
 * drives paging through mPage.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLSeriesRecommendNewAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BannerIntroducePOJO;
import com.teldano.module.zhefengle.app.pojo.BrandInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CateInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.MaskInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBar;

import app.common.ChatManager;
import app.common.NetworkToastUtil;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.RecyclerUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.WebTextUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks from views registered with FastClickGuard, including the popup rows, all arrive in
 * onNoFastClick. The search title bars call back through toSearch and onBack, and adapter footer
 * clicks arrive in onFooterClick.
 */
public class HaitaoFiltrateAct extends GLParentActivity implements GLSeriesRecommendNewAdapter.OnFooterClickListener,
        GLSearchTitleBar.SearchTitleBarClick {
    /**
     * Request code for the filter screen; its result carries a new ScreenValues JSON back to
     * onActivityResult.
     */
    private final int SCREENACT = 10;
    /**
     * Request code for the keyword search screen opened by toSearchOrHot.
     */
    private final int SEARCHNEARORHOTACT = 11;
    /**
     * Used both as a request code and as the expected result code in onActivityResult.
     */
    private final int SHOP_CART = 12;
    /**
     * Counter that fetchData pre-increments and sends as the "req" parameter; onRefresh sets it
     * back to 0, so a refresh sends req=1.
     */
    private int req = 0;
    private TextView synthesis = null;
    private TextView newGoods = null;
    private UltimateRecyclerView urvList = null;
    private GLSeriesRecommendNewAdapter mAdapter = null;
    private RecyclerViewScrollListener mScrollListener = null;
    private GLReloadView llReloadView = null;
    /**
     * True until a page-1 response arrives; while true, failures switch the reload view to its
     * failed state and a success switches it to its loaded state.
     */
    private boolean isFirstLoading = false;
    /**
     * One-based page number. doRequestData sets it to 1 on refresh and increments it on load-more,
     * and the failure callbacks decrement it when it is above 1.
     */
    private int mPage = 1;
    private View mFooterView = null;
    private GLFloatView llFloatView = null;
    /**
     * Only selectOrder sets this, after its first complete run; from then on selectOrder ignores
     * taps while a refresh is in progress.
     */
    private boolean initComplete = false;
    /**
     * Page label passed to analytics, the float view and new page models; it switches to a
     * different label after a new keyword or filter result.
     */
    private String mPageName = "搜索结果页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;
    private ImageView synthesisImage;//综合的上下拉图标
    private ScreenValues mScreenValues;//筛选的回显数据
    private MaskInfoPOJO mMaskInfo;
    /**
     * Sort popup, created lazily by initPopupWindow and reused afterwards.
     */
    private PopupWindow selectPopupWindow;
    /**
     * Popup rows in MENU_STATUS index order: synthesis, discount, price up, price down. NEW_GOOD
     * has no row here.
     */
    private List<TextView> selectTextView;
    /**
     * Check-mark views in the same order as selectTextView, so one index addresses both lists.
     */
    private List<View> selectImageView;
    private LinearLayout mFiltrateLayout;
    private LinearLayout mFiltrateScrollView;
    private View mFiltrateLine;

    private GLSearchTitleBar mTitleBarTop;
    private GLSearchTitleBar mTitleBarBelow;
    private View mTitleBarSpace;

    private View mBannerView;
    private ImageView mBannerImage;
    private ImageView mBackIcon;
    private ImageView mLogoImage;
    private TextView mNameText;
    private TextView mSubText;
    private TextView mIntroduceText;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;//可折叠的Toolbar
    private BannerIntroducePOJO mBannerIntroduce;
    private AppBarLayout mAppbarLayout;

    /**
     * Intent extra key under which the mask's "mainly" value is passed to the filter screen.
     */
    public static final String INTENT_MAINLY = "mainly";
    /**
     * Static, so one value is shared by all instances; set from a keyword search result and reset
     * to null in onStop.
     */
    public static String fromKeyword;
    /**
     * Static like fromKeyword; filled from the "maskKey" bundle extra in initData and reset to
     * null in onStop.
     */
    public static String maskKey;

    /**
     * 给出当前菜单条的状态，查询使用
     */
    public enum MENU_STATUS {
        SYNTHESIS(0),
        DISCOUNT(1),
        PRICE_INCR(2),
        PRICE_DECR(3),
        NEW_GOOD(4);

        MENU_STATUS(int index) {
            this.index = index;
        }

        private int index;

        public int getIndex() {
            return index;
        }
    }

    /**
     * Current sort; initData sets it to SYNTHESIS before any view code reads it.
     */
    private MENU_STATUS selectedStatus;

    /**
     * The cast truncates toward zero, so 199.9 becomes "199" and 50.0 becomes "50".
     */
    private String initPriceText(double price) {
        int showPrice = (int) price;
        return showPrice + "";
    }

    /**
     * Chooses the lower title from the query type: 1 shows the category name, 2 shows the keyword
     * in a search box, 3 and 4 join the brand or shop names with a trailing space each, so brands
     * "A" and "B" give "A B ". Any other type leaves the title alone.
     */
    private void initCreateSearch() {
        switch (mScreenValues.getQueryType()) {
            case 1:
                addTitleBelow(mScreenValues.getTypeName());
                break;
            case 2:
                addSearchTitle(mScreenValues.getKeyword());
                break;
            case 3:
                StringBuilder brandSb = new StringBuilder();
                for (String brandName : mScreenValues.getBrandIds().keySet()) {
                    brandSb.append(brandName).append(" ");
                }
                addTitleBelow(brandSb.toString());
                break;
            case 4:
                StringBuilder shopSb = new StringBuilder();
                for (String shopName : mScreenValues.getShops().keySet()) {
                    shopSb.append(shopName).append(" ");
                }
                addTitleBelow(shopSb.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the chip row from scratch out of mScreenValues. Chips are added in this order:
     * shops, brands, category, sex, EU sizes, US sizes, price. A non-blank keyword sets the lower
     * title instead of adding a chip.
     */
    private void dealScreenVal() {
        clearFiltrate(null);
        //输入的搜索名称
        if (!WebTextUtil.isBlank(mScreenValues.getKeyword())) {
            addTitleBelow(mScreenValues.getKeyword());
        }
        //商铺
        if (mScreenValues.getShops().size() > 0) {
            addShopSearch();
        }
        //品牌
        if (mScreenValues.getBrandIds().size() > 0) {
            addBrandSearch();
        }
        //分类
        if (!WebTextUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }
        // -1.0 means the bound is unset; addPriceSearch adds no chip when both bounds are -1.0.
        double maxPrice;
        double minPrice;
        if (mScreenValues.getMinPrice() != -1.0) {
            minPrice = mScreenValues.getMinPrice();
        } else {
            minPrice = -1.0;
        }
        if (mScreenValues.getMaxPrice() != -1.0) {
            maxPrice = mScreenValues.getMaxPrice();
        } else {
            maxPrice = -1.0;
        }
        //性别
        if (mScreenValues.getSexType() != 0) {
            addSexSearch();
        }
        //欧码
        if (mScreenValues.getEuSizeList().size() > 0) {
            addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
        }
        //美码
        if (mScreenValues.getUsSizeList().size() > 0) {
            addSizeSearch("美码", mScreenValues.getUsSizeList());
        }
        //价格
        addPriceSearch(minPrice, maxPrice);
    }


    @Override
    public void onStop() {
        super.onStop();
        maskKey = null;
        fromKeyword = null;
    }

    /**
     * 筛选条件的点击功能
     */
    public class ShopOrBrandClick implements View.OnClickListener {
        private String key;
        private boolean isShop;

        public ShopOrBrandClick(String key, boolean isShop) {
            this.key = key;
            this.isShop = isShop;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (isShop) {
                mScreenValues.removeShop(key);
            } else {
                mScreenValues.removeBrand(key);
            }
            // v is the chip's root view, which addFiltrateSearchWord added directly to
            // mFiltrateScrollView, so only this chip is removed; if it was the last one, the row
            // and divider are hidden.
            clearFiltrate(v);
            // Restarts loading from page 1 with the criterion removed.
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Listener for one size chip; sizeType must equal the exact label passed to addSizeSearch, and
     * any label other than the EU one is treated as a US size.
     */
    public class SizeClick implements View.OnClickListener {
        public String sizeType;
        public String sizeNum;

        public SizeClick(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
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
     * Captures the bounds shown on the chip when it was created, not the current ScreenValues
     * bounds.
     */
    public class PriceClick implements View.OnClickListener {
        private double min;
        private double max;

        public PriceClick(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // A chip built with min -1 showed only an upper bound, so only the maximum is cleared.
            // For example, "¥100以上" was built with min=100 and max=-1, so its click clears just
            // the minimum.
            if (min == -1.0) {
                mScreenValues.setMaxPrice(-1.0);
            } else if (max == -1.0) {
                mScreenValues.setMinPrice(-1.0);
            } else {
                mScreenValues.setMaxPrice(-1.0);
                mScreenValues.setMinPrice(-1.0);
            }
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Clears the sex filter by setting type 0, the value dealScreenVal treats as no sex filter.
     */
    public class SexClick implements View.OnClickListener {
        private SexClick() {
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            mScreenValues.setSexType(0);
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Listener for the category chip; it clears the stored category through removeCateInfo and
     * reloads.
     */
    public class TypeClick implements View.OnClickListener {
        private TypeClick() {
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            mScreenValues.removeCateInfo();
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 添加价格筛选
     */
    private void addPriceSearch(double min, double max) {
        // Adds no chip when both bounds are unset. Otherwise: min=-1, max=300 gives "¥300以下";
        // min=50.5, max=200 gives "¥50~200".
        if (min == -1.0 && max == -1.0) {
            return;
        }
        PriceClick priceClick = new PriceClick(min, max);
        String searchText = "";
        if (min == -1.0) {
            searchText = "¥" + initPriceText(max) + "以下";
        } else if (max == -1.0) {
            searchText = "¥" + initPriceText(min) + "以上";
        } else {
            searchText = "¥" + initPriceText(min) + "~" + initPriceText(max);
        }
        addFiltrateSearchWord(searchText,priceClick);
    }

    /**
     * 添加性别搜索
     */
    private void addSexSearch() {
        SexClick sexClick = new SexClick();
        // The sex type is used directly as an index into ScreenValues.sexContent, so it must be a
        // valid index there; type 0 never reaches this line because dealScreenVal skips it.
        addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()],sexClick);
    }

    /**
     * 添加分类搜索
     */
    private void addTypeName() {
        // When the query type is category, no category chip is added; in that case setMaskInfo
        // shows the category name in the lower title bar instead.
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_CATEGORY) {
            return;
        }
        TypeClick typeClick = new TypeClick();
        addFiltrateSearchWord(mScreenValues.getTypeName(),typeClick);
    }

    private void addBrandSearch() {

        // When the query type is brand, the brands are shown in the title rather than as removable
        // chips.
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_BRAND) {
            return;
        }
        for (String name : mScreenValues.getBrandIds().keySet()) {
            addFiltrateSearchWord(name, new ShopOrBrandClick(name, false));
        }
    }

    private void addShopSearch() {
        // Same rule for shops: a shop query shows its names in the title rather than as chips.
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_SHOP) {
            return;
        }
        for (String shopName : mScreenValues.getShops().keySet()) {
            addFiltrateSearchWord(shopName, new ShopOrBrandClick(shopName, true));
        }
    }

    /**
     * Adds one chip per size code, labelled with the suffix 码, so "42" becomes "42码"; a null or
     * empty list adds nothing.
     */
    private void addSizeSearch(String sizeType, List<String> code) {
        if (CollectionUtils.isCollectionEmpty(code)) {
            return;
        }
        for (String num : code) {
            SizeClick sizeClick = new SizeClick(sizeType, num);
            addFiltrateSearchWord(num + "码",sizeClick);
        }
    }

    /**
     * 抽出共同点，添加筛选条件
     * @param title 筛选内容
     * @param clickListener 点击的监听类
     */
    private void addFiltrateSearchWord(String title,View.OnClickListener clickListener){
        // Inflated with mFiltrateLayout as parent only for layout params and not attached there;
        // the view is then added to mFiltrateScrollView.
        View priceView = mInflater.inflate(R.layout.haitao_filtrate_textview,mFiltrateLayout,false);
        TextView textView = (TextView) ResUtil.findView(priceView,R.id.filtrate_text);
        textView.setText(title);
        // The listener sits on the inflated root, so the view passed to onClick is exactly the
        // child clearFiltrate must remove.
        priceView.setOnClickListener(clickListener);
        mFiltrateScrollView.addView(priceView);
        mFiltrateLayout.setVisibility(View.VISIBLE);
        mFiltrateLine.setVisibility(View.VISIBLE);
    }

    /**
     * With a view, removes just that chip; with null, removes every chip. Either way the row and
     * divider are hidden once no chips remain.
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
     * Must run after initData and before resetFilter, because resetFilter and onRefresh use
     * mScrollListener and mAdapter created here.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter gets its own copy of the page model, labelled with the current page name.
        GLViewPageDataModel newViewPageDataModel = mViewPageDataModel.copy(mPageName);
        mAdapter = new GLSeriesRecommendNewAdapter(mContext, 2, newViewPageDataModel, this);
        mAdapter.setReferId(-1L);
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns to fill gaps.
        StaggeredGridLayoutManager mLayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(mLayout);
        urvList.setAdapter(mAdapter);

        // Enables load-more; near the end of the list the listener calls doRequestData with load
        // type 2. It also shows or hides the float view's back-to-top button.
        mScrollListener = new RecyclerViewScrollListener(urvList);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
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

        // 10 dp converted to pixels, used as both the horizontal and vertical item spacing.
        int mSpacesInPixels = DeviceUtils.dpToPx(10.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecoration(mSpacesInPixels, mSpacesInPixels));

        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText(ResUtil.getString(R.string.nothing_find_goods));
        }
        // The empty view stays hidden until setData finds an empty first page.
        urvList.hideEmptyView();

        // Progress footer shown while loading more; setData re-attaches it on each non-empty first
        // page.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);

    }

    /**
     * Builds the sort popup. Its four rows are stored in MENU_STATUS index order and their clicks
     * go to onNoFastClick. On dismiss, the arrow turns grey when NEW_GOOD is active and red
     * otherwise, since the popup's sorts are then the active ones.
     */
    private void initPopupWindow() {
        //创建弹出菜单
        View popupView = getLayoutInflater().inflate(R.layout.haitao_filtrate_pop_list, null);
        selectPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.shape_round_border));
        selectPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        selectPopupWindow.update();
        selectPopupWindow.setTouchable(true);
        selectPopupWindow.setFocusable(true);

        selectTextView = new ArrayList<TextView>();
        selectTextView.add((TextView) findView(popupView, R.id.tv_synthesis));
        selectTextView.add((TextView) findView(popupView, R.id.tv_discount));
        selectTextView.add((TextView) findView(popupView, R.id.tv_price_increase));
        selectTextView.add((TextView) findView(popupView, R.id.tv_price_decrease));

        selectImageView = new ArrayList<View>();
        selectImageView.add(findView(popupView, R.id.iv_synthesis));
        selectImageView.add(findView(popupView, R.id.iv_discount));
        selectImageView.add(findView(popupView, R.id.iv_price_increase));
        selectImageView.add(findView(popupView, R.id.iv_price_decrease));


        FastClickGuard.setOnNoFastClickListener(findView(popupView, R.id.ll_synthesis), this);
        FastClickGuard.setOnNoFastClickListener(findView(popupView, R.id.ll_discount), this);
        FastClickGuard.setOnNoFastClickListener(findView(popupView, R.id.ll_price_increase), this);
        FastClickGuard.setOnNoFastClickListener(findView(popupView, R.id.ll_price_decrease), this);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selectedStatus.equals(MENU_STATUS.NEW_GOOD)) {
                    synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la);
                } else {
                    synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la_red);
                }
            }
        });
    }

    /**
     * Does nothing while a refresh is already running. Otherwise it removes the footer, resets
     * req, and sets load type 1 so doRequestData resets mPage to 1 and fetches.
     */
    private void onRefresh() {
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();
            req = 0;
            // 1 = refresh
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * 搜索参数改变后重置 所有数据
     */
    private void resetFilter() {
        // Called after any filter or ordering change. The loading dialog shown here is dismissed
        // by stopRefresh, on success or on any failure. A refresh still running is restarted so
        // the new filters are requested.
        backTop();
        LoadingUtil.showLoading(mContext);
        mScrollListener.setRefresh(false);
        onRefresh();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            maskKey = bundle.getString("maskKey", null);
            mViewPageDataModel = (GLViewPageDataModel) bundle
                    .get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        } else {
            mViewPageDataModel = new GLViewPageDataModel();
        }
        AnalyticsEvents.trackSimpleEvent(mContext, "SearchResultOpen");
        if (intent.hasExtra("ScreenValues")) {
            mScreenValues = new Gson().fromJson(intent.getStringExtra("ScreenValues"), ScreenValues.class);
        } else {
            mScreenValues = new ScreenValues();
        }
        selectedStatus = MENU_STATUS.SYNTHESIS;
    }

    /**
     * Shows the loading dialog and fetches directly, without the scroll listener. Callers set
     * mPage first; both callers in onActivityResult set it to 1.
     */
    private void requestFilterData() {
        LoadingUtil.showLoading(mContext);
        fetchData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.haitao_filtrate);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        isFirstLoading = true;
        synthesis = (TextView) findView(R.id.tv_synthesis);
        synthesisImage = (ImageView) findView(R.id.iv_synthesis);
        newGoods = (TextView) findView(R.id.tv_new);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        mFiltrateLayout = (LinearLayout) findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout) findView(R.id.filtrate_scrollview);
        mFiltrateLine = findView(R.id.filtrate_line);
        mTitleBarTop = (GLSearchTitleBar) findView(R.id.title_bar_top);
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        mTitleBarSpace = findView(R.id.title_bar_space);
        // The spacer above the lower title bar takes the status bar's height.
        ViewGroup.LayoutParams layoutParams = mTitleBarSpace.getLayoutParams();
        layoutParams.height = DeviceUtils.getStatusBarHeight();
        mTitleBarSpace.setLayoutParams(layoutParams);
        mBannerView = findView(R.id.filtrate_banner);
        mBannerImage = (ImageView) findView(R.id.banner_image);
        mBackIcon = (ImageView) findView(R.id.back_icon);
        mLogoImage = (ImageView) findView(R.id.logo_image);
        mNameText = (TextView) findView(R.id.name_text);
        mSubText = (TextView) findView(R.id.subtitle_text);
        mIntroduceText = (TextView) findView(R.id.introduce_text);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        // A single space keeps the collapsing toolbar's title blank.
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);

        llFloatView.setStrPageRefer(mPageName);
        GLStaticResourceUtil rsUtil = GLStaticResourceUtil.getInstance();
        boolean isShowKeFu = rsUtil.isListShowConnect();
        boolean isShowBackTop = rsUtil.isListShowTop();
        llFloatView.setShowKefuButton(isShowKeFu);
        llFloatView.setShowBackTopButton(isShowBackTop);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Removes the toolbar navigation icon; back is handled by mBackIcon and ivLeft through
        // onNoFastClick.
        mToolbar.setNavigationIcon(null);//去掉Toolbar返回按钮

        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The top title bar appears once the app bar has scrolled past half the banner
                // height. For a 600 px banner, an offset of -301 shows it and -300 does not. The
                // back icon returns only when banner data exists.
                if (verticalOffset < -mBannerView.getHeight() / 2) {
                    mTitleBarTop.setVisibility(View.VISIBLE);
                    mBackIcon.setVisibility(View.GONE);
                } else {
                    mTitleBarTop.setVisibility(View.GONE);
                    if (mBannerIntroduce != null) {
                        mBackIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        dealScreenVal();

        initList();

        initCreateSearch();

        initPopupWindow();

        resetFilter();
    }

    /**
     * 返回顶部
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Returns true when the first visible item is not at position 0, that is, when the list is
     * scrolled down; setData uses this to decide whether to jump back to the top.
     */
    private boolean isBackTop() {
        if (urvList != null) {
            int top = RecyclerUtil.getFirstVisiblePosition(urvList.mRecyclerView);
            if (top != 0) {
                return true;
            }
        }
        return false;
    }

    //回到顶部
    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Creates the popup if it is missing, highlights the current row and check mark (only for the
     * four popup sorts), and anchors the popup under filtrate_container shifted 21 dp to the left.
     */
    private void showPopupWindow() {
        if (selectPopupWindow == null) {
            initPopupWindow();
        }
        if (selectedStatus.equals(MENU_STATUS.NEW_GOOD)) {
            synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la_top);
        } else {
            synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la_top_red);
            selectTextView.get(selectedStatus.getIndex()).setTextColor(ResUtil.getColor(R.color.standard_red));
            selectImageView.get(selectedStatus.getIndex()).setVisibility(View.VISIBLE);
        }
        selectPopupWindow.showAsDropDown(findView(R.id.filtrate_container), -DeviceUtils.dpToPx(21.0F), 0);
    }

    /**
     * Records a page view with the current page name and model after each successful response.
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * Called on every response path. It clears the refresh flag so onRefresh and selectOrder
     * accept new requests, and it dismisses the loading dialog.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    /**
     * Stops further load-more requests until the listener is told otherwise.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * A null model only ends loading. On page 1, mask info is applied before the list is rebuilt,
     * because setMaskInfo rewrites mScreenValues and the chips. The activity list is then added
     * ahead of the search items.
     */
    private void setData(ItemSearchExtPOJO info) {
        if (info == null) {
            stopRefresh();
            return;
        }
        List<USAListPOJO> searchList = info.getSearchList();

        stopRefresh();
        boolean isSearchListEmpty = CollectionUtils.isCollectionEmpty(searchList);
        if (mPage == 1) {
            if (info.getMaskInfo() != null) {
                setMaskInfo(info.getMaskInfo());
            }

            mAdapter.clear();
            if (!CollectionUtils.isCollectionEmpty(info.getActivityList())) {
                mAdapter.addActivityList(info.getActivityList());
            }
            mAdapter.addUsaListItems(searchList, false, false, R.color.standard_bg_grey);
            if (isSearchListEmpty) {
                setNotMore();
                // An empty first page shows the empty view and turns off load-more.
                urvList.showEmptyView();
                mAdapter.notifyDataSetChanged();
            } else {
                urvList.hideEmptyView();
                mAdapter.setCustomLoadMoreView(mFooterView);
                // Jumps to the top only if the list is scrolled, so a filtered result starts at
                // its first item.
                if (isBackTop()) {
                    backTop();
                }
                mAdapter.notifyDataSetChanged();
            }
            if (isFirstLoading) {
                isFirstLoading = false;
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            }
        } else {
            // 没有数据就不请求下一页数据
            int position = 0;
            if (isSearchListEmpty) {
                setNotMore();
                mAdapter.appendFooter();
                mAdapter.disableFooterView();
                position = mAdapter.getItemCount();
            } else {
                position = mAdapter.getItemCount();
                mAdapter.addUsaListItems(searchList, true, false, R.color.standard_bg_grey);
            }
            final int lastPos = position;
            // The insert notification is posted 500 ms later, with a position captured earlier.
            // For a non-empty page the position is taken before the new items are appended: with
            // 20 items shown and 10 arriving, it is 20, and the 10 rows are reported. For an empty
            // page it is taken after the footer is added, and one row is reported there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemRangeInserted(lastPos, isSearchListEmpty ? 1 : searchList.size());
                }
            }, 500);
        }

        // Uses the banner from an earlier response, so the first response that brings a banner
        // leaves the app bar expanded, and any later response, including load-more pages,
        // collapses it.
        if (mBannerIntroduce != null) {
            mAppbarLayout.setExpanded(false);
        }
        // A response without banner data keeps the banner already shown.
        if (info.getBannerIntroduce() != null) {
            mBannerIntroduce = info.getBannerIntroduce();
        }
        setBannerIntroduce();
    }

    /**
     * Does nothing without banner data. With a positive ratio, the banner height is screen width
     * divided by the ratio, for example 1080 / 2.4 gives 450 px. It then hides both title bars and
     * the spacer and shows the banner, collapsing toolbar and back icon.
     */
    private void setBannerIntroduce() {
        if (mBannerIntroduce == null) {
            return;
        }
        if (mBannerIntroduce.getMainImgRatio() > 0) {
            int width = DeviceUtils.getScreenWidth();
            int height = (int) (width / mBannerIntroduce.getMainImgRatio());
            ImageUtil.setImageViewScale(width, height, mBannerImage);
        }
        ImageLoaderHelper.displayDefault(mBannerIntroduce.getMainImg(), mBannerImage);
        ImageLoaderHelper.displayDefault(mBannerIntroduce.getSubImg(), mLogoImage);
        mNameText.setText(mBannerIntroduce.getMainHead());
        mSubText.setText(mBannerIntroduce.getSubHead());
        mIntroduceText.setText(mBannerIntroduce.getIntroduce());

        mTitleBarTop.setTitleText(mBannerIntroduce.getMainHead());
        mTitleBarTop.setVisibility(View.GONE);
        mTitleBarBelow.setVisibility(View.GONE);
        mBannerView.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.GONE);
        mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
        mBackIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Writes req, page and the non-empty page-model fields into mScreenValues' parameter map, then
     * posts that map, signed by RetrofitClient.signParams. The request runs on the IO scheduler
     * and its callbacks on the main thread.
     */
    private void fetchData() {
        final int requestId = ++req;
        mScreenValues.addParams("req", requestId);
        mScreenValues.addParams("page", mPage);
        if (!TextUtils.isEmpty(mTabName)) {
            mScreenValues.addParams("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mScreenValues.addParams("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            mScreenValues.addParams("pushId", mPushId);
        }

        addSubscription(RetrofitClient.getApiService().postItemSearchExt("search/item_search_ext.html", RetrofitClient.signParams(mContext, mScreenValues.getmParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ItemSearchExtPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<ItemSearchExtPOJO> gsonResult) {
                        // All four failure paths do the same thing. On the first load the reload
                        // view gets status 1002, loading stops, and on later pages the adapter is
                        // redrawn and mPage steps back so the failed page is asked for again.
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.failure(gsonResult);
                    }

                    @Override
                    public void tokenExpired() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void success(GsonResult<ItemSearchExtPOJO> gsonResult) {
                        // The base handling runs first; the data is then applied and the page view
                        // recorded.
                        super.success(gsonResult);
                        setData(gsonResult.getModel());
                        setSenDataProperties();
                    }
                }));
    }

    /**
     * Applied from page-1 responses. It removes the maskKey parameter, clears all chips, and
     * writes the mask's brands, shops, category and keyword into mScreenValues. getMainly()
     * selects the subject: 1 category, 2 brand, 3 shop, 4 keyword. That one becomes the query type
     * and title, and the others appear as chips.
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo) {
        mMaskInfo = maskInfo;
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);

        List<BrandInfoPOJO> brandList = maskInfo.getBrand();
        List<ShopInfoPOJO> shopList = maskInfo.getShop();
        CateInfoPOJO cateInfo = maskInfo.getCate();

        if (!CollectionUtils.isCollectionEmpty(brandList)) {
            for (BrandInfoPOJO brandInfo : brandList) {
                mScreenValues.setBrand(brandInfo.getName(), brandInfo.getId());
                // For a brand subject with several brands, each one calls addTitleBelow, so the
                // last brand's name remains as the title.
                if (maskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_BRAND);
                    addTitleBelow(brandInfo.getName());
                }
            }
            // Runs after the query type may have become brand, in which case no brand chips are
            // added.
            addBrandSearch();
        }
        if (!CollectionUtils.isCollectionEmpty(shopList)) {
            for (ShopInfoPOJO shopInfo : shopList) {
                mScreenValues.setShop(shopInfo.getName(), shopInfo.getId());
                if (maskInfo.getMainly() == 3) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_SHOP);
                    addTitleBelow(shopInfo.getName());
                }
            }
            addShopSearch();
        }

        if (cateInfo != null) {
            mScreenValues.setCateInfo(cateInfo.getFirstCateId(), cateInfo.getSecondCateId());
            // A second-level id of 0 means only a first-level category applies, so the first-level
            // name is used; otherwise the second-level name is.
            if (mScreenValues.getSecondId() == 0) {
                mScreenValues.setTypeName(cateInfo.getFirstCateName());
                if (maskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
                    addTitleBelow(cateInfo.getFirstCateName());
                }
            } else {
                mScreenValues.setTypeName(cateInfo.getSecondCateName());
                if (maskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
                    addTitleBelow(cateInfo.getSecondCateName());
                }
            }
            addTypeName();
        }
        // The keyword is stored even when it is not the subject, but only a keyword subject turns
        // it into the search-box title.
        if (maskInfo.getKeyword() != null) {
            mScreenValues.setKeyword(maskInfo.getKeyword());
            if (maskInfo.getMainly() == 4) {
                addSearchTitle(maskInfo.getKeyword());
                mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
            }
        }
    }

    /**
     * Opens the keyword search screen prefilled with the current keyword; the chosen keyword
     * returns through onActivityResult.
     */
    private void toSearchOrHot() {
        GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openSearchByKeywordForResult(mContext, mScreenValues.getKeyword(), mViewPageDataModel, SEARCHNEARORHOTACT);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.synthesis_area:
                showPopupWindow();
                break;
            case R.id.tv_new:
                selectOrder(MENU_STATUS.NEW_GOOD, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "新品");
                break;
            case R.id.tv_filter:
                // Passes the current criteria as JSON, plus the mask's mainly value when mask info
                // has arrived, to the filter screen; the edited criteria come back under the same
                // key.
                Intent it = new Intent(HaitaoFiltrateAct.this, FiltrateScreenAct.class);
                if (mMaskInfo != null) {
                    it.putExtra(INTENT_MAINLY, mMaskInfo.getMainly());
                }
                it.putExtra("ScreenValues", new Gson().toJson(mScreenValues));
                startActivityForResult(it, SCREENACT);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "筛选");
                break;
            case R.id.ll_synthesis:
                selectOrder(MENU_STATUS.SYNTHESIS, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "综合排序");
                break;
            case R.id.ll_discount:
                selectOrder(MENU_STATUS.DISCOUNT, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
                break;
            case R.id.ll_price_increase:
                selectOrder(MENU_STATUS.PRICE_INCR, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
                break;
            case R.id.ll_price_decrease:
                selectOrder(MENU_STATUS.PRICE_DECR, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
                break;
            case R.id.filtrate_search:
            case R.id.search_content:
                toSearchOrHot();
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "搜索");
                break;
            case R.id.filtrate_clear:
                // Resets the criteria with initWithType, removes every chip, and reloads from page
                // 1.
                mScreenValues.initWithType();
                clearFiltrate(null);
                resetFilter();
                break;
            default:
                break;
        }
    }

    /**
     * While a refresh is running, taps are ignored once initComplete is set. Choosing the current
     * sort only closes the popup. Otherwise the previous sort parameters are removed so only one
     * applies: switching from price-down to discount drops priceOrder=1 and sends discountOrder=0
     * with orderType=0. NEW_GOOD sends orderType=1.
     */
    private void selectOrder(MENU_STATUS status, boolean isReset) {
        if (mScrollListener.isRefresh() && initComplete) {
            return;
        }
        if (selectedStatus == status) {
            selectPopupWindow.dismiss();
            return;
        }
        selectedStatus = status;
        unSelectedAllOrder();
        mScreenValues.removeParams("priceOrder");
        mScreenValues.removeParams("discountOrder");
        mScreenValues.addParams("orderType", 0);
        switch (status) {
            case SYNTHESIS:
                setSynthesisArea("综合排序");
                break;
            case PRICE_INCR:
                setSynthesisArea("价格从低到高");
                mScreenValues.addParams("priceOrder", 0);
                break;
            case PRICE_DECR:
                setSynthesisArea("价格从高到低");
                mScreenValues.addParams("priceOrder", 1);
                break;
            case DISCOUNT:
                setSynthesisArea("按折扣排序");
                mScreenValues.addParams("discountOrder", 0);
                break;
            case NEW_GOOD:
                newGoods.setTextColor(ResUtil.getColor(R.color.standard_red));
                mScreenValues.addParams("orderType", 1);
                break;
        }
        // Every caller passes true, so each accepted sort change reloads from page 1.
        if (isReset) {
            resetFilter();
        }
        if (!initComplete) {
            initComplete = true;
        }
    }

    /**
     * Resets all four popup rows, the sort label, the arrow icon and the new-goods label to
     * unselected, and closes the popup if it is showing.
     */
    private void unSelectedAllOrder() {
        for (int i = 0; i < selectTextView.size(); i++) {
            selectTextView.get(i).setTextColor(ResUtil.getColor(R.color.standard_black));
            selectImageView.get(i).setVisibility(View.INVISIBLE);
        }
        synthesis.setTextColor(ResUtil.getColor(R.color.standard_black));
        synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la);
        newGoods.setTextColor(ResUtil.getColor(R.color.standard_black));
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
        }
    }

    /**
     * Shows the chosen popup sort's name in the sort area in red.
     */
    private void setSynthesisArea(String text) {
        synthesis.setText(text);
        synthesis.setTextColor(ResUtil.getColor(R.color.standard_red));
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(findView(R.id.synthesis_area), this);
        FastClickGuard.setOnNoFastClickListener(newGoods, this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.tv_filter), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.filtrate_clear), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.ivLeft), this); //返回
        FastClickGuard.setOnNoFastClickListener(mBackIcon, this);
        mTitleBarTop.setClickListener(this);
        mTitleBarBelow.setClickListener(this);

        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

            @Override
            public void onFloatViewClick(int type) {
                switch (type) {
                    // Type 1 scrolls to the top; type 2 only records an analytics event in this
                    // handler.
                    case 1:
                        backTop();// 返回顶部
                        break;
                    case 2:
                        AnalyticsEvents.trackEventPair(mContext, "SearchResult", "Function", "客服");
                        break;
                }

            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData();
            }
        });
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SEARCHNEARORHOTACT:
                if (resultCode == RESULT_OK) {
                    String key = data.getStringExtra("keyword");
                    fromKeyword = key;
                    int referId = data.getIntExtra("param-value",
                            GLPageReferEnum.REFER_SEARCH.value);
                    mViewPageDataModel.setPageRefer(referId);
                    if (!mScreenValues.getKeyword().equals(key)) {
                        mBannerIntroduce = null;
                        mScreenValues = new ScreenValues();
                        mScreenValues.setKeyword(key);
                        mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
                        addSearchTitle(key);
                        mPage = 1;
                        clearFiltrate(null);
                        stopRefresh();
                        mPageName = "查找结果页";
                        requestFilterData();
                    }
                }
                break;
            case SCREENACT:
                if (resultCode == RESULT_OK) {
                    mScreenValues = (new Gson()).fromJson(data.getStringExtra("ScreenValues"), ScreenValues.class);
                    dealScreenVal();
                    mPage = 1;
                    stopRefresh();
                    mPageName = "查找结果页";
                    requestFilterData();
                }
                break;
            case SHOP_CART:
                // This branch compares the result code, not just the request code, against
                // SHOP_CART; on a match it shows the login-success toast and opens the cart.
                if (resultCode == SHOP_CART) {
                    NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.login_success));
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityLauncher.openShopCart(mContext, mViewPageDataModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns scroll events into requests: load type 1 refreshes from page 1 and scrolls to the top,
     * type 2 fetches the next page, and other types do nothing.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup vg) {
            super(vg);
        }

        @Override
        public void doRequestData() {
            switch (mLoadType) {
                case 1:// 下拉的时候请求最新数据
                    mPage = 1;
                    backTop();
                    fetchData();
                    break;
                case 2: // 上拉加载更多数据
                    // The page is advanced before the request; the failure callbacks step it back
                    // so the same page is requested next time.
                    mPage++;
                    fetchData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFooterClick(View view) {
        switch (view.getId()) {
            case R.id.tvKefu:
                if (UserSession.autoLogin()) {
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel(this.mPageName);
                    ChatManager.getInstance().openChat(this.mContext, null, mViewPageDataModel);
                    break;
                } else {
                    ActivityNavigator.getInstance().startActivity(this.mContext, UserLoginOrRegisterAct.class, false);
                    break;
                }
            default:
                break;
        }
    }


    /**
     * Shows the keyword in the lower bar's search box and hides the collapsing banner and back
     * icon. Clearing the AppBarLayout behavior stops the bar from scrolling with the list.
     */
    private void addSearchTitle(String title) {
        AppLog.debug("addSearchTitle__", title + " __");
        mTitleBarBelow.setSearchText(title);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);

        //设置AppBarLayout不可滚动
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        layoutParams.setBehavior(null);

        mCollapsingToolbarLayout.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
    }

    /**
     * Like addSearchTitle, but it sets plain title text and leaves the AppBarLayout behavior in
     * place.
     */
    private void addTitleBelow(String title) {
        mTitleBarBelow.setTitleText(title);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
    }

    @Override
    public void toShare() {
    }

    @Override
    public void toSearch() {
        toSearchOrHot();
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

}
