/*
 * Removes FlowLayout's row cap by returning the largest int, so onMeasure never stops early, every
 * visible child is placed, and the size listener never fires.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开后的流式布局：不限行数，全部子 View 都显示。
 */
public class FlowLayoutMore extends FlowLayout {

    public FlowLayoutMore(Context context) {
        super(context);
    }

    public FlowLayoutMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayoutMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getMaxLines() {
        return Integer.MAX_VALUE;
    }
}
