package com.mivonor.moyu.uikit.common.adapter;

import android.view.ViewGroup;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that is itself a LifecycleOwner. Its lifecycle runs from each bind until recycle
 * or until the owner is destroyed.
 */
abstract public class LifecycleViewHolder<T> extends BaseViewHolder<T> implements RecyclerView.RecyclerListener, LifecycleOwner {

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }


    public LifecycleRegistry registry;

    public LifecycleViewHolder(ViewGroup parent, int layoutResId, LifecycleOwner owner) {
        super(parent, layoutResId);

        // The null check covers an owner destroyed before the first bind.
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (registry != null) {
                        registry.markState(Lifecycle.State.DESTROYED);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(T data) {
        // A fresh registry on every bind, so observers added during an earlier bind are not
        // carried over.
        registry = new LifecycleRegistry(LifecycleViewHolder.this);
        registry.markState(Lifecycle.State.RESUMED);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        registry.markState(Lifecycle.State.DESTROYED);
    }
}
