// Stand-in for UltimateRecyclerView's StickyRecyclerHeadersAdapter, from com.marshalchen.ultimaterecyclerview:library, not served by Maven Central; written from its callers (class comment below).
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for UltimateRecyclerView's sticky-header adapter contract (the library is not served
 * by Maven Central). Rows with the same header id share one header; a negative id means none.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
