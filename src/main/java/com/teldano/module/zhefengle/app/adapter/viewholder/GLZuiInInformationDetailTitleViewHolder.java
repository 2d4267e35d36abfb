/*
 * Shows a single title in a recycler row: the constructor finds the title view once, and each
 * bindData call records the row position and overwrites the text.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.util.ResUtil;

public class GLZuiInInformationDetailTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView titleView;

    public GLZuiInInformationDetailTitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = ResUtil.findView(itemView, R.id.tvItemTitle);
    }

    public void bindData(int position, String title) {
        mPosition = position;
        titleView.setText(title);
    }

}
