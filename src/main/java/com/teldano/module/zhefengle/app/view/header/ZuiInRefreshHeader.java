/*
 * Provides a header view for PtrFrameLayout that inflates a fixed layout into a FrameLayout and
 * changes nothing during the pull or the refresh itself. Only the prepare and reset events have an
 * effect: each is forwarded to an optional UIRefreshBeginCallback registered with
 * setUIRefreshBeginCallback.
 */
package com.teldano.module.zhefengle.app.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.teldano.module.zhefengle.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ZuiInRefreshHeader extends FrameLayout implements PtrUIHandler {

    private final LayoutInflater mInflater;
    private UIRefreshBeginCallback mUIRefreshBeginCallback = null;

    public ZuiInRefreshHeader(Context context) {
        this(context, null);
    }

    public ZuiInRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZuiInRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * No layout params are set here, so the layout_ attributes on the inflated root, read against
     * this FrameLayout as parent, decide its size.
     */
    private void init() {
        View header = mInflater.inflate(R.layout.layout_zui_in_refresh_header, this, false);
        addView(header);
    }

    /**
     * Begin, complete and position-change callbacks are empty, so the header stays static while
     * the frame moves it.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
            byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // With no callback registered, prepare passes silently; otherwise the host is notified on
        // the same call from the frame.
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onUIReset();
        }
    }

    /**
     * Carries only prepare and reset, with no prompt text or pull distance, unlike the callback in
     * PullRefreshNewHeader.
     */
    public static interface  UIRefreshBeginCallback {
        public void onUIRefreshPrepare();
        public void onUIReset();
    }

    public void setUIRefreshBeginCallback(UIRefreshBeginCallback callback) {
        mUIRefreshBeginCallback = callback;
    }

}
