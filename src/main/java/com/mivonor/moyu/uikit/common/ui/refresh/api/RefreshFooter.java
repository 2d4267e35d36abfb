package com.mivonor.moyu.uikit.common.ui.refresh.api;

/**
 * The row under a refresh layout's content that shows the load-more state.
 */
public interface RefreshFooter {
    /** shows that nothing more can be loaded, or that more can */
    void setNoMoreData(boolean noMoreData);
}
