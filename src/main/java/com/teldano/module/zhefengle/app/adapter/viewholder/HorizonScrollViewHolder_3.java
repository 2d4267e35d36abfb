/*
 * Shows one home-page row as a recycler view holder: three product cards in a horizontal scroll
 * strip, followed by a "more" entry. The constructor looks up every view once and precomputes
 * pixel sizes, the price format and a label renderer. Each bind then resets the scroll position,
 * fills the cards from the first three list entries and attaches click handlers. A card click
 * opens a goods detail screen using ids read from static maps on the home fragment. The "more"
 * click opens an activity detail screen from the layout closet data, and both clicks build a fresh
 * page model carrying the module name.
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

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The same instance is rebound for different modules as the list recycles, so every per-row value,
 * listener and visibility is replaced on each bind call rather than set once.
 */
public class HorizonScrollViewHolder_3 extends UltimateRecyclerviewViewHolder {


    private ModulePOJO modulePojo;
    private LayoutClosetPOJO layoutPojo;
    private DisplayImageOptions displayOptions;

    private boolean enabled;
    private Context context;

    private final GLViewPageDataModel pageDataModel;

    //控件集合
    private final LinearLayout allLayout;
    private final HorizontalScrollView scrollView;
    private final LinearLayout item1Layout;
    private final ImageView item1Image;
    private final RelativeLayout item1LabelLayout;
    private final TextView item1Title;
    private final TextView item1Price;
    private final TextView item1OriginPrice;
    private final LinearLayout item2Layout;
    private final ImageView item2Image;
    private final RelativeLayout item2LabelLayout;
    private final TextView item2Title;
    private final TextView item2Price;
    private final TextView item2OriginPrice;
    private final LinearLayout item3Layout;
    private final ImageView item3Image;
    private final RelativeLayout item3LabelLayout;
    private final TextView item3Title;
    private final TextView item3Price;
    private final TextView item3OriginPrice;
    /**
     * Trailing entry after the three cards; its click opens the listing for the whole layout
     * closet instead of a single product.
     */
    private final LinearLayout moreLayout;

    private ProductLabelLayouter labelRenderer;
    private List<SharePOJO> sharePojoList;
    /**
     * Pixel size of a product image, passed to the label renderer as the area in which it places
     * labels; set once in initData.
     */
    private int imageWidth;
    private int imageHeight;
    private int itemWidth;
    private int itemMargin;
    /**
     * Format string that takes one argument, the trimmed rounded price; the paid price and the
     * original price both use it.
     */
    private String priceFormat;


    /**
     * All view lookups happen here once, so bind only sets content; initData runs last because the
     * label renderer it creates needs the context assigned just above.
     */
    public HorizonScrollViewHolder_3(View itemView, Context context, ItemClickListener itemViewClickListener) {
        super(itemView, itemViewClickListener);

        this.context = context;
        this.pageDataModel = new GLViewPageDataModel("首页");

        this.allLayout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_all);

        this.scrollView = (HorizontalScrollView)ResUtil.findView(itemView, R.id.scroll);

