/*
 * Shows the user's favorites as a paged list with pull-to-refresh and scroll-to-load-more. The
 * first lazyLoad call starts requestFavorites, which posts a signed page request. Its main-thread
 * callback either rebuilds the adapter for page 1 or adds rows for a later page. The callbacks and
 * RecommendScrollListener share page and loading: a pull refresh sets page back to 1, each handled
 * success adds one, and load-more is skipped while loading is set. completeRefresh closes the
 * success and failure paths by clearing the refresh guard, the loading flag, the dialog and the
 * pull header.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMyCollectActivity;
import com.teldano.module.zhefengle.app.adapter.GLCollectRecommendAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CollectDetailRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectRecommendPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.MyVerticalList;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLRecommendFragment extends GLParentFragment {
    private View rootView;

    private MyVerticalList recyclerView = null;

    /**
     * Static, so a single value is shared by every GLRecommendFragment, and each initView
     * overwrites it with the newest fragment's pull layout.
     */
    public static PtrFrameLayout refreshLayout;

    /**
     * Static like refreshLayout, and replaced with a new adapter each time initRecyclerView runs.
     */
    public static GLCollectRecommendAdapter recommendAdapter;

    /**
     * The next page to request. Page 1 rebuilds the list. Failures leave it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;

    private GLViewPageDataModel pageDataModel;
    /**
     * Makes lazyLoad request only on its first call; later loads come from pull refresh or
     * scrolling.
     */
    private boolean firstLoad = true;
    private int pageSize = 10;

    /**
     * Set when a request starts and cleared when it succeeds or fails. While it is true, load-more
     * requests from scrolling are skipped.
     */
    private boolean loading = false;

    private GLMyCollectActivity activity;

    private RecommendScrollListener scrollListener;

    /**
     * Model of the latest handled response; its data list decides which branch success takes.
     */
    private CollectRecommendPOJO recommendData;

    /**
     * Progress row shown as the adapter's load-more footer; attached in initRecyclerView and again
     * whenever page 1 returns 20 or more rows.
     */
    private View loadMoreView;

    @Override
    public void initView() {
        recyclerView = findView(rootView, R.id.urvList);
        refreshLayout = findView(rootView, R.id.pflRefresh);

        pageDataModel = new GLViewPageDataModel("收藏页");

        initRecyclerView();
        initRefreshHeader();
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_collect, container, false);

        return rootView;
    }

    @Override
    public void lazyLoad() {
        if (firstLoad) {
            firstLoad = false;
            requestFavorites();
        }
    }

    private void requestFavorites() {
        loading = true;

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 2);
        params.put("page", page);
        // Captured so success can tell whether a pull refresh reset page while this request was in
        // flight.
        final int requestPage = page;

        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postCollectRecommend("favorite/favorite_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CollectRecommendPOJO>(mContext) {
                    @Override public void failure(GsonResult<CollectRecommendPOJO> result) {
                        super.failure(result);
                        completeRefresh();
                    }

                    @Override public void success(GsonResult<CollectRecommendPOJO> result) {
                        super.success(result);
                        // Drops a stale response. For example, if page 2 was requested and a pull
                        // refresh then set page to 1, requestPage is 2 and page is 1, so the old
                        // rows never reach the refreshed list.
                        if (requestPage != page) {
                            return;
                        }
                        recommendData = result.getModel();
                        List<CollectDetailRecommendPOJO> list = recommendData.getDataList();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(list);
                        // Page 1 replaces the whole list: jump back to the top if needed, clear
                        // the adapter, then show either the empty view or the new rows.
                        if (page == 1) {
                            if (isListScrolled()) {
                                scrollToTop();
                            }
                            recommendAdapter.clear();
                            if (isEmpty) {
                                handleNoMore();
                                // 空页面
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                recommendAdapter.setRecommendData(result.getModel());
                                // A first page under 20 rows is treated as the last. For example,
                                // 1 row only appends the no-more row and turns the footer off,
                                // without flagging the listener. 15 rows go through
                                // showNoMoreFooter, which also stops load-more. 20 or more rows
                                // put the progress footer back so scrolling can fetch page 2.
                                if (list.size() < 20) {
                                    if (page == 1 && list.size() < 2) {
                                        recommendAdapter.appendNoMore();
                                        recommendAdapter.disableFooterView();
                                    } else {
                                        showNoMoreFooter();
                                    }
                                } else {
                                    recommendAdapter.setCustomLoadMoreView(loadMoreView);
                                }
                                recommendAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On later pages, an empty result ends paging with the no-more footer;
                            // otherwise only the new rows are reported.
                            if (isEmpty) {
                                showNoMoreFooter();
                            } else {
                                // Read the count before appending, so notifyItemRangeInserted
                                // starts at the first new row.
                                int insertItem = recommendAdapter.getItemCount();
                                recommendAdapter.setRecommendData(result.getModel());
                                // If the adapter held 21 items before and 31 after, rows 21 to 30
                                // are reported as inserted.
                                recommendAdapter.notifyItemRangeInserted(insertItem, recommendAdapter.getItemCount() - insertItem);
                            }
                        }
                        LoadingUtil.dismissLoading(mContext);
                        // Advanced only after the rows are in place, so the next load-more asks
                        // for the following page.
                        page++;
                        loading = false;
                        completeRefresh();
                    }

                    @Override
                    public void connectFailed() {
                        completeRefresh();
                        // After a failed later page the adapter is redrawn once loading has been
                        // cleared. page is not advanced, so a retry requests the same page.
                        if (page != 1) {
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        completeRefresh();
                        // Same handling as connectFailed.
                        if (page != 1) {
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        completeRefresh();
                        // Same handling as connectFailed.
                        if (page != 1) {
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }
                }));
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        // 让recyclerview 可以在padding区域滑动
        recyclerView.setClipToPadding(false);
        initEmptyView();

        recommendAdapter = new GLCollectRecommendAdapter(mContext, pageDataModel);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(recommendAdapter);
        // Hidden at start, so the empty message appears only after page 1 comes back empty.
        recyclerView.hideEmptyView();

        // doRequestData below handles load type 1 from the pull handler and type 2 for load-more.
        scrollListener = new RecommendScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);

        // Inflated against the list for its layout params but not attached; the adapter shows it
        // as the load-more footer.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView,
                false);
        recommendAdapter.setCustomLoadMoreView(loadMoreView);
    }

    private void initEmptyView() {
        View customEmptyView = recyclerView.getEmptyView();
        // The image and text are set only when the list provides an empty view.
        if (customEmptyView != null) {
            ImageView ivEmptyImg = findView(customEmptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = findView(customEmptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.empty_collect_recommend);
            tvEmptyText.setText("你还没有收藏任何专辑!!!");
        }
    }

    private void initRefreshHeader() {
        // 水平移动时关闭下拉刷新
        refreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh stops a second pull from starting another page-1 request while one is
                // still running; completeRefresh clears it.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    private void showNoMoreFooter() {
        // Flags the listener as having no more pages, then replaces the progress footer with a
        // no-more row. Each step is skipped if its object is null.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }

        if (recommendAdapter != null) {
            recommendAdapter.disableFooterView();
            recommendAdapter.appendNoMore();
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showNoMoreFooter, this only flags the listener and redraws, leaving the footer alone.
     * The redraw also depends on scrollListener being non-null.
     */
    private void handleNoMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Common cleanup for success and failure. It frees the pull guard and the loading flag so
     * refresh and load-more can run again, then closes the dialog and the pull header.
     */
    private void completeRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        loading = false;
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Also resets the listener's running scroll total, so it matches the list after the jump.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * True when the list's vertical scroll offset is non-zero; page 1 uses it to decide whether to
     * jump to the top before clearing.
     */
    public boolean isListScrolled() {
        return recyclerView != null && RecyclerUtil.getScrollY(recyclerView.mRecyclerView) != 0;
    }

    public class RecommendScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecommendScrollListener(ViewGroup target) {
            super(target);
        }

        @Override
        public void doRequestData() {
            // Type 1 is the pull refresh from onRefreshBegin: it restarts at page 1 and redraws at
            // once. Type 2 is skipped while loading is set, so scrolling cannot start a duplicate
            // request for the same page.
            if (mLoadType == 1) {
                page = 1;
                requestFavorites();
                recommendAdapter.notifyDataSetChanged();
            } else if (mLoadType == 2) {
                if (!loading) {
                    requestFavorites();
                }
            }
        }
    }

}
