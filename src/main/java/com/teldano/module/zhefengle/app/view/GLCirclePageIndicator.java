/*
 * Draws one dot per adapter page, with a filled dot over the current page, driven by the pager's
 * page-change callbacks. setViewPager registers this view as the pager's listener and syncs the
 * current page. onMeasure sizes the view to fit the dots, and onDraw centres the row in whatever
 * space the view gets. onPageScrolled feeds a fractional offset only when snap is off, while
 * onPageSelected always sets the page and clears the offset.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page, the current page's dot filled. With snap on, the
 * filled dot jumps to the selected page; with snap off it follows the swipe.
 */
public class GLCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private boolean snap;
    private int currentPage;
    private float pageOffset;
    private float radius;
    /** Distance between the centres of two dots, in pixels. */
    private float spacing;

    public GLCirclePageIndicator(Context context) {
        this(context, null);
    }

    public GLCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 3dp and the centre spacing is four radii; at density 2 that is 6 px and 24
        // px, leaving a 12 px gap between dots.
        radius = 3 * density;
        spacing = 4 * radius;
        // Unfilled dots are semi-transparent white and the current dot is opaque white.
        pagePaint.setColor(0x88FFFFFF);
        fillPaint.setColor(Color.WHITE);
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * Sets the distance between the centres of neighbouring dots.
     */
    public void setPadding(float spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from the previous pager so its callbacks stop moving this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        // The width holds one dot per page, so a pager with another page count is measured again.
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // The outer dots add one radius on each side, and each further page adds one spacing; the
        // +1 covers the float-to-int truncation. At density 2 with 5 pages this gives 12 + 4 × 24
        // + 1 = 109 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * radius + Math.max(0, count - 1) * spacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // With no pager or no adapter, nothing is drawn.
        if (count == 0) {
            return;
        }
        float total = 2 * radius + (count - 1) * spacing;
        // Centre of the first dot, placed so that the whole row is centred horizontally inside the
        // padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, pagePaint);
        }
        // With snap off, the fill moves by the scroll fraction of one spacing; halfway from page 2
        // to page 3 puts it 0.5 × 24 = 12 px right of dot 2.
        float shift = (snap ? 0 : pageOffset) * spacing;
        // The modulo keeps the filled dot on the row even when the page index is not below the
        // count.
        canvas.drawCircle(left + (currentPage % count) * spacing + shift, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!snap) {
            // position is the page at the left of the scroll, and positionOffset runs from 0 to 1
            // towards the next page, which is the shift onDraw applies.
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
