/*
 * Shows one row per AddressNotSendPOJO, and each row holds a horizontal list driven by a
 * NotSendSubAdapter. Each TitleHorizontalViewHolder owns a string list and the sub adapter built
 * over it. The first bind of a holder creates that adapter and a horizontal LinearLayoutManager.
 * Later binds of the recycled holder reuse both and only notify.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import app.adapter.NotSendSubAdapter;
import com.teldano.module.zhefengle.app.pojo.AddressNotSendPOJO;
import com.teldano.module.zhefengle.app.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddressNotSendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AddressNotSendPOJO> pojos;

    public AddressNotSendAdapter(Context context, List<AddressNotSendPOJO> pojos) {
        this.context = context;
        this.pojos = pojos;
    }

    @Override
    public int getItemCount() {
        // pojos must not be null; the constructor stores it as given.
        return pojos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates TitleHorizontalViewHolder.
        final TitleHorizontalViewHolder horizontalViewHolder = (TitleHorizontalViewHolder) holder;

        // The holder's list is emptied on each bind before the sub adapter is created or notified.
        horizontalViewHolder.data.clear();

        // adapter is null only on a holder's first bind. Building the layout manager and adapter
        // once per holder avoids rebuilding them each time the holder is recycled.
        if (horizontalViewHolder.adapter == null) {
            horizontalViewHolder.adapter = new NotSendSubAdapter(context, horizontalViewHolder.data);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            horizontalViewHolder.horizontalRecyclerView.setLayoutManager(layoutManager);
            horizontalViewHolder.horizontalRecyclerView.setAdapter(horizontalViewHolder.adapter);
        } else {
            horizontalViewHolder.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_not_send, parent, false);
        return new TitleHorizontalViewHolder(view);
    }

    public class TitleHorizontalViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public HorizontalRecyclerView horizontalRecyclerView;
        /**
         * Owned by one holder and passed to its sub adapter when that adapter is created.
         */
        private List<String> data = new ArrayList<>();
        private NotSendSubAdapter adapter;

        public TitleHorizontalViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            horizontalRecyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.horizontalRecycleView);
        }
    }

}
