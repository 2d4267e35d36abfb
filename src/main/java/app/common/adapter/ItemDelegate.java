/*
 * Abstract per-row delegate that chooses a view type for each item and builds the matching view
 * holder.
 */
package app.common.adapter;

import android.view.ViewGroup;

import com.mivonor.moyu.uikit.common.adapter.BaseAdapter;
import com.mivonor.moyu.uikit.common.adapter.BaseViewHolder;

/**
 * 列表条目代理对象
 */
public abstract class ItemDelegate<T> {
    /**
     * 刷新加载状态
     * 如果某些delegate有关联的状态，则在搜索条件变化或列表刷新时刷新状态重置
     */
    public void onDataSetChanged() {}

    public abstract int getItemViewType(T item, int pos);

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Wraps onCreateViewHolder so that every non-null holder gets the owning adapter attached. A
     * null holder is returned unchanged.
     */
    public final BaseViewHolder createViewHolder(BaseAdapter<T> adapter, ViewGroup parent, int viewType) {
        BaseViewHolder holder = onCreateViewHolder(parent, viewType);
        if (holder != null) {
            holder.adapter = adapter;
        }
        return holder;
    }

}
