/*
 * Shows the user's collected feel posts in a two-column staggered grid, with pull-to-refresh and
 * paging as the list scrolls. The first lazyLoad call, a pull-down and each load-more all reach
 * loadList, which posts the type and the current page to the favorite list endpoint. The page
 * counter and isRequesting are shared by the scroll listener and the request callbacks: page 1
 * replaces the list, and any higher page appends to it. Each overridden response callback calls
 * finishRefresh, which clears the request flag, the listener's refresh state, the loading dialog
 * and the pull header. initView looks its views up under rootView, which onCreateView sets.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCollectFellAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.CollectFellPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的感悟
 */
public class GLFeelFragment extends GLParentFragment {
    private View rootView;
    private UltimateRecyclerView recyclerView = null;
    private PtrFrameLayout refreshLayout; // 下拉刷新用到的layout
    private GLCollectFellAdapter adapter;
    private View loadMoreView;
    /**
     * Next page to request. It starts at 1, goes up only after a successful response, and a
     * pull-down resets it to 1. A failed request leaves it unchanged, so the same page is asked
     * for again.
     */
    private int page = 1; //  记录当前页码
    /**
     * Lets lazyLoad fetch only on its first call. After that, reloading is left to pull-down and
     * load-more.
     */
    private boolean firstLoad = true;
    /**
     * Model from the latest successful response, replaced on each success.
     */
    private CollectFellPOJO pojo;

    private int pageSize = 10;
    private FeelScrollListener scrollListener;
    /**
     * Set when a request starts and cleared when it ends. Load-more requests are skipped while it is
     * set.
     */
    private boolean isRequesting = false;

    @Override
    public void lazyLoad() {
        if (firstLoad) {
            firstLoad = false;
            loadList(); // 加载Feel列表
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        setupRecyclerView(); // 初始化 recyclerView
        setupRefresh(); // 初始化刷新控件
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2002 is handled. The affected row is the position the adapter recorded
        // as last clicked.
        if (requestCode == 2002) {
            if (adapter != null) {
                int position = adapter.getClickedPosition(); // 被点击的position
                GLCollectFellAdapter.ListItem listItem = adapter.getItem(position);
                // The like state is flipped locally, without a refetch, only when the returned
                // intent carries isChanged=true. Example: zaned true with zanNum 12 becomes false
                // with 11, and zaned false with 12 becomes true with 13.
                if (listItem != null && intent.getBooleanExtra("isChanged", false)) { // 修改点赞数量
                    boolean zaned = listItem.product.isZaned(); // 原本为true，赞过的
                    long zanNum = listItem.product.getZanNum();
                    listItem.product.setZaned(!zaned);
                    listItem.product.setZanNum(zaned ? (zanNum - 1) : (zanNum + 1)); // 原本为true，赞过的
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collect, container, false);
        return rootView;
    }


    /**
     * 设置刷新控件
     */
    private void setupRefresh() {
        // Horizontal drags do not start a pull-down refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        final PullRefreshHeader soldHeader = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(soldHeader); // 设置刷新头部
        // The header is both the shown view and a UI handler, so it gets the pull-progress and
        // refresh-state callbacks.
        refreshLayout.addPtrUIHandler(soldHeader);
        // 设置下拉刷新的监听
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that arrives while a refresh is already running is ignored. Otherwise
                // load type 1 makes doRequestData reset page to 1 before loading.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1; // 下拉刷新
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 设置 recyclerView
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);        //item 内容变化不会影响 recyclerView 的宽高变化。
        recyclerView.setSaveEnabled(true);         // 允许 View 在 onSaveInstanceState 时保存状态
        recyclerView.setClipToPadding(false);      // clipping: 修剪，剪掉；clipToPadding, 剪掉Padding区域
        View emptyView = recyclerView.getEmptyView(); // 获取emptyView
        if (emptyView != null) {
            ImageView iv_emptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tv_emptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            iv_emptyImg.setImageResource(R.drawable.empty_collect_fell);
            tv_emptyText.setText("你还没有收藏任何心得!!!"); // 设置emptyView
        }
        adapter = new GLCollectFellAdapter(mContext, "收藏页");

        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The empty view stays hidden until a first-page response comes back with no items.
        recyclerView.hideEmptyView();
        // 添加recyclerView的item分隔, 水平和竖直方向的间隙各8dp
        int gap = DeviceUtils.dpToPx(8.0F);
        // The same 8dp gap is used for horizontal and vertical spacing between grid items.
        recyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(gap, gap));
        // 设置recyclerView滚动监听
        scrollListener = new FeelScrollListener(refreshLayout);
        // The listener wraps refreshLayout and triggers loads through doRequestData. Loading more
        // is allowed from the start.
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);
        // Kept in a field so that a full first page can reattach the progress footer.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);
    }

