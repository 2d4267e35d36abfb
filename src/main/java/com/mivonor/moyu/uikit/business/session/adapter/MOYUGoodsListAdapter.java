/*
 * Shows a list of goods in which every entry but the last is drawn as a card with image and price,
 * and the last entry is drawn as a "more" tile. Both kinds of tile pass a tap, with that entry's
 * jump value, to the activity listener registered on MOYUUIKitImpl, and do nothing when none is
 * registered. The list given to the constructor is kept by reference, not copied, and the adapter
 * never changes it.
 */
package com.mivonor.moyu.uikit.business.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;
import com.mivonor.moyu.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.mivonor.moyu.uikit.common.util.media.FontUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;

import java.util.List;

public class MOYUGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type depends on position alone: the final index gets VIEW_TYPE_MORE and every other
     * index gets VIEW_TYPE_GOODS.
     */
    private static final int VIEW_TYPE_GOODS = 0;
    private static final int VIEW_TYPE_MORE = 1;

    private Context context;

    private List<MOYUActivityData.GoodsData> goodsList;

    private Container container;

    public MOYUGoodsListAdapter(Context context, Container container, List<MOYUActivityData.GoodsData> goodsList) {
        this.context = context;
        this.container = container;
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the more tile, whatever its data. With 4 entries, positions
        // 0 to 2 are goods cards and position 3 is the more tile, and a single-entry list shows
        // only the more tile. This reads goodsList.size() directly, so it relies on getItemCount
        // having returned 0 for a null list.
        return position == goodsList.size() - 1 ? VIEW_TYPE_MORE : VIEW_TYPE_GOODS;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_GOODS) {
            GoodsItemViewHolder itemViewHolder = (GoodsItemViewHolder) holder;
            MOYUActivityData.GoodsData goodsData = goodsList.get(position);
            // A null entry clears the image, price and click listener the recycled holder last
            // showed.
            if (goodsData == null) {
                itemViewHolder.getImageView().setImageDrawable(null);
                itemViewHolder.getPriceView().setText("");
                itemViewHolder.getImageView().setOnClickListener(null);
                return;
            }
            // Loads the goods image with the image loader held by the shared
            // DefaultImagePickerOption instance.
            DefaultImagePickerOption.getInstance().getImageLoader().displayImage(
                    context,
                    itemViewHolder.getImageView(),
                    goodsData.getImage(),
                    2
            );
            // The price is prefixed with the yuan sign, so a price of 99 becomes ¥99.
            itemViewHolder.getPriceView().setText(String.format("¥%s", goodsData.getPrice()));
            itemViewHolder.getPriceView().setTypeface(FontUtil.getCZRegularTTF(context));

            // The lambda captures this entry, so rebinding the holder replaces the listener with
            // one for the new entry.
            itemViewHolder.getImageView().setOnClickListener(view -> onGoodsClick(goodsData, view));
        } else {
            GoodsMoreViewHolder moreViewHolder = (GoodsMoreViewHolder) holder;
            // The more tile's own entry supplies the jump target, and onMoreClick ignores the tap
            // when that entry is null.
            MOYUActivityData.GoodsData goodsData = goodsList.get(position);
            moreViewHolder.getImageView().setOnClickListener(view -> onMoreClick(goodsData, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layouts follow the view type from getItemViewType, so the holder casts in
        // onBindViewHolder always match what is created here.
        if (viewType == VIEW_TYPE_GOODS) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            return new GoodsItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_view_more, parent, false);
            return new GoodsMoreViewHolder(itemView);
        }
    }

    /**
     * The listener is looked up when the tap happens, not at bind time. goodsData is non-null here
     * because onBindViewHolder attaches this handler only to non-null entries.
     */
    private static void onGoodsClick(MOYUActivityData.GoodsData goodsData, View view) {
        if (MOYUUIKitImpl.getMOYUActivityListener() == null) {
            return;
        }
        MOYUUIKitImpl.getMOYUActivityListener().onActivityItemClick(goodsData.getJump());
    }

    private static void onMoreClick(MOYUActivityData.GoodsData goodsData, View view) {
        if (goodsData == null || MOYUUIKitImpl.getMOYUActivityListener() == null) {
            return;
        }
        MOYUUIKitImpl.getMOYUActivityListener().onActivityItemClick(goodsData.getJump());
    }

    /**
     * Caches the image and price views found in item_goods so each bind skips the lookups.
     */
    public class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView priceView;

        public GoodsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            priceView = itemView.findViewById(R.id.price);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getPriceView() {
            return priceView;
        }
    }

    /**
     * Holds the single tappable image of the more tile.
     */
    public class GoodsMoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public GoodsMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
