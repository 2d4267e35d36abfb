/*
 * A ListView for popup menus whose width follows its widest row. onMeasure asks
 * measureMaxItemWidth to measure every adapter row without constraints. It then forces that width
 * plus the horizontal padding as an exact spec.
 */
package com.mivonor.moyu.uikit.common.ui.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PopupMenuListView extends ListView {

    public PopupMenuListView(Context context) {
        super(context);
    }

    public PopupMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reuses one row view across positions by passing the previous result back to getView as the
     * convert view. It returns 0 when the adapter is empty, and needs an adapter to be set first.
     */
    public int measureMaxItemWidth() {
        int maxItemWidth = 0;
        int len = getAdapter().getCount();
        View itemView = null;
        for (int pos = 0; pos < len; ++pos) {
            itemView = getAdapter().getView(pos, itemView, this);
            if (itemView != null) {
                // Zero-size params and measure(0, 0), which means UNSPECIFIED for both specs, let
                // each row report its natural width.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                itemView.measure(0, 0);

                if (itemView.getMeasuredWidth() > maxItemWidth) {
                    maxItemWidth = itemView.getMeasuredWidth();
                }
            }
        }
        return maxItemWidth;
    }

    // 宽度固定为最宽条目的宽度加上左右内边距
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureMaxItemWidth() + getPaddingLeft() + getPaddingRight();
        // Example: a widest row of 120px with 8px padding on each side gives an EXACTLY spec of
        // 136px. The parent's height spec is passed through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
