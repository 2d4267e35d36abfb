package com.marshalchen.ultimaterecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;

/**
 * The view holder every list adapter of the app builds on. It keeps the position it was last
 * bound to and the listener that item clicks are handed to; the holders wire their own clicks.
 */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder
        implements FastClickGuard.OnNoFastClickListener {
    /** The adapter position of the last bind, set by the subclasses' bind methods. */
    public int mPosition;
    public ItemClickListener mListItemClickListener;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }

    public UltimateRecyclerviewViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.mListItemClickListener = listener;
    }

    /**
     * Holders hand themselves to FastClickGuard for their tappable parts; a tap that passes the
     * guard goes to the item listener with the bound position.
     */
    @Override
    public void onNoFastClick(View v) {
        if (mListItemClickListener != null) {
            mListItemClickListener.onClickItem(mPosition, v);
        }
    }
}
