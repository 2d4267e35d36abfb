package com.mivonor.moyu.uikit.common.ui.recyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row; the item binder that fills it is kept with it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Object binder;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Object getBinder() {
        return binder;
    }

    public void setBinder(Object binder) {
        this.binder = binder;
    }
}
