/*
 * Passes every touch call to DrawerLayout and turns an IllegalArgumentException from it into a
 * plain false return.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout 在多点触控时会抛出 IllegalArgumentException（pointerIndex out of range），
 * 这里拦截该异常，触摸事件按未处理返回。
 */
public class HackDrawerLayout extends DrawerLayout {

    public HackDrawerLayout(Context context) {
        super(context);
    }

    public HackDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here means the drawer does not take the gesture, so the event goes on to the
            // child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as unhandled; on a down event that means this view receives
            // no more events of that gesture.
            return false;
        }
    }
}
