/*
 * Shows one shop's shared product posts in a two-column staggered list, loaded page by page from a
 * remote endpoint, with pull-to-refresh, load-more paging and like toggling. initView sets up the
 * title bar, list and pull header, then refreshPage requests page 1. The inner scroll listener's
 * doRequestData either restarts from page 1 or asks for the next page. fetchData sends the
 * request, and its success callback replaces the list for page 1 or appends rows for later pages.
 * mPage, mHistoryRecordId, isLoadMore and isFirstLoading are shared between the request path, the
 * scroll listener and the success and failure handlers, which advance or clear them.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLJunTuanListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLJunTuanListDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LoveShowPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒好物
 */
public class ShareGoodProductActivity extends GLParentActivity implements ItemClickListener {

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLJunTuanListAdapter mAdapter = null;
    /**
     * Holds the refresh and not-more flags and the load type read by doRequestData; created in
     * initList, which runs before initRefresh, whose handler dereferences it.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Loading footer inflated once in initList and attached again by the success callback when a
     * first page has more than four items.
     */
    private View mFooterView = null;
    /**
     * Shows the loading state until the first request ends; it switches to success or failed only
     * while isFirstLoading is true.
     */
    private GLReloadView llReloadView = null;

    /**
     * Set only after a non-empty first page, reset to 0 whenever paging restarts, and sent as
     * historyRecordId with every request.
     */
    private long mHistoryRecordId;// 第一页首条记录id
    /**
     * Next page to request: 1 after a reset and raised only in onLoadingSuccess, so a failed page
     * is requested again with the same number.
     */
    private int mPage;// 页码
    private long mShopId;
    /**
     * Stays true until the first successful load; until then a failure shows the reload view's
     * failed state.
     */
    private boolean isFirstLoading = true;
    private boolean isLoadMore = false;
    private String mPageName = "晒好物";
    /**
     * Adapter position of the item whose detail was opened with request code 2001; -1 until an
     * image is tapped.
     */
    private int mJumpPosition = -1;

    @Override
    public void initData() {
        // Falls back to 0 when the launching intent has no shopId, and that value is sent
        // unchanged with every request.
        mShopId = getIntent().getLongExtra("shopId", 0L);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_share_good_product);
        llReloadView = (GLReloadView) findViewById(R.id.llReloadView);
        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        pflRefresh = (PtrFrameLayout) findViewById(R.id.pflRefresh);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        // initList must run before initRefresh because the pull handler uses mScrollListener, and
        // refreshPage comes last because it needs both the adapter and the listener.
        initHeader();
        initList();
        initRefresh();

