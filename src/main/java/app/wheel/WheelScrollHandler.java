/*
 * Drives the wheel's scroll animation one message at a time. Each message advances the scroller,
 * applies the movement since the previous step, and re-posts itself until the scroller finishes.
 * The message's what value chooses the end action.
 */
package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.jalrevio.installmentpay.datepicker.views.WheelView;

public class WheelScrollHandler extends Handler {
    public final WheelView wheelView;

    public WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        WheelView.getScroller(wheelView).computeScrollOffset();// 计算滑动位置
        int currentY = WheelView.getScroller(wheelView).getCurrY();
        // Movement since the last step: last 120 and current 100 give 20, which is passed to
        // doScroll.
        int delta = WheelView.getLastScrollY(wheelView) - currentY;
        WheelView.setLastScrollY(wheelView, currentY);
        if (delta != 0) WheelView.doScroll(wheelView, delta);
        // Within one pixel of the target, the animation is forced to end so that a sub-pixel gap
        // does not keep posting messages.
        if (Math.abs(currentY - WheelView.getScroller(wheelView).getFinalY()) < 1) {
            currentY = WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }
        // 滚动未结束则继续发送同一消息
        if (!WheelView.getScroller(wheelView).isFinished()) {
            // Re-posting the same what keeps the end action chosen when scrolling began.
            WheelView.getAnimationHandler(wheelView).sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            // A what of 0, as posted after a fling, ends by aligning the wheel; any other value
            // ends the scrolling directly.
            WheelView.justify(wheelView);
        } else {
            wheelView.finishScrolling();
        }
    }
}
