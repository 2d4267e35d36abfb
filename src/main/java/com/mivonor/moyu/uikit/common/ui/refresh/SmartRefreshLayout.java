/*
 * Adds end-of-list loading to the platform swipe-to-refresh. After inflation it finds the
 * RecyclerView child and listens for downward scrolls that reach the end. If a footer creator was
 * registered, it rewraps the list in a vertical column with that footer beneath it. One
 * OnRefreshLoadMoreListener receives both refresh and load-more. The loading and noMoreData flags
 * hold back further load-more requests until the caller reports back through the finish methods.
 */
package com.mivonor.moyu.uikit.common.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshFooter;
import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshLayout;
import com.mivonor.moyu.uikit.common.ui.refresh.listener.OnRefreshLoadMoreListener;

/**
 * Pull-down refresh (SwipeRefreshLayout) around a RecyclerView that asks for more when its last
 * row is shown, with the footer made by the default footer creator under the list.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    public interface DefaultRefreshHeaderCreator {
        View createRefreshHeader(Context context, RefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreator {
        View createRefreshFooter(Context context, RefreshLayout layout);
    }

    /**
     * Static, so a creator set once applies to every instance inflated afterwards.
     */
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private OnRefreshLoadMoreListener listener;
    private RefreshFooter footer;
    /**
     * Checked inside the refresh callback as well as passed to setEnabled.
     */
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean loading;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the header all layouts made afterwards use (this layout shows the system spinner) */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children from XML exist; a list added in code later is not wired up.
        attachContent();
    }

    /** puts the footer under the RecyclerView and watches it for its last row */
    private void attachContent() {
        if (getChildCount() == 0) {
            return;
        }
        View content = null;
        // If several RecyclerView children are present, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                content = getChildAt(i);
            }
        }
        if (!(content instanceof RecyclerView)) {
            return;
        }
        RecyclerView list = (RecyclerView) content;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls that move content upward (dy > 0) and leave the list unable to
                // scroll further down count. Reaching the end through a layout change alone does
                // not request more.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
        if (footerCreator != null) {
            View footerView = footerCreator.createRefreshFooter(getContext(), this);
            // A created view that does not implement RefreshFooter is dropped, and the list stays
            // where it was.
            if (footerView instanceof RefreshFooter) {
                footer = (RefreshFooter) footerView;
                // The list must be detached before it can join the column. In the column it takes
                // all leftover height (height 0, weight 1), while the footer keeps the height from
                // its own layout params, or wrap-content.
                removeView(list);
                LinearLayout column = new LinearLayout(getContext());
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                ViewGroup.LayoutParams lp = footerView.getLayoutParams();
                column.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void requestLoadMore() {
        // All five conditions must hold. loading stays true until finishLoadMore or
        // finishLoadMoreWithNoMoreData, so repeated scroll callbacks at the end make only one
        // request.
        if (enableLoadMore && !loading && !noMoreData && !isRefreshing() && listener != null) {
            loading = true;
            listener.onLoadMore(this);
        }
    }

    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        // setEnabled also blocks the pull gesture itself.
        setEnabled(enable);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        // The refresh callback calls the listener directly, so the listener must be non-null
        // whenever a refresh can start.
        setOnRefreshListener(() -> {
            if (enableRefresh) {
                // A refresh clears noMoreData so that loading at the end works again after fresh
                // data.
                setNoMoreData(false);
                listener.onRefresh(SmartRefreshLayout.this);
            } else {
                setRefreshing(false);
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag changes nothing; the spinner just stops.
        setRefreshing(false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        return setNoMoreData(true);
    }
}
