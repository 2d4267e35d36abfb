/*
 * Lays children out in wrapped rows, capped at the number of rows getMaxLines returns. onMeasure
 * walks the visible children and wraps them into rows. It stops at the first child that would open
 * a row past the cap and stores how many fit in mShownCount. onLayout then places that many
 * children and shrinks the rest to zero size. When some children are cut off, the listener gets
 * the shown count once per distinct value, posted to run after layout. Subclasses override
 * getMaxLines to change the cap.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，放不下时换行，最多显示 {@link #MAX_LINES} 行。
 * 子 View 超出最大行数时，多出的不显示，并通过 {@link SizeListener} 告知能显示的个数。
 */
public class FlowLayout extends ViewGroup {

    /**
     * 最多显示的行数
     */
    public static final int MAX_LINES = 3;

    public interface SizeListener {
        /**
         * @param size 最大行数内能显示的子 View 个数
         */
        void setSize(int size);
    }

    private SizeListener mSizeListener;
    /**
     * Number of visible children that fit within the row cap, set by each onMeasure; onLayout
     * relies on a measure pass having run first.
     */
    private int mShownCount = -1;
    /**
     * Last count sent to the listener, or -1 when none was sent, so the same count is not reported
     * again on every layout pass.
     */
    private int mReportedCount = -1;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSizeListener(SizeListener sizeListener) {
        mSizeListener = sizeListener;
        // Resetting the reported count makes the new listener receive the current count on the
        // next layout, even if that count has not changed.
        mReportedCount = -1;
        requestLayout();
    }

    protected int getMaxLines() {
        return MAX_LINES;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Inner width available for a row. It is unbounded when the parent gives no limit, and
        // then every child fits in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int lines = 0;
        int shown = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used width is passed, so each child may measure as wide as the full width; a
            // child wider than a row still opens a row of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row opens for the first child or when a child would overflow the current row. For
            // example, with maxWidth 300, children 120 wide go two to a row, so 7 of them under a
            // 3-row cap stop at the 7th, leaving shown = 6.
            if (lines == 0 || lineWidth + cw > maxWidth) {
                if (lines == getMaxLines()) {
                    break;
                }
                // A finished row's height is added only when the next row opens; the last row's
                // height is added after the loop.
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            usedWidth = Math.max(usedWidth, lineWidth);
            shown++;
        }
        height += lineHeight;
        mShownCount = shown;
        // EXACTLY takes the parent's width; otherwise the width is the widest row plus padding,
        // clipped to the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for content, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int placed = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children past the measured count get an empty frame, so they occupy no area.
            if (placed >= mShownCount) {
                // 超出最大行数的不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps like onMeasure, but the x > padding test keeps at least one child on each row
            // instead of leaving an empty row before an oversized child.
            if (x + cw > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
            placed++;
        }
        // Reports only when children were actually cut off and the count differs from the last
        // report. Posting defers the call until after this layout pass, so a listener that changes
        // views does not do so during layout.
        if (mSizeListener != null && mShownCount < visibleChildCount() && mShownCount != mReportedCount) {
            mReportedCount = mShownCount;
            final int size = mShownCount;
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener may have been cleared between posting and running.
                    if (mSizeListener != null) {
                        mSizeListener.setSize(size);
                    }
                }
            });
        }
    }

    /**
     * Skips GONE children exactly as onMeasure does, so comparing the result with mShownCount
     * counts the same children.
     */
    private int visibleChildCount() {
        int n = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                n++;
            }
        }
        return n;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Children must carry MarginLayoutParams, which the casts in onMeasure and onLayout need; a
     * false result here makes addView convert other params through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
