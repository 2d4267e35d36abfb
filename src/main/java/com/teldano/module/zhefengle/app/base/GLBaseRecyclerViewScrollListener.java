/*
 * Scroll listener for ordinary lists that does its own work on each event and then forwards the
 * event to an optional ScrollListener. It sums vertical scroll to show or hide a back-to-top
 * button. It enables the refresh container only while the first visible position is 0. It calls
 * doRequestData when the list comes to rest on its last item, no refresh runs, and the items do
 * not all fit on screen. While isPauseOnScrollLoading is set, it pauses the Universal Image Loader
 * as the list moves and resumes it when idle.
 */
package com.teldano.module.zhefengle.app.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 简述: 列表滑动监听，滑动到底部时加载更多
 *
 */
public abstract class GLBaseRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    public boolean isRefresh = false;
    private boolean isCanLoadMore = true;
    public boolean isNotMore = false;
    public boolean isPauseOnScrollLoading = false;// 当前加载图片的时候，滑动是否停止加载
    /**
     * 1 until a load-more starts, then set to 2 just before doRequestData, so the request can see
     * that reaching the bottom started it.
     */
    public int mLoadType = 1;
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
            if (mTotalYScrolled >= m2ScreenHeight) {// 主页向下滑动距离超过2屏幕高度
                mScrollShowTopBtnListener.onShow();
            } else {
                mScrollShowTopBtnListener.onHide();
            }
        }
        if (parent != null) {
            // Pulling to refresh is only possible while the first item is the first visible one;
            // any other position disables the container.
            parent.setEnabled((firstVisibleItem == 0));
        }
        if (mScrollListener != null) {
            mScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * @param scrollListener 滑动监听器
     */
    public GLBaseRecyclerViewScrollListener(ViewGroup parent, ScrollListener scrollListener) {
        // parent is not dereferenced here, so it may be null; the container is then never toggled
        // and refresh state reads as false.
        this.parent = parent;
        setScrollListener(scrollListener);
        m2ScreenHeight = DeviceUtils.getScreenHeight() * 2;
    }

    public GLBaseRecyclerViewScrollListener(ViewGroup parent) {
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
                    ImageLoader.getInstance().resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    ImageLoader.getInstance().pause();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    ImageLoader.getInstance().pause();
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
        AppLog.debug("yyy", "isRefreshing:" + isRefreshing);
        AppLog.debug("yyy", "isCanLoadMore:" + isCanLoadMore);
        AppLog.debug("yyy", "isNotMore:" + isNotMore);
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
            AppLog.debug("llll", "lastVisibleItem:" + lastVisibleItem + " ");
            AppLog.debug("llll", "totalItemCount:" + totalItemCount + " ");
            AppLog.debug("llll", "newState:" + newState + " ");
            AppLog.debug("llll", "layoutManager.getItemCount():" + layoutManager.getItemCount() + " ");
            AppLog.debug("llll", "layoutManager.getChildCount():" + layoutManager.getChildCount() + " ");
            // when scroll to the end of the recycler view
            if (lastVisibleItem == (totalItemCount - 1) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                if (lastVisibleItem >= (layoutManager.getItemCount() - 1)) {
                    // Loading also needs more items than attached child views, so the list must be
                    // longer than the screen. Eight items all shown as 8 children do not load,
                    // while 30 items with 10 children and the last visible at 29 do. An empty list
                    // fails here because 0 > 0 is false.
                    if (layoutManager.getItemCount() > layoutManager.getChildCount()) {
                        setRefresh(true);
                        mLoadType = 2;
                        doRequestData();
                    }
                }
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
