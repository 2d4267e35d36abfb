/*
 * Gives each bound item its own Lifecycle. Every onBindViewHolder moves the previous registry to
 * DESTROYED and starts a fresh one at RESUMED. The owner's ON_DESTROY moves the current registry
 * to DESTROYED, and recycling destroys it and stops watching the owner.
 */
package com.mivonor.moyu.uikit.common.adapter;

import android.view.ViewGroup;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

abstract public class LifecycleViewHolder<T> extends BaseViewHolder<T> implements RecyclerView.RecyclerListener, LifecycleOwner {

    @Override
    public Lifecycle getLifecycle() {
        // Null until the first bind, and a different object after each later bind.
        return registry;
    }


    public LifecycleRegistry registry;

    private final LifecycleOwner owner;

    private final GenericLifecycleObserver ownerObserver;

    public LifecycleViewHolder(ViewGroup parent, int layoutResId, LifecycleOwner owner) {
        super(parent, layoutResId);
        this.owner = owner;

        ownerObserver = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (registry != null) {
                        registry.markState(Lifecycle.State.DESTROYED);
                    }
                }
            }
        };
        // Attached from construction on, so an owner destroyed before any bind finds registry null
        // and changes nothing.
        owner.getLifecycle().addObserver(ownerObserver);
    }

    @Override
    public void onBindViewHolder(T data) {
        if (registry != null) {
            registry.markState(Lifecycle.State.DESTROYED);
        }
        registry = new LifecycleRegistry(LifecycleViewHolder.this);
        registry.markState(Lifecycle.State.RESUMED);
        owner.getLifecycle().addObserver(ownerObserver);
    }

    /**
     * Detaches from the owner; the next bind attaches the same observer again.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        registry.markState(Lifecycle.State.DESTROYED);
        owner.getLifecycle().removeObserver(ownerObserver);
    }
}
