/*
 * Shows a user's pick items in a paged list for ChooseDisplayGoodsAct, fetched from the pick-item
 * endpoint with op set to 1. initView sets up the list, then the pull header, then requests page
 * 1. HistoryScrollListener turns a pull-down into a reset to page 1, and a pull-up into a request
 * for the current page. A first-page success replaces the list, and a later-page success appends
 * to it; either one then advances page. The shared loading and page fields link the listener to
 * the request code, and tapping a row hands its item to the host activity.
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
import com.teldano.module.zhefengle.app.act.ChooseDisplayGoodsAct;
import com.teldano.module.zhefengle.app.adapter.GLGoodsHisAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.common.util.UserSession;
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

public class GLGoodsHisListFragment extends GLParentFragment {
    private View rootView;
    private UltimateRecyclerView recyclerView = null;
    private PtrFrameLayout refreshLayout;
    private HistoryScrollListener scrollListener;
    public GLGoodsHisAdapter adapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful response, so a
     * failed load-more asks for the same page again. A pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * True from the start of a request until its response or error; load-more is ignored while it
     * is set.
     */
    private boolean loading = false;
    /**
     * Holds only the items of the most recent response, not the whole list. It is null or empty
     * when the server returned none.
     */
    private List<MqPickItemPOJO> pickItems;
    /**
     * Progress footer inflated once in initRecyclerView. It is set on the adapter again whenever a
     * first page holds 20 or more items.
     */
    private View loadMoreView;
    private boolean pending = false;
    private ChooseDisplayGoodsAct chooseAct;

    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_his, container, false);
        return rootView;
    }

    @Override
    public void initView() {
        // This cast throws ClassCastException if any other activity hosts the fragment. The row
        // click listener relies on this reference.
        chooseAct = (ChooseDisplayGoodsAct) getActivity();
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        // Order matters here. initRecyclerView creates the adapter and scrollListener that the
        // refresh handler and the response callbacks use, so it must run before initRefresh and
        // loadHistory.
        initRecyclerView();
        initRefresh();
        loadHistory();
    }

    @Override
    public void initData() {

    }

    private void loadHistory() {
        // Set before the request, so a load-more triggered while this one is in flight is dropped
        // by HistoryScrollListener.
        loading = true;
        LoadingUtil.showLoading(mContext);
        long uid = UserSession.getUserId(mContext);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", 1);
        p.put("userId", uid);
        p.put("page", page);

        // Signed parameters are posted on the io scheduler and the response is handled on the main
        // thread, so every callback below may touch views.
        addSubscription(RetrofitClient.createFallbackService().postMqPickItemList("meiquan/ai_shai_pick_item.html", RetrofitClient.signParams(mContext, p))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MqPickItemPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<MqPickItemPOJO>> result) {
                        super.success(result);
                        pickItems = result.getModel();
                        final boolean isEmpty = CollectionUtils.isCollectionEmpty(pickItems);
                        // A first page replaces everything: the list is scrolled back to the top
                        // if needed and cleared before the new rows are set.
                        if (page == 1) {
                            if (isScrolled()) {
                                scrollToTop();
                            }
                            adapter.clear();
                            if (isEmpty) {
                                disableLoadMore();
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                adapter.setGoodsList(pickItems);
                                // The footer depends on first-page size. Fewer than 8 items only
                                // drops the footer. 8 to 19 items also tells the listener there
                                // are no more pages. 20 or more sets the progress footer again.
                                // For example, 12 items goes to disableLoadMore, so scrolling down
                                // asks for nothing further.
                                if (pickItems.size() < 20) {
                                    if (page == 1 && pickItems.size() < 8) {
                                        adapter.disableFooterView();
                                    } else {
                                        disableLoadMore();
                                    }
                                } else {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isEmpty) {
                                disableLoadMore();
                            } else {
                                // The inserted range is the growth in item count. For example, 20
                                // rows before and 30 after notifies 10 rows starting at position
                                // 20.
                                int posStart = adapter.getItemCount();
                                adapter.setGoodsList(pickItems);
                                adapter.notifyItemRangeInserted(posStart, adapter.getItemCount() - posStart);
                            }
                        }
                        LoadingUtil.dismissLoading(GLGoodsHisListFragment.this.mContext);
                        // Advanced only here, so the next load-more uses the following page. An
                        // empty later page still advances it, but paging is already off by then.
                        page++;
                        loading = false;
                        onRequestDone();
                    }

                    @Override
                    public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                        super.failure(result);
                        onRequestDone();
                    }

                    @Override
                    public void requestTimeout() {
                        onRequestDone();
                        if (page != 1) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        onRequestDone();
                        if (page != 1) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        onRequestDone();
                        if (page != 1) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }
                }));
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // The empty view may be absent, so its image and text are set only when it exists.
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmpty = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tvText = (TextView) findView(emptyView, R.id.tvEmptyText);
            ivEmpty.setImageResource(R.drawable.icon_empty);
            tvText.setText("没有更多商品啦");
        }

        adapter = new GLGoodsHisAdapter(mContext, "购买记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.hideEmptyView();

        // The listener is built on the pull-to-refresh layout and starts with load-more allowed.
        // disableLoadMore later turns paging off through setNotMore.
        scrollListener = new HistoryScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);
        adapter.setListener(new GLGoodsHisAdapter.OnHisItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's items directly. This list always passes 1 as the
                // third argument to processItemSelected.
                GLGoodsHisAdapter.GoodsHisItem item = adapter.getItem(position);
                MqPickItemPOJO pojo = item.pojo;
                chooseAct.processItemSelected(adapter, pojo, 1);
            }
        });
    }

    private void initRefresh() {
        refreshLayout.disableWhenHorizontalMove(true);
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
                // A pull that begins while a refresh is already marked is ignored.
                // setRefresh(true) blocks repeats until onRequestDone clears it, and mLoadType 1
                // makes doRequestData restart at page 1.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Stops further paging: the listener is told there is nothing more, the footer is removed and
     * the whole list redraws. Both references are null-checked, so a call before initRecyclerView
     * does nothing.
     */
    private void disableLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by success and error paths: lets the next refresh and load-more start, hides the
     * loading dialog and closes the pull header.
     */
    private void onRequestDone() {
        loading = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // Also resets the listener's accumulated scroll offset, keeping it in step with the
            // jump to row 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    public boolean isScrolled() {
        // Returns true when RecyclerUtil reports a non-zero vertical offset. It returns false
        // before the list view exists.
        return recyclerView != null && RecyclerUtil.getScrollY(recyclerView.mRecyclerView) != 0;
    }

    public class HistoryScrollListener extends GLBaseRecyclerViewScrollListener {

        public HistoryScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // A pull-down always restarts at page 1 and sends a request, even if one is running. A
            // pull-up requests the current page only when no request is in flight, so repeated
            // load-more events are dropped.
            if (mLoadType == 1) {
                // 下拉刷新
                page = 1;
                loadHistory();
            } else if (mLoadType == 2) {
                // 上拉加载
                if (!loading) {
                    loadHistory();
                }
            }
        }
    }
}
