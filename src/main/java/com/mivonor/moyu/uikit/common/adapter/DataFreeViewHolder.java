package com.mivonor.moyu.uikit.common.adapter;

import android.view.ViewGroup;

/**
 * A row whose data is handed in by a section of a HybridAdapter rather than read from the
 * adapter's list.
 */
public abstract class DataFreeViewHolder<T> extends BaseViewHolder<T> {
    public DataFreeViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }
}
