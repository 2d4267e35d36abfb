/*
 * Binds a home-page row of scrolling images: the constructor finds the GLScrollViewMul inside the
 * item view, and bind hands each GLHomeDataItem to that view with the fixed arguments 2 and 5,
 * leaving layout and display to it.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLHomeDataItem;
import com.teldano.module.zhefengle.app.view.GLScrollViewMul;

import app.callback.ItemClickListener;
import app.util.ResUtil;

/**
 * 首页-滚动图片
 */
public class GLHomeScrollImgHolder extends UltimateRecyclerviewViewHolder {

    private Context context;
    private GLScrollViewMul scrollView;

    public GLHomeScrollImgHolder(View itemView, Context context, ItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        scrollView = (GLScrollViewMul)ResUtil.findView(itemView, R.id.scrollView);
    }

    public void bind(GLHomeDataItem dataItem) {
        scrollView.setValue(2, 5, dataItem);
    }
}
