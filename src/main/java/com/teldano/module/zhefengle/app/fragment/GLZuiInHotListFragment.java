/*
 * Shows a paged list of hot information entries under a horizontal menu of recommend types, with
 * pull-to-refresh, load-more and an optional ad banner. A load starts from initView for type 1002,
 * from loadInitialData, from a pull-down or from a menu tap. requestPage and requestHotList build
 * and sign the parameters and post them, and success either redraws page 1 through renderList or
 * appends the next page. loadSellerAd runs beside the list request, and renderList draws only when
 * adReady is set and loadingMore is clear. In the loadInitialData path, where loadingMore is set
 * before both requests start, the page is painted by whichever callback finishes second. The flags
 * requesting, loadingMore, initializing, adReady, cacheShown and firstLoad are shared by these
 * callbacks and decide when the loading dialog closes and when the reload view changes state.
 */
package com.teldano.module.zhefengle.app.fragment;

import app.share.AppConstants;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInHotListAdapter;
import com.teldano.module.zhefengle.app.adapter.GLZuiInTopHotMenuAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.AdSwitcherPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.SellerRequestPOJO;
import com.teldano.module.zhefengle.app.pojo.SellerResponsePOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotBannerPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotListPOJOS;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.common.util.AdRequestBuilder;
import app.network.api.RetrofitClient;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 最in Fragment 热门
 *
 */
public class GLZuiInHotListFragment extends GLParentFragment implements ItemClickListener {
    /**
     * Status codes passed to the reload view's setViewByStatus: loading while the first page is
     * pending, content once data is drawn, error when the first load fails.
     */
    public static final int STATUS_LOADING = 1000;
    public static final int STATUS_CONTENT = 1001;
    public static final int STATUS_ERROR = 1002;

    /**
     * 加载更多
     */
    private View loadMoreView;
    /**
     * Scroll listener that drives both pull-to-refresh (load type 1) and load-more (load type 2).
     * initHotList builds it and initRefresh reads it, so initHotList must run first.
     */
    private HotLoadMoreListener scrollListener;

    /**
     * True while a hot-list request is in flight. Load-more calls are dropped until success or
     * failed clears it.
     */
    private boolean requesting = false;

    private View rootView = null;
    private PtrFrameLayout refreshLayout = null;

    private GLReloadView reloadView = null;

    // 最in热门列表
    private UltimateRecyclerView hotListView = null;
    private GLZuiInHotListAdapter hotAdapter = null;
    // 横向菜单
    private UltimateRecyclerView horizontalListView = null;
    private GLZuiInTopHotMenuAdapter topMenuAdapter = null;


    /**
     * Next page to request. A fresh load resets it to 1, and it is incremented after each
     * successful response, so renderList, called from success, still sees the page just loaded.
     */
    private int page = 1;
    // 1001: 全部热门, 1002: 按推荐类别
    private int type = 1001;
    private String title = "最in页";
    /**
     * Sent as recommendTypeId only when type is 1002. It is -1 when the arguments carry none and 0
     * after showAllHotList.
     */
    private long recommendTypeId;
    /**
     * Cursor for later pages: the publish time of the last entry in the most recent non-empty
     * response, sent as lastPublishTimeStamp whenever page is above 1.
     */
    private long lastPublishTime;

    /**
     * Most recent list response. renderList reads its entries and banners from it, so it must be
     * set before renderList draws.
     */
    private ZuiInHotPOJO hotPojo;

    /**
     * True until content is first shown. While it holds, a failed list request switches the reload
     * view to the error status.
     */
    private boolean firstLoad;

    /**
     * Ad position id passed to AdRequestBuilder when the seller ad helper is first created.
     */
    private static final String SELLER_POSITION_ID = "30";
    private AdRequestBuilder sellerHelper;
    /**
     * Banner built from the first usable ad, which renderList inserts among the response banners.
     * It keeps its earlier value when a later ad response yields no image.
     */
    private ZuiInHotBannerPOJO adBanner;
    /**
     * Insertion index for adBanner, taken from the first-page response and clamped to the banner
     * count in renderList.
     */
    private int adPosition;

    /**
     * Lets a host receive the recommend-type list each time it loads successfully.
     */
    public interface RecommendTypeCallback {
        void onRecommendTypesLoaded(List<ZuiInRecommendTypeListPOJO> recommendTypes);
    }

    private RecommendTypeCallback recommendTypeCallback = null;

