/*
 * Shows a two-column staggered list of products fetched page by page from the
 * "salesstatus/share_sales_status_list.html" endpoint, filtered by a mask key from the launching
 * intent. initData reads the intent extras, and initView builds the list, the pull-to-refresh
 * header and the footer, then shows a loading dialog and requests page 1. Pull-to-refresh and the
 * scroll listener both go through RecyclerViewScrollListener.doRequestData, which sets mPage from
 * mLoadType and calls fetchData. A successful response goes to setData, which replaces the list on
 * page 1 and appends on later pages. Each of the five overridden callbacks calls stopRefresh,
 * which clears the refresh flag, the loading dialog and the header.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.RecommendMoreAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName:RecommendMoreActivity
 * @Package:com.teldano.module.zhefengle.app.act
 * @Description: 热销商品列表
 */
public class RecommendMoreActivity extends GLParentActivity {

    /**
     * Page number sent to the server. A value of 1 rebuilds the list from scratch and higher
     * values append to it. A failed load past page 1 decrements it, so the next load-more asks for
     * the same page again.
     */
    private int mPage = 1;
    /**
     * Read from the "maskKey" intent extra and sent with every page request.
     */
    private String mMaskKey;
    private PtrFrameLayout pflRefresh = null;
    private RecommendMoreAdapter mAdapter;
    private UltimateRecyclerView urvList;
    private GLReloadView llReloadView = null;
    /**
     * Inflated from bottom_progressbar and used as the adapter's load-more view; setData
     * reattaches it whenever a non-empty first page arrives.
     */
    private View mFooterView;
    /**
     * onRefresh and the pull handler check its refresh flag so they don't start a request while
     * one is marked as running; stopRefresh clears the flag.
     */
    private RecyclerViewScrollListener mScrollListener;
    /**
     * Passed to mViewPageDataModel.copy to label the model the adapter receives.
     */
    private String mPageName = "热销商品列表";
    /**
     * Read from the "param-value-viewpage" extra; initView calls copy on it, so the extra must be
     * present.
     */
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * 标识是否第一次加载数据,true允许展示错误界面
     */
    private boolean isFirstLoading = true;

