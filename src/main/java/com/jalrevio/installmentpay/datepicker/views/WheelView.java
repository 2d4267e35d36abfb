/*
 * Shows a vertical picker wheel and turns touch input into item changes. Touches go to a
 * GestureDetector driven by WheelGestureListener, and an up event it does not handle calls
 * justify. The listener and WheelScrollHandler work on the view's private state only through the
 * static helpers. doScroll adds pixel deltas to scrollingOffset and turns each whole item height
 * into a change of currentItem through setCurrentItem, which tells the listeners. justify starts
 * the Scroller towards the nearest item and queues MESSAGE_SCROLL, and finishScrolling ends the
 * scroll. onDraw paints the rows around currentItem, shifted by scrollingOffset.
 */
package com.jalrevio.installmentpay.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import app.wheel.adapter.ArrayWheelAdapter;
import app.wheel.listener.WheelChangedListener;
import app.wheel.WheelGestureListener;
import app.wheel.WheelScrollHandler;

/**
 * A vertical picker wheel: the current item sits in the middle between two lines, the others
 * above and below it. Dragging moves it, a fling lets it run on (WheelGestureListener,
 * WheelScrollHandler) and it always comes to rest on an item.
 */
public class WheelView extends View {
    /**
     * onMeasure sizes the view to this many rows; onDraw paints one more row above and below so
     * rows sliding in at the edges are visible.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the snap that justify starts.
     */
    private static final int SCROLL_DURATION = 400;
    /** Handler message that snaps to an item once a fling has run out. */
    private static final int MESSAGE_JUSTIFY = 0;
    /** Handler message of the snap itself; when it ends, scrolling is over. */
    private static final int MESSAGE_SCROLL = 1;

    /**
     * Writing the field directly skips the invalidate that setCyclic does.
     */
    public boolean isCyclic;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int itemHeight;
    /**
     * Pixels the rows are shifted from their resting place, positive downwards; doScroll keeps its
     * size under one item height.
     */
    private int scrollingOffset;
    private boolean isScrolling;
    /**
     * justify sets it back to 0 because the scroll it starts begins at y = 0.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler animationHandler;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint currentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.parseColor("#333333"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#e4e4e4"));
        // Example: 16sp at density 3 is a 48 px text size, giving a row height of (int) 105.6 =
        // 105 px.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context, new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // An ease-out curve: halfway through the time, t = 0.5 gives 0.75 of the distance.
                return 1 - (1 - t) * (1 - t);
            }
        });
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // With long press off, a finger held still and then moved still produces scroll events.
        gestureDetector.setIsLongpressEnabled(false);
        animationHandler = new WheelScrollHandler(this);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Only the offset is reset; currentItem keeps its old index for the new items.
        scrollingOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.isCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once; an index outside the items is ignored unless the wheel is cyclic.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into range on a cyclic wheel. With 12 items, -1 becomes ((-1 % 12) + 12) % 12
            // = 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Any drag offset is dropped so the new item rests in the middle; doScroll puts back
            // its own remainder after calling this.
            scrollingOffset = 0;
            // Listeners are only told about a real change, with the old and the new index.
            for (WheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /**
     * Ends a scroll that has come to rest on an item.
     */
    public void finishScrolling() {
        if (isScrolling) {
            isScrolling = false;
        }
        invalidate();
    }

    // Static helpers used by the gesture listener and the scroll handler.

    public static boolean isScrolling(WheelView wheel) {
        return wheel.isScrolling;
    }

    public static Scroller getScroller(WheelView wheel) {
        return wheel.scroller;
    }

    public static Handler getAnimationHandler(WheelView wheel) {
        return wheel.animationHandler;
    }

    public static ArrayWheelAdapter<?> getAdapter(WheelView wheel) {
        return wheel.adapter;
    }

    public static int getCurrentItem(WheelView wheel) {
        return wheel.currentItem;
    }

    public static int getItemHeight(WheelView wheel) {
        return wheel.itemHeight;
    }

    public static int getScrollingOffset(WheelView wheel) {
        return wheel.scrollingOffset;
    }

    public static int getLastScrollY(WheelView wheel) {
        return wheel.lastScrollY;
    }

    public static void setLastScrollY(WheelView wheel, int y) {
        wheel.lastScrollY = y;
    }

    public static void startScrolling(WheelView wheel) {
        wheel.isScrolling = true;
    }

