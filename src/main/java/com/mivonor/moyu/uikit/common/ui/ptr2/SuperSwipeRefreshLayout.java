/*
 * Lays out one content child between an optional header above it and an optional footer below it,
 * and shifts all three by a shared offset. A positive offset slides the content down to reveal the
 * header, and a negative one slides it up to reveal the footer. onInterceptTouchEvent claims a
 * vertical drag past the touch slop only when the content sits at the matching edge and that side
 * has both a view and a listener. onTouchEvent then turns half the finger travel into the offset.
 * On release the offset snaps to the full header or footer height, which starts a refresh or
 * load-more, or else back to zero. Every change goes through moveTo.
 */
package com.mivonor.moyu.uikit.common.ui.ptr2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A container for one scrolling view with a header shown when it is pulled down at its top and a
 * footer shown when it is pushed up at its bottom. Releasing past the header's (footer's) height
 * refreshes (loads more) until setRefreshing(false) (setLoadMore(false)).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * Callbacks for the pull-down side. onPullDistance receives each non-negative offset set
     * through moveTo, including 0. During a drag, onPullEnable says whether releasing now would
     * refresh.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Callbacks for the push-up side. Distances arrive as positive numbers, which are the negated
     * offset.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Fraction of finger travel that becomes offset: a 120 px drag moves the content 60 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Per-device scaled distance a finger must move before a drag is claimed, so small jitters
     * stay with the content.
     */
    private final int touchSlop;
    private View header;
    private View footer;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the ACTION_DOWN seen in onInterceptTouchEvent. onTouchEvent measures the whole drag
     * from it, so the offset follows total travel rather than per-move deltas.
     */
    private float downY;
    private float lastY;
    private boolean dragging;
    /** positive = pulled down (header), negative = pushed up (footer) */
    private int offset;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces any earlier header. The new one is added full width with wrap-content height, and
     * onMeasure gives it unlimited height.
     */
    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Uses the header's measured height, so a call before the first measure pass opens the header
     * by 0. Passing false closes it, and drags can then be intercepted again.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        moveTo(refreshing ? height(header) : 0);
    }

    /**
     * Mirrors setRefreshing for the footer, with a negative offset.
     */
    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        moveTo(loadMore ? -height(footer) : 0);
    }

    /**
     * The content is the first child that is neither header nor footer, so child order matters
     * when there are several. Returns null when no such child exists.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    /**
     * The content fills the padded area exactly; header and footer take that width and their own
     * natural height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), unspecified);
        }
        if (footer != null) {
            footer.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        View target = target();
        // The header sits directly above the content and the footer directly below it. At offset 0
        // both lie outside the padded area and slide in as the offset grows. For example, with a
        // header 80 high and offset 80, the header spans top to top+80 and the content starts at
        // top+80.
        if (target != null) {
            target.layout(left, top + offset, left + width, top + height + offset);
        }
        if (header != null) {
            header.layout(left, top + offset - height(header), left + width, top + offset);
        }
        if (footer != null) {
            footer.layout(left, top + height + offset, left + width, top + height + offset + height(footer));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // No new drag starts while a refresh or load-more is showing, or when there is no content.
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward pull is claimed only when the content cannot scroll further up
                // (direction -1). A push up is claimed only when it cannot scroll further down.
                if (dy > touchSlop && header != null && pullListener != null && !target.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && footer != null && pushListener != null && !target.canScrollVertically(1)) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            // Up, cancel and any other action end a claimed drag.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For example, downY 100 and current y 300 give next = 100. A drag that reverses
                // past its start turns negative and moves to the footer branch if that side is set
                // up; next 0 changes nothing.
                int next = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (next > 0 && header != null && pullListener != null) {
                    moveTo(next);
                    pullListener.onPullEnable(next >= height(header));
                } else if (next < 0 && footer != null && pushListener != null) {
                    moveTo(next);
                    pushListener.onPushEnable(-next >= height(footer));
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release at or beyond the header height locks the offset at exactly that height
                // and calls onRefresh. A shorter pull snaps back to 0.
                if (offset > 0 && offset >= height(header) && pullListener != null) {
                    refreshing = true;
                    moveTo(height(header));
                    pullListener.onRefresh();
                } else if (offset < 0 && -offset >= height(footer) && pushListener != null) {
                    loadingMore = true;
                    moveTo(-height(footer));
                    pushListener.onLoadMore();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * At offset 0 both listeners hear distance 0. requestLayout makes onLayout reposition the
     * children with the new offset.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        if (newOffset >= 0 && pullListener != null) {
            pullListener.onPullDistance(newOffset);
        }
        if (newOffset <= 0 && pushListener != null) {
            pushListener.onPushDistance(-newOffset);
        }
        requestLayout();
    }
}
