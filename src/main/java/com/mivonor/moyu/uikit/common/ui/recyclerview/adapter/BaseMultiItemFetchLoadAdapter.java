/*
 * Maps each view type to a layout resource and a binder class registered with addItemType, then
 * builds rows from them. getItemViewType asks the subclass for the item's type. onCreateViewHolder
 * inflates that type's layout and attaches a binder created reflectively. onBindViewHolder hands
 * the item to that binder, then lets autoRequest ask for more rows at either end. Every type must
 * be registered before rows are created.
 */
package com.mivonor.moyu.uikit.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.recycler.BaseItemBinder;

import com.mivonor.moyu.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * A fetch/load adapter with several row kinds: each view type has a layout and an item binder
 * class; every row gets its own binder, made with the binder's (adapter) constructor.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseFetchLoadAdapter<T, K> {
    /**
     * Both arrays are keyed by view type and filled together.
     */
    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends BaseItemBinder>> binders = new SparseArray<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    protected void addItemType(int viewType, int layoutResId, Class<? extends BaseItemBinder> binderClass) {
        layouts.put(viewType, layoutResId);
        binders.put(viewType, binderClass);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type that was never registered gives null from layouts.get, so inflation fails; every
        // value getViewType can return needs addItemType.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setBinder(createBinder(binders.get(viewType)));
        return (K) holder;
    }

    /**
     * Uses the first public constructor whose single parameter this adapter is an instance of. A
     * binder may therefore declare the parameter as this class or any of its supertypes.
     * Exceptions thrown while constructing are wrapped in IllegalStateException.
     */
    private BaseItemBinder createBinder(Class<? extends BaseItemBinder> cls) {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    return (BaseItemBinder) c.newInstance(this);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot make " + cls.getName(), e);
                }
            }
        }
        throw new IllegalStateException(cls.getName() + " needs a constructor taking the adapter");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(K holder, int position) {
        // The last argument passed to bind is true while the list is being dragged or is settling.
        T item = getItem(position - getHeaderLayoutCount());
        ((BaseItemBinder<Object, K, T>) holder.getBinder()).bind(holder, item, position - getHeaderLayoutCount(),
            recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        // Binding the first row triggers fetch-more and binding the last row triggers load-more.
        autoRequest(position);
    }
}
