/*
 * Shows a two-way sort toggle for a group-buy list, newest versus hottest. Taps on either label
 * are registered through FastClickGuard to this holder's ItemClickListener. updateSelection colors
 * the chosen label red and the other one black.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLGroupBuyOrderTypeViewHolder extends UltimateRecyclerviewViewHolder {
    private final TextView newestText;
    private final TextView hottestText;

    public GLGroupBuyOrderTypeViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);

        newestText = ResUtil.findView(itemView, R.id.tvNewest);
        hottestText = ResUtil.findView(itemView, R.id.tvTheHottest);

        FastClickGuard.setOnNoFastClickListener(newestText, this);
        FastClickGuard.setOnNoFastClickListener(hottestText, this);
    }

    public void updateSelection(int position, int orderType) {
        this.mPosition = position;

        // 1 selects newest and 2 selects hottest. Any other value leaves both colors as they were,
        // so a recycled holder keeps its previous highlight.
        if (orderType == 1) {
            newestText.setTextColor(ResUtil.getColor(R.color.zfl_red));
            hottestText.setTextColor(ResUtil.getColor(R.color.zfl_black));

        } else if (orderType == 2) {
            newestText.setTextColor(ResUtil.getColor(R.color.zfl_black));
            hottestText.setTextColor(ResUtil.getColor(R.color.zfl_red));
        }
    }
}
