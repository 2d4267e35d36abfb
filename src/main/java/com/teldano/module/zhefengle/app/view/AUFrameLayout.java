/*
 * Frame layout that can hold its content box to a width-to-height ratio, read from its first
 * styleable attribute or set by setProportion. With a positive ratio, onMeasure builds an EXACTLY
 * spec for the other side from whichever side arrives EXACTLY, then lets the frame layout measure
 * as usual. Padding stays outside the ratio and is added back afterwards.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

public class AUFrameLayout extends FrameLayout {

    /**
     * Width over height of the area inside the padding; 0 or less disables the ratio.
     */
    private double mProportion;


    public AUFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AUFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AUFrameLayout);
        mProportion = mTypedArray.getFloat(0, 0);
        mTypedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width wins when both specs are EXACTLY; when neither is, both specs pass through
        // unchanged.
        if (mProportion > 0) {
            int modeW = View.MeasureSpec.getMode(widthMeasureSpec);
            int modeH = View.MeasureSpec.getMode(heightMeasureSpec);
            int sizeW = View.MeasureSpec.getSize(widthMeasureSpec);
            int sizeH = View.MeasureSpec.getSize(heightMeasureSpec);
            if (modeW == View.MeasureSpec.EXACTLY) {
                // For example, an exact width of 400 with horizontal padding 40 and a ratio of 2
                // gives a height of 360 / 2 = 180, plus the vertical padding.
                double matchSizeH = (sizeW - getPaddingLeft() - getPaddingRight()) / mProportion;
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) matchSizeH + getPaddingTop() +
                        getPaddingBottom(), View.MeasureSpec.EXACTLY);
            } else if (modeH == View.MeasureSpec.EXACTLY) {
                double matchSizeW = (sizeH - getPaddingTop() - getPaddingBottom()) * mProportion;
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (matchSizeW + getPaddingLeft()
                        + getPaddingRight()), View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Skips super.setPadding when all four values already match the current padding.
        if (left == getPaddingLeft() && right == getPaddingRight() && bottom == getPaddingBottom()
                && top == getPaddingTop()) {
            return;
        }
        super.setPadding(left, top, right, bottom);
    }

    public void setProportion(double proportion) {
        // Ignores non-positive values; no layout is requested here, so the ratio applies from the
        // next measure pass.
        if (mProportion != proportion && proportion > 0) {
            mProportion = proportion;
        }
    }
}
