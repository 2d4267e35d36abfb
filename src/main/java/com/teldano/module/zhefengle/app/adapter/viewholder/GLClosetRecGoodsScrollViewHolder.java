/*
 * Shows one goods card in a horizontal scroller: an image, absolutely positioned labels, the
 * price, an optional struck-through original price, and a title. The constructor fixes the card's
 * sizes once: a 95dp square container and a 94dp square image. It also builds the image options
 * and label layouter, and routes taps on the llScrollGoodsView layout through FastClickGuard to
 * this holder's click handling. bind sets margins that depend on the item, resets and relays the
 * labels, and fills the image and text from a SharePOJO.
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

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class GLClosetRecGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {
    private final ImageView goodsImage ;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView originalPriceView;
    
    private final ProductLabelLayouter labelAdapter;
    private final RelativeLayout labelContainer;
    
    private final DisplayImageOptions imageOptions;
    /**
     * Card width and container side, in pixels; also the width and height handed to the label
     * layout.
     */
    private final int itemWidth = DeviceUtils.dpToPx(95f); // 商品区域宽度
    private final int imageSize = DeviceUtils.dpToPx(94f); // 图片宽高
    
    // 左侧横向间距
    private final int itemMargin = DeviceUtils.dpToPx(10f);

    
    /**
     * Format string with a placeholder that receives the formatted price for both the current and
     * original price.
     */
    private final String unitPrice = ResUtil.getString(R.string.unit_price);
    
    public GLClosetRecGoodsScrollViewHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        
        // RGB_565 uses two bytes per pixel instead of four, cutting bitmap memory for the
        // thumbnails.
        imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg,R.drawable.shape_round_white_bg,R.drawable.shape_round_white_bg,Bitmap.Config.RGB_565);
        
        LinearLayout scrollItemLayout = ResUtil.findView(itemView, R.id.llScrollGoodsView);
        RelativeLayout goodsContainerLayout = ResUtil.findView(itemView, R.id.rlGoodsContainer);
        goodsImage = ResUtil.findView(itemView,R.id.ivGoodsImg);

        labelContainer = ResUtil.findView(itemView, R.id.rlLableList);
        
        titleView = ResUtil.findView(itemView,R.id.tvGoodsTitle);
        priceView = ResUtil.findView(itemView,R.id.tvPrice);
        originalPriceView = ResUtil.findView(itemView,R.id.tvOrgPrice);
        
        // The cast assumes the container's parent is a LinearLayout; another parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams goodsContainerLayoutLayoutParams = (LinearLayout.LayoutParams)goodsContainerLayout.getLayoutParams();
        goodsContainerLayoutLayoutParams.width = itemWidth;
        goodsContainerLayoutLayoutParams.height = itemWidth;
        goodsContainerLayout.setLayoutParams(goodsContainerLayoutLayoutParams);
        
        RelativeLayout.LayoutParams goodsImageLayoutParams = (RelativeLayout.LayoutParams)goodsImage.getLayoutParams();
        goodsImageLayoutParams.width = imageSize;
        goodsImageLayoutParams.height = imageSize;
        goodsImage.setLayoutParams(goodsImageLayoutParams);
        ImageUtil.setImageViewScale(imageSize, imageSize, goodsImage);
        labelAdapter = new ProductLabelLayouter(context);
        
        
        
        // The card layout gets a FastClickGuard listener that forwards taps to this holder, so the
        // base class's ItemClickListener receives the llScrollGoodsView ID.
        FastClickGuard.setOnNoFastClickListener(scrollItemLayout, this);
        
    }

    /**
     * Must be called for each new position; it overwrites every view state that a recycled card
     * may carry.
     */
    public void bind(int viewHolderPosition,SharePOJO sharePOJO) {
        this.mPosition = viewHolderPosition;
        // Despite its name, this 1dp value is used as the top and bottom margin of the card.
        int horizontalMargin = DeviceUtils.dpToPx(1f);

        // The cast assumes the card sits directly in a RecyclerView; the width and 10dp left
        // margin space the cards horizontally.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.leftMargin = itemMargin;
        layoutParams.topMargin = horizontalMargin;
        layoutParams.bottomMargin = horizontalMargin;
        itemView.setLayoutParams(layoutParams);
        
        // 图片渲染
        ImageLoaderHelper.displayWithOptions(sharePOJO.getImgUrl(),goodsImage,imageOptions);

         // 重置标签区域状态
        labelContainer.setVisibility(View.GONE);
        // Old label views are removed before new ones are laid out, so labels from a recycled item
        // are not stacked on top. The container stays hidden unless layoutLabelsAbsolute makes it
        // visible.
        labelContainer.removeAllViews();
        List<LabelPOJO> labelPOJOList = sharePOJO.getLabelPOJOList();
        // Labels are placed over the card within an itemWidth by itemWidth area.
        labelAdapter.layoutLabelsAbsolute(labelContainer, itemWidth, itemWidth, labelPOJOList);


        
        
        // Both prices are rounded to two decimals before the equality test. For example, 19.999
        // and 20.0 both become 20.0, so the original price is hidden.
        double price = NumberUtil.roundToTwoDecimals(sharePOJO.getPrice());
        String priceText = String.format(unitPrice, NumberUtil.toTrimmedString(price));
        priceView.setText(priceText);
        double oriPrice = NumberUtil.roundToTwoDecimals(sharePOJO.getOriPrice());
        // Exact double equality on the rounded values decides whether the original price is shown.
        if (price==oriPrice) {
            originalPriceView.setVisibility(View.GONE);
        }else{
            priceText = String.format(unitPrice, NumberUtil.toTrimmedString(oriPrice));
            originalPriceView.setText(priceText);
            // The strike-through marks the original price as the pre-discount amount.
            TextViewUtil.setStrikeThrough(originalPriceView); // 原价划线
            originalPriceView.setVisibility(View.VISIBLE);
        }

        titleView.setText(sharePOJO.getItemTitle());
        
    }

    

}
