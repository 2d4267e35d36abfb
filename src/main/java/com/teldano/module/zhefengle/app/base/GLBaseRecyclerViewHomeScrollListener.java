/*
 * Scroll listener for the home list that does its own work on each event and then forwards the
 * event to an optional ScrollListener. It sums vertical scroll to show or hide a back-to-top
 * button. It enables the refresh container only while the list is at its top or its first attached
 * child is a PullRefreshHeader. It calls doRequestData when the list comes to rest on its last
 * item while no refresh runs. It can also pause Glide requests while the list moves.
 */
package com.teldano.module.zhefengle.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 简述: 首页滑动监听，第一个可见子项为PullRefreshHeader时也允许下拉刷新
 *
 */
public abstract class GLBaseRecyclerViewHomeScrollListener extends RecyclerView.OnScrollListener {
    public boolean isRefresh = false;
    private boolean isCanLoadMore = true;
    public boolean isNotMore = false;
    public boolean isPauseOnScrollLoading = false;// 当前加载图片的时候，滑动是否停止加载
    /**
     * 1 until a load-more starts, then set to 2 just before doRequestData, so the request can see
     * that reaching the bottom started it.
     */
    public int mLoadType = 1;
    private Context context;
    private ScrollListener mScrollListener;
    /**
     * Computed once in the constructor; on a 1920 px tall screen the back-to-top button appears
     * after 3840 px of downward scrolling.
     */
    private final int m2ScreenHeight;
    private final ViewGroup parent;
    private int mTotalYScrolled = 0;
    private ScrollShowTopBtnListener mScrollShowTopBtnListener = null;

    public boolean isCanLoadMore() {
        return isCanLoadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = RecyclerUtil.getFirstVisiblePosition(recyclerView);
        if (mScrollShowTopBtnListener != null) {
            // dy is only added while a top-button listener is set, so earlier scrolling is not
            // counted; upward scrolls subtract, and falling back below the threshold calls onHide.
            // One of the two callbacks fires on every scroll event, not only when the state
            // changes.
            mTotalYScrolled += dy;
            AppLog.debug("mTotalYScrolled", "mTotalYScrolled--" + mTotalYScrolled);
            if (mTotalYScrolled >= m2ScreenHeight) {// 主页向下滑动距离超过2屏幕高度
                mScrollShowTopBtnListener.onShow();
            } else {
                mScrollShowTopBtnListener.onHide();
            }
        }
        if (parent != null) {
            boolean enabled = (firstVisibleItem == 0);
            // When the first visible position is not 0, a PullRefreshHeader as the first attached
            // child still allows pulling to refresh.
            if (!enabled && recyclerView.getChildAt(0) != null) {
                enabled = recyclerView.getChildAt(0) instanceof PullRefreshHeader;
            }
            parent.setEnabled(enabled);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * @param scrollListener 滑动监听器
     */
    public GLBaseRecyclerViewHomeScrollListener(ViewGroup parent, ScrollListener scrollListener) {
        this.parent = parent;
        // parent is dereferenced here, so it must not be null for this class even though later
        // code checks it.
        this.context = parent.getContext();
        setScrollListener(scrollListener);
        m2ScreenHeight = DeviceUtils.getScreenHeight() * 2;
    }

    public GLBaseRecyclerViewHomeScrollListener(ViewGroup parent) {
        this(parent, null);
    }

    /**
     * 加载更多数据
     */
    public abstract void doRequestData();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (isPauseOnScrollLoading) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(context).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Glide.with(context).pauseRequests();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Glide.with(context).pauseRequests();
                    break;
                default:
                    break;
            }
        }
        boolean isRefreshing = false;
        // 在下拉刷新时，禁止上拉加载
        if (parent != null) {
            // Refresh state is only read from SwipeRefreshLayout and PtrFrameLayout parents; any
            // other parent counts as not refreshing.
            if (parent instanceof SwipeRefreshLayout) {
                isRefreshing = ((SwipeRefreshLayout) parent).isRefreshing();
            } else if (parent instanceof PtrFrameLayout) {
                isRefreshing = ((PtrFrameLayout) parent).isRefreshing();
            }
        }
        if (!isRefreshing && isCanLoadMore && !isNotMore) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItem = 0;
            int totalItemCount = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                totalItemCount = linearManager.getItemCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager gridManager = (StaggeredGridLayoutManager) layoutManager;
                int[] positions = new int[gridManager.getSpanCount()];
                // Each span reports its last completely visible position and the largest wins:
                // spans ending at 18 and 19 in a 20-item list give 19, which equals 20 - 1.
                gridManager.findLastCompletelyVisibleItemPositions(positions);
                lastVisibleItem = NumberUtil.maxOf(positions);
                totalItemCount = gridManager.getItemCount();
            }
            // when scroll to the end of the recycler view
            if ((lastVisibleItem == (totalItemCount - 1)) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                setRefresh(true);
                mLoadType = 2;
                doRequestData();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Resets the counter and re-enables the refresh container; onHide is only called on the next
     * scroll event.
     */
    public void resetTotalYScrolled() {
        mTotalYScrolled = 0;
        if (parent != null) {
            parent.setEnabled(true);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        isCanLoadMore = canLoadMore;
    }

    public void setNotMore(boolean notMore) {
        isNotMore = notMore;
    }

    public void setPauseOnScrollLoading(boolean pauseOnScrollLoading) {
        isPauseOnScrollLoading = pauseOnScrollLoading;
    }

    /**
     * Starting a refresh clears isNotMore, so a list that had reached its end can load more again
     * after reloading; passing false leaves isNotMore unchanged.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        if (refresh) {
            isNotMore = false;
        }
    }

    public void setScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public void setScrollShowTopBtnListener(ScrollShowTopBtnListener mScrollShowTopBtnListener) {
        this.mScrollShowTopBtnListener = mScrollShowTopBtnListener;
    }

    public interface ScrollShowTopBtnListener {
        void onShow();

        void onHide();
    }

    public interface ScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