    public static void clearMessages(WheelView wheel) {
        wheel.animationHandler.removeMessages(MESSAGE_JUSTIFY);
        wheel.animationHandler.removeMessages(MESSAGE_SCROLL);
    }

    /**
     * Both kinds of message are removed first, so only one is ever queued and a snap cannot be
     * followed by a stale justify.
     */
    public static void setNextMessage(WheelView wheel, int message) {
        clearMessages(wheel);
        wheel.animationHandler.sendEmptyMessage(message);
    }

    /**
     * Moves the items by delta pixels (positive moves them down, towards earlier items); every
     * whole item height passed changes the current item.
     */
    public static void doScroll(WheelView wheel, int delta) {
        int count = wheel.itemsCount();
        if (count == 0 || wheel.itemHeight == 0) {
            return;
        }
        wheel.scrollingOffset += delta;
        // Integer division rounds towards zero. With itemHeight 105, an offset of 230 gives steps
        // 2: two items earlier, with 20 px left over. An offset of -230 gives two items later with
        // -20 left over.
        int steps = wheel.scrollingOffset / wheel.itemHeight;
        int pos = wheel.currentItem - steps;
        if (wheel.isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // On a non-cyclic wheel the steps are cut to what is left before the first or after
            // the last item, so the extra distance stays in the offset and is then held to half an
            // item.
            steps = wheel.currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = wheel.currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem sets scrollingOffset to zero.
        int offset = wheel.scrollingOffset;
        if (pos != wheel.currentItem) {
            wheel.setCurrentItem(pos);
        }
        wheel.scrollingOffset = offset - steps * wheel.itemHeight;
        if (!wheel.isCyclic) {
            // Past the first or last item the wheel may only be pulled half an item.
            int limit = wheel.itemHeight / 2;
            if (pos == 0 && wheel.scrollingOffset > limit) {
                wheel.scrollingOffset = limit;
            } else if (pos == count - 1 && wheel.scrollingOffset < -limit) {
                wheel.scrollingOffset = -limit;
            }
        }
        wheel.invalidate();
    }

    /**
     * Runs the wheel to the nearest item: back to the current one, or on to its neighbour when more
     * than half of it has been passed.
     */
    public static void justify(WheelView wheel) {
        if (wheel.adapter == null) {
            return;
        }
        wheel.lastScrollY = 0;
        int offset = wheel.scrollingOffset;
        int half = wheel.itemHeight / 2;
        boolean canPrev = wheel.isCyclic || wheel.currentItem > 0;
        boolean canNext = wheel.isCyclic || wheel.currentItem < wheel.itemsCount() - 1;
        // With itemHeight 105 (half 52), an offset of 70 is past the half mark, so the target is
        // the neighbour and the distance becomes 70 - 105 = -35. An offset of 40 stays on the
        // current item and runs back 40. At the first or last item of a non-cyclic wheel, the
        // neighbour is not chosen.
        if (offset > half && canPrev) {
            offset -= wheel.itemHeight;
        } else if (offset < -half && canNext) {
            offset += wheel.itemHeight;
        }
        // One pixel or less is not animated; the scroll ends at once.
        if (Math.abs(offset) > 1) {
            wheel.scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
            setNextMessage(wheel, MESSAGE_SCROLL);
        } else {
            wheel.finishScrolling();
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whatever the parent offers. Height is five rows plus padding, fitted to the
        // parent's limits by resolveSize.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines mark the top and bottom of the middle row, one item height apart around
        // the vertical centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // half is 3, so the rows from -3 to +3 around the current item are drawn, seven in all.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Rows before the first or after the last item stay blank on a non-cyclic wheel.
                continue;
            }
            String text = adapter.getItem(index);
            TextPaint paint = i == 0 ? currentPaint : itemPaint;
            // Text wider than the space inside the padding is cut with an ellipsis at the end.
            CharSequence shown = TextUtils.ellipsize(text, paint, getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
            // ascent is negative, so subtracting half of descent + ascent centres the glyphs on
            // the row's y, not their baseline.
            float baseline = centerY + i * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(shown.toString(), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            // Without an adapter, touches are taken and ignored.
            return true;
        }
        // An up event that the detector reports as not handled makes the wheel snap to the nearest
        // item.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify(this);
        }
        // Always claiming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
