// Stand-in for UltimateRecyclerView's StickyRecyclerHeadersDecoration, from com.marshalchen.ultimaterecyclerview:library, not served by Maven Central; written from its callers (class comment below).
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for UltimateRecyclerView's sticky-header decoration (the library is not served by
 * Maven Central). For a vertical list it leaves room above the first row of each header group,
 * draws that group's header there, and keeps the header of the topmost visible group pinned to
 * the top, pushed up by the next group's header.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    /** Header views by header id, built and measured once. */
    private final LongSparseArray<View> headers = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
        // Unlike the library's decoration, which leaves clearing its header cache to an
        // AdapterDataObserver the caller registers, this stub registers one itself. It reacts only
        // to onChanged, so range inserts, removals and moves keep the cached headers until
        // invalidateHeaders is called.
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    invalidateHeaders();
                }
            });
        }
    }

    public void invalidateHeaders() {
        headers.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = getHeader(parent, position).getHeight();
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        boolean pinnedDrawn = false;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            View header = getHeader(parent, position);
            int top;
            if (!pinnedDrawn) {
                // The topmost visible row's group header sticks to the top unless the next group's
                // header pushes it up.
                top = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight());
                View next = nextGroupStart(parent, i, adapter.getHeaderId(position));
                if (next != null) {
                    top = Math.min(top, next.getTop() - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight() - header.getHeight());
                }
                pinnedDrawn = true;
            } else if (startsGroup(position)) {
                top = child.getTop() - header.getHeight();
            } else {
                continue;
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private View nextGroupStart(RecyclerView parent, int fromChild, long headerId) {
        for (int i = fromChild + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && hasHeader(position) && adapter.getHeaderId(position) != headerId) {
                return child;
            }
        }
        return null;
    }

    private boolean hasHeader(int position) {
        return position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
    }

    private boolean startsGroup(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View header = headers.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            if (holder != null) {
                adapter.onBindHeaderViewHolder(holder, position);
                header = holder.itemView;
            } else {
                // An adapter without header rows gets an empty header.
                header = new View(parent.getContext());
                header.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(id, header);
        }
        return header;
    }
}
