/*
 * Lays items out in a grid but measures itself to wrap its content, sizing every cell like the
 * first item, so the grid's size follows its item count unless the parent gives an exact size.
 * onMeasure calls measureItem for each index, adds up cell sizes along the layout axis and stores
 * the result in fields readable through the getters.
 */
package com.teldano.module.zhefengle.app.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Last size computed by onMeasure, exposed through the getters.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Scratch array reused for every item: index 0 holds width and index 1 holds height, both
     * including margins.
     */
    private int[] childSize = new int[2];

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * For any in-range index it measures the view at position 0, adds its margins into childSize,
     * then returns the view to the recycler. If anything throws, childSize keeps its previous
     * values, zero at first.
     */
    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] childSize) {
        if (i < getItemCount()) {
            try {
                //始终以第一个条目的尺寸作为每一项的尺寸
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    childSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    childSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {

            }
        }
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        final int count = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED),
                childSize);
            if (getOrientation() == HORIZONTAL) {
                if (i % spanCount == 0) {
                    measuredWidth = measuredWidth + childSize[0];
                }
                if (i == 0) {
                    measuredHeight = childSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    measuredHeight = measuredHeight + childSize[1];
                }
                if (i == 0) {
                    measuredWidth = childSize[0];
                }
            }
        }
        // An exact size from the parent overrides whatever was computed along that axis.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }
        setMeasuredHeight(measuredHeight);
        setMeasuredWidth(measuredWidth);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * The orientation passed here decides which axis onMeasure grows along.
     */
    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
