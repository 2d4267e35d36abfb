/*
 * Wraps a home-page blank spacer row whose root view is kept as spaceView; both setters only store
 * the adapter position, and setPositionAndLog also writes the given padding value to the debug
 * log.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import app.util.AppLog;

/**
 * 首页-首页空白占位区域
 */
public class GLHorSpaceViewHolder extends UltimateRecyclerviewViewHolder {

    private final View spaceView;

    public GLHorSpaceViewHolder(View view) {
        super(view);
        spaceView = view;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setPositionAndLog(int position, int int_space_padding) {
        AppLog.debug("color__",""+int_space_padding);
        this.mPosition = position;
    }
}
