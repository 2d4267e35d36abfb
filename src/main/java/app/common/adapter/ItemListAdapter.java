/*
 * Keeps its own copy of the items and asks the provider, per item type, how many view types exist,
 * whether rows of a type can be clicked, and which holder class builds them. A new row creates
 * that holder by reflection, inflates its view and stores the holder as the view's tag. A recycled
 * row gets its holder back from the tag. Each call then binds the item's data for that position.
 */
package app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over TypedItems: each item's type picks, through the ViewTypeProvider, the
 * BaseItemHolder class that inflates and binds its row.
 */
public class ItemListAdapter extends BaseAdapter {
    private final Context context;
    private final ViewTypeProvider provider;
    private final List<TypedItem<?>> data = new ArrayList<>();

    public ItemListAdapter(Context context, ViewTypeProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public void setData(List<? extends TypedItem<?>> items) {
        // Copies the entries, so later changes to the caller's list have no effect until setData
        // is called again; null empties the adapter.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public boolean isDataEmpty() {
        return data.isEmpty();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TypedItem<?> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The count is at least one, because ListView rejects a count below 1; each item type must
        // lie between 0 and this count minus one, since ListView uses types as indexes into its
        // recycler.
        return Math.max(1, provider.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        return provider.isEnabledViewType(getItemViewType(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemHolder holder;
        if (convertView == null) {
            try {
                // The holder class needs a public no-argument constructor; a reflection failure
                // becomes an IllegalStateException instead of being lost.
                holder = provider.getViewClass(getItemViewType(position)).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            holder.setContext(context);
            holder.setAdapter(this);
            convertView = holder.inflateView(LayoutInflater.from(context));
            // The tag lets a recycled view hand back its holder; ListView recycles a view only for
            // rows of the same type, so the cast below finds the matching holder class.
            convertView.setTag(holder);
        } else {
            holder = (BaseItemHolder) convertView.getTag();
        }
        // The position is set before binding, so bindData can read the current row's position.
        holder.setPosition(position);
        holder.bindData(getItem(position).getData());
        return convertView;
    }
}