        this.item1Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_1);
        this.item1Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_1);
        this.item1LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_1);
        this.item1Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_1);
        this.item1Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_1);
        this.item1OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_1);

        this.item2Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_2);
        this.item2Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_2);
        this.item2LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_2);
        this.item2Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_2);
        this.item2Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_2);
        this.item2OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_2);

        this.item3Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_3);
        this.item3Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_3);
        this.item3LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_3);
        this.item3Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_3);
        this.item3Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_3);
        this.item3OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_3);

        this.moreLayout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_more);

        initData();
    }

    /**
     * Creates a new page model on every click, tagged with the module's name and the home page
     * refer value, so each navigation gets its own instance.
     */
    @NonNull
    private GLViewPageDataModel buildPageModel(ModulePOJO modulePojo) {
        String moduleName = modulePojo.getModuleName();
        GLViewPageDataModel pageModel = new GLViewPageDataModel("首页");
		pageModel.setModuleName(moduleName);
		pageModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageModel;
    }

    /**
     * Computes values that stay the same between binds: dp sizes converted to pixels, the price
     * format from resources and the label renderer, so bind doesn't redo them for every row.
     */
    private void initData() {
        int defaultResId = R.drawable.shape_round_white_bg;
        displayOptions = ImageUtil.optionsWithConfig(defaultResId, defaultResId, defaultResId, Bitmap.Config.RGB_565);
        imageWidth = DeviceUtils.dpToPx(100f);
        imageHeight = DeviceUtils.dpToPx(167f);
        itemWidth = DeviceUtils.dpToPx(94f);
        itemMargin = DeviceUtils.dpToPx(10f);
        priceFormat = ResUtil.getString(R.string.unit_price);
        labelRenderer = new ProductLabelLayouter(context);
    }


    /**
     * Fills card one from index 0; bindSecondItem and bindThirdItem repeat the same steps for
     * indices 1 and 2, so a change to the card layout must be made in all three.
     */
    private void bindFirstItem(List<SharePOJO> sharePojoList) {
        final SharePOJO item1 = sharePojoList.get(0);

        // 加载图片
        Glide.with(context).asBitmap().load(item1.getImgUrl()).apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder)).into(item1Image);

        //显示标签
        labelRenderer.layoutLabelsAbsolute(item1LabelLayout, imageWidth, imageHeight, item1.getLabelPOJOList());

        // 绑定实际价格
        String paid = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item1.getPrice())));
        // The formatted paid price gets two text sizes: the first character at 9 and the rest at
        // 14. For example, a 6-character string has index 0 small and indices 1 to 5 large.
        Spannable spannablePrice = new SpannableString(paid);
        // The true flag gives the size in dip, so it scales with screen density instead of being
        // raw pixels.
        spannablePrice.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new AbsoluteSizeSpan(14, true), 1, paid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.item1Price.setText(spannablePrice);

        // 绑定原始价格
        TextViewUtil.setStrikeThrough(this.item1OriginPrice);
        // The original price goes through the same rounding and format as the paid price, but as
        // plain text, drawn struck through by the call above.
        this.item1OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item1.getOriPrice()))));

        // 绑定标题
        this.item1Title.setText(item1.getItemTitle());
    }

    /**
     * Same steps as bindFirstItem, reading index 1 into the second card's views.
     */
    private void bindSecondItem(List<SharePOJO> sharePojoList) {
        final SharePOJO item2 = sharePojoList.get(1);

        // 加载图片
        Glide.with(context).asBitmap().load(item2.getImgUrl()).apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder)).into(item2Image);

        //显示标签
        labelRenderer.layoutLabelsAbsolute(item2LabelLayout, imageWidth, imageHeight, item2.getLabelPOJOList());

        // 绑定实际价格
        String paid = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item2.getPrice())));
        Spannable spannablePrice = new SpannableString(paid);
        spannablePrice.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new AbsoluteSizeSpan(14, true), 1, paid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.item2Price.setText(spannablePrice);

        // 绑定原始价格
        TextViewUtil.setStrikeThrough(this.item2OriginPrice);
        this.item2OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item2.getOriPrice()))));

        // 绑定标题
        this.item2Title.setText(item2.getItemTitle());
    }

    /**
     * Same steps as bindFirstItem, reading index 2 into the third card's views.
     */
    private void bindThirdItem(List<SharePOJO> sharePojoList) {
        final SharePOJO item3 = sharePojoList.get(2);

        // 加载图片
        Glide.with(context).asBitmap().load(item3.getImgUrl()).apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder)).into(item3Image);

        //显示标签
        labelRenderer.layoutLabelsAbsolute(item3LabelLayout, imageWidth, imageHeight, item3.getLabelPOJOList());

        // 绑定实际价格
        String paid = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item3.getPrice())));
        Spannable spannablePrice = new SpannableString(paid);
        spannablePrice.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new AbsoluteSizeSpan(14, true), 1, paid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.item3Price.setText(spannablePrice);

        // 绑定原始价格
        TextViewUtil.setStrikeThrough(this.item3OriginPrice);
        this.item3OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item3.getOriPrice()))));

        // 绑定标题
        this.item3Title.setText(item3.getItemTitle());
    }


    /**
     * When sharePojos is null, all three cards are hidden and none are filled. Otherwise all three
     * are shown and filled, so a non-null list must hold at least three entries or get(2) throws
     * IndexOutOfBoundsException.
     */
    public void bind(int position, boolean showMoreView, final ModulePOJO modulePOJO, final LayoutClosetPOJO layoutClosetPOJO, final List<SharePOJO> sharePojos) {
        this.enabled = showMoreView;
        this.modulePojo = modulePOJO;
        this.layoutPojo = layoutClosetPOJO;
        this.sharePojoList = sharePojos;
        // Returns the strip to its left edge, so a recycled row doesn't keep the horizontal offset
        // left by its previous data.
        this.scrollView.smoothScrollTo(0, 0);

        // One visibility value for all three cards keeps them in step: either the whole set of
        // cards shows or none does.
        int cardVisibility = sharePojos != null ? View.VISIBLE : View.GONE;
        this.item1Layout.setVisibility(cardVisibility);
        this.item2Layout.setVisibility(cardVisibility);
        this.item3Layout.setVisibility(cardVisibility);

        if (sharePojos != null) {
            bindFirstItem(sharePojos);
            bindSecondItem(sharePojos);
            bindThirdItem(sharePojos);
        }

        // The listeners are re-created on every bind and capture this call's sharePojos and
        // modulePOJO, so a click always uses the data most recently bound to the row.
        this.item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetID = GLNewHomeFragment.shareIdToClosetId;
                // Closet id and data type come from static maps keyed by share id, stored as
                // strings and parsed here. A share id missing from either map yields null, which
                // makes Long.parseLong or Integer.parseInt throw NumberFormatException.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(0).getShareId(), buildPageModel(modulePOJO), Long.parseLong(shareIdToClosetID.get(sharePojos.get(0).getShareId())), Integer.parseInt(shareIdToDataType.get(sharePojos.get(0).getShareId())));
                // The click is reported to the Sensors analytics helper after the launch call
                // returns.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetID = GLNewHomeFragment.shareIdToClosetId;
                    // Same lookup and launch as card one, using the entry at index 1.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(1).getShareId(), buildPageModel(modulePOJO), Long.parseLong(shareIdToClosetID.get(sharePojos.get(1).getShareId())), Integer.parseInt(shareIdToDataType.get(sharePojos.get(1).getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetID = GLNewHomeFragment.shareIdToClosetId;

                // Same lookup and launch as card one, using the entry at index 2.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(2).getShareId(), buildPageModel(modulePOJO), Long.parseLong(shareIdToClosetID.get(sharePojos.get(2).getShareId())), Integer.parseInt(shareIdToDataType.get(sharePojos.get(2).getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Depends only on the layout closet data, not on sharePojos, so this entry still works
        // when the cards are hidden.
        this.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                    // Proportion, id, request url and data type are read at click time from the
                    // layoutClosetPOJO captured by this bind, so they reflect the latest data
                    // bound to the row.
                    double proportion = layoutClosetPOJO.getProportion();
                    long theClosetId = layoutClosetPOJO.getId();
                    ActivityLauncher.openActiveDetailWithDateType(context, theClosetId, proportion, layoutClosetPOJO.getRequestUrl(),
                            buildPageModel(modulePOJO), layoutClosetPOJO.getDataType());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