    /**
     * Must run before initView, which uses mViewPageDataModel read here.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        mMaskKey = intent.getStringExtra("maskKey");
        mViewPageDataModel = (GLViewPageDataModel) intent.getSerializableExtra("param-value-viewpage");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommend_more);
        initHeader();
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Starts in the loading state; the first response switches it once to success or failed,
        // guarded by isFirstLoading.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
        mAdapter = new RecommendMoreAdapter(mContext, viewPageDataModel);
        //设置 2列 的 GridLayoutManager
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(manager);
        urvList.setAdapter(mAdapter);

        // doRequestData treats mLoadType 2 as a load-more, which increments the page.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // The same 8dp value, converted to pixels, is passed as both spacing arguments.
        int itemSpace = DeviceUtils.dpToPx(8.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(itemSpace, itemSpace));
        // The empty text is set once here; the empty view stays hidden until a first page arrives
        // with no items.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView tvEmpty = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmpty.setText(ResUtil.getString(R.string.nothing_find_goods));
        }
        urvList.hideEmptyView();

        // Inflated with urvList as parent but not attached, so it gets the list's layout params
        // without being added to it.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
        initRefresh();
        // 显示进度条
        LoadingUtil.showLoading(mContext);
        onRefresh();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("热销榜");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                // The left icon closes the screen through the shared navigator.
                if (id == TitleBar.CLICK_LEFT_ICON) {//返回
                    ActivityNavigator.getInstance().finishActivity(RecommendMoreActivity.this);
                }
            }
        });
    }

    private void initRefresh() {
        // Keeps horizontal swipes from starting a pull-to-refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // After refreshComplete, the header takes 500 ms to close.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        // Registered as a UI handler so the header receives pull-state changes for its display.
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is always allowed, whatever the list's scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same steps as onRefresh; skipped while an earlier request still holds the
                // refresh flag.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * Type 1 resets to page 1 and scrolls to the top before fetching. Type 2 increments the
         * page and shows the loading dialog. Any other value fetches nothing and leaves the
         * refresh flag set.
         */
        @Override
        public void doRequestData() {
            // 1: 下拉刷新, 2: 加载更多
            if (mLoadType == 1) {
                mPage = 1;
                backTop();
                fetchData();
            } else if (mLoadType == 2) {
                mPage++;
                LoadingUtil.showLoading(RecommendMoreActivity.this.mContext);
                fetchData();
            }
        }
    }

    /**
     * Scrolls to position 0 and also resets the listener's accumulated scroll distance, so its
     * scroll-based state matches the new position.
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void onRefresh() {
        if (!mScrollListener.isRefresh()) {
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * Marks the listener as having no more pages, then redraws the adapter.
     */
    private void setNotMore() {
        if (null != mScrollListener) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The LinkedHashMap keeps page and then maskKey in insertion order when handed to signParams.
     * The request runs on the io scheduler and the callbacks run on the main thread, because they
     * touch views.
     */
    private void fetchData() {
        Map<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("page", mPage);
        requestParams.put("maskKey", mMaskKey);
        addSubscription(RetrofitClient.createFallbackService()
                .postUsaList("salesstatus/share_sales_status_list.html", RetrofitClient.signParams(mContext, requestParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<USAListPOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<USAListPOJO>> result) {
                        // The refresh state is cleared before the data is applied; only the first
                        // load changes the reload view.
                        super.success(result);
                        stopRefresh();
                        setData(result.getModel());
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                            isFirstLoading = false;
                        }
                        stopRefresh();
                        // Rolls back a failed load-more. If loading page 3 fails, mPage returns to
                        // 2, so the next load-more requests 3 again. A failure on page 1 leaves
                        // mPage at 1.
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<List<USAListPOJO>> result) {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                            isFirstLoading = false;
                        }
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                            isFirstLoading = false;
                        }
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                            isFirstLoading = false;
                        }
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * A null model is ignored, leaving the list as it was; stopRefresh has already run by then.
     */
    private void setData(List<USAListPOJO> pojos) {
        if (pojos == null) {
            return;
        }
        boolean isEmpty = CollectionUtils.isCollectionEmpty(pojos);
        int lastPosition = 0;
        // On page 1 the adapter is cleared and refilled. An empty result marks no more pages and
        // shows the empty view; otherwise the footer is restored for later load-more.
        if (mPage == 1) {
            if (isBackTop()) {
                backTop();
            }
            mAdapter.clear();
            mAdapter.appendItems(pojos);
            if (isEmpty) {
                setNotMore();
                urvList.showEmptyView();
                mAdapter.notifyDataSetChanged();
            } else {
                urvList.hideEmptyView();
                mAdapter.setCustomLoadMoreView(mFooterView);
                if (isBackTop()) {
                    backTop();
                }
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty later page ends paging: it adds the adapter's no-more marker and disables
            // the footer.
            if (isEmpty) {
                setNotMore();
                mAdapter.appendNoMore();
                mAdapter.disableFooterView();
                lastPosition = mAdapter.getItemCount();
            } else {
                // The count is taken before appending so the insert notification covers only the
                // new rows. If the count is 20 and 10 items are appended, the call is
                // notifyItemRangeInserted(20, 10).
                lastPosition = mAdapter.getItemCount();
                mAdapter.appendItems(pojos);
            }

            if (!isEmpty) {
                mAdapter.notifyItemRangeInserted(lastPosition, mAdapter.getItemCount() - lastPosition);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 回到第一屏
     */
    private boolean isBackTop() {
        // True only when the list exists and its first visible position isn't 0, so backTop runs
        // only when the list has been scrolled.
        return urvList != null && (RecyclerUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Clearing the flag lets the next refresh be accepted; refreshComplete starts closing the
        // pull header.
        if (null != mScrollListener) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }
}
