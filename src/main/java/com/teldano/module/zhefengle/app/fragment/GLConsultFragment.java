/*
 * Shows the user's favourited information items as a paged list with pull-to-refresh and
 * scroll-driven load-more. The refresh handler and PagingScrollListener both go through
 * doRequestData, which resets or keeps the shared page counter before calling requestFavorites.
 * That method posts the page number, and its success callback either rebuilds the adapter for page
 * 1 or appends later pages, then advances page. The requesting flag and resetLoadingState keep the
 * listener, the loading dialog and the refresh header in step after every outcome.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCollectInformationAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.CollectInformationPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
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

/**
 *
 * 资讯收藏
 *
 */
public class GLConsultFragment extends GLParentFragment {
    private UltimateRecyclerView recyclerView = null;

    private GLCollectInformationAdapter adapter;
    /**
     * Next 1-based page to ask for; raised only after a successful response, so a failed request
     * retries the same page.
     */
    private int page = 1;
    private PtrFrameLayout refreshLayout;
    private boolean firstLoad = true;
    private PagingScrollListener scrollListener;
    /**
     * Used only in the success thresholds: a first page under 20 items ends paging, and one under
     * 4 takes the short no-more path.
     */
    private int pageSize = 10;
    private View loadMoreView;
    private View rootView;
    private CollectInformationPOJO collectInfo;
    /**
     * Set while a request is in flight so load-more does not start a second request for the same
     * page.
     */
    private boolean requesting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // initView looks up views in rootView, so it relies on this having run first.
        rootView = inflater.inflate(R.layout.fragment_collect, parent, false);
        return rootView;
    }

    @Override
    public void initView() {
        recyclerView = findView(rootView, R.id.urvList);
        refreshLayout = findView(rootView, R.id.pflRefresh);
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Keeps a sideways drag from being taken as a pull-down refresh.
        refreshLayout.disableWhenHorizontalMove(true);

        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete is called in resetLoadingState.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states.
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh already running is left alone rather than starting a second request.
                if (scrollListener.isRefresh()) {
                    return;
                }
                // 下拉刷新
                scrollListener.mLoadType = 1;
                scrollListener.setRefresh(true);
                scrollListener.doRequestData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Only the first call fetches data; later reloads come from pull-to-refresh or load-more.
     */
    @Override
    public void lazyLoad() {
        if (firstLoad) {
            firstLoad = false;
            requestFavorites();
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = findView(emptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.empty_collect_information);
            tvEmptyText.setText("你还没有收藏任何资讯!!!");
        }
        adapter = new GLCollectInformationAdapter(mContext, "收藏页");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Kept hidden until the first response, which shows it only when page 1 comes back empty.
        recyclerView.hideEmptyView();

        scrollListener = new PagingScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);

        // Inflated against the list for its layout params but not attached; the adapter shows it
        // as the load-more footer, and a full first page sets it again.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);
    }

    /**
     * An inner class so doRequestData can reset the fragment's page before requesting.
     */
    public class PagingScrollListener extends GLBaseRecyclerViewScrollListener {
        public PagingScrollListener(ViewGroup frameLayout) {
            super(frameLayout);
        }

        @Override
        public void doRequestData() {
            // 1：刷新，2：加载更多
            if (mLoadType == 1) {
                // Resetting to 1 makes the success callback take the page-1 path, clearing old
                // items before showing the new ones.
                page = 1;
                requestFavorites();
            } else if (mLoadType == 2 && !requesting) {
                // For load-more the current page is kept, since the last success already advanced
                // it.
                requestFavorites();
            }
        }
    }

    /**
     * Marks a request in flight so load-more is skipped until a response clears it; a refresh does
     * not check this flag.
     */
    private void requestFavorites() {
        requesting = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 4);
        params.put("page", page);
        // Work runs on an io thread and callbacks on the main thread, so the callbacks below can
        // update views.
        addSubscription(RetrofitClient.createFallbackService()
                .postCollectInformation("favorite/favorite_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CollectInformationPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CollectInformationPOJO> result) {
                        super.success(result);
                        collectInfo = result.getModel();
                        List<ZuiInInformationListPOJO> informationList = collectInfo.getDataList();
                        boolean isListEmpty = CollectionUtils.isCollectionEmpty(informationList);
                        if (page == 1) {
                            // The list is scrolled back only if it has moved, and the listener's
                            // scroll total is reset with it.
                            if (isListScrolled()) {
                                scrollToTop();
                            }
                            adapter.clear();
                            if (isListEmpty) {
                                showNoMoreHint();
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                adapter.appendInformationList(result.getModel());
                                //数据少于20条
                                if (informationList.size() < pageSize * 2) {
                                    //第一页且少于4条时直接显示没有更多
                                    if (page == 1 && informationList.size() < pageSize * 2 / 5) {
                                        // With fewer than 4 items, a no-more row is appended and
                                        // the footer disabled, without marking the listener as
                                        // having no more.
                                        adapter.appendNoMore();
                                        adapter.disableFooterView();
                                    } else {
                                        // Between 4 and 19 items, this path also tells the scroll
                                        // listener there are no more pages.
                                        showNoMoreFooter();
                                    }
                                } else {
                                    // A page of 20 or more restores the progress footer in case an
                                    // earlier response had disabled it.
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isListEmpty) {
                                //没有更多
                                showNoMoreFooter();
                            } else {
                                // Count before appending, so only the new rows are announced: 20
                                // existing items plus 10 more inserts 10 rows from position 20.
                                int prePosition = adapter.getItemCount();
                                adapter.appendInformationList(result.getModel());
                                adapter.notifyItemRangeInserted(prePosition, adapter.getItemCount() - prePosition);
                            }
                        }
                        LoadingUtil.dismissLoading(mContext);
                        // For example, a successful refresh leaves page at 2, so the next
                        // load-more asks for page 2.
                        page++;
                        requesting = false;
                        resetLoadingState();
                    }

                    @Override
                    public void connectFailed() {
                        resetLoadingState();
                        // page is above 1 only for a failed load-more, so the list is redrawn
                        // then; a failed refresh leaves page at 1 and skips this.
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        resetLoadingState();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void failure(GsonResult<CollectInformationPOJO> result) {
                        resetLoadingState();
                        // Unlike the other failure callbacks, this one does not redraw the list.
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        resetLoadingState();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * 回滚到列表顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // Keeps the listener's stored scroll distance in line with the list now at its top.
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 判断列表是否发生了滚动
     * @return 发生了滚动返回true，未发生滚动返回false
     */
    public boolean isListScrolled() {
        boolean isScrolled = false;
        if (recyclerView != null) {
            // Any non-zero offset of the inner list counts as scrolled; a null list counts as not
            // scrolled.
            isScrolled = RecyclerUtil.getScrollY(recyclerView.mRecyclerView) != 0;
        }
        return isScrolled;
    }

    private void showNoMoreFooter() {
        if (scrollListener != null) {
            // Marking the listener as having no more pages lets it stop asking for load-more.
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.appendNoMore();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for an empty first page: marks no more pages but adds no no-more row, since the empty
     * view is shown instead.
     */
    private void showNoMoreHint() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            // This redraw is skipped when scrollListener is null.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置load加载状态
     */
    private void resetLoadingState() {
        // Called for every outcome so load-more is allowed again, a new refresh can start, and the
        // pull header closes.
        requesting = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }
}
