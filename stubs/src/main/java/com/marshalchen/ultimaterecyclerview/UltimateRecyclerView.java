// Stand-in for UltimateRecyclerView's UltimateRecyclerView, from com.marshalchen.ultimaterecyclerview:library, not served by Maven Central; written from its callers (class comment below).
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for UltimateRecyclerView's list view (the library is not served by Maven Central): a
 * FrameLayout holding a RecyclerView, mRecyclerView, and an optional empty view laid over it. The
 * empty view comes from the layout attribute app:recyclerviewEmptyView (a layout reference).
 */
public class UltimateRecyclerView extends FrameLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public RecyclerView mRecyclerView;
    private View emptyView;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(View.NO_ID);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int emptyLayout = attrs != null ? attrs.getAttributeResourceValue(RES_AUTO, "recyclerviewEmptyView", 0) : 0;
        if (emptyLayout != 0) {
            emptyView = LayoutInflater.from(context).inflate(emptyLayout, this, false);
            emptyView.setVisibility(View.GONE);
            addView(emptyView);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        if (mRecyclerView != null) {
            mRecyclerView.setClipToPadding(clipToPadding);
        }
    }

    /** Padding set from code goes to the list, so that with clipToPadding off the rows scroll into it. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mRecyclerView == null) {
            super.setPadding(left, top, right, bottom);
        } else {
            mRecyclerView.setPadding(left, top, right, bottom);
        }
    }

    /** Scroll checks (pull-to-refresh asks them of its content view) are answered by the list. */
    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mRecyclerView.canScrollHorizontally(direction);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /** Jumps to the row without animation; 0 returns to the top. */
    public void scrollVerticallyToPosition(int position) {
        mRecyclerView.stopScroll();
        mRecyclerView.scrollToPosition(position);
    }

    public void setRecycledPool(RecyclerView.RecycledViewPool pool) {
        mRecyclerView.setRecycledViewPool(pool);
    }

    public RecyclerView.RecycledViewPool getRecycledPool() {
        return mRecyclerView.getRecycledViewPool();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    /** Scrolls smoothly to the row; from far away it first jumps near it. */
    public void smoothMoveToPosition(int position) {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm != null && lm.getChildCount() > 0) {
            int first = mRecyclerView.getChildAdapterPosition(lm.getChildAt(0));
            int visible = lm.getChildCount();
            if (Math.abs(first - position) > visible * 2) {
                mRecyclerView.scrollToPosition(position > first ? position - visible : position + visible);
            }
        }
        mRecyclerView.smoothScrollToPosition(position);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
