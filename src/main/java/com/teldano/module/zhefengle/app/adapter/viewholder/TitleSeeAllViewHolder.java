/*
 * Row with a title and a "see all" link that forwards clicks to a listener given at construction.
 * setTitle and setSeeAllVisible are called separately on each bind.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;

public class TitleSeeAllViewHolder extends UltimateRecyclerviewViewHolder {

    private ClickListener listener;
    private TextView titleText;
    private TextView seeAllText;

    public TitleSeeAllViewHolder(View itemView, ClickListener listener) {
        super(itemView);

        this.listener = listener;

        titleText = itemView.findViewById(R.id.title);
        seeAllText = itemView.findViewById(R.id.see_all);
    }

    /**
     * INVISIBLE keeps the link's space in the row. The guarded listener is rebuilt on every call
     * and captures visible, so a hidden link or a null listener makes a click do nothing.
     */
    public void setSeeAllVisible(final boolean visible) {
        if (!visible) {
            seeAllText.setVisibility(View.INVISIBLE);
        } else {
            seeAllText.setVisibility(View.VISIBLE);
        }

        FastClickGuard.setOnNoFastClickListener(seeAllText, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (listener != null && visible) listener.onClick(v);
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public interface ClickListener {
        void onClick(View v);
    }
}
