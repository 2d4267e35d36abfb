/*
 * Shows undeliverable items as rows of a rounded thumbnail and a name. onBindViewHolder reads the
 * item at the given position and fills the NewItemViewHolder that onCreateViewHolder created.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import app.util.GlideLoader;

import java.util.List;

public class AddressNotSendNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QuickPayPOJO.UndeliverableItemList> items;

    public AddressNotSendNewAdapter(Context context, List<QuickPayPOJO.UndeliverableItemList> undeliverableItemLists) {
        this.context = context;
        this.items = undeliverableItemLists;
    }

    @Override
    public int getItemCount() {
        // items must not be null; the constructor stores it as given.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns NewItemViewHolder.
        final NewItemViewHolder newItemViewHolder = (NewItemViewHolder) holder;
        final QuickPayPOJO.UndeliverableItemList item = items.get(position);

        // Glide loads into the recycled view and replaces any earlier request on it. It shows the
        // GlideLoader placeholder until the image arrives and rounds the corners with a radius of
        // 2 pixels.
        Glide.with(context)
                .load(item.getItemImg())
                .apply(GlideLoader.placeholderOptions()
                        .transform(new RoundedCorners(2)))
                .into(newItemViewHolder.iconView);
        newItemViewHolder.titleView.setText(item.getItemName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_not_send_new, parent, false);
        return new NewItemViewHolder(view);
    }


    public class NewItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public NewItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            // The icon is the leftIv view of item_address_not_send_new.
            iconView = (ImageView) itemView.findViewById(R.id.leftIv);

        }
    }

}
