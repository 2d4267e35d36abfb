/*
 * Default hooks for home pages built on GLParentFragment: every method here is a no-op or returns
 * false, so a page overrides only the callbacks it needs. With these defaults a page is not lazily
 * loaded and isEnabled reports false.
 */
package com.teldano.module.zhefengle.app.base;

import android.content.Context;

public class GLHomeBaseFragment extends GLParentFragment {
    /**
     * 功能描述：获取是否需要懒加载，默认为否
     * @return 是否需要懒加载，true:需要，false:不需要
     */
    public boolean isLazyLoad() {
        return false;
    }

    public void  onUnreadMsgCountChanged(int msgCount) {
    }

    public  void onEventReceived(Context context, String message) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    public  void onBackPressed() {

    }

    /** Off unless a page turns it on. */
    public boolean isEnabled() {
        return false;
    }

    public void onPageVisibilityChanged(int visibility) {
    }

    public void trackViewPage(Context ctx, String refer) {
    }

    public void onScrollToTop() {
    }

    public void onPageRefresh() {
    }
}
