package com.mivonor.moyu.uikit.common.ui.refresh.api;

/**
 * A list container that refreshes on pull-down and loads more at its end.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
