/*
 * A FrameLayout that reports its measured height to one listener after every measure pass.
 */
package com.mivonor.moyu.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class FoldFrameLayout extends FrameLayout {

    public interface MeasureCompleteListener{
        void onMeasured(FoldFrameLayout layout,int measuredHeight);
    }

    private MeasureCompleteListener measureListener;

    public FoldFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the height only after super.onMeasure has set it. The callback can run several
        // times for one layout, once per measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener == null) {
            return;
        }
        int measuredHeight = getMeasuredHeight();
        measureListener.onMeasured(this,measuredHeight);

    }

    /**
     * Holds a single listener; a new one replaces the old, and null stops the reports.
     */
    public void setOnMeasureCompleteListener(MeasureCompleteListener listener) {
        measureListener = listener;
    }

    public FoldFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
