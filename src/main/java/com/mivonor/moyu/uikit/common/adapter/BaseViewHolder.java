package com.mivonor.moyu.uikit.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseAdapter list, made from a layout; the adapter sets itself on it.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseAdapter adapter;

    public BaseViewHolder(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public abstract void onBindViewHolder(T data);

    public void bindViewHolder(T data) {
        onBindViewHolder(data);
    }
}
