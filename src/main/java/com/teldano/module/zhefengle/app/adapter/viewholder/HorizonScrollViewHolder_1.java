/*
 * Shows one home page product from a horizontal scroll module, plus a "more" entry. The
 * constructor finds the views and calls initDefaults for pixel sizes, the price format and the
 * label layouter. bind stores its arguments and scrolls back to the start. When shares is not
 * null, it fills the image, labels, prices and title from element 0 and installs two click
 * handlers. The product handler opens goods detail with ids looked up in GLNewHomeFragment's
 * static maps, and the "more" handler opens activity detail for layoutClosetPojo. Both build a
 * fresh page model and report the click to Sensors Data tracking.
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

public class HorizonScrollViewHolder_1 extends UltimateRecyclerviewViewHolder {
    private final TextView titleView;
    private final TextView priceView;
    private final TextView originPriceView;
    private final HorizontalScrollView scrollView;
    private final RelativeLayout labelLayout;
    private final ImageView goodsImage;
    private final LinearLayout rootLayout;
    private final LinearLayout containerLayout;

    private DisplayImageOptions imageOptions;
    private final LinearLayout moreLayout;
    /**
     * The image size in pixels, set in initDefaults and passed to the label layouter as the area
     * the labels are placed in.
     */
    private int imageWidth;
    private int itemMargin;
    private String unitPriceFormat;
    private ProductLabelLayouter labelHelper;

    private int imageHeight;
    private int labelWidth;
    private ModulePOJO modulePojo;
    private boolean expanded;
    private final GLViewPageDataModel pageModel;

    private LayoutClosetPOJO layoutClosetPojo;
    
    private List<SharePOJO> shares;

    private Context context;

    public HorizonScrollViewHolder_1(View View, Context context, ItemClickListener listener) {
        super(View, listener);
        this.context = context;
        // This model has no module name; the click handlers call createPageModel instead to get
        // one with the module's name.
        pageModel = new GLViewPageDataModel("首页");
        rootLayout = (LinearLayout)ResUtil.findView(View, R.id.ll_all);
        scrollView = (HorizontalScrollView)ResUtil.findView(View, R.id.scroll);
        containerLayout = (LinearLayout)ResUtil.findView(View, R.id.ll_hr_home_1);
        goodsImage = (ImageView)ResUtil.findView(View, R.id.ivGoodsImg_1);
        labelLayout = (RelativeLayout)ResUtil.findView(View, R.id.rlLableList_1);
        titleView = (TextView)ResUtil.findView(View, R.id.tvGoodsTitle_1);
        priceView = (TextView)ResUtil.findView(View, R.id.tvPrice_1);
        originPriceView = (TextView)ResUtil.findView(View, R.id.tvOriginPrice_1);
        moreLayout = (LinearLayout)ResUtil.findView(View, R.id.ll_more);

        // Must run after context is assigned, because ProductLabelLayouter is built from it.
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
        // The same rounded white drawable fills all three drawable slots, with RGB_565 as the
        // bitmap config.
        imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

        // The image area is 100 by 167 dp, converted once here instead of on every bind.
        imageWidth = DeviceUtils.dpToPx(100.0F);
        imageHeight = DeviceUtils.dpToPx(167.0F);
        labelWidth = DeviceUtils.dpToPx(94.0F);
        itemMargin = DeviceUtils.dpToPx(10.0F);

        unitPriceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }

    /**
     * Requires a non-empty list and reads only element 0.
     */
    private void bindGoods(List<SharePOJO> shares) {
        // Glide is only asked to load on the main thread; off it, the image keeps whatever it
        // showed before, while the labels and text are still bound.
        if (Util.isOnMainThread()) {
            Glide.with(context).asBitmap()
                    .load(shares.get(0).getImgUrl())
                    .apply(GlideLoader.baseOptions())
                    .into(goodsImage);
        }
        SharePOJO share1 = shares.get(0);
        // Lays out labels absolutely within the imageWidth by imageHeight area.
        labelHelper.layoutLabelsAbsolute(labelLayout, imageWidth, imageHeight, share1.getLabelPOJOList());
        // The price is rounded to two decimals, made into text by NumberUtil and put into the unit
        // price format.
        String price = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(share1.getPrice())));
        Spannable spannable = new SpannableString(price);
        // The first character is drawn at 9 dip and the rest at 14 dip; multiplying by 1 leaves
        // the sizes unchanged.
        spannable.setSpan(new AbsoluteSizeSpan((int)(9f * 1), true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int)(14f * 1), true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(spannable);
        // The original price gets a strike-through and uses the same rounding and format as the
        // current price.
        TextViewUtil.setStrikeThrough(originPriceView);
        originPriceView.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(share1.getOriPrice()))));
        titleView.setText(share1.getItemTitle());
    }

    public void bind(int position, boolean expanded, final ModulePOJO modulePojo, final LayoutClosetPOJO layoutClosetPojo, final List<SharePOJO> shares) {
        this.expanded = expanded;
        this.modulePojo = modulePojo;
        this.layoutClosetPojo = layoutClosetPojo;
        this.shares = shares;

        // The holder is reused across rows, so the scroll goes back to the start on every bind.
        scrollView.smoothScrollTo(0, 0);
        // With null shares nothing is rebound, and the views and click listeners keep what an
        // earlier bind set.
        if (shares != null) {
            bindGoods(shares);
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Closet id and data type are found by share id in the fragment's static maps
                    // and parsed at click time; Long.parseLong and Integer.parseInt throw
                    // NumberFormatException when a value is absent or not numeric.
                    HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdToDataType_1 = GLNewHomeFragment.shareIdToClosetId;
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(0).getShareId(), createPageModel(modulePojo), Long.parseLong(closetIdToDataType_1.get(shares.get(0).getShareId())), Integer.parseInt(shareIdToDataType.get(shares.get(0).getShareId())));
                    // The click is reported to Sensors Data after the navigation call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The "more" entry opens activity detail with the closet's id, proportion,
                    // request url and data type, read from the object captured by this bind call.
                    double proportion = layoutClosetPojo.getProportion();
                    long id = layoutClosetPojo.getId();
                    ActivityLauncher.openActiveDetailWithDateType(context, id, proportion, layoutClosetPojo.getRequestUrl(), createPageModel(modulePojo), layoutClosetPojo.getDataType());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
