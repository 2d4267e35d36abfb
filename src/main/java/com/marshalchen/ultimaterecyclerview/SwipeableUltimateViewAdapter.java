/*
 * Keeps the open or closed state of swipe rows across view recycling. Each bind finds the first
 * SwipeLayout in the row, adds it to boundLayouts, tags it with the position and gives it a
 * listener. That listener records opens and closes in openPositions, and the bind then shows the
 * recorded state without animation. In Single mode, opening a row closes every other bound layout
 * that is open. closeItem and closeAllExcept update both the visible layouts and the recorded
 * positions.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callback.ItemClickListener;

/**
 * An UltimateViewAdapter whose rows may hold a SwipeLayout (cart, favourites, history). It keeps
 * which rows are swiped open across rebinds; in Single mode opening a row closes the others.
 */
public abstract class SwipeableUltimateViewAdapter<T> extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, T>
        implements SwipeItemManagerInterface {

    private Mode mode = Mode.Single;
    /**
     * Positions come from the tag set at bind time, so they are adapter positions as bound.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Recycled layouts stay in the set and are given a new tag at each bind, so the set only grows
     * when new layouts are made.
     */
    private final Set<SwipeLayout> boundLayouts = new HashSet<>();

    public SwipeableUltimateViewAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public SwipeableUltimateViewAdapter(Context context, List<T> data, ItemClickListener listener) {
        super(context, data, listener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final SwipeLayout swipeLayout = findSwipeLayout(holder.itemView);
        if (swipeLayout == null) {
            return;
        }
        boundLayouts.add(swipeLayout);
        // Read by the listener and by closeItem. Binding a recycled layout again replaces the tag.
        swipeLayout.setTag(position);
        swipeLayout.setSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                int pos = (Integer) layout.getTag();
                if (mode == Mode.Single) {
                    // Clears every recorded open row, including rows scrolled out of view whose
                    // layouts now serve other positions.
                    openPositions.clear();
                    for (SwipeLayout other : boundLayouts) {
                        if (other != layout && other.isOpen()) {
                            other.close(true);
                        }
                    }
                }
                openPositions.add(pos);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // The tag is an Object, so Set.remove matches it by Integer value.
                openPositions.remove(layout.getTag());
            }
        });
        // Set without animation, because a recycled layout may still show the state of the
        // position it held before.
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    /**
     * Searches depth first and returns the first SwipeLayout found, or null when the row has none.
     */
    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        // Only the record is dropped; layouts open on screen stay open here.
        openPositions.clear();
    }

    /** Forgets the open state of the row, for instance after it has been removed. */
    @Override
    public void closeItem(int position) {
        // position is boxed, so the Integer is removed by value. Then any bound layout tagged with
        // it that is open is closed with animation.
        openPositions.remove(position);
        for (SwipeLayout layout : boundLayouts) {
            if (Integer.valueOf(position).equals(layout.getTag()) && layout.isOpen()) {
                layout.close(true);
            }
        }
    }

    /** Closes every open row but the given one (null closes them all). */
    public void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : boundLayouts) {
            if (layout != keep && layout.isOpen()) {
                layout.close(true);
            }
        }
        openPositions.clear();
        // The kept row is recorded again only if it is actually open.
        if (keep != null && keep.isOpen()) {
            openPositions.add((Integer) keep.getTag());
        }
    }

}
