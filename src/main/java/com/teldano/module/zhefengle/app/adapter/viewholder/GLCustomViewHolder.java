/*
 * Generic holder for rows whose root view is a RelativeLayout, exposing it to callers.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 根布局为RelativeLayout的通用ViewHolder
 */
public class GLCustomViewHolder extends UltimateRecyclerviewViewHolder {

    public final RelativeLayout rootLayout;
    
    public GLCustomViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if the root isn't a RelativeLayout.
        rootLayout = (RelativeLayout)itemView;
    }
}
