/*
 * Binds a list item whose root view must itself be a TextView, since the constructors cast it. The
 * second constructor also hands a click listener to the base holder.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import app.callback.ItemClickListener;

public class SingleTextViewHolder extends UltimateRecyclerviewViewHolder {

    private TextView textView;

    public SingleTextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }

    public SingleTextViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        textView = (TextView) itemView;
    }

    public void bindText(String text) {
        textView.setText(text);
    }
}