    /**
     * 显示没有更多的页脚视图
     */
    private void showNoMoreFooter() {
        // 当前数据没有更多数据要加载了
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            // Unlike markNoMore, this also swaps the progress footer for the no-more footer.
            adapter.disableFooterView(); // 禁用下面的 custom footer
            adapter.appendNoMore(); // 使用blank footer view
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 标记为没有更多数据，并刷新Adapter
     */
    private void markNoMore() {
        // 当前数据没有更多数据要加载了
        if (scrollListener != null) {
            // The footer views are left as they are. This is used for an empty first page, where
            // the empty view is shown instead.
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }

    // 停止下拉和加载更多
    private void finishRefresh() {
        // Cleared here so the next load-more can start. Success and each error callback call this
        // method.
        isRequesting = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false); // 加载更多，loading 的变化，设置当前not loading
        }
        // 隐藏 loading
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete(); // 隐藏刷新控件
        }
    }

    /**
     * 加载收藏的感悟列表
     */
    private void loadList() {
        // Set before the request so that doRequestData skips load-more while this request is in
        // flight.
        isRequesting = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 3);
        params.put("page", page);
        LoadingUtil.showLoading(mContext);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // adapter and views are touched only on the UI thread. The subscription is registered
        // through addSubscription.
        addSubscription(RetrofitClient.createFallbackService().postCollectFell("favorite/favorite_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CollectFellPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CollectFellPOJO> listGsonResult) {
                        pojo = listGsonResult.getModel();
                        List<ShowProductPOJO> dataList = pojo.getDataList();
                        boolean isDataListEmpty = CollectionUtils.isCollectionEmpty(dataList);
                        // Page 1 comes from the first load or a pull-down, so the existing items
                        // are cleared and replaced.
                        if (page == 1) { // 用户下拉刷新，请求第一页数据
                            if (hasScrolled()) {
                                scrollToTop();
                            }
                            adapter.clear();
                            if (isDataListEmpty) {
                                markNoMore();
                                recyclerView.showEmptyView(); // 显示空数据的View
                            } else {
                                recyclerView.hideEmptyView();
                                // 当前页的数据不是null
                                adapter.addData(listGsonResult.getModel());

                                // A page with fewer than 20 items is taken as the last one.
                                // Example: 15 items on page 1 call showNoMoreFooter. 3 items on
                                // page 1 only append the no-more marker and disable the footer,
                                // without setNotMore. 20 items reattach the progress footer and
                                // paging continues.
                                if (dataList.size() < 20) {
                                    // 当前页面，少于二十条数据，就表示没有更多数据了
                                    if (page == 1 && dataList.size() < 4) {
                                        adapter.appendNoMore();
                                        adapter.disableFooterView();
                                    } else {
                                        // 显示“已经全部加载完， 没有更多内容”
                                        showNoMoreFooter();
                                    }
                                } else {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // 加载更多的时候，请求下一页数据
                            if (isDataListEmpty) {
                                // An empty later page ends paging, and the items already shown
                                // stay.
                                showNoMoreFooter(); // 当前页面，没有数据了。
                            } else {
                                // Only the added rows are notified, starting at the old count and
                                // covering the difference, so the rows already shown keep their
                                // positions.
                                int oldItemCount = adapter.getItemCount();
                                adapter.addData(listGsonResult.getModel());
                                adapter.notifyItemRangeInserted(oldItemCount, adapter.getItemCount() - oldItemCount);
                            }
                        }

                        // 隐藏 Loading
                        LoadingUtil.dismissLoading(mContext);
                        // The page advances only on success, so the next load-more asks for the
                        // following page.
                        page++;
                        isRequesting = false;
                        finishRefresh(); // 结束刷新
                    }

                    @Override
                    public void requestTimeout() {
                        finishRefresh(); // 请求超时，结束刷新
                        // The page was not advanced. Redrawing the adapter drops the footer
                        // animation, and the next load-more retries the same page.
                        if (page != 1) { // 加载更多的时候，出现了加载失败的状态页面。
                            if (adapter != null) {
                                adapter.notifyDataSetChanged(); // 隐藏loading的动画。
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        finishRefresh(); // 连接失败，结束刷新
                        if (page != 1) { // 加载更多的时候，连接失败
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        finishRefresh(); // 登录过期的时候，也要结束刷新
                        if (page != 1) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<CollectFellPOJO> listResult) {
                        // The refresh is finished before the base handling runs.
                        finishRefresh();
                        super.failure(listResult);
                    }

                }));
    }

    // 判断当前recyclerView是否已经滚动
    public boolean hasScrolled() {
        if (recyclerView != null) {
            // Any nonzero offset from RecyclerUtil counts as scrolled.
            int topScrollY = RecyclerUtil.getScrollY(recyclerView.mRecyclerView);
            return topScrollY != 0;
        }
        return false;
    }

    // 滚动到顶部
    public void scrollToTop() {
        if (recyclerView != null) {
            // The listener's running scroll total is reset to match the jump to position 0.
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // 滚动到顶部，再次回到原点
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * An inner class, so it reads and writes the fragment's page and isRequesting directly.
     */
    public class FeelScrollListener extends GLBaseRecyclerViewScrollListener {

        public FeelScrollListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // Type 1 resets page to 1 and always loads, even while a request is running. Type 2
            // loads only when no request is running. Any other value does nothing.
            if (mLoadType == 1) { // 下拉刷新
                page = 1;
                loadList();
            } else if (mLoadType == 2) { // 加载更多
                if (!isRequesting) {
                    loadList();
                }
            }
        }
    }
}