        refreshPage();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(mPageName);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        // The left back icon is the only title bar control handled; other view ids
                        // are ignored.
                        ActivityNavigator.getInstance().finishActivity(ShareGoodProductActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        // Horizontal drags on the list do not start a pull, so sideways gestures are left to the
        // list.
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader ptrHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(ptrHeader);
        pflRefresh.addPtrUIHandler(ptrHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is at the top. Overlapping refreshes are
                // blocked in onRefreshBegin.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, urvList.mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that starts while a refresh is already running is ignored; otherwise load
                // type 1 makes doRequestData restart at page 1, and stopRefresh later clears the
                // flag.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The empty view can be absent, so its image and text are filled in only when it exists.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView emptyImage = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView emptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            emptyImage.setImageResource(R.drawable.icon_empty_box);
            emptyText.setText(ResUtil.getString(R.string.juntuan_is_empty));
        }
        // The activity is passed as the item click listener, so taps on list rows arrive in
        // onClickItem.
        mAdapter = new GLJunTuanListAdapter(mContext, 1001, mPageName, this, null);
        mAdapter.setSelfPage(false);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, the layout manager does not move items between the two columns to
        // close gaps after changes.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(staggeredGridLayoutManager);
        urvList.setAdapter(mAdapter);
        // Kept hidden until a first page comes back empty.
        urvList.hideEmptyView();
        // 9 dp is converted to pixels and used for both spacing arguments of the decoration.
        int spacesLeftpx = DeviceUtils.dpToPx(9.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(spacesLeftpx, spacesLeftpx));

        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(true);
        urvList.addOnScrollListener(mScrollListener);

        // Inflated without attaching it to the list, so the adapter decides where the footer
        // appears.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 is handled. The detail screen reports whether the like changed,
        // not the new state, so the saved item is flipped locally: for example, a liked item with
        // 10 likes becomes not liked with 9.
        switch (requestCode) {
            case 2001://详情点赞
                if (data != null && mAdapter != null) {
                    GLJunTuanListDataItem dataItem = mAdapter.getItem(mJumpPosition);
                    if (dataItem != null) {
                        boolean isChanged = data.getBooleanExtra("isChanged", false);
                        if (isChanged) {
                            boolean isZan = dataItem.mShowProductPOJO.isZaned();
                            long zanNum = dataItem.mShowProductPOJO.getZanNum();
                            dataItem.mShowProductPOJO.setZaned(!isZan);
                            dataItem.mShowProductPOJO.setZanNum(isZan ? zanNum - 1 : zanNum + 1);
                            mAdapter.notifyItemChanged(mJumpPosition);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        // Dispatches on the id of the tapped view: avatar and name open the author's page, the
        // image opens the detail screen, and the like controls toggle the like; other ids do
        // nothing.
        final GLJunTuanListDataItem dataItem = mAdapter.getItem(position);
        ShowProductPOJO showProductPOJO = dataItem.mShowProductPOJO;
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            case R.id.ivAuthorAdvert:// 头像
            case R.id.llAuthorAdvert:
            case R.id.tvUserName:// 用户名
                ActivityLauncher.openHomePage(mContext, showProductPOJO.getUserId(), viewPageDataModel);
                break;
            case R.id.ivImage:// 图片
            case R.id.rlImage:// 图片外框
                // The position is stored before launching, so onActivityResult can update the same
                // row when the detail screen returns.
                mJumpPosition = position;
                ActivityLauncher.openJunTuanDetailDefaultForResult(mContext, showProductPOJO.getUserId(), showProductPOJO.getId(), showProductPOJO.isFollowed(), viewPageDataModel, 2001);
                break;
            case R.id.ivPraise:// 点赞图标
            case R.id.llPraise:
            case R.id.tvPraiseCount:// 点赞数量
                toggleZan(showProductPOJO, position);
                break;
        }
    }

    private void fetchData() {
        // Marks a request as in flight so scroll-triggered load-more calls are skipped until the
        // request ends; onLoadingSuccess or onLoadingFailure clears it.
        isLoadMore = true;
        // The page number is captured at send time so the success callback can tell whether mPage
        // has moved on since then.
        final int requestPage = mPage;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("historyRecordId", mHistoryRecordId);
        params.put("shopId", mShopId);
        // Each request asks for up to 20 items.
        params.put("limit", 20);
        params.put("userId", UserSession.getUserId(mContext));

        addSubscription(
                RetrofitClient.createFallbackService().postLoveShow("/meiquan/get_show_product_for_search_shop.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<LoveShowPOJO>(mContext) {
                            @Override
                            public void success(GsonResult<LoveShowPOJO> result) {
                                // A response for a page other than the current one is stale,
                                // e.g. the first load overtaken by a pull-to-refresh.
                                if (requestPage != mPage) {
                                    return;
                                }
                                LoveShowPOJO loveShowPOJO = result.getModel();
                                List<ShowProductPOJO> itemList = loveShowPOJO.getRsList();
                                boolean isEmpty = CollectionUtils.isCollectionEmpty(itemList);
                                // A first page replaces the whole list, and later pages are
                                // appended to it.
                                if (mPage == 1) {
                                    // Scrolls to the top only when the first visible row is not
                                    // already row 0; backTop also resets the listener's scroll
                                    // total.
                                    if (isBackTop()) {
                                        backTop();
                                    }
                                    mAdapter.clear();
                                    if (isEmpty) {
                                        //空数据
                                        setNotMores();
                                        urvList.showEmptyView();
                                    } else {
                                        urvList.hideEmptyView();
                                        mAdapter.addHeaderSection(loveShowPOJO);
                                        // More than four items keeps the loading footer for
                                        // further pages, while four or fewer mark the end; for
                                        // example, a first page of 3 items calls setNotMore.
                                        if (itemList.size() > 4) {
                                            mAdapter.setCustomLoadMoreView(mFooterView);// 设置一个默认footer
                                        } else {
                                            setNotMore();
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        // The id of the first item on page 1 is sent with later
                                        // page requests.
                                        mHistoryRecordId = itemList.get(0).getId();
                                    }
                                } else {
                                    // An empty later page marks the end of the list, and the rows
                                    // already shown stay as they are.
                                    if (isEmpty) {
                                        setNotMore();
                                    } else {
                                        // The old count is taken before adding, so the inserted
                                        // range runs from it to the new count: for example, 25
                                        // rows plus 20 gives (25, 20).
                                        int insertPos = mAdapter.getItemCount();
                                        mAdapter.addProductItems(loveShowPOJO.getRsList());
                                        mAdapter.notifyItemRangeInserted(insertPos, mAdapter.getItemCount() - insertPos);
                                    }
                                }
                                // Runs after the rows are updated, so mPage only advances for a
                                // response that was actually used.
                                onLoadingSuccess();
                            }

                            @Override
                            public void failure(GsonResult<LoveShowPOJO> result) {
                                // Each error callback calls onLoadingFailure before the base
                                // handling, so the in-flight flag and the spinners are cleared
                                // whatever kind of error occurred.
                                onLoadingFailure();
                                super.failure(result);
                            }

                            @Override
                            public void connectFailed() {
                                onLoadingFailure();
                                super.connectFailed();
                            }

                            @Override
                            public void tokenExpired() {
                                onLoadingFailure();
                                super.tokenExpired();
                            }

                            @Override
                            public void requestTimeout() {
                                onLoadingFailure();
                                super.requestTimeout();
                            }
                        }));
    }

    /**
     * 点赞/取消赞
     */
    private void toggleZan(final ShowProductPOJO product, final int position) {
        // Returns at once when the login check fails. isZan is captured before the request because
        // it chooses the endpoint and also how the count changes afterwards.
        if (!checkLogin())
            return;
        final boolean isZan = product.isZaned();//是否已点赞
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);//点赞/取消赞标示
        params.put("userId", UserSession.getUserId(mContext));
        params.put("spUserId", product.getUserId());//用户Id
        params.put("spRecordId", product.getId());//晒好物的记录Id
        String url = "meiquan/show_product_zan.html";//点赞接口
        if (isZan)
            url = "meiquan/show_product_cancle_zan.html";//取消赞接口

        addSubscription(
                RetrofitClient.createFallbackService().postMap(url, RetrofitClient.signParams(mContext, params))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                            @Override
                            public void success(GsonResult<Map<String, Object>> result) {
                                // The local state changes only after the server confirms; for
                                // example, not liked with 4 likes becomes liked with 5, and only
                                // that row is redrawn.
                                product.setZaned(!isZan);
                                long zanNum = product.getZanNum();
                                zanNum = isZan ? zanNum - 1 : zanNum + 1;// 点赞数量加/减一
                                product.setZanNum(zanNum);
                                mAdapter.notifyItemChanged(position);
                                AnalyticsEvents.trackEventPair(ShareGoodProductActivity.this.mContext, "Show", "Interaction", "赞");
                            }
                        }));
    }

