/*
 * A full-width row one pixel tall that shows nothing; binding only records the adapter position.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLSpaceViewHolder extends UltimateRecyclerviewViewHolder {
    public GLSpaceViewHolder(View view) {
        super(view);
        // The size is set once here, and bindData never changes it.
        this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void bindData(int pos) {
        this.mPosition = pos;
    }
}
