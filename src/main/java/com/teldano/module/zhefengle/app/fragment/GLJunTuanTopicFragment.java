/*
 * Shows a paged list of topics fetched from the server, and defers the first load until the
 * fragment becomes visible after initData. Pull-down refresh and scroll-to-bottom paging both go
 * through TopicScrollListener.doRequestData, which calls loadTopics. pageIndex and isLoading are
 * shared between the fragment and that listener. On success, loadTopics either replaces the list
 * (page 1) or appends to it, then advances pageIndex. Every outcome calls finishRefresh to clear
 * the refresh and loading UI.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.JunTuanTopicListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class GLJunTuanTopicFragment extends GLParentFragment implements ItemClickListener {

    private View rootView;
    private UltimateRecyclerView recyclerView;
    private JunTuanTopicListAdapter adapter;
    private TopicScrollListener scrollListener;
    private View loadMoreView;
    private PtrFrameLayout refreshLayout;
    /**
     * Next page to request. 0 means restart, which loadTopics turns into 1 before sending; it
     * grows only after a successful response.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight. Load-more requests are skipped while it is set, but pull
     * refresh is not.
     */
    private boolean isLoading = false;
    /**
     * Set by initData and consumed the first time the fragment becomes visible, so each initData
     * triggers exactly one deferred first load.
     */
    private boolean dataPending;

    public static GLJunTuanTopicFragment newInstance() {

        GLJunTuanTopicFragment fragment = new GLJunTuanTopicFragment();

        return fragment;
    }

    @Override
    public void initData() {
        dataPending = true;
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.topic_layout:
                // The cast assumes the adapter put the bound topic object on the clicked view's
                // tag.
                JunTuanTopicInfoPOJO model = (JunTuanTopicInfoPOJO) view.getTag();
                GLViewPageDataModel modelData = new GLViewPageDataModel("菌团页");
                ActivityLauncher.openJunTuanTopicDetail(mContext, model.getTopicId(), modelData);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dataPending) {
            dataPending = false;
            // Resetting to 0 makes loadTopics request page 1, so the success path clears the list
            // instead of appending.
            pageIndex = 0;
            LoadingUtil.showLoading(mContext);
            loadTopics();
        }
    }

    @Override
    public void initView() {
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.juntuan_frame);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            TextView textView = (TextView) findView(emptyView, R.id.tvEmptyText);
            textView.setText("还没有创建的话题");
        }
        initPullRefresh();
        adapter = new JunTuanTopicListAdapter(mContext, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Kept hidden until the first response decides whether the list is really empty.
        recyclerView.hideEmptyView();
        // The refresh layout is handed to the base listener, and load-more paging is switched on
        // for it.
        scrollListener = new TopicScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        scrollListener.setPauseOnScrollLoading(false);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        // Kept in a field so a later page-1 result can re-attach it after appendNoMore has
        // disabled the footer.
        adapter.setCustomLoadMoreView(loadMoreView);
    }

    private void initPullRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores a pull while a refresh is still running, so two refresh requests cannot
                // overlap.
                if (!scrollListener.isRefresh()) {
                    // 1: 下拉刷新
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Scrolls to the first item and resets the listener's accumulated scroll offset so its
     * tracking starts from zero; called before page 1 replaces the data.
     */
    public void resetListPosition() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    // 判断列表是否已离开顶端
    public boolean canScrollUp() {
        if (recyclerView == null) {
            return false;
        }
        // For example, a first visible position of 3 gives true, and 0 gives false; a null view
        // also gives false.
        return RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView) != 0;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_juntuan_topic, container, false);
        return rootView;
    }

    private void loadTopics() {
        isLoading = true;
        // After a refresh, pageIndex 0 requests page 1; a successful page 1 makes it 2, so the
        // next load-more asks for page 2.
        if (pageIndex == 0) {
            pageIndex = 1;
        }
        // Insertion order is kept for the params passed to signParams.
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("limit", 20);
        params.put("page", pageIndex);
        params.put("orderByFields", "create_time");
        // Runs the request on the io scheduler and delivers results on the main thread so the
        // callbacks can touch views; addSubscription registers it with the fragment.
        addSubscription(RetrofitClient.createFallbackService().
                postJunTuanTopicList("/meiquan/topic_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<JunTuanTopicListPOJO>(mContext) {
            @Override
            public void success(GsonResult<JunTuanTopicListPOJO> jsonResult) {
                super.success(jsonResult);
                JunTuanTopicListPOJO model = jsonResult.getModel();
                boolean hasNoMore = true;
                // A missing model and an empty topic list both count as the end of the data.
                if (model == null || CollectionUtils.isCollectionEmpty(model.getTopicList())) {
                    hasNoMore = true;
                } else {
                    hasNoMore = false;
                }
                // Page 1 replaces everything: scroll to top, clear, then either the empty view or
                // the new items with the load-more footer restored.
                if (pageIndex == 1) {
                    resetListPosition();
                    adapter.clear();
                    if (hasNoMore) {
                        appendNoMore();
                        recyclerView.showEmptyView();
                    } else {
                        recyclerView.hideEmptyView();
                        adapter.setCustomLoadMoreView(loadMoreView);
                        adapter.appendTopics(model.getTopicList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (hasNoMore) {
                        appendNoMore();
                    } else {
                        // The count before appending limits the notification to the new rows: 20
                        // existing plus 20 new gives notifyItemRangeInserted(20, 20).
                        int tmpItemCount = adapter.getItemCount();
                        adapter.appendTopics(model.getTopicList());
                        adapter.notifyItemRangeInserted(tmpItemCount, adapter.getItemCount() - tmpItemCount);
                    }
                }
                finishRefresh();
                // Advances even when the page came back empty.
                pageIndex++;
                isLoading = false;
            }

            @Override
            public void failure(GsonResult<JunTuanTopicListPOJO> jsonResult) {
                // On failure or error pageIndex is left unchanged, so the next attempt requests
                // the same page again.
                finishRefresh();
                isLoading = false;
                super.failure(jsonResult);
            }

            @Override
            public void onError(Throwable e) {
                finishRefresh();
                isLoading = false;
                super.onError(e);
            }
        }));
    }

    /**
     * Clears the listener's refresh flag so a later pull can start, dismisses the loading dialog
     * and collapses the pull header.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Tells the listener there is nothing more to page, and swaps the loading footer for the
     * adapter's no-more item.
     */
    private void appendNoMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.appendNoMore();
            adapter.notifyDataSetChanged();
        }
    }

    public class TopicScrollListener extends GLBaseRecyclerViewScrollListener {

        public TopicScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        // mLoadType 1: 下拉刷新, 2: 加载更多
        @Override
        public void doRequestData() {
            // Type 1 resets the page and always requests; type 2 requests only when nothing is
            // pending; any other value does nothing.
            if (mLoadType == 1) {
                pageIndex = 0;
                loadTopics();
            } else if (mLoadType == 2) {
                if (!isLoading) {
                    loadTopics();
                }
            }
        }
    }

}
