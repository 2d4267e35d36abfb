/*
 * Shows a horizontal strip of goods inside one page module, each as a 90dp square image with a
 * sold-out tag, a price and a title. The goods list comes in through the constructor.
 * setModuleInfo records which module the strip belongs to and where that module sits. Both are
 * handed to the ModuleActionListener together with the tapped goods whenever a row or its grab
 * button is clicked. Sizes are converted from dp once per holder and reapplied in bind, so
 * recycled views always end up with the same geometry.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutGoodsScrollPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 * 滚动商品列表
 *  */
public class GLGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, LayoutGoodsScrollPOJO> {
    private final LayoutInflater inflater;
    private final ModuleActionListener listener;
    private final DisplayImageOptions imageOptions;
    /**
     * Format pattern from resources; the trimmed price string is inserted into it.
     */
    private final String unitPriceText;

    /**
     * Shadowed by the position parameters in onBindViewHolder and bind; the click handlers reach
     * it explicitly through GLGoodsScrollAdapter.this.
     */
    private int position;   //当前模块位置
    private ModulePOJO module = null;

    public GLGoodsScrollAdapter(Context ctx, List<LayoutGoodsScrollPOJO> items, ModuleActionListener listener) {
        super(ctx, items);
        this.listener = listener;
        this.inflater = LayoutInflater.from(ctx);
        this.imageOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        this.unitPriceText = ResUtil.getString(R.string.unit_price);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Clicks report whatever is set here at click time, and the tracking call reads the module's
     * name, so a module is expected to be set before any row is clicked.
     */
    public void setModuleInfo(int position, ModulePOJO module) {
        this.position = position;
        this.module = module;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The cast below assumes the holder came from the single-argument onCreateViewHolder,
        // which builds a GoodsScrollViewHolder for every row it inflates.
        LayoutGoodsScrollPOJO goods = getItem(position);
        ((GoodsScrollViewHolder)holder).bind(position, goods);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.snapup_item, parent, false);
        return new GoodsScrollViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) { return; }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) { return null; }

    @Override
    public long generateHeaderId(int i) { return 0; }

    public class GoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * 图片
         */
        public final ImageView goodsImage;
        /**
         * 明日预告
         */
        public final ImageView tomorrowBadge;
        /**
         * 卖光了
         */
        public final TextView soldOutView;
        /**
         * 商品价格
         */
        public final TextView priceView;
        /**
         * 原价
         */
        public final TextView orgPriceView;
        /**
         * 商品标题
         */
        public final TextView titleView;
        public final TextView grabButton;

        /**
         * A single width used for both the row and its square image.
         */
        private final int itemWidth = DeviceUtils.dpToPx(90f);
        private final int itemMargin = DeviceUtils.dpToPx(10f);

        public GoodsScrollViewHolder(View view) {
            super(view);
            goodsImage = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg);
            tomorrowBadge = (ImageView) ResUtil.findView(view, R.id.ivSnapupTomorrow);
            soldOutView = (TextView) ResUtil.findView(view, R.id.tvSoldOut);
            priceView = (TextView) ResUtil.findView(view, R.id.tvPrice);
            orgPriceView = (TextView) ResUtil.findView(view, R.id.tvOrgPrice);
            titleView = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle);
            grabButton = (TextView) ResUtil.findView(view, R.id.tvImmediatelyGrab);
        }

        public void bind(int position, final LayoutGoodsScrollPOJO pojo) {
            this.mPosition = position;

            RecyclerView.LayoutParams mim = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the first row sits flush with the start edge, and every later row is pushed
            // 10dp from its neighbour, so gaps appear between items but not before the first.
            int leftMargin = position != 0 ? itemMargin : 0;
            // Layout params are written back only when they differ, which avoids a relayout on
            // each rebind of a view that is already sized. Recycled views that came from another
            // position are still corrected: a row reused from position 0 has leftMargin 0 and must
            // get 10dp.
            if (mim.width != itemWidth || mim.leftMargin != leftMargin) {
                mim.width = itemWidth;
                mim.leftMargin = leftMargin;
                itemView.setLayoutParams(mim);
            }

            // The image is square, so its height equals its width.
            final int itemHeight = itemWidth;

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) goodsImage.getLayoutParams();
            if (lp.width != itemWidth || lp.height != itemHeight) {
                lp.width = itemWidth;
                lp.height = itemHeight;
                goodsImage.setLayoutParams(lp);
            }

            ImageUtil.setImageViewScale(itemWidth, itemHeight, goodsImage);
            ImageLoaderHelper.displayWithOptions(pojo.getImgUrl(), goodsImage, imageOptions);
            // The tomorrow badge is always hidden in this strip; setting it on every bind keeps a
            // recycled view from showing a stale state.
            tomorrowBadge.setVisibility(View.INVISIBLE);
            if (pojo.isSoldOut()) {
                soldOutView.setVisibility(View.VISIBLE);
            } else {
                soldOutView.setVisibility(View.INVISIBLE);
            }
            // The price is rounded to two decimals first, and the utility's trimmed string of that
            // value fills the unit-price pattern.
            final double mPrice = NumberUtil.roundToTwoDecimals(pojo.getPrice());
            String priceText = String.format(unitPriceText, NumberUtil.toTrimmedString(mPrice));
            priceView.setText(priceText);
            // The original price is never shown in this strip.
            orgPriceView.setVisibility(View.GONE);
            titleView.setText(pojo.getItemTitle());

            // 点击回调传入的是模块位置，不是条目位置
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModuleAction(GLGoodsScrollAdapter.this.position, module, pojo);
                        // Tracking runs only when a listener is set, because it sits inside the
                        // null check.
                        SensorsTracker.trackClickNum(mContext, module.getModuleName());
                    }
                }
            });

            // The grab button fires the same action and tracking as the whole row, so a tap on
            // either counts as one click on the module.
            this.grabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModuleAction(GLGoodsScrollAdapter.this.position, module, pojo);
                        SensorsTracker.trackClickNum(mContext, module.getModuleName());
                    }
                }
            });

        }
    }
}
