// Stand-in for RongCloud IMKit's ConversationListAdapter (the RongCloud SDK is not served by Maven
// Central): the conversation list's rows; subclasses make and fill the row views.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIConversation> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return new ProviderContainerView(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View v, int position, UIConversation data) {
        RongContext rongContext = RongContext.getInstance();
        // The row stays unbound before init or for a view that is not a ProviderContainerView;
        // otherwise the provider alone fills it, unlike IMKit's adapter, which also draws the
        // portrait and unread count.
        if (rongContext == null || !(v instanceof ProviderContainerView)) {
            return;
        }
        IContainerItemProvider provider = rongContext.getConversationTemplate(data.getConversationType().getName());
        provider.bindView(((ProviderContainerView) v).inflate(provider), position, data);
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
