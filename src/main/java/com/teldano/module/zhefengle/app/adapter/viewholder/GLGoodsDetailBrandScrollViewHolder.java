/*
 * Binds one card in a horizontally scrolled list of hot-selling products: the image, title,
 * current price and a struck-through original price. The constructor caches the views, the price
 * format string and fixed pixel sizes. bindItem sets a right margin on the item, fills the views
 * and registers a click handler that opens the product's detail page. The filling and the click
 * handler take effect only when bindItem is called on the main thread.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.SellHotListPOJO;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.ResUtil;
import app.util.NumberUtil;
import app.util.PriceSpanUtil;
import app.util.TextViewUtil;

public class GLGoodsDetailBrandScrollViewHolder extends UltimateRecyclerviewViewHolder {
    private final LinearLayout scrollGoodsView;
    private final ImageView goodsImage;
    private final TextView goodsTitle;
    private final TextView priceText;
    private final TextView orgPriceText;

    private Context context;
    // 默认的图片展示选项
    private final DisplayImageOptions imageOptions;

    private final int itemWidth;
    private final int itemHeight;
    private final int itemSpacing;

    private final String unitPriceFormat;

    public GLGoodsDetailBrandScrollViewHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;

        // 没有的情况下显示默认图片
        this.imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

        // A 104 dp width and height and a 7 dp spacing are converted to pixels once here.
        this.itemWidth = DeviceUtils.dpToPx(104.0F);
        this.itemHeight = DeviceUtils.dpToPx(104.0F);
        this.itemSpacing = DeviceUtils.dpToPx(7.0F);

        unitPriceFormat = ResUtil.getString(R.string.unit_price);

        scrollGoodsView = (LinearLayout) ResUtil.findView(itemView, R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = (RelativeLayout) ResUtil.findView(itemView, R.id.rlGoodsContainer);
        goodsImage = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
        goodsTitle = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);
        priceText = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
        orgPriceText = (TextView) ResUtil.findView(itemView, R.id.tvOrgPrice);

        // 点击事件
        FastClickGuard.setOnNoFastClickListener(scrollGoodsView, this);
    }



    public void bindItem(int mPosition, SellHotListPOJO sellHotPOJO, int count) {
        this.mPosition = mPosition;
        // count is only logged and does not affect the layout.
        AppLog.debug("total__", "" + count);


        // 代码添加RecyclerView item 之间的右侧间距
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A right margin of 5 sp, converted to pixels, spaces the cards apart. The item's existing
        // params are changed and set back.
        int margin = DensityUtils.spToPx(context, 5.0F);
        params.rightMargin = margin;
        itemView.setLayoutParams(params);



        String itemImgUrl = sellHotPOJO.getItemImgUrl();
        // Off the main thread nothing in this block runs, so the card keeps whatever it showed
        // before.
        if (Util.isOnMainThread()) {
            Glide.with(this.context).asBitmap().load(itemImgUrl).apply(GlideLoader.placeholderOptions()).into(goodsImage);

            // The current price string is parsed and rounded to two decimals. A non-numeric string
            // makes parseDouble throw NumberFormatException, and a null one throws
            // NullPointerException.
            double price = NumberUtil.roundToTwoDecimals(Double.parseDouble(sellHotPOJO.getItemCurPrice()));

            String unitPrice = String.format(unitPriceFormat, NumberUtil.toTrimmedString(price));

            // buildPriceSpan receives 9 sp and 13 sp sizes for the formatted price.
            priceText.setText(PriceSpanUtil.buildPriceSpan(unitPrice, DensityUtils.spToPx(context, 9.0F), DensityUtils.spToPx(context, 13.0F)));

            // 原价(删除线)
            TextViewUtil.setStrikeThrough(orgPriceText);
            // The original price is shown as given, without parsing, prefixed with ¥.
            orgPriceText.setText("¥" + sellHotPOJO.getItemOriPrice());
            goodsTitle.setText(sellHotPOJO.getItemTitle());
            // Each bind registers a fresh listener that captures this item's shareId, so a
            // recycled card opens the product it now shows. The detail page gets page data
            // labelled "首页", and the click is reported to the analytics SDK.
            FastClickGuard.setOnNoFastClickListener(scrollGoodsView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onNoFastClick(View v) {
                    // 页面数据模型对象
                    GLViewPageDataModel pageData = new GLViewPageDataModel("首页");
                    ActivityLauncher.openGoodsDetailSimple(context, sellHotPOJO.getShareId(), pageData);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
