/*
 * Extends the app bar's behavior so that a new nested scroll halts a running scroll animation. The
 * attribute constructor creates an OverScroller and, by reflection, stores it in the "mScroller"
 * field declared two classes above the runtime class. This class then holds the same scroller
 * object as that field; any reflection failure is ignored.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {
    private OverScroller mScroller;

    public CustomBehavior() {
        super();
    }

    /**
     * Runs once and returns early if a scroller already exists. Only the two-argument constructor
     * calls it, so a behavior made with the no-argument constructor keeps mScroller null.
     */
    private void getParentScroller(Context context) {
        if (mScroller != null) {
            return;
        }
        mScroller = new OverScroller(context);
        try {
            Class<?> aClass = getClass().getSuperclass().getSuperclass();
            Field f = aClass.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Aborts a running scroll before the base class handles the pre-scroll.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        // A non-touch nested scroll is stopped once the top/bottom offset is 0.
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(parent, child, ev);
    }
}
