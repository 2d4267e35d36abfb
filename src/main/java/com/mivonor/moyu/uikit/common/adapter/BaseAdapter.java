/*
 * A RecyclerView adapter that takes row types, view holders and bound data from an ItemDelegate,
 * reading items from the list it was given. Click handlers are attached at every bind. They look
 * up the row's position when the tap happens, then hand the listener that position and its item.
 * setDelegate must be called before the list asks for rows, because getItemViewType and
 * onCreateViewHolder call the delegate directly.
 */
package com.mivonor.moyu.uikit.common.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.ItemClickListener;
import app.common.adapter.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by an ItemDelegate and filled from its data list; taps on a
 * row go to the item click listener.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> data;
    private ItemDelegate<T> delegate;
    private ItemClickListener<T> listener;

    public BaseAdapter(List<T> data) {
        // The given list is held as is, so later changes to it show after a notify call; null
        // gives an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void setDelegate(ItemDelegate<T> delegate) {
        this.delegate = delegate;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public T getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(getData(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(this, parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindViewHolder(getData(position));
        listenClick(holder);
    }

    /** sends taps and long presses on the row to the item click listener */
    protected void listenClick(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so moved rows report where they
            // are now; NO_POSITION, for a row being removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onClick(v, pos, getData(pos));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // With no listener this returns false, so the long press is not consumed.
            return listener != null && pos != RecyclerView.NO_POSITION && listener.onLongClick(v, pos, getData(pos));
        });
    }
}
