/*
 * Holds a home-page divider row with no bound data; setPosition only records the adapter position
 * in the inherited mPosition field.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 首页-分割线主块
 */
public class GLHorLineViewHolder extends UltimateRecyclerviewViewHolder {
    public GLHorLineViewHolder(View view) {
        super(view);
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

}
