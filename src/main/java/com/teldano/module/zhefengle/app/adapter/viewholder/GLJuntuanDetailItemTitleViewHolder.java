/*
 * Holds one title text view for a detail list section; bindTitle records the adapter position and
 * replaces the text each time the row is reused.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.util.ResUtil;

public class GLJuntuanDetailItemTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView titleView;

    public GLJuntuanDetailItemTitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) ResUtil.findView(itemView, R.id.tvItemTitle);
    }

    public void bindTitle(int positions, String text) {

        this.mPosition = positions;

        titleView.setText(text);
    }
}
