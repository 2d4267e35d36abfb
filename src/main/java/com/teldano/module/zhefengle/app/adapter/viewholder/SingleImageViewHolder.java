/*
 * Binds a list item whose root view must itself be an ImageView, since the constructors cast it.
 * bindImage loads the url into it with Glide. The second constructor also passes a click listener
 * to the base holder.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import app.callback.ItemClickListener;

public class SingleImageViewHolder extends UltimateRecyclerviewViewHolder {

    private ImageView imageView;

    public SingleImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }

    public SingleImageViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        imageView = (ImageView) itemView;
    }

    public void bindImage(String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }
}
