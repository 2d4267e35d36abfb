/*
 * Fills one fixed-size product card inside a horizontal scroller with an image, overlaid labels, a
 * formatted price, an optional struck-through original price and a title. The constructor sizes
 * the views once per holder and registers the card root for guarded clicks. Those clicks reach the
 * ItemClickListener handed to the base class, and GLRecommendGoodsViewHolder in this document
 * reacts to the llScrollGoodsView id. Each bindData call resets margins, labels and price
 * visibility, because a recycled holder keeps whatever an earlier item left behind.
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

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class GLRecommendGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {
    private final ImageView goodsImage;
    private final RelativeLayout labelContainer;
    private final TextView titleText;
    private final TextView priceText;
    private final TextView orgPriceText;

    /**
     * Card edge in pixels, derived from 95 dp; used for the card width, the square container and
     * the label layout area.
     */
    private final int imageSize;
    private final int smallImageSize;
    private final int leftMargin;
    private final DisplayImageOptions imageOptions;
    private final String unitPriceFormat;
    private final ProductLabelLayouter labelHelper;

    public GLRecommendGoodsScrollViewHolder(Context context, View view, ItemClickListener listener) {
        super(view, listener);

        // The same rounded white drawable fills all three drawable slots, and RGB_565 decoding
        // drops the alpha channel.
        this.imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        this.imageSize = DeviceUtils.dpToPx(95);
        // The image is 1 dp smaller than its 95 dp container on each axis.
        this.smallImageSize = DeviceUtils.dpToPx(94);
        this.leftMargin = DeviceUtils.dpToPx(10);
        this.unitPriceFormat = ResUtil.getString(R.string.unit_price);


        LinearLayout llScrollGoodsView = (LinearLayout) ResUtil.findView(view, R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = (RelativeLayout) ResUtil.findView(view, R.id.rlGoodsContainer);
        this.goodsImage = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg);
        this.labelContainer = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList);
        this.titleText = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle);
        this.priceText = (TextView) ResUtil.findView(view, R.id.tvPrice);
        this.orgPriceText = (TextView) ResUtil.findView(view, R.id.tvOrgPrice);
        // The cast requires rlGoodsContainer to sit directly in a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        containerLayoutParams.width = this.imageSize;
        containerLayoutParams.height = this.imageSize;
        rlGoodsContainer.setLayoutParams(containerLayoutParams);

        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) this.goodsImage.getLayoutParams();
        imageLayoutParams.width = this.smallImageSize;
        imageLayoutParams.height = this.smallImageSize;
        this.goodsImage.setLayoutParams(imageLayoutParams);

        ImageUtil.setImageViewScale(this.smallImageSize, this.smallImageSize, this.goodsImage);
        this.labelHelper = new ProductLabelLayouter(context);

        // Only the llScrollGoodsView root is clickable, and FastClickGuard filters rapid repeated
        // taps before this holder sees them.
        FastClickGuard.setOnNoFastClickListener(llScrollGoodsView, this);
    }

    public void bindData(int pos, SharePOJO pojo) {
        this.mPosition = pos;

        // 最外层
        final int bottomPadding = DeviceUtils.dpToPx(1);
        // The item view carries RecyclerView.LayoutParams once the holder belongs to a
        // RecyclerView; the 10 dp left margin separates neighbouring cards, and 1 dp top and
        // bottom margins pad the strip.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        layoutParams.width = this.imageSize;
        layoutParams.leftMargin = this.leftMargin;
        layoutParams.topMargin = bottomPadding;
        layoutParams.bottomMargin = bottomPadding;
        this.itemView.setLayoutParams(layoutParams);

        // 展示图片
        ImageLoaderHelper.displayWithOptions(pojo.getImgUrl(), this.goodsImage, this.imageOptions);

        // 标签
        this.labelContainer.setVisibility(View.GONE);
        // Old label views are removed so a recycled card does not show the previous product's
        // labels; the container stays hidden unless layoutLabelsAbsolute makes it visible again.
        this.labelContainer.removeAllViews();

        List<LabelPOJO> labelList = pojo.getLabelPOJOList();
        // Labels are positioned within the 95 dp square, not the 94 dp image.
        this.labelHelper.layoutLabelsAbsolute(this.labelContainer, this.imageSize, this.imageSize, labelList);

        // 价格
        double price = NumberUtil.roundToTwoDecimals(pojo.getPrice());
        // Both prices go through the same rounding before the == test below, so they are compared
        // as rounded values rather than raw doubles; the format takes the trimmed number as its
        // only argument.
        String curPrice = String.format(unitPriceFormat, NumberUtil.toTrimmedString(price));
        this.priceText.setText(curPrice);

        double oriPrice = NumberUtil.roundToTwoDecimals(pojo.getOriPrice());
        // Visibility is set in both branches because a recycled holder may still show an original
        // price from an earlier item.
        if (price == oriPrice) {
            this.orgPriceText.setVisibility(View.GONE);
        } else {
            curPrice = String.format(unitPriceFormat, NumberUtil.toTrimmedString(oriPrice));
            this.orgPriceText.setText(curPrice);
            TextViewUtil.setStrikeThrough(this.orgPriceText);
            this.orgPriceText.setVisibility(View.VISIBLE);
        }

        this.titleText.setText(pojo.getItemTitle());
    }
}
