/*
 * A HorizontalScrollView that shares drag gestures with a scrolling parent. It stops the parent
 * from intercepting a touch on press and gives the touch back once a move step is more vertical
 * than horizontal.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class GLCustomHorizontalScrollView extends HorizontalScrollView {

    private int mLastX = 0;
    private int mLastY = 0;

    public GLCustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int deltaX;
        int deltaY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at touch-down, so the parent cannot take it before any
                // movement is measured.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - mLastX;
                deltaY = y - mLastY;

                // mostly vertical movement: let the parent intercept again
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // The position is stored after every event, so each delta covers a single step, not the
        // distance from the touch-down point.
        mLastX = x;
        mLastY = y;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public GLCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
