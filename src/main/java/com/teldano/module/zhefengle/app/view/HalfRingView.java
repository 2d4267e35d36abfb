/*
 * Draws a ring as two half-circle arcs in two colors, one on the right half and one on the left.
 * onMeasure copies an exact width onto the height (or an exact height onto the width) so the view
 * comes out square. onSizeChanged builds the arc bounds, and onDraw needs those bounds, so drawing
 * depends on a size pass having happened first.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DeviceUtils;

public class HalfRingView extends View {

    /**
     * The stroke width and color are set on this shared paint; onDraw switches the color between
     * the two arcs.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final float DEFAULT_BORDER_WIDTH = 3.5f;
    private int mHalfBorder;
    private RectF mRectF;

    public HalfRingView(Context context) {
        this(context, null);
    }

    public HalfRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DeviceUtils.dpToPx(DEFAULT_BORDER_WIDTH));
        // Half the stroke width in pixels; the arc bounds are inset by this so the stroke, which
        // is centered on the path, stays inside the view.
        mHalfBorder = DeviceUtils.dpToPx(DEFAULT_BORDER_WIDTH / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(0xFF2F2520);
        // Starts at the top (-90°) and sweeps 180° clockwise, covering the right half.
        canvas.drawArc(mRectF, -90f, 180f, false, mPaint);
        mPaint.setColor(0xFF8C5805);
        // Starts at the bottom (90°) and sweeps 180° clockwise, covering the left half.
        canvas.drawArc(mRectF, 90f, 180f, false, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width takes priority. With an exact width of 100px the height also becomes exactly
        // 100px. If neither dimension is exact, both specs are passed on unchanged.
        if (widthMode == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF = new RectF(mHalfBorder, mHalfBorder, w - mHalfBorder, h - mHalfBorder);
    }
}
