/*
 * Lists goods with a purchase limit, one row each with a rounded picture, the item name, how many
 * were chosen and how many may be bought. The list given to the constructor is used as it is, so
 * its current size is the row count. RecyclerView only picks up changes to it after the adapter is
 * notified.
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

/**
 * 限购商品列表
 */
public class LimitBuyGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> items;

    public LimitBuyGoodsAdapter(Context context, List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not read.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_limit_buy_goods, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        QuickPayPOJO.ItemPurchaseUpperLimitResultList limitGoods = this.items.get(position);
        // Glide loads the picture with the shared placeholder options plus 2 px rounded corners.
        Glide.with(this.context)
                .load(limitGoods.getItemImg())
                .apply(GlideLoader.placeholderOptions().transform(new RoundedCorners(2)))
                .into(itemViewHolder.image);
        itemViewHolder.title.setText(limitGoods.getItemName());

        // %1d is a decimal with a minimum width of 1, so a count of 3 gives 已选:3(所有规格) with no
        // padding.
        String skuName = String.format("已选:%1d(所有规格)", limitGoods.getBuyNum());
        itemViewHolder.sku.setText(skuName);

        String strCount = String.format("仅可选购:%1d", limitGoods.getPurchaseNum());
        itemViewHolder.count.setText(strCount);
    }

    /**
     * The four views are looked up once per holder, so binding only has to set content.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            sku = itemView.findViewById(R.id.sku);
            count = itemView.findViewById(R.id.count);
            image = itemView.findViewById(R.id.leftIv);
        }

        public TextView title;
        public TextView sku;
        public TextView count;
        public ImageView image;
    }
}
