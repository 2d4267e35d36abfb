/*
 * Attaches CustomLoadingLayout header and footer views to SuperSwipeRefreshLayout and forwards
 * refresh and load-more events to a single OnRefreshListener. Both constructors call
 * initLoadingLayouts with both flags true. For each side it creates a layout, installs it and
 * registers a listener. That listener starts the animation on refresh, resets it when the distance
 * returns to zero and feeds it the pull progress. The client listener may be set at any time,
 * because each callback reads the field when it fires and skips it while it is null.
 */
package com.mivonor.moyu.uikit.common.ui.ptr2;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * 基于下拉刷新框架的自定义view，加载过程中可以看到加载动画
 */
public class PullToRefreshLayout extends SuperSwipeRefreshLayout {

    /**
     * Stays null unless initLoadingLayouts ran with the header flag true. refreshAfterDelay and
     * the pull callbacks require it.
     */
    private CustomLoadingLayout headerLayout;
    private CustomLoadingLayout footerLayout;
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener{
        void onLoadMore();
        void onRefresh();
    }

    public PullToRefreshLayout(Context context) {
        super(context);
        initLoadingLayouts(true,true);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingLayouts(true,true);
    }

    public void initLoadingLayouts(boolean pullRefreshEnabled,boolean pullLoadEnabled){
        if (pullRefreshEnabled) {
            headerLayout = new CustomLoadingLayout(getContext());
            this.setHeaderView(headerLayout);
            this.setOnPullRefreshListener(new OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    // The header animation starts before the client is notified, so the loading
                    // view is already animating while the client loads.
                    getHeaderLayout(PullToRefreshLayout.this).refreshing();
                    if (refreshListener!=null){
                        refreshListener.onRefresh();
                    }
                }

                @Override
                public void onPullEnable(boolean canRefresh) {

                }

                @Override
                public void onPullDistance(int distance) {
                    // Zero distance means the header is back at rest, so the animation is reset.
                    // onPull still runs afterwards with a scale of 0.
                    if (distance == 0) {
                        getHeaderLayout(PullToRefreshLayout.this).reset();
                    }
                    // Example: a 45px pull with a 30px content size gives onPull(1.5). The float
                    // multiply keeps the fraction that integer division would drop.
                    getHeaderLayout(PullToRefreshLayout.this).onPull(distance * 1.0f / getHeaderLayout(PullToRefreshLayout.this).getContentSize());
                }
            });
        }
        if (pullLoadEnabled) {
            footerLayout = new CustomLoadingLayout(getContext());
            this.setFooterView(footerLayout);
            this.setOnPushLoadMoreListener(new OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    getFooterLayout(PullToRefreshLayout.this).refreshing();
                    if (refreshListener!=null){
                        refreshListener.onLoadMore();
                    }

                }

                @Override
                public void onPushEnable(boolean canLoadMore) {

                }

                @Override
                public void onPushDistance(int distance) {
                    if (distance == 0) {
                        getFooterLayout(PullToRefreshLayout.this).reset();
                    }
                    // Uses the same scaling as the header, but for the push distance of the
                    // footer.
                    getFooterLayout(PullToRefreshLayout.this).onPull(distance * 1.0f / getFooterLayout(PullToRefreshLayout.this).getContentSize());
                }
            });
        }
    }

    /**
     * Static accessors that read an instance's private layouts and listener. The anonymous
     * listeners above use them.
     */
    public static CustomLoadingLayout getHeaderLayout(PullToRefreshLayout instance) {
        return instance.headerLayout;
    }

    public static OnRefreshListener getRefreshListener(PullToRefreshLayout instance) {
        return instance.refreshListener;
    }

    public static CustomLoadingLayout getFooterLayout(PullToRefreshLayout instance){
        return instance.footerLayout;
    }

    public void refreshAfterDelay() {
        // Handler() binds to the calling thread's Looper, so call this on a thread that has one.
        // After 100 ms it shows the refreshing state, starts the header animation and notifies the
        // listener, as a user pull would.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setRefreshing(true);
                headerLayout.refreshing();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }, 100);
    }

    public void setOnRefreshListener(OnRefreshListener ref){
        this.refreshListener = ref;
    }
}
