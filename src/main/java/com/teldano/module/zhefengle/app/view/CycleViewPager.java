package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the poster carousels. setNextItem moves one page on and, in recycle mode, goes
 * back to the first page after the last; setCanScroll(false) ignores the user's swipes; a
 * MotionCallBack hears the user's drags and lifts.
 */
public class CycleViewPager extends ViewPager {

    /**
     * Told when the user drags the pager (move) and lifts the finger (up).
     */
    public interface MotionCallBack {
        void up();

        void move();
    }

    private boolean canScroll = true;
    private boolean recycleMode = true;
    private MotionCallBack motionCallBack;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setRecycleMode(boolean recycleMode) {
        this.recycleMode = recycleMode;
    }

    public void setMotionCallBack(MotionCallBack motionCallBack) {
        this.motionCallBack = motionCallBack;
    }

    /**
     * Shows the next page; after the last page it shows the first one again in recycle mode and
     * stays put otherwise.
     */
    public void setNextItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (!recycleMode) {
                return;
            }
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        if (motionCallBack != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                motionCallBack.move();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                motionCallBack.up();
            }
        }
        return super.onTouchEvent(ev);
    }
}
