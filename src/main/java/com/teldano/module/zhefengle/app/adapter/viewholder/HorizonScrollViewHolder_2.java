/*
 * Shows two home page products side by side in a horizontal scroll module, plus a "more" entry.
 * The constructor finds both products' view sets and calls initDefaults for pixel sizes, the price
 * format and the label layouter. bind stores its arguments, scrolls back to the start, and fills
 * the first and second view sets from shares elements 0 and 1 when the list is not null. It always
 * installs three click handlers. Each product opens goods detail with ids looked up in
 * GLNewHomeFragment's static maps, and "more" opens activity detail for layoutClosetPojo. Each
 * click builds a fresh page model and is reported to Sensors Data tracking.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.HashMap;
import java.util.List;

public class HorizonScrollViewHolder_2 extends UltimateRecyclerviewViewHolder {
    /**
     * The "first" views are bound from shares element 0 and the "second" views from element 1;
     * both sets use the same sizes and format.
     */
    private final LinearLayout firstContainer;
    private final ImageView firstGoodsImage;
    private final RelativeLayout firstLabelLayout;
    private final TextView firstTitleView;
    private final TextView firstPriceView;
    private final TextView firstOriginPriceView;
    private final LinearLayout secondContainer;
    private final ImageView secondGoodsImage;
    private final RelativeLayout secondLabelLayout;
    private final TextView secondTitleView;
    private final TextView secondPriceView;
    private final TextView secondOriginPriceView;
    private final HorizontalScrollView scrollView;
    private final LinearLayout rootLayout;

    private DisplayImageOptions imageOptions;
    private final LinearLayout moreLayout;
    private int imageWidth;
    private int itemMargin;
    private String unitPriceFormat;
    private ProductLabelLayouter labelHelper;

    private int imageHeight;
    private int labelWidth;
    private ModulePOJO modulePojo;
    private boolean expanded;
    /**
     * This model has no module name; the click handlers use createPageModel to get one carrying
     * the module's name.
     */
    private final GLViewPageDataModel pageModel;

    private LayoutClosetPOJO layoutClosetPojo;

    private List<SharePOJO> shares;

    private Context context;

    public HorizonScrollViewHolder_2(View View, Context context, ItemClickListener listener) {
        super(View, listener);
        this.context = context;
        pageModel = new GLViewPageDataModel("首页");
        rootLayout = (LinearLayout)ResUtil.findView(View, R.id.ll_all);
        scrollView = (HorizontalScrollView)ResUtil.findView(View, R.id.scroll);
        firstContainer = (LinearLayout)ResUtil.findView(View, R.id.ll_hr_home_1);
        firstGoodsImage = (ImageView)ResUtil.findView(View, R.id.ivGoodsImg_1);
        firstLabelLayout = (RelativeLayout)ResUtil.findView(View, R.id.rlLableList_1);
        firstTitleView = (TextView)ResUtil.findView(View, R.id.tvGoodsTitle_1);
        firstPriceView = (TextView)ResUtil.findView(View, R.id.tvPrice_1);
        firstOriginPriceView = (TextView)ResUtil.findView(View, R.id.tvOriginPrice_1);
        secondContainer = (LinearLayout)ResUtil.findView(View, R.id.ll_hr_home_2);
        secondGoodsImage = (ImageView)ResUtil.findView(View, R.id.ivGoodsImg_2);
        secondLabelLayout = (RelativeLayout)ResUtil.findView(View, R.id.rlLableList_2);
        secondTitleView = (TextView)ResUtil.findView(View, R.id.tvGoodsTitle_2);
        secondPriceView = (TextView)ResUtil.findView(View, R.id.tvPrice_2);
        secondOriginPriceView = (TextView)ResUtil.findView(View, R.id.tvOriginPrice_2);
        moreLayout = (LinearLayout)ResUtil.findView(View, R.id.ll_more);

        // Runs after context is assigned, because ProductLabelLayouter is built from it.
        initDefaults();
    }

    @NonNull
    private GLViewPageDataModel createPageModel(ModulePOJO modulePojo) {
        String moduleName = modulePojo.getModuleName();
        GLViewPageDataModel pageModel = new GLViewPageDataModel("首页");
        pageModel.setModuleName(moduleName);
        pageModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageModel;
    }

    private void initDefaults() {
        // The same rounded white drawable is given for all three drawable slots, with RGB_565 as
        // the bitmap config.
        imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // Both product images share this 100 by 167 dp area, converted once here and reused on
        // every bind.
        imageWidth = DeviceUtils.dpToPx(100.0F);
        imageHeight = DeviceUtils.dpToPx(167.0F);
        labelWidth = DeviceUtils.dpToPx(94.0F);
        itemMargin = DeviceUtils.dpToPx(10.0F);

        unitPriceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }

    /**
     * Needs at least one element and reads only element 0.
     */
    private void bindFirstGoods(List<SharePOJO> shares) {
        // Glide is only called on the main thread; off it, the old image stays, while labels,
        // prices and title are still updated.
        if (Util.isOnMainThread()) {
            Glide.with(context).asBitmap()
                    .load(shares.get(0).getImgUrl())
                    .apply(GlideLoader.baseOptions())
                    .into(firstGoodsImage);
        }
        SharePOJO share1 = shares.get(0);
        // Labels are placed absolutely within the shared imageWidth by imageHeight area.
        labelHelper.layoutLabelsAbsolute(firstLabelLayout, imageWidth, imageHeight, share1.getLabelPOJOList());
        // The price is rounded to two decimals, made into text by NumberUtil and inserted into the
        // unit price format.
        String price = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(share1.getPrice())));
        Spannable spannable = new SpannableString(price);
        // The first character is drawn at 9 dip and the rest at 14 dip; the factor 1 changes
        // nothing.
        spannable.setSpan(new AbsoluteSizeSpan((int)(9f * 1), true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int)(14f * 1), true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstPriceView.setText(spannable);
        // The original price is struck through and uses the same rounding and format as the
        // current price.
        TextViewUtil.setStrikeThrough(firstOriginPriceView);
        firstOriginPriceView.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(share1.getOriPrice()))));
        firstTitleView.setText(share1.getItemTitle());
    }

    /**
     * Reads element 1, so the list needs at least two entries; with one entry, get(1) throws
     * IndexOutOfBoundsException.
     */
    private void bindSecondGoods(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(context).asBitmap()
                    .load(shares.get(1).getImgUrl())
                    .apply(GlideLoader.baseOptions())
                    .into(secondGoodsImage);
        }
        SharePOJO share2 = shares.get(1);
        // The second product's labels use the same area as the first product's, since all sizes
        // are shared fields.
        labelHelper.layoutLabelsAbsolute(secondLabelLayout, imageWidth, imageHeight, share2.getLabelPOJOList());
        String price = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(share2.getPrice())));
        Spannable spannable = new SpannableString(price);
        spannable.setSpan(new AbsoluteSizeSpan((int)(9f * 1), true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same split as the first product: 9 dip for the first character, 14 dip for the rest.
        spannable.setSpan(new AbsoluteSizeSpan((int)(14f * 1), true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondPriceView.setText(spannable);
        TextViewUtil.setStrikeThrough(secondOriginPriceView);
        secondOriginPriceView.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(share2.getOriPrice()))));
        secondTitleView.setText(share2.getItemTitle());
    }

    public void bind(int position, boolean expanded, final ModulePOJO modulePojo, final LayoutClosetPOJO layoutClosetPojo, final List<SharePOJO> shares) {
        this.expanded = expanded;
        this.modulePojo = modulePojo;
        this.layoutClosetPojo = layoutClosetPojo;
        this.shares = shares;

        // The holder is reused across rows, so each bind scrolls back to the start.
        scrollView.smoothScrollTo(0, 0);
        // Both products are bound together, so a non-null list must hold two or more entries; with
        // null, both view sets keep their previous content.
        if (shares != null) {
            bindFirstGoods(shares);
            bindSecondGoods(shares);
        }
        // Unlike HorizonScrollViewHolder_1, the listeners are installed even when shares is null,
        // and each handler returns early in that case.
        firstContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tests the final parameter captured by this bind call, not the shares field.
                if (shares == null) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdToDataType_1 = GLNewHomeFragment.shareIdToClosetId;
                // Closet id and data type are found by share id in the fragment's static maps;
                // Long.parseLong and Integer.parseInt throw NumberFormatException when a value is
                // absent or not numeric.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(0).getShareId(), createPageModel(modulePojo), Long.parseLong(closetIdToDataType_1.get(shares.get(0).getShareId())), Integer.parseInt(shareIdToDataType.get(shares.get(0).getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        secondContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (shares == null) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdToDataType_2 = GLNewHomeFragment.shareIdToClosetId;
                // Same lookup as the first product, but keyed by element 1's share id.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(1).getShareId(), createPageModel(modulePojo), Long.parseLong(closetIdToDataType_2.get(shares.get(1).getShareId())), Integer.parseInt(shareIdToDataType.get(shares.get(1).getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Installed on every bind with no shares check, so it works even when the product list is
        // null.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the layoutClosetPojo captured by this bind call, so the values are those
                // it holds at the moment of the tap.
                double proportion = layoutClosetPojo.getProportion();
                long id = layoutClosetPojo.getId();
                ActivityLauncher.openActiveDetailWithDateType(context, id, proportion, layoutClosetPojo.getRequestUrl(), createPageModel(modulePojo), layoutClosetPojo.getDataType());
                // The click is reported to Sensors Data after the navigation call, as in the two
                // product handlers.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
