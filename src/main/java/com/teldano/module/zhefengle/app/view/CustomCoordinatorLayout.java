/*
 * Adds a single hook to CoordinatorLayout: each interception check first notifies a listener, then
 * returns the base decision unchanged.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 拦截触摸事件时通知监听器的CoordinatorLayout
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnInterceptTouchListener mListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener gets no event and cannot alter interception; it runs before the base check
        // on every call.
        if (mListener != null) {
            mListener.onIntercept();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; null turns notification off.
     */
    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.mListener = listener;
    }

    public interface OnInterceptTouchListener {
        void onIntercept();
    }
}
