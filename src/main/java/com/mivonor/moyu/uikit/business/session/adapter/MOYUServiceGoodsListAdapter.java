/*
 * Shows service goods payloads as cards with thumbnail, name, SKU, price and channel, and hands
 * the payload of a tapped card to the OnGoodsClickListener given at construction. The adapter owns
 * its own list: setGoods replaces the contents and redraws every row, while addGoods appends and
 * announces only the inserted range. Each view holder binds one payload and sets its card's top
 * margin from its position.
 */
package com.mivonor.moyu.uikit.business.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.moyu.uikit.R;

import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MOYUServiceGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Callers' lists are copied into this list rather than kept, so later changes to them don't
     * reach the adapter until setGoods or addGoods is called again.
     */
    private List<MOYUGoodsPayload> goods = new ArrayList<>();

    private LayoutInflater inflater;

    private OnGoodsClickListener listener;

    public MOYUServiceGoodsListAdapter(Context context, OnGoodsClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public void setGoods(List<MOYUGoodsPayload> list) {
        // Because the list is cleared first, passing an empty list empties the view.
        goods.clear();
        goods.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * startPosition must equal the item count before the call, or the notified range won't match
     * where addAll placed the items. With 10 items and 5 added, pass 10 so that rows 10 to 14 are
     * reported as inserted.
     */
    public void addGoods(List<MOYUGoodsPayload> list, int startPosition) {
        goods.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MOYUGoodsPayload goodsPayload = goods.get(position);

        ServiceGoodsViewHolder serviceGoodsViewHolder = (ServiceGoodsViewHolder) holder;
        serviceGoodsViewHolder.bind(goodsPayload, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_services_goods, parent, false);
        // Every row uses the same layout, so no view type is declared, and each holder gets the
        // adapter's listener.
        return new ServiceGoodsViewHolder(itemView, listener);
    }

    public class ServiceGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private TextView goodsNameView;
        private TextView skuView;
        private TextView priceView;
        private TextView channelView;

        private ConstraintLayout parentLayout;

        public OnGoodsClickListener listener;

        public ServiceGoodsViewHolder(@NonNull View itemView, OnGoodsClickListener listener) {
            super(itemView);

            this.listener = listener;
            thumbnailView = itemView.findViewById(R.id.ivGoods);
            goodsNameView = itemView.findViewById(R.id.tvTitle);
            skuView = itemView.findViewById(R.id.tvSku);
            priceView = itemView.findViewById(R.id.tvPrice);
            channelView = itemView.findViewById(R.id.tvChannel);

            parentLayout = itemView.findViewById(R.id.parent);
        }

        public void bind(MOYUGoodsPayload goodsPayload, int position){
            // The first card gets a 6dp top margin and every later card 12dp. The margin is reset
            // on each bind because a recycled holder can move between position 0 and other
            // positions.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
            if (position == 0) {
                layoutParams.topMargin = ScreenUtil.dpToPx(6.0F);
            } else {
                layoutParams.topMargin = ScreenUtil.dpToPx(12.0F);
            }
            parentLayout.setLayoutParams(layoutParams);

            // Glide is bound to the adapter's context, and loading into thumbnailView replaces any
            // request still pending from an earlier bind of this recycled view.
            Glide.with(context).asBitmap().load(goodsPayload.getThumbnailUrl()).into(thumbnailView);
            goodsNameView.setText(goodsPayload.getGoodsName());
            skuView.setText(goodsPayload.getGoodsSku());
            priceView.setText(goodsPayload.getGoodsPrice());

            channelView.setText(goodsPayload.getChannel());

            // The whole card is tappable, and the lambda captures this bind's payload.
            parentLayout.setOnClickListener(view -> onItemClick(goodsPayload, view));

        }

        private void onItemClick(MOYUGoodsPayload goodsPayload, View view) {
            // A null listener passed to the constructor makes taps do nothing.
            if (listener != null) {
                listener.onGoodsClick(goodsPayload);
            }
        }
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(MOYUGoodsPayload goodsPayload);
    }
}
