/*
 * Shows a list of SharePOJO goods in a RecyclerView. addGoods wraps each good as a type-0
 * GoodsItem and gives it a divider colour, and onBindViewHolder hands that item to a
 * GoodsViewHolder. The holder fills in the image, a sold-out mask, the title, the price, a
 * struck-through original price and a click that opens the goods detail page. The colour set in
 * addGoods is what the holder later parses for the bottom line, so items must be added through
 * addGoods.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLJuntuanGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJuntuanGoodsAdapter.GoodsItem> {
    /**
     * Kept for string lookups and for starting the detail page from the holder's click handler.
     */
    private Context context;

    public GLJuntuanGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Each GoodsItem carries its own type; when there is no item at the position, the
        // superclass chooses.
        GoodsItem item = getItem(position);
        if (item != null) {
            return item.itemType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Appends without notifying the adapter, and changes the colour on the SharePOJO objects
     * passed in.
     */
    public void addGoods(List<SharePOJO> goods) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsItem item = new GoodsItem(0);
                item.sharePojo = goods.get(i);
                // Only the last item in this batch gets a transparent line, so no divider shows
                // under it. With 3 goods, the first two get "#dddddd" and the third gets
                // "#00000000".
                if (i == goods.size() - 1) {
                    item.sharePojo.setColor("#00000000");
                } else {
                    item.sharePojo.setColor("#dddddd");
                }
                mData.add(item);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.juntuan_goods_item_pop, parent, false);

        return new GoodsViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is left to the superclass.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final int type = getItemViewType(position);
        final GoodsItem dataItem = getItem(position);
        switch (type) {

            case 0:
                // Each goods row is stretched across every column.
                setFullSpan(holder.itemView);
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                goodsViewHolder.bindGoods(dataItem.sharePojo, position);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public class GoodsItem {
        public int itemType;
        public SharePOJO sharePojo;

        public GoodsItem(int itemType) {
            this.itemType = itemType;
        }
    }

    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView goodsImage;
        private final TextView goodsTitle;
        private final TextView goodsPrice;
        private final TextView goodsImageMask;
        private final TextView goodsOriginalPrice;
        private final RelativeLayout goodsLayout;
        private final View bottomLine;

        public GoodsViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            goodsImage = (ImageView) ResUtil.findView(itemView, R.id.goods_image);
            goodsImageMask = (TextView) ResUtil.findView(itemView, R.id.goods_image_mask);
            goodsTitle = (TextView) ResUtil.findView(itemView, R.id.goods_title);
            goodsPrice = (TextView) ResUtil.findView(itemView, R.id.goods_price);
            goodsOriginalPrice = (TextView) ResUtil.findView(itemView, R.id.goods_price_origal);
            goodsLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rl_goods);
            bottomLine = ResUtil.findView(itemView, R.id.viewBottomLine);
        }

        public void bindGoods(final SharePOJO share, int position) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // this depends on the colour that addGoods assigned.
            int color = Color.parseColor(share.getColor());
            bottomLine.setBackgroundColor(color);
            // Images are loaded only when binding runs on the main thread.
            if (Util.isOnMainThread()) {
                ImageLoaderHelper.displayDefault(share.getImgUrl(), goodsImage);
            }
            // Only a value of exactly 1 shows the sold-out mask; any other value hides it.
            if (share.getSoldOut() == 1) {
                goodsImageMask.setVisibility(View.VISIBLE);
            } else {
                goodsImageMask.setVisibility(View.GONE);
            }
            goodsTitle.setText(share.getItemTitle());
            // The price is rounded to two decimals, then turned into text by plain concatenation.
            // For example, 12.5 prints as "12.5" with no padding to two places.
            double price = NumberUtil.roundToTwoDecimals(share.getPrice());

            goodsPrice.setText(String.format(GLJuntuanGoodsAdapter.this.context.getString(R.string.unit_price), price + ""));
            double oriPrice = NumberUtil.roundToTwoDecimals(share.getOriPrice());
            // The original price is hidden only when it is lower than the selling price. When the
            // two are equal it is still shown, struck through.
            if (price > oriPrice) {
                goodsOriginalPrice.setVisibility(View.GONE);
            } else {
                goodsOriginalPrice.setVisibility(View.VISIBLE);
                goodsOriginalPrice.setText(String.format(GLJuntuanGoodsAdapter.this.context.getString(R.string.unit_price), oriPrice + ""));
                goodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                goodsOriginalPrice.getPaint().setAntiAlias(true);
            }
            // A new listener is set on every bind so the click opens the good this holder
            // currently shows.
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GLViewPageDataModel model = new GLViewPageDataModel("菌团详情页");
                    // Opens the detail page for this good's share id, with a page model naming the
                    // page it came from.
                    ActivityLauncher.openGoodsDetailSimple(GLJuntuanGoodsAdapter.this.context, share.getShareId(), model);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
