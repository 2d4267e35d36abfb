package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that takes any move past the touch slop that is more horizontal than vertical.
 */
public class GLGoodsDetailViewPager extends ViewPager {

    private int mLastX;
    private int mLastY;
    private int mDx;
    private int mDy;

    private int mCurX;
    private int mCurY;

    public GLGoodsDetailViewPager(Context context) {
        this(context, null);
    }

    public GLGoodsDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mCurX = (int) ev.getRawX();
        mCurY = (int) ev.getRawY();
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepted = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                mDx = mCurX - mLastX;
                mDy = mCurY - mLastY;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(mDx) <= touchSlop && Math.abs(mDy) <= touchSlop) {
                    // Small moves add up against the last measured point until they pass the slop.
                    return false;
                }

                // Only the delta since the last measured point counts. A tie goes to the child.
                if (Math.abs(mDx) > Math.abs(mDy)) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
            default:
                // Down and other actions still reach ViewPager, so its drag state stays set up.
                intercepted = super.onInterceptTouchEvent(ev);
                break;
        }
        // Updated on every action, including down, except a move within the touch slop, so the
        // first move is measured from the touch-down point.
        mLastX = mCurX;
        mLastY = mCurY;
        return intercepted;
    }
}
