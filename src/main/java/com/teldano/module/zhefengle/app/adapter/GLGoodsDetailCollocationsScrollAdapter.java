/*
 * Shows a horizontal strip of collocation items, each with an image and a formatted price. The
 * adapter only stores and appends ItemsBean entries. All binding happens in
 * GLGoodsDetailCollocatonScrollViewHolder, which sets per-position margins and the add icon, loads
 * the image, and formats the price. For positions after the first, it also installs a click that
 * opens that item's goods detail. The holder reads the adapter's list through getDataList to know
 * which position is last.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsItemCollocationsPOJO;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.NumberUtil;
import app.util.PriceSpanUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 商品详情页搭配滚动视图列表适配器
 */
public class GLGoodsDetailCollocationsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GoodsItemCollocationsPOJO.ItemsBean> {

    public GLGoodsDetailCollocationsScrollAdapter(Context context, List<GoodsItemCollocationsPOJO.ItemsBean> mData, ItemClickListener itemClickListener) {
        super(context, mData, itemClickListener);
        inflater = LayoutInflater.from(context);
    }

    private final LayoutInflater inflater;

    /**
     * Gives the inner holder access to the backing list so it can find the last position; it
     * returns the list itself, so changes to it change the adapter's rows.
     */
    public static List getDataList(GLGoodsDetailCollocationsScrollAdapter adapter) {
        return adapter.mData;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Appends in order without clearing; the argument must not be null, and the backing list is
     * created on first use.
     */
    public void addData(List<GoodsItemCollocationsPOJO.ItemsBean> mData) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        for (GoodsItemCollocationsPOJO.ItemsBean data : mData) {
            this.mData.add(data);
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

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Every row is bound as a collocation holder; no other row type is defined here.
        GoodsItemCollocationsPOJO.ItemsBean data = getItem(position);

        ((GLGoodsDetailCollocatonScrollViewHolder) holder).bind(position, data);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_collocation, parent, false);
        return new GLGoodsDetailCollocatonScrollViewHolder(mContext, view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public class GLGoodsDetailCollocatonScrollViewHolder extends UltimateRecyclerviewViewHolder {

        private final ConstraintLayout container;
        private final ImageView goodsImage;
        private Context context;
        private final TextView priceView;
        private ImageView addView;
        private String priceFormat;

        /**
         * The container click is routed to this holder through FastClickGuard; bind may later
         * replace it for positions after the first.
         */
        public GLGoodsDetailCollocatonScrollViewHolder(Context context, View itemView, ItemClickListener listener) {
            super(itemView, listener);
            this.context = context;
            container = (ConstraintLayout) ResUtil.findView(itemView, R.id.llScrollGoodsView);
            goodsImage = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
            priceView = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
            addView = (ImageView) ResUtil.findView(itemView, R.id.ivAdd);
            // The price format is read once per holder and reused on each bind.
            priceFormat = ResUtil.getString(R.string.unit_price);
            FastClickGuard.setOnNoFastClickListener(container, this);
        }

        public void bind(int position, GoodsItemCollocationsPOJO.ItemsBean bean) {
            this.mPosition = position;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            // The cast assumes the item view sits in a RecyclerView; the same params object is
            // edited and set back below.
            ViewGroup.MarginLayoutParams mLayoutParams = (RecyclerView.LayoutParams) layoutParams;


            // Each branch sets visibility and both margins because holders are recycled and would
            // otherwise keep another position's values; with a single item, position 0 wins,
            // giving an 8 dp left margin, no right margin and a visible add icon.
            if (position == 0) {
                addView.setVisibility(View.VISIBLE);

                mLayoutParams.leftMargin = DensityUtils.dpToPx(context,8);
                mLayoutParams.rightMargin = DensityUtils.dpToPx(context,0);

            } else if (position == getDataList(GLGoodsDetailCollocationsScrollAdapter.this).size()-1) {
                addView.setVisibility(View.GONE);

                mLayoutParams.leftMargin = DensityUtils.dpToPx(context,0);
                mLayoutParams.rightMargin = DensityUtils.dpToPx(context,8);

            } else {
                addView.setVisibility(View.GONE);

                mLayoutParams.leftMargin = DensityUtils.dpToPx(context,0);
                mLayoutParams.rightMargin = DensityUtils.dpToPx(context,0);
            }
            itemView.setLayoutParams(mLayoutParams);

            String imgUrl= bean.getImgUrl();

            // Image, price and click are set only on the main thread; otherwise those views keep
            // whatever they showed before.
            if (Util.isOnMainThread()) {

                Glide.with(context).asBitmap().load(imgUrl).apply(GlideLoader.placeholderOptions()).into(goodsImage);
                try {
                    // The price string is parsed, rounded to two decimals, trimmed, put into the
                    // unit_price format, and then styled by PriceSpanUtil with 11 dp and 14 dp
                    // sizes.
                    double price = NumberUtil.roundToTwoDecimals(Double.parseDouble(bean.getPrice()));
                    String priceStr = String.format(priceFormat, NumberUtil.toTrimmedString(price));
                    CharSequence spannableString = PriceSpanUtil.buildPriceSpan(priceStr,
                            DensityUtils.dpToPx(context, 11),
                            DensityUtils.dpToPx(context, 14));
                    priceView.setText(spannableString);
                } catch (Exception e) {
                    priceView.setText("");
                }

                // Position 0 restores the holder's own click listener and returns.
                if (position == 0) {
                    // Needed because setOnClickListener below replaces this listener on the same
                    // view, and a recycled holder moved to position 0 would otherwise keep the
                    // detail-opening click.
                    FastClickGuard.setOnNoFastClickListener(container, this);
                    return;
                }

                // Other positions open that item's goods detail by its share id with a fixed
                // source label, then report the click to Sensors analytics; a null share id would
                // throw when clicked.
                container.setOnClickListener(view -> {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("推荐搭配");
                    ActivityLauncher.openGoodsDetailSimple(context, bean.getShareId().intValue(), viewPageDataModel);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }
}
