/*
 * Feeds touches passing through a RecyclerView into a GestureDetector and turns taps and long
 * presses into callbacks with the row's data position. On a tap it searches the row for the
 * deepest clickable view under the finger. Finding one other than the row itself gives
 * onItemChildClick; otherwise the tap is onItemClick. Interception always returns false, so the
 * rows still receive every touch. Callbacks fire only when the list's adapter is a
 * BaseFetchLoadAdapter.
 */
package com.mivonor.moyu.uikit.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;

/**
 * Taps and long presses on the rows of a list: a tap on a clickable view inside a row is a child
 * click, any other tap an item click.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Created on the first touch and made again when the listener sees a different list, since the
     * gesture callbacks read recyclerView.
     */
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseFetchLoadAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseFetchLoadAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseFetchLoadAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View row = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    if (row == null || !(recyclerView.getAdapter() instanceof BaseFetchLoadAdapter)) {
                        return false;
                    }
                    BaseFetchLoadAdapter adapter = (BaseFetchLoadAdapter) recyclerView.getAdapter();
                    // Subtracting the header count turns an adapter position into a data index;
                    // BaseFetchLoadAdapter reports that count as 0.
                    int position = recyclerView.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount();
                    // Passes raw screen coordinates because findClickableChild compares them with
                    // each view's on-screen location.
                    View child = findClickableChild(row, ev.getRawX(), ev.getRawY());
                    if (child != null && child != row) {
                        onItemChildClick(adapter, child, position);
                    } else {
                        onItemClick(adapter, row, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    View row = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    if (row != null && recyclerView.getAdapter() instanceof BaseFetchLoadAdapter) {
                        BaseFetchLoadAdapter adapter = (BaseFetchLoadAdapter) recyclerView.getAdapter();
                        onItemLongClick(adapter, row, recyclerView.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        // Every event is fed in, so the detector sees each complete down/up sequence.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /** the innermost clickable view under the screen point */
    private static View findClickableChild(View view, float rawX, float rawY) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // A point outside the view's half-open bounds, or a view that is not VISIBLE, ends this
        // branch.
        if (rawX < loc[0] || rawX >= loc[0] + view.getWidth() || rawY < loc[1] || rawY >= loc[1] + view.getHeight()
            || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Children are tried from last to first, the order in which later children draw on top,
        // and the first hit wins. This returns the innermost, topmost clickable view.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickableChild(group.getChildAt(i), rawX, rawY);
                if (found != null) {
                    return found;
                }
            }
        }
        // Falls back to the view itself when no child matched. A non-clickable row with no
        // clickable child gives null, which the tap handler treats as an item click.
        return view.isClickable() ? view : null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
