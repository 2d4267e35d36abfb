/*
 * Shows a list of goods cards (image, sold-out mask, title, price and a struck-through original
 * price) and opens the goods detail page when a card is tapped. appendGoods wraps each SharePOJO
 * in a type-0 GoodsItem and writes a divider color into the POJO itself. onBindViewHolder reads
 * the item back and hands the POJO to GoodsViewHolder.bindData, which paints the divider from that
 * stored color. Binding therefore depends on appendGoods having set the color first.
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
import app.util.ActivityLauncher;
import app.util.ImageLoaderHelper;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLZuiInGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInGoodsAdapter.GoodsItem> {
    /**
     * Kept for the click handler, which passes it to ActivityLauncher.openGoodsDetailSimple.
     */
    private Context context;

    public GLZuiInGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        GoodsItem item = getItem(position);
        // A position without an item falls back to the base type. appendGoods only creates type 0,
        // which is the one type onBindViewHolder binds.
        return item != null ? item.viewType : super.getItemViewType(position);
    }


    /**
     * Appends one GoodsItem per POJO in input order and creates the list on first use. Null or
     * empty input adds nothing.
     */
    public void appendGoods(List<SharePOJO> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                GoodsItem item = new GoodsItem(0);
                item.pojo = data.get(i);
                // Only the last POJO of each call gets the transparent color; all others get light
                // grey. With three POJOs, indexes 0 and 1 get #dddddd and index 2 gets #00000000.
                // Items from earlier calls are not revisited.
                if (i == data.size() - 1) {
                    item.pojo.setColor("#00000000");
                } else {
                    item.pojo.setColor("#dddddd");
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
        // 这个对应的是默认是Normal类型的item需要显示
        View convertView = mInflater.inflate(R.layout.juntuan_goods_item_pop, parent, false);
        // Builds the card holder for the normal type, wired to the base adapter's
        // mListItemClickListener.
        return new GoodsViewHolder(convertView, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        GoodsItem item = getItem(position);

        // Only type 0 is bound, and the cast expects the holder built by
        // onCreateViewHolder(parent).
        if (viewType == 0) {
            setFullSpan(holder.itemView);
            ((GoodsViewHolder) holder).bindData(item.pojo, position);
        }
    }


    /**
     * Every position shares header id 0, and no header holder is ever created.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Leaves every view type to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Row model: a view type plus the SharePOJO to show.
     */
    public class GoodsItem {
        public int viewType;
        public SharePOJO pojo;

        public GoodsItem(int type) {
            viewType = type;
        }
    }

    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView imageView;
        private final TextView maskView;
        private final TextView titleView;
        private final TextView priceView;
        private final TextView originalPriceView;
        private final RelativeLayout goodsLayout;
        private final View bottomLineView;

        /**
         * Views are looked up once per holder, so each bind only sets values.
         */
        public GoodsViewHolder(View itemView, ItemClickListener itemClickListeners) {
            super(itemView, itemClickListeners);

            imageView = (ImageView) ResUtil.findView(itemView, R.id.goods_image);
            maskView = (TextView) ResUtil.findView(itemView, R.id.goods_image_mask);
            titleView = (TextView) ResUtil.findView(itemView, R.id.goods_title);
            priceView = (TextView) ResUtil.findView(itemView, R.id.goods_price);
            originalPriceView = (TextView) ResUtil.findView(itemView, R.id.goods_price_origal);
            goodsLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rl_goods);
            bottomLineView = ResUtil.findView(itemView, R.id.viewBottomLine);
        }

        public void bindData(final SharePOJO pojo, final int position) {
            // Parses the color stored by appendGoods. Color.parseColor accepts both the #RRGGBB
            // and #AARRGGBB forms used there.
            int colorString = Color.parseColor(pojo.getColor());
            bottomLineView.setBackgroundColor(colorString);
            // Glide's Util.isOnMainThread gates the image load. A bind off the main thread leaves
            // whatever image the recycled view already had.
            if (Util.isOnMainThread()) {
                ImageLoaderHelper.displayDefault(pojo.getImgUrl(), imageView);
            }
            // Only getSoldOut() == 1 shows the mask. Any other value hides it, which also clears a
            // mask left over from a recycled holder.
            if (pojo.getSoldOut() == 1) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
            titleView.setText(pojo.getItemTitle());
            // Both prices pass through NumberUtil.roundToTwoDecimals before being compared. The
            // text uses Java's double-to-string form, so a value of 99.0 prints as ¥ 99.0, not ¥
            // 99.00.
            double pricef = NumberUtil.roundToTwoDecimals(pojo.getPrice());
            priceView.setText("¥ " + pricef);

            double oriPricef = NumberUtil.roundToTwoDecimals(pojo.getOriPrice());

            // The original price is hidden only when the current price is higher; equal prices
            // still show it. For example, 59.9 against 99.0 shows a struck ¥ 99.0, while 120.0
            // against 99.0 hides it.
            if (pricef > oriPricef) {
                originalPriceView.setVisibility(View.GONE);
            } else {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥ " + oriPricef);
                // setFlags replaces the whole flag set instead of adding to it, which is why
                // anti-aliasing is switched back on right after.
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                originalPriceView.getPaint().setAntiAlias(true);//抗锯齿

            }
            // A new listener is set on every bind and captures this pojo, so a recycled holder
            // opens the item it currently shows.
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel("最In详情");
                    ActivityLauncher.openGoodsDetailSimple(context,pojo.getShareId(), dataModel);
                    // The click is reported to the SensorsData tracker after the detail page has
                    // been launched.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }


    }


}