    /*
    * 登录检测
    * */
    private boolean checkLogin() {
        // Returns the launcher's login result unchanged; toggleZan stops when it is false.
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    /**
     * Returns false when the list is not yet set up, and true when the first visible position is
     * anything other than 0.
     */
    public boolean isBackTop() {
        if (urvList == null) {
            return false;
        }
        return RecyclerUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Resets the listener's scroll total together with the scroll, so its scroll tracking starts
     * again from the top.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 滚动监听
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewHomeScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 resets the page and history id and fetches even if a request is in
            // flight; type 2 fetches the next page only when none is in flight; other values do
            // nothing.
            switch (mLoadType) {
                case 1:
                    ShareGoodProductActivity.this.mPage = 1;
                    ShareGoodProductActivity.this.mHistoryRecordId = 0;
                    ShareGoodProductActivity.this.fetchData();
                    break;
                case 2:
                    if (!ShareGoodProductActivity.this.isLoadMore) {
                        ShareGoodProductActivity.this.fetchData();
                    }
                    break;
            }
        }
    }

    /**
     * 加载失败--统一处理
     */
    private void onLoadingFailure() {
        // mPage is left unchanged, so the next attempt asks for the same page; for later pages the
        // adapter is redrawn so the footer reflects that loading stopped.
        if (isFirstLoading) {
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
        stopRefresh();
        isLoadMore = false;
        if (mPage != 1 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载成功--统一处理
     */
    private void onLoadingSuccess() {
        stopRefresh();

        // Raised after every used response, including an empty later page.
        mPage++;
        isLoadMore = false;

        if (isFirstLoading) {
            isFirstLoading = false;
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
        }
    }

    /**
     * Clears the listener's refresh flag, dismisses the loading dialog and closes the pull header;
     * each step is guarded so it is skipped while its field is unset.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 将页面信息设置成初始状态
     */
    private void refreshPage() {
        // Clears any refresh in progress before resetting paging and showing the loading dialog,
        // which stopRefresh dismisses when the request ends.
        stopRefresh();

        mPage = 1;
        mHistoryRecordId = 0;
        LoadingUtil.showLoading(mContext);

        fetchData();
    }

    /**
     * 下拉滚动到最底部，自动加载数据，数据为空
     */
    private void setNotMore() {
        // Stops further load-more requests and replaces the loading footer with the adapter's
        // no-more row.
        if (mScrollListener != null) {
            // 防止底部一直加载
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.disableFooterView();
            mAdapter.appendNoMore();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for an empty first page: it only blocks further loading and redraws, without a no-more
     * row, because the empty view is shown instead.
     */
    private void setNotMores() {
        if (mScrollListener != null) {
            // 防止底部一直加载
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }
}
