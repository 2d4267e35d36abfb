/*
 * Turns touch gestures into wheel movement. A drag moves the wheel directly by the finger's
 * vertical distance, while a fling hands the motion to the wheel's scroller and posts the first
 * animation message for WheelScrollHandler. A new touch during scrolling stops both.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalrevio.installmentpay.datepicker.views.WheelView;

/**
 * 滚轮事件处理类
 */
public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true only when a running scroll is interrupted, so only that down event is
        // consumed.
        if (WheelView.isScrolling(wheelView)) {// 滚动未完成
            WheelView.getScroller(wheelView).forceFinished(true);
            WheelView.clearMessages(wheelView);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WheelView.startScrolling(wheelView);
        // distanceY is the previous position minus the current one, so it is negated: moving the
        // finger down 12 px gives -12 and scrolls by +12.
        WheelView.doScroll(wheelView, (int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Absolute scroll position: item 3 with item height 40 and offset 5 gives 125.
        WheelView.setLastScrollY(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView) + WheelView.getScrollingOffset(wheelView));

        // 循环模式下不限制滑动范围
        int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
        // Non-cyclic wheels stay between 0 and item count times height, e.g. 10 items of 40 px
        // give 0 to 400.
        int minY = wheelView.isCyclic ? -maxY : 0;
        // Velocity is negated to match the scroll direction and halved to slow the fling.
        WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // Message 0 makes the handler justify the wheel once the fling ends.
        WheelView.setNextMessage(wheelView, 0);
        return true;
    }
}
