/*
 * A LinearLayout that takes over touch events from its children once a gesture moves more
 * vertically than horizontally.
 */
package com.mivonor.moyu.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class GoodsActivityViewGroup extends LinearLayout{

    /**
     * Raw screen coordinates of the last ACTION_DOWN, against which each move is compared.
     */
    public float downX = 0;
    public float downY = 0;

    public GoodsActivityViewGroup(Context context) {
        this(context, null);
    }

    public GoodsActivityViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsActivityViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down, up and mostly horizontal moves return false, so children keep receiving those
        // events.
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                float deltaX = Math.abs(moveX - downX);
                float deltaY = Math.abs(moveY - downY);
                // 纵向滑动时拦截事件
                if (deltaX < deltaY) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;

            default:
                break;

        }
        return result;

    }

}
