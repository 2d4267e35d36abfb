/*
 * Tab fragment base with empty hooks for show, hide, select, reset and destroy, plus a settable
 * filter.
 */
package com.mivonor.moyu.uikit.common.fragment;

public abstract class TabFragment extends TFragment {

    public interface TabFilter {
        public boolean test(TabFragment fragment);
    }

    private TabFilter filter;

    public void onTabShow() {}

    public void onTabHide() {}

    public void onTabSelected() {}

    public void setFilter(TabFilter tabFilter) {
        this.filter = tabFilter;
    }

    /**
     * Throws NullPointerException if setFilter was never called.
     */
    public final boolean passesFilter() {
        return filter.test(this);
    }

    public void onTabReset() {}

    public void onTabDestroy() {}
}