    /**
     * Set once dismissLoadingIfIdle has closed the loading dialog. Nothing in this class clears
     * it, so after that loadInitialData returns at once.
     */
    private boolean cacheShown = false;
    /**
     * True from loadInitialData until the recommend-type request completes.
     */
    private boolean initializing = false;
    /**
     * False while the seller ad request is pending. It is set true when the ad switch is off or
     * when the ad request ends either way, and renderList waits for it.
     */
    private boolean adReady;
    /**
     * Set before an initial load and cleared by every list callback. While it is true, renderList
     * and loadInitialData hold back.
     */
    private boolean loadingMore = false;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment; arguments are
     * supplied through newInstance.
     */
    public GLZuiInHotListFragment() {
    }

    /**
     * Saves type, title and recommend type under the same keys newInstance uses, so
     * onActivityCreated can restore them and reload.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param-value", type);
        outState.putString("param-value1", title);
        outState.putLong("param-value2", recommendTypeId);

    }

    /**
     * 生成最iN热门列表Fragment新对象
     * @param type        分类
     * @param recommendId 推荐类别编号
     * @param title       标题
     */
    public static GLZuiInHotListFragment newInstance(int type, long recommendId, String title) {
        // initData reads these arguments back and takes recommendTypeId from them only when type
        // is 1002.
        GLZuiInHotListFragment fragment = new GLZuiInHotListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("param-value", type);
        bundle.putString("param-value1", title);
        bundle.putLong("param-value2", recommendId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 生成最iN热门列表Fragment新对象
     * @param type  分类
     * @param title 标题
     */
    public static GLZuiInHotListFragment newInstance(int type, String title) {
        // Passes -1 as the recommend type, the same default initData uses.
        return newInstance(type, -1L, title);
    }


    /**
     * Used by menu taps, the reload view and type-1002 start-up. finishRefresh runs first, so a
     * pull-down still in progress ends before page is reset and the dialog is reopened.
     */
    private void reloadFirstPage() {
        finishRefresh();

        page = 1;

        LoadingUtil.showLoading(mContext);
        requestPage();
    }

    /**
     * When the information banner switch is on, marks the ad as pending and requests it; otherwise
     * renderList can proceed without an ad.
     */
    private void checkAdSwitch() {
        AdSwitcherPOJO adSwitch = GLStaticResourceUtil.getInstance().getAdSwitch();
        if (adSwitch != null && adSwitch.isInformation_banner()) {
            adReady = false;
            loadSellerAd();
        } else {
            adReady = true;
        }
    }

    private void requestPage() {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        // Only page 1 sends page and limit (20). Later pages rely on the publish-time cursor that
        // requestHotList adds.
        if (page == 1) {
            paramMap.put("page", page);
            paramMap.put("limit", 20);
        }

        requestHotList(paramMap);
    }

    private void requestHotList(Map<String, Object> paramMap) {
        // Cleared again in success and in failed.
        requesting = true;
        if (type == 1002) {
            paramMap.put("recommendTypeId", recommendTypeId);
        }
        if (page > 1) {
            paramMap.put("lastPublishTimeStamp", lastPublishTime);
        }

        // The request runs on the io scheduler and every callback is delivered on the main thread,
        // so the callbacks can touch views and the shared flags directly.
        addSubscription(RetrofitClient.createFallbackService().postZuiInHot("bestin/hot_information_list.html",
            RetrofitClient.signParams(mContext, paramMap))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<ZuiInHotPOJO>(mContext) {

                @Override
                public void requestTimeout() {
                    // Each error callback clears loadingMore and tries to close the dialog before
                    // failed does the shared cleanup.
                    loadingMore = false;
                    dismissLoadingIfIdle();
                    failed();
                    super.requestTimeout();
                }

                @Override
                public void tokenExpired() {
                    loadingMore = false;
                    dismissLoadingIfIdle();
                    failed();
                    super.tokenExpired();
                }

                @Override
                public void connectFailed() {
                    loadingMore = false;
                    dismissLoadingIfIdle();
                    failed();
                    super.connectFailed();
                }

                @Override
                public void failure(GsonResult<ZuiInHotPOJO> result) {
                    loadingMore = false;
                    dismissLoadingIfIdle();
                    failed();
                    super.failure(result);
                }

                @Override
                public void success(GsonResult<ZuiInHotPOJO> gsonResult) {
                    loadingMore = false;
                    dismissLoadingIfIdle();
                    // hotPojo is replaced before anything else runs, since renderList draws from
                    // it.
                    hotPojo = gsonResult.getModel();

                    List<ZuiInHotListPOJOS> informations = hotPojo.getHotInformations();
                    final boolean empty = CollectionUtils.isCollectionEmpty(informations);
                    // The cursor advances only on a non-empty page; an empty page keeps the old
                    // timestamp.
                    if (!empty && informations.size() > 0) {
                        lastPublishTime = informations.get(informations.size() - 1)
                            .getInformationPublishTime();
                    }

                    // Page 1 replaces the list: scroll back up, drop the old rows, take the ad
                    // slot and let renderList draw, which may still wait for the ad.
                    if (page == 1) {
                        if (isHotListScrolled()) {
                            scrollToTop();
                        }
                        hotAdapter.clear();

                        adPosition = hotPojo.getAdPosition();
                        renderList();
                    } else {
                        if (empty) {
                            markNoMore();
                        } else {
                            // Records the old count so only the new rows are announced. For
                            // example, 25 rows before and 45 after gives
                            // notifyItemRangeInserted(25, 20).
                            int insertPosition = hotAdapter.getItemCount();
                            hotAdapter
                                .appendInformations(hotPojo.getHotInformations());
                            hotAdapter.notifyItemRangeInserted(insertPosition, hotAdapter.getItemCount() - insertPosition);
                        }
                    }
                    requesting = false;

                    finishRefresh();
                    // Incremented for first and later pages alike, so the next load-more asks for
                    // the following page.
                    page += 1;
                }

                // Shared cleanup for every failure. page is left unchanged, so the next load-more
                // asks for the same page again.
                public void failed() {
                    requesting = false;
                    loadingMore = false;
                    dismissLoadingIfIdle();
                    if (firstLoad) {
                        reloadView.setViewByStatus(STATUS_ERROR);
                    }

                    finishRefresh();

                    // For later pages the whole list is redrawn; on page 1 the existing rows are
                    // left as they were.
                    if (page != 1) {
                        if (hotAdapter != null) {
                            hotAdapter.notifyDataSetChanged();
                        }

                    }

                }
            }));
    }



    /**
     * Handles taps on the horizontal recommend-type menu.
     */
    public class RecommendMenuClickListener implements ItemClickListener {
        private RecommendMenuClickListener() {
        }

        @Override
        public void onClickItem(int position, View view) {
            ZuiInRecommendTypeListPOJO model = topMenuAdapter.getItem(position);

            // Tapping the entry that is already selected does nothing, so it causes no reload.
            if (position == topMenuAdapter.getSelectedPosition()) {
                return;
            }

            showRecommendTypeTip(model);
            topMenuAdapter.setSelectedPosition(position);

            // The selection moves even when the model is null, but only a non-null model starts a
            // load. The recommend entry shows all hot items, and any other entry filters by its
            // id.
            if (model != null) {
                if (model.isRecommend()) {
                    showAllHotList();
                } else {
                    showRecommendType(model.getId());
                }
            }
        }
    }


    /**
     * 结束刷新状态
     */
    private void finishRefresh() {
        // Clears the listener's refresh flag so the next pull-down is accepted, closes the dialog
        // and collapses the pull header.
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 初始化水平菜单视图
     */
    private void initHorizontalList() {
        // The menu scrolls sideways, and its click listener switches the list filter.
        horizontalListView.setHasFixedSize(false);
        horizontalListView.setSaveEnabled(true);
        horizontalListView.setClipToPadding(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(layoutManager);

        topMenuAdapter = new GLZuiInTopHotMenuAdapter(mContext, new RecommendMenuClickListener());
        horizontalListView.setAdapter(topMenuAdapter);
    }



    /**
     * Sets up the vertical list, the empty-view text, the scroll listener and the load-more
     * footer. refreshLayout must already be looked up, because the listener is built from it.
     */
    private void initHotList() {
        hotListView.setHasFixedSize(true);
        hotListView.setSaveEnabled(true);
        hotListView.setClipToPadding(false);
        // 设置空view提示
        View emptyView = hotListView.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);

            ivEmptyImg.setImageResource(R.drawable.icon_empty_box);
            tvEmptyText.setText("还没有最iN热门哦");
        }
        hotAdapter = new GLZuiInHotListAdapter(mContext, this);
        hotListView.setLayoutManager(new LinearLayoutManager(mContext));
        hotListView.setAdapter(hotAdapter);
        hotListView.hideEmptyView();// 隐藏空view
        // 刷新及加载更多监听
        scrollListener = new HotLoadMoreListener(refreshLayout);
        // Load-more starts enabled; markNoMore and markEndOfList turn it off later.
        scrollListener.setCanLoadMore(true);
        hotListView.addOnScrollListener(scrollListener);
        // The footer is inflated once, and renderList reattaches it whenever a full page of 20
        // arrives.
        loadMoreView = LayoutInflater.from(mContext)
            .inflate(R.layout.bottom_progressbar, hotListView, false);
        hotAdapter.setCustomLoadMoreView(loadMoreView);
    }

    /**
     * Pull-to-refresh goes through the scroll listener with load type 1, so refresh and load-more
     * share one request path. scrollListener must already exist from initHotList.
     */
    private void initRefresh() {
        refreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader pullHeader = new PullRefreshHeader(mContext);

        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(pullHeader);
        refreshLayout.addPtrUIHandler(pullHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignored while a refresh is already running.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always lets a pull-down start, whatever the scroll state.
                return true;
            }
        });
    }


    @Override
    public void initListener() {
        // Tapping the reload view after an error restarts from page 1 with firstLoad set, so the
        // content or error status is shown again.
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                reloadView.setViewByStatus(STATUS_LOADING);
                firstLoad = true;
                reloadFirstPage();
            }
        });

    }

    /**
     * 显示推荐类别文字提示
     *
     * @param model 推荐列表查询视图模型
     */
    private void showRecommendTypeTip(ZuiInRecommendTypeListPOJO model) {
        if (model == null) {
            return;
        }

        if (TextUtils.isEmpty(model.getTitle()) && model.isRecommend()) {
            ResUtil.getString(R.string.recommend);
        }
    }


    /**
     * 热门加载更多监听器
     */
    public class HotLoadMoreListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The parent passed in is the pull-to-refresh layout.
         */
        public HotLoadMoreListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // 1: 下拉刷新, 2: 加载更多
            if (mLoadType == 1) {
                // A pull-down resets the page and the adapter cursor, and reloads the menu and the
                // ad along with page 1.
                page = 1;
                hotAdapter.resetCursor();
                loadRecommendTypes();
                checkAdSwitch();
                requestPage();
            } else if (mLoadType == 2) {
                // Load-more is skipped while another list request runs, so scrolling cannot start
                // a second request for the same page.
                if (!requesting) {
                    requestPage();
                }
            }
        }
    }

    /**
     * 显示所有热门列表
     */
    public void showAllHotList() {
        // Clears the filter. recommendTypeId is then not sent, because type is 1001.
        type = 1001;
        recommendTypeId = 0;
        reloadFirstPage();
    }

    /**
     * 显示推荐列表(按最iN推荐类别编号)
     *
     * @param typeId 最iN推荐类别编号
     */
    public void showRecommendType(long typeId) {
        // Filters by one recommend type and reloads from page 1.
        type = 1002;
        recommendTypeId = typeId;
        reloadFirstPage();
    }

    /**
     * 查询推荐列表
     */
    private void loadRecommendTypes() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Each successful call replaces the menu contents.
        params.put("apiv", 1);

        addSubscription(RetrofitClient.createFallbackService().postZuiInRecommendTypeList("bestin/recommend_type_list.html", RetrofitClient.signParams(mContext, params))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<List<ZuiInRecommendTypeListPOJO>>(mContext) {
                @Override
                public void failure(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                    super.failure(result);
                }

                @Override
                public void onCompleted() {
                    // When this request completes, initializing is cleared, which lets
                    // dismissLoadingIfIdle close the dialog once the other flags allow it.
                    super.onCompleted();

                    initializing = false;
                    dismissLoadingIfIdle();
                }

                @Override
                public void success(GsonResult<List<ZuiInRecommendTypeListPOJO>> gsonResult) {
                    // A null result hides the menu. Otherwise the menu is refilled and the host
                    // callback receives the same list.
                    if (gsonResult != null) {
                        horizontalListView.setVisibility(View.VISIBLE);
                        topMenuAdapter.clear();
                        topMenuAdapter.appendData(gsonResult.getModel());
                        if (recommendTypeCallback != null) {
                            recommendTypeCallback.onRecommendTypesLoaded(gsonResult.getModel());
                        }

                    } else {
                        horizontalListView.setVisibility(View.GONE);
                    }

                }
            }));
    }

    @Override
    public void initData() {
        // Reads the arguments set by newInstance. Without them, type stays 1001 and the default
        // title is kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("param-value", 1001);
            title = bundle.getString("param-value1", title);
            if (type == 1002) {
                recommendTypeId = bundle.getLong("param-value2",
                    -1L);
            }
        }
    }

    @Override
    public void initView() {

        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        hotListView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        reloadView.setViewByStatus(STATUS_LOADING);
        horizontalListView = (UltimateRecyclerView) findView(rootView, R.id.urvList_horizon);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        firstLoad = true;

        // Order matters: refreshLayout is found above before initHotList builds the scroll
        // listener from it, and initRefresh uses that listener.
        initHotList();
        initHorizontalList();
        initRefresh();

        // Only type 1002 loads on its own here; type 1001 waits for loadInitialData or a
        // pull-down. Setting loadingMore keeps renderList from drawing until the list response has
        // arrived.
        if (type == 1002) {
            loadingMore = true;
            checkAdSwitch();
            reloadFirstPage();
        }
    }

    /**
     * 列表是否已滚动
     */
    public boolean isHotListScrolled() {
        // Returns false before initView has run; otherwise true when the first visible row is not
        // row 0.
        if (hotListView == null) {
            return false;
        }

        return RecyclerUtil.getFirstVisiblePosition(hotListView.mRecyclerView) != 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a restored instance reloads from here: it reads the saved state and calls
        // loadInitialData.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("param-value", 1001);
            title = savedInstanceState.getString("param-value1", title);

            if (type == 1002) {
                recommendTypeId = savedInstanceState.getLong("param-value2",
                    -1L);
            }
            loadInitialData();
        }
    }


    @Override
    public void onClickItem(int position, View view) {

        // Uses the regular item first and falls back to the wide item. The browse count is raised
        // locally and the row redrawn before the item's transition info is handled.
        GLZuiInHotListAdapter.HotListItem hotListItem = hotAdapter.getItem(position);
        ZuiInHotListPOJOS informationItem = hotListItem.informationItem;
        ZuiInHotListPOJOS wideInformationItem = hotListItem.wideInformationItem;

        if (informationItem != null) {
            informationItem.setBrowseNum(informationItem.getBrowseNum() + 1);

            hotAdapter.notifyItemChanged(position);
            AdvertClickAction.handleClick(mContext, informationItem.getTransitionInfo());
        } else if (wideInformationItem != null) {
            wideInformationItem.setBrowseNum(wideInformationItem.getBrowseNum() + 1);

            hotAdapter.notifyItemChanged(position);
            AdvertClickAction.handleClick(mContext, wideInformationItem.getTransitionInfo());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zuiin_list_layout_hot, container, false);
        return rootView;
    }

    /**
     * Entry point for the first load. It does nothing once the dialog has been dismissed or while
     * a load is in progress; otherwise it starts the menu, ad and page requests together.
     */
    public void loadInitialData() {
        if (cacheShown || initializing || loadingMore) {
            return;
        }

        LoadingUtil.showLoading(mContext);
        initializing = true;
        loadingMore = true;

        loadRecommendTypes();
        checkAdSwitch();
        requestPage();
    }

    /**
     * Also resets the listener's accumulated scroll, so its tracking starts from the top again.
     */
    public void scrollToTop() {
        if (hotListView != null) {
            hotListView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Closes the loading dialog only when cacheShown, initializing, loadingMore and adReady are
     * all false. It then sets cacheShown, so the dialog is closed here at most once.
     */
    private void dismissLoadingIfIdle() {
        if (cacheShown || initializing || loadingMore || adReady) {
            return;
        }

        LoadingUtil.dismissLoading(mContext);
        cacheShown = true;
    }

    public void setRecommendTypeCallback(RecommendTypeCallback callback) {
        recommendTypeCallback = callback;
    }

    /**
     * The helper is created once and is also passed to the adapter as its banner callback.
     */
    private void loadSellerAd() {
        if (sellerHelper == null) {
            sellerHelper = new AdRequestBuilder(mContext, SELLER_POSITION_ID);
            hotAdapter.setBannerCallback(sellerHelper);
        }

        Map<String, Object> headers = sellerHelper.buildHeaders();
        SellerRequestPOJO requestPOJO = sellerHelper.buildRequest();

        // Both onError and onNext set adReady and call renderList, so a failed ad request still
        // lets the list be drawn.
        addSubscription(RetrofitClient.createServiceWithSsl(false).postSellerBid(AppConstants.AD_BID_URL, headers, requestPOJO)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<SellerResponsePOJO>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    adReady = true;
                    renderList();
                }

                @Override
                public void onNext(SellerResponsePOJO pojo) {
                    adReady = true;

                    // Only the first ad is used, and only when it has creative elements with a
                    // non-empty image.
                    if (pojo.isSuccess()) {
                        List<SellerResponsePOJO.AdsPOJO> ads = pojo.getAds();
                        if (!CollectionUtils.isCollectionEmpty(ads)) {
                            SellerResponsePOJO.AdsPOJO info = ads.get(0);
                            SellerResponsePOJO.AdsPOJO.CreativeElements elements = info.getCreative_elements();
                            if (elements != null) {
                                String img = elements.getImage();

                                if (!TextUtils.isEmpty(img)) {
                                    adBanner = new ZuiInHotBannerPOJO();
                                    adBanner.setAds(true);
                                    adBanner.setInformationImg(img);
                                    adBanner.setClick_tracking_urls(info.getClick_tracking_urls());
                                    adBanner.setImp_tracking_urls(info.getImp_tracking_urls());

                                    BasePageJumpPOJO transition = new BasePageJumpPOJO(3);
                                    // The banner opens the click-through URL, or the site URL when
                                    // the click-through URL is empty. The chosen URL is also set
                                    // as the helper's channel.
                                    String img0 = info.getSite_url();
                                    String h5Url = info.getClick_through_url();
                                    if (!TextUtils.isEmpty(h5Url)) {
                                        transition.setH5Url(h5Url);
                                        sellerHelper.setChannel(h5Url);
                                    } else {
                                        transition.setH5Url(img0);
                                        sellerHelper.setChannel(img0);
                                    }

                                    transition.setH5Title(elements.getTitle());
                                    adBanner.setTransitionInfo(transition);
                                }
                            }
                        }

                        // Runs for every successful response, whether or not a banner was built.
                        sellerHelper.reportDefault();
                    }
                    renderList();

                    if (firstLoad && !loadingMore) {
                        firstLoad = false;
                        reloadView.setViewByStatus(STATUS_CONTENT);
                    }
                }
            }));
    }

    /**
     * Draws the first page once the list response is in and, when the ad switch is on, the ad
     * request has ended.
     */
    private void renderList() {
        if (!adReady || loadingMore) {
            return;
        }

        if (firstLoad) {
            firstLoad = false;
            reloadView.setViewByStatus(STATUS_CONTENT);
        }


        List<ZuiInHotListPOJOS> list = hotPojo.getHotInformations();
        List<ZuiInHotBannerPOJO> banners = hotPojo.getHotBanners();

        // Null lists become empty ones so that the size checks below still hold.
        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (adBanner != null) {
            // The ad index is clamped to the banner count. With 3 banners, adPosition 1 inserts at
            // index 1 and adPosition 5 appends at index 3.
            banners.add(adPosition > banners.size() ? banners.size() : adPosition, adBanner);
        }

        // With no entries and no banners, load-more ends and the empty view is shown.
        if (CollectionUtils.isCollectionEmpty(list) && CollectionUtils.isCollectionEmpty(banners)) {
            markEndOfList();
            hotListView.showEmptyView();
        } else {
            hotListView.hideEmptyView();
            hotAdapter.appendHotPage(hotPojo);

            // 20 matches the page-1 limit, and a shorter page means there is nothing more to load.
            // On page 1 with fewer than 4 entries (say 3), only the no-more row is added and the
            // footer disabled. With 4 to 19 entries, or any short later page, markNoMore runs,
            // which also stops the scroll listener.
            if (list.size() < 20) {
                if (page == 1 && list.size() < 4) {
                    hotAdapter.appendNoMore();
                    hotAdapter.disableFooterView();
                } else {
                    markNoMore();
                }
            } else {
                hotAdapter.setCustomLoadMoreView(loadMoreView);
            }

            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the title into the tab at tabIndex through GLZuiInFragment's static tabLayout.
     */
    private void updateTitle(int tabIndex, String title) {
        GLZuiInFragment.tabLayout.updateTitleView(tabIndex, title);
    }

    /**
     * Stops load-more without adding a no-more row; used when a page has nothing to show.
     */
    private void markEndOfList() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);

            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops load-more, removes the footer and adds a no-more row. Each part is skipped if its
     * object has not been created yet.
     */
    private void markNoMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (hotAdapter != null) {
            hotAdapter.disableFooterView();
            hotAdapter.appendNoMore();

            hotAdapter.notifyDataSetChanged();
        }
    }
}
