package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that sits inside a scrolling parent: it measures to the full height of its items, so
 * the parent does the scrolling.
 */
public class MyRecycleview extends RecyclerView {

    public MyRecycleview(Context context) {
        super(context);
    }

    public MyRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
