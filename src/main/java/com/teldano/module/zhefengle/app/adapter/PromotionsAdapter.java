/*
 * Lists the promotions shown in the product-detail dialog. Each row shows the content text and an
 * optional tag image. When a tag image is present, its view is sized from 18dp and the tag's
 * proportion and loaded with Glide; otherwise the view is cleared. Row taps go through
 * FastClickGuard and, when a listener was given, report the tapped position.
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
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ShopSalesPromotionPOJO;

import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.ViewSizeUtil;

import java.util.List;

/**
 * 商品详情dialog 促销
 */
public class PromotionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShopSalesPromotionPOJO> promotions;
    private Context context;
    /**
     * May be null; clicks are then ignored.
     */
    private PromotionsAdapter.OnItemClickListener2 listener;

    public PromotionsAdapter(Context context, List<ShopSalesPromotionPOJO> list, PromotionsAdapter.OnItemClickListener2 listener) {
        this.context = context;
        this.promotions = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_dialog_promotions, parent, false);
        return new PromotionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        PromotionViewHolder promotionViewHolder = (PromotionViewHolder) holder;
        // getTagImg is called again for each use; rows without a tag image take the else branch.
        if (promotions.get(position).getTagImg() != null) {
            // The label view is sized from 18dp, converted to pixels for this context, together
            // with the tag image's proportion before the image is loaded.
            ViewSizeUtil.setViewSize(promotionViewHolder.labelImage, DensityUtils.dpToPx(context, 18.0F), promotions.get(position).getTagImg().getProportion());
            Glide.with(context)
                    .load(promotions.get(position).getTagImg().getImgUrl())
                    .into(promotionViewHolder.labelImage);
        } else {
            // Clearing the view stops a recycled row from showing the tag image of the promotion
            // it showed before.
            Glide.with(context).clear(promotionViewHolder.labelImage);
        }
        promotionViewHolder.contentText.setText(promotions.get(position).getContent());

        // The listener captures the position at bind time, so it reports the index this row had
        // when it was last bound.
        FastClickGuard.setOnNoFastClickListener(promotionViewHolder.itemView, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }


    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ShopSalesPromotionPOJO> getList() {
        return promotions;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ImageView labelImage;

        public PromotionViewHolder(View view) {
            super(view);
            this.contentText = (TextView) view.findViewById(R.id.content);
            this.labelImage = (ImageView) view.findViewById(R.id.lable);
        }
    }
}
