package com.marshalchen.ultimaterecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Cart recommendation cards: fixed left, top, right and bottom offsets around each card that is
 * not a full-span row (the cart's shop and goods rows stay edge to edge).
 */
public class GLShopcarStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GLShopcarStaggeredSpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (GLStaggeredSpacesItemDecoration.spanIndex(view) < 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(left, top, right, bottom);
        }
    }
}
