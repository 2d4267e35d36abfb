/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may take over touch events.
 * On down it blocks the parent from intercepting. On each move it compares horizontal and vertical
 * travel and blocks the parent only while the list can still scroll in the dominant direction. On
 * up or cancel it releases the block.
 */
package com.mivonor.moyu.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 作用：解决嵌套在ViewPager中时的滑动冲突
 */
public class RecyclerviewAtViewPager extends RecyclerView {

    /**
     * View-relative start point of the current gesture, set on ACTION_DOWN.
     */
    private int downX;
    private int downY;

    public RecyclerviewAtViewPager(@NonNull Context context) {
        super(context);
    }

    public RecyclerviewAtViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerviewAtViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();//获取起点X坐标
                downY = (int) ev.getY();//获取起点Y坐标
                // Blocking at the start keeps the parent from grabbing the gesture before the
                // first move is judged.
                getParent().requestDisallowInterceptTouchEvent(true);//请求父控件不要拦截Touch事件
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction passed to canScroll is start minus current. A finger moving from x
                // 100 to 60 gives 40, which asks whether the list can still scroll toward its end;
                // if not, the parent is allowed to intercept, for instance to change page.
                int moveX = (int) ev.getX();//获取终点X坐标
                int moveY = (int) ev.getY();//获取终点Y坐标

                //判断横向滑动还是纵向滑动，横向滑动，父控见拦截事件，没有横向滑动空间，不设置不需要拦截
                if (Math.abs(moveX-downX)>Math.abs(moveY-downY)) {//横向滑动>纵向滑动
                    //判断可不可以横向滑动，不可以横向滑动，父控件不拦截Touch事件
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(downX-moveX));//是否可以Scroll了决定要不要处理
                } else {
                    //判断可不可以纵向滑动，不可以纵向滑动，父控件不拦截Touch事件
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(downY-moveY));//是否可以Scroll了决定要不要处理
                }

                break;
            case MotionEvent.ACTION_UP:
                // Resetting at the end of the gesture keeps the block from carrying over into the
                // next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);//请求父控件要拦截Touch事件
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);//请求父控件要拦截Touch事件

                break;

            default:
                break;
        }
        // Always delegates to the base class, so the list still scrolls itself; this method only
        // toggles the parent's interception.
        return super.dispatchTouchEvent(ev);
    }
}
