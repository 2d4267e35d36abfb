/*
 * Shows a list of SearchItemPOJO entries in a RecyclerView, one GLJunTuanSearchViewHolder per
 * type-0 row. The raw item goes straight to the holder with no wrapper, and rows of types 1 to 3
 * are only stretched across every column. This adapter creates no header; the header-related
 * overrides return null or zero or do nothing.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLJunTuanSearchViewHolder;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;

import app.callback.ItemClickListener;

public class GLJunTuanSearchAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SearchItemPOJO> {

    public GLJunTuanSearchAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }


    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }



    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each search row is built from this layout, and the item click listener is passed so the
        // holder can report taps.
        View view = mInflater.inflate(R.layout.item_juntuan_search_layout, parent, false);

        return new GLJunTuanSearchViewHolder(view, mListItemClickListener);
    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 3:
                // Types 1, 2 and 3 are only made full span; none of them binds any data.
                setFullSpan(holder.itemView);
                break;

            case 2:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                break;
            case 0:
                GLJunTuanSearchViewHolder junTuanListViewHolder = (GLJunTuanSearchViewHolder) holder;
                // The data item is looked up here by position rather than held in a wrapper.
                junTuanListViewHolder.bind(position, getItem(position));
                break;

            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }
}
