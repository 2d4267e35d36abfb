package com.marshalchen.ultimaterecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps between the cards of a staggered (or grid) list: each card gets half the horizontal gap
 * on either side and the vertical gap below it. Full-span rows (headers, footers, banners) get no
 * gap. The four-argument form adds an outer margin on the left and right of the list's columns
 * and above the first row.
 */
public class GLStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {
    protected final int horizontalSpace;
    protected final int verticalSpace;
    protected final int edgeSpace;
    protected final int topSpace;

    public GLStaggeredSpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, 0, 0);
    }

    public GLStaggeredSpacesItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace, int topSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int spanCount = spanCount(parent);
        int spanIndex = spanIndex(view);
        if (spanCount <= 1 || spanIndex < 0) {
            return;
        }
        outRect.left = spanIndex == 0 ? edgeSpace : horizontalSpace / 2;
        outRect.right = spanIndex == spanCount - 1 ? edgeSpace : horizontalSpace / 2;
        outRect.bottom = verticalSpace;
        if (inFirstRow(parent, parent.getChildAdapterPosition(view), spanCount)) {
            outRect.top = topSpace;
        }
    }

    /** Whether the card at this position is in the first row of cards, after any leading full-span rows. */
    private static boolean inFirstRow(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int leading = 0;
        while (lm != null && leading < position) {
            View v = lm.findViewByPosition(leading);
            if (v == null || spanIndex(v) >= 0) {
                break;
            }
            leading++;
        }
        return position - leading < spanCount;
    }

    protected static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    /** The column of the card, or -1 for a full-span row. */
    protected static int spanIndex(View view) {
        Object lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            return slp.isFullSpan() ? -1 : slp.getSpanIndex();
        }
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            return glp.getSpanSize() > 1 ? -1 : glp.getSpanIndex();
        }
        return -1;
    }
}
