/*
 * Binds one selling-goods row: a 125 dp square image with overlaid labels and an optional activity
 * caption, a title, a brand, the current price, a shop icon and name, an optional discount with a
 * struck-through original price, and a sold-out marker. bindData first decides which of two bottom
 * spacers to show from the row's place in its module, then hands the item to bindItem, which can
 * also be called on its own. bindItem stores the item in shopItem. onNoFastClick reads it,
 * together with the model given to setDataModel, to open the goods detail screen, and a model not
 * set beforehand is passed as null.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

public class GLSellingGoodsViewHolder extends UltimateRecyclerviewViewHolder {
    private final Context context;
    private final RelativeLayout labelContainer;
    private final ImageView goodsImage;
    private final TextView fullCutText;
    private final TextView soldOutText;
    private final TextView titleText;
    private final TextView brandText;
    private final TextView priceText;
    private final LinearLayout discountLayout;
    private final TextView discountText;
    private final TextView oriPriceText;
    private final ImageView shopIcon;
    private final TextView shopNameText;
    private final View bottomSpace;
    /**
     * spaceView carries the module's bottom padding; bottomSpace is the plain gap shown under a
     * last row that gets no padding spacer.
     */
    private final View spaceView;

    private final int imageWidth;
    private final int imageHeight;
    private final String discountLabel;
    private final String unitPriceFormat;
    private final DisplayImageOptions imageOptions;
    private final DisplayImageOptions shopIconOptions;

    /**
     * Stays null until setDataModel is called and is passed unchanged to the detail launcher on
     * click.
     */
    private GLViewPageDataModel dataModel = null;

    /**
     * The item from the latest bindItem call, or null; clicks do nothing while it is null.
     */
    private USAListPOJO shopItem = null;
    private final ProductLabelLayouter labelHelper;

    public GLSellingGoodsViewHolder(Context context, View view, ItemClickListener listener) {
        super(view, listener);
        this.context = context;

        this.imageWidth = DeviceUtils.dpToPx(125);
        this.imageHeight = DeviceUtils.dpToPx(125);
        this.discountLabel = ResUtil.getString(R.string.discount);
        this.unitPriceFormat = ResUtil.getString(R.string.unit_price);
        // Goods images fade in over 300 ms, with the rounded white drawable in all three drawable
        // slots.
        this.imageOptions = ImageUtil.displayerOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(300));
        // The shop icon view loads a country image URL and uses the shop_icon drawable in every
        // drawable slot.
        this.shopIconOptions = ImageUtil.optionsWithConfig(R.drawable.shop_icon, R.drawable.shop_icon, R.drawable.shop_icon, Bitmap.Config.RGB_565);

        RelativeLayout rlGoodsParent = (RelativeLayout) ResUtil.findView(view, R.id.rlGoodsParent);
        RelativeLayout rlGoodsContainer = (RelativeLayout) ResUtil.findView(view, R.id.rlGoodsContainer);
        this.labelContainer = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList);
        this.goodsImage = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg);
        this.fullCutText = (TextView) ResUtil.findView(view, R.id.tvFullCut);
        this.soldOutText = (TextView) ResUtil.findView(view, R.id.tvSoldOut);
        this.titleText = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle);
        this.brandText = (TextView) ResUtil.findView(view, R.id.tvBrand);
        this.priceText = (TextView) ResUtil.findView(view, R.id.tvGoodsPrice);
        this.discountLayout = (LinearLayout) ResUtil.findView(view, R.id.llDiscount);
        this.discountText = (TextView) ResUtil.findView(view, R.id.tvDiscount);
        this.oriPriceText = (TextView) ResUtil.findView(view, R.id.tvOriPrice);
        this.shopIcon = (ImageView) ResUtil.findView(view, R.id.ivShopIcon);
        this.shopNameText = (TextView) ResUtil.findView(view, R.id.tvGoodsShop);
        this.bottomSpace = ResUtil.findView(view, R.id.viewBottomSpace);
        this.spaceView = ResUtil.findView(view, R.id.viewSpace);

        RelativeLayout.LayoutParams rlGoodsContainerLayoutParams = (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        rlGoodsContainerLayoutParams.width = this.imageWidth;
        rlGoodsContainerLayoutParams.height = this.imageHeight;
        rlGoodsContainer.setLayoutParams(rlGoodsContainerLayoutParams);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) this.goodsImage.getLayoutParams();
        imageLayoutParams.width = this.imageWidth;
        imageLayoutParams.height = this.imageHeight;
        this.goodsImage.setLayoutParams(imageLayoutParams);
        ImageUtil.setImageViewScale(this.imageWidth, this.imageHeight, this.goodsImage);

        this.labelHelper = new ProductLabelLayouter(context);

        // Three nested views share this handler, and onNoFastClick accepts exactly these three
        // ids.
        FastClickGuard.setOnNoFastClickListener(rlGoodsParent, this);
        FastClickGuard.setOnNoFastClickListener(rlGoodsContainer, this);
        FastClickGuard.setOnNoFastClickListener(this.goodsImage, this);
    }

    public void setDataModel(GLViewPageDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public void bindData(int pos, ModulePOJO modulePOJO, USAListPOJO itemPOJO, boolean isAlreadyUnShowed, int i, int count) {
        final int bottomPadding = modulePOJO.getBottomPadding();
        // Example: with count 5, only i 4 is the last row. There, a positive bottomPadding with
        // isAlreadyUnShowed false shows spaceView and hides bottomSpace, while a bottomPadding of
        // 0 shows bottomSpace instead. Rows 0 to 3 hide both.
        if (!isAlreadyUnShowed && i == count - 1 && bottomPadding > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.spaceView.getLayoutParams();
            final int padding = NumberUtil.halfScaled(bottomPadding);
            // Layout params are reassigned only when the height changes, avoiding a needless
            // layout request on every rebind.
            if (layoutParams.height != padding) {
                layoutParams.height = padding;
                this.spaceView.setLayoutParams(layoutParams);
            }
            this.spaceView.setVisibility(View.VISIBLE);
            // Visibility is changed only when it differs, for the same reason.
            if (this.bottomSpace.getVisibility() != View.GONE) {
                this.bottomSpace.setVisibility(View.GONE);
            }
        } else {
            if (i == count - 1) {
                this.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                if (this.bottomSpace.getVisibility() != View.GONE) {
                    this.bottomSpace.setVisibility(View.GONE);
                }
            }
            if (this.spaceView.getVisibility() != View.GONE) {
                this.spaceView.setVisibility(View.GONE);
            }
        }


        bindItem(pos, itemPOJO);
    }

    public void bindItem(int pos, USAListPOJO itemPOJO) {
        // Position and shopItem are stored before the null check, so a null item clears the click
        // target but leaves the views showing the previous content.
        this.mPosition = pos;
        this.shopItem = itemPOJO;
        if (itemPOJO == null) {
            return;
        }
        // 商品图片
        ImageLoaderHelper.displayWithOptions(itemPOJO.getItemImgUrl(), this.goodsImage, this.imageOptions);

        // 活动标题
        String activityText = this.shopItem.getActivityText();
        // An empty or null activity text hides the caption; the text is set only when the caption
        // is shown.
        if (TextUtils.isEmpty(activityText)) {
            this.fullCutText.setVisibility(View.GONE);
        } else {
            this.fullCutText.setVisibility(View.VISIBLE);
            this.fullCutText.setText(activityText);
        }

        List<LabelPOJO> labelList = itemPOJO.getLabelList();
        // Labels are laid out over the full 125 by 125 dp image area.
        this.labelHelper.layoutLabelsAbsolute(this.labelContainer, this.imageWidth, this.imageHeight, labelList);

        // 标题
        this.titleText.setText(itemPOJO.getItemTitle());

        // 品牌
        String brand = this.shopItem.getBrandName();
        if (TextUtils.isEmpty(brand)) {
            this.brandText.setVisibility(View.GONE);
        } else {
            this.brandText.setVisibility(View.VISIBLE);
            this.brandText.setText(brand);
        }

        String curPriceStr = itemPOJO.getItemCurPrice();
        String oriPriceStr = itemPOJO.getItemOriPrice();

        // Prices arrive as strings and go into the unit price format unchanged, with no rounding
        // in this holder.
        String curPrice = String.format(this.unitPriceFormat, curPriceStr);
        this.priceText.setText(curPrice);

        // The icon beside the shop name comes from the country image URL.
        ImageLoaderHelper.displayWithOptions(itemPOJO.getCountryImgUrl(), this.shopIcon, this.shopIconOptions);
        this.shopNameText.setText(itemPOJO.getShopName());

        // 折扣和原始价格
        String discount = itemPOJO.getDiscount();
        // A non-empty discount shows the discount string followed by the discount label resource,
        // plus the original price formatted the same way as the current one.
        if (!TextUtils.isEmpty(discount)) {
            final String discountText = discount + this.discountLabel;
            this.discountText.setText(discountText);
            this.discountLayout.setVisibility(View.VISIBLE);
            this.oriPriceText.setVisibility(View.VISIBLE);
            String oriPrice = String.format(this.unitPriceFormat, oriPriceStr);
            this.oriPriceText.setText(oriPrice);
            // setFlags replaces the whole flag set, which also clears anti-aliasing, so the next
            // line turns it back on.
            this.oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.oriPriceText.getPaint().setAntiAlias(true);
        } else {
            // Without a discount both texts are emptied and the layout is made INVISIBLE, so it
            // keeps its space in the row; oriPriceText's own visibility is left as it was.
            this.discountText.setText("");
            this.oriPriceText.setText("");
            this.discountLayout.setVisibility(View.INVISIBLE);
        }

        boolean isSoldout = itemPOJO.isSoldOut();
        // Set on every bind so a recycled row does not keep an earlier item's sold-out marker.
        this.soldOutText.setVisibility(isSoldout ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // A click is handled only when an item is bound and the view is one of the three
        // registered ones.
        if (this.shopItem != null && (id == R.id.rlGoodsParent || id == R.id.rlGoodsContainer || id == R.id.ivGoodsImg)) {
            ActivityLauncher.openGoodsDetailSimple(this.context, this.shopItem.getShareId(), this.dataModel);
        }
    }
}
