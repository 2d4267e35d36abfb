/*
 * Draws one-line dividers between grid cells from the theme's listDivider drawable. getItemOffsets
 * reserves a strip size() pixels wide on the right of every cell and below it, and onDraw paints
 * the drawable into those strips. With no divider in the theme, size() is 0, so nothing is
 * reserved and nothing is drawn.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One-line dividers between the cells of a grid (brand and shop logo walls): a line under each
 * cell and one on its right, drawn with the theme's list divider.
 */
public class GLDividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public GLDividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * The line is the drawable's own height, at least 1 px: a drawable reporting -1 (no intrinsic
     * height) still gets 1.
     */
    private int size() {
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size(), size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            // The bottom line runs on by size so it also fills the corner where it meets this
            // cell's right-hand line.
            int right = child.getRight() + lp.rightMargin + size;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            divider.setBounds(left, bottom, right, bottom + size);
            divider.draw(c);
            // The right-hand line fills the gap from the cell's top margin down to its bottom
            // margin.
            divider.setBounds(child.getRight() + lp.rightMargin, top, child.getRight() + lp.rightMargin + size, bottom);
            divider.draw(c);
        }
    }
}
