/*
 * Holds an item view for a recycler list; only the view is passed to the base holder, and refresh
 * has no body.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import app.callback.ItemClickListener;

public class RelateGoodsHolder extends UltimateRecyclerviewViewHolder {

    public RelateGoodsHolder(View itemView, final Context context, final ItemClickListener listener) {
        super(itemView);

    }

    public void refresh() {
    }
}
