/*
 * Horizontal tab strip whose TextView children are the tabs, with a sliding underline drawn
 * beneath the selected one. setSelectedTab colours the chosen child, resets the animation offsets
 * and invalidates; onDraw then moves the underline from the previously selected child toward the
 * new one by a fixed fraction per frame, calling invalidate until it arrives, and then records the
 * new tab as last selected. Callers read getSelectedTab to learn which level is active.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.teldano.module.zhefengle.app.R;

import app.util.DensityUtils;

/**
 * 我的收货地址，选择地址页面中顶部的地址导航tab
 */
public class AddressTabLayout extends LinearLayout {

    /**
     * Divisor for the per-frame step: each frame moves the underline by 50/1000 of the distance
     * and changes its width by 30/1000 of the width difference.
     */
    private static final long DURATION = 1000;
    /**
     * Underline thickness, 2dp converted to pixels.
     */
    private final int INDICATOR_HEIGHT;
    private Paint mPaint;
    /**
     * Progress of the current slide, reset to 0 by setSelectedTab and once the underline lands.
     */
    private float mMovedDistance;
    private float mWidthOffset;
    private int mLastSelectedTab;
    private int mSelectedTab;
    private int paintColor = 0xffde0b24;

    public AddressTabLayout(Context context) {
        this(context, null);
    }

    public AddressTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips onDraw by default; this enables it so the underline is painted.
        setWillNotDraw(false);
        INDICATOR_HEIGHT = DensityUtils.dpToPx(context, 2);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(paintColor);
    }

    private void setSelectedTabChildTextColor(int selectedTabIndex) {
        for(int i=0, count=getChildCount(); i<count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView tabChild = (TextView)child;
                if (i == selectedTabIndex) {
                    tabChild.setTextColor(paintColor);
                } else {
                    tabChild.setTextColor(ContextCompat.getColor(getContext(),R.color.zfl_black));
                }
            }
        }
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for a negative index or one beyond the last child.
        if (mSelectedTab >= 0 && getChildCount() > mSelectedTab) {
            View oldSelectedView = getChildAt(mLastSelectedTab);
            View selectedView = getChildAt(mSelectedTab);
            float startX = oldSelectedView.getLeft();
            float stopX = selectedView.getLeft();
            float moveLength = stopX - startX;
            // Example: old tab at x 0 and new tab at x 200 give moveLength 200 and a 10px step, so
            // the underline lands after 20 frames.
            float moveDistance = moveLength / DURATION * 50;
            float addWidth = selectedView.getMeasuredWidth() - oldSelectedView.getMeasuredWidth();
            float widthOffset = addWidth * 1.0f / DURATION * 30;
            if (moveLength == 0) {// same tab: draw the underline in place
                canvas.drawRect(startX,
                        getHeight() - INDICATOR_HEIGHT,
                        startX + oldSelectedView.getWidth(),
                        getHeight(), mPaint);
                mLastSelectedTab = mSelectedTab;
                mMovedDistance = 0;
                mWidthOffset = 0;
                return;
            }
            // after moved
            if ((moveLength > 0 && mMovedDistance >= moveLength) || (moveLength < 0 && mMovedDistance <= moveLength)) {
                canvas.drawRect(stopX,
                        getHeight() - INDICATOR_HEIGHT,
                        stopX + selectedView.getWidth(),
                        getHeight(), mPaint);
                mLastSelectedTab = mSelectedTab;
                mMovedDistance = 0;
                mWidthOffset = 0;
                return;
            }
            // do animation
            if ((moveLength > 0 && startX + mMovedDistance < stopX) || (moveLength < 0 && startX + mMovedDistance > stopX)) {
                canvas.drawRect(startX + mMovedDistance,
                        getHeight() - INDICATOR_HEIGHT,
                        startX + mMovedDistance + oldSelectedView.getMeasuredWidth() + mWidthOffset,
                        getHeight(), mPaint);
                mMovedDistance += moveDistance;
                mWidthOffset += widthOffset;
                invalidate();
            }
        }
    }

    public void setSelectedTab(int selectedTab) {
        mMovedDistance = 0;
        mWidthOffset = 0;
        mSelectedTab = selectedTab;
        setSelectedTabChildTextColor(mSelectedTab);
        invalidate();
    }
}
