/*
 * Contract for adapters that give each position a header id and create, bind and count header
 * views.
 */
package recycler.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH viewholder, int position);

    int getItemCount();
}
