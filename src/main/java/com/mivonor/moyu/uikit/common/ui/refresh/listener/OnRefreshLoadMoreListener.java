/*
 * Callbacks receive the layout so callers can finish refresh or load-more on it.
 */
package com.mivonor.moyu.uikit.common.ui.refresh.listener;

import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
