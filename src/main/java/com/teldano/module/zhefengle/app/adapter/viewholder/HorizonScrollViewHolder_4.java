/*
 * Shows one home-page module as a horizontal strip of four product cards followed by a "more"
 * entry, inside a recycler-view row holder. The constructor looks up every card view once and then
 * calls initConstants to compute pixel sizes, the price format and the label renderer that the
 * binding methods share. bindData records the row's data, scrolls the strip back to the start,
 * fills each card with the four bind*Item methods and then attaches click listeners. Card taps
 * open a product detail page, and the "more" tap opens the module's collection page. Card taps
 * resolve a closet id and a data type from static maps in GLNewHomeFragment keyed by share id, so
 * those maps need entries for every displayed share id before a card is tapped.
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
import app.util.NumberUtil;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Supports exactly four cards, one group of fields per card, so showing more products means adding
 * views, fields and a bind method for each.
 */
public class HorizonScrollViewHolder_4 extends UltimateRecyclerviewViewHolder {

    /**
     * Used for Glide requests, for the label renderer and for every activity launch, so it must
     * outlive any image load this holder starts.
     */
    private Context context;

    /**
     * Built once per holder with only the page name, unlike the models from buildPageDataModel,
     * which also carry a module name and a page refer.
     */
    private final GLViewPageDataModel pageData;

    private final LinearLayout allLayout;
    private final HorizontalScrollView scrollView;

    /**
     * Each card has the same six views, looked up from ids ending in _1 to _4, and the fields and
     * ids for one card must stay paired for it to render.
     */
    private final LinearLayout item1Layout;
    private final ImageView item1Image;
    private final RelativeLayout item1LabelList;
    private final TextView item1Title;
    private final TextView item1Price;
    private final TextView item1OriginPrice;

    private final LinearLayout item2Layout;
    private final ImageView item2Image;
    private final RelativeLayout item2LabelList;
    private final TextView item2Title;
    private final TextView item2Price;
    private final TextView item2OriginPrice;

    private final LinearLayout item3Layout;
    private final ImageView item3Image;
    private final RelativeLayout item3LabelList;
    private final TextView item3Title;
    private final TextView item3Price;
    private final TextView item3OriginPrice;

    private final LinearLayout item4Layout;
    private final ImageView item4Image;
    private final RelativeLayout item4LabelList;
    private final TextView item4Title;
    private final TextView item4Price;
    private final TextView item4OriginPrice;

    private DisplayImageOptions imageOptions;

    /**
     * Tapping this opens the collection page for the row's layout closet rather than for a single
     * product.
     */
    private final LinearLayout moreLayout;

    /**
     * Card size in pixels. The label renderer uses it as the area in which label positions are
     * computed.
     */
    private int itemWidth;
    private int itemHeight;
    private int imageSize;      // 94 dp to px
    private int spacing;        // 10 dp

    /**
     * Overwritten by each bindData call. The click listeners read the parameters of the call that
     * created them, not these fields.
     */
    private boolean isLoaded;
    private ModulePOJO module;
    private LayoutClosetPOJO layoutCloset;
    private List<SharePOJO> shareList;

    /**
     * Read once from a string resource and filled with a trimmed price string for both the current
     * price and the struck-through original price.
     */
    private String priceFormat;

    /**
     * One instance serves all four cards, and each call lays labels out inside the label container
     * it is given.
     */
    private ProductLabelLayouter labelRenderer;

    /**
     * Every findView call runs against the row view that is passed in, so the layout must contain
     * all the ids below or the lookups will not find their views.
     */
    public HorizonScrollViewHolder_4(View view, Context context, ItemClickListener itemClickListener) {
        super(view, itemClickListener);
        this.context = context;

        // The page name is a fixed literal, so every model from this holder reports the same page.
        this.pageData = new GLViewPageDataModel("首页");

        this.allLayout = ResUtil.findView(view, R.id.ll_all);
        this.scrollView = ResUtil.findView(view, R.id.scroll);

        this.item1Layout = ResUtil.findView(view, R.id.ll_hr_home_1);
        this.item1Image = ResUtil.findView(view, R.id.ivGoodsImg_1);
        this.item1LabelList = ResUtil.findView(view, R.id.rlLableList_1);
        this.item1Title = ResUtil.findView(view, R.id.tvGoodsTitle_1);
        this.item1Price = ResUtil.findView(view, R.id.tvPrice_1);
        this.item1OriginPrice = ResUtil.findView(view, R.id.tvOriginPrice_1);

        this.item2Layout = ResUtil.findView(view, R.id.ll_hr_home_2);
        this.item2Image = ResUtil.findView(view, R.id.ivGoodsImg_2);
        this.item2LabelList = ResUtil.findView(view, R.id.rlLableList_2);
        this.item2Title = ResUtil.findView(view, R.id.tvGoodsTitle_2);
        this.item2Price = ResUtil.findView(view, R.id.tvPrice_2);
        this.item2OriginPrice = ResUtil.findView(view, R.id.tvOriginPrice_2);

        this.item3Layout = ResUtil.findView(view, R.id.ll_hr_home_3);
        this.item3Image = ResUtil.findView(view, R.id.ivGoodsImg_3);
        this.item3LabelList = ResUtil.findView(view, R.id.rlLableList_3);
        this.item3Title = ResUtil.findView(view, R.id.tvGoodsTitle_3);
        this.item3Price = ResUtil.findView(view, R.id.tvPrice_3);
        this.item3OriginPrice = ResUtil.findView(view, R.id.tvOriginPrice_3);

        this.item4Layout = ResUtil.findView(view, R.id.ll_hr_home_4);
        this.item4Image = ResUtil.findView(view, R.id.ivGoodsImg_4);
        this.item4LabelList = ResUtil.findView(view, R.id.rlLableList_4);
        this.item4Title = ResUtil.findView(view, R.id.tvGoodsTitle_4);
        this.item4Price = ResUtil.findView(view, R.id.tvPrice_4);
        this.item4OriginPrice = ResUtil.findView(view, R.id.tvOriginPrice_4);

        this.moreLayout = ResUtil.findView(view, R.id.ll_more);

        // Must run after context is assigned, because the label renderer is created with it.
        initConstants();
    }

    /**
     * These static accessors take the holder explicitly, so the anonymous listeners in bindData
     * can reach holder state by passing HorizonScrollViewHolder_4.this.
     */
    public static Context getContext(HorizonScrollViewHolder_4 holder) {
        return holder.context;
    }

    public static GLViewPageDataModel getPageDataModel(HorizonScrollViewHolder_4 holder, ModulePOJO modulePOJO) {
        return holder.buildPageDataModel(modulePOJO);
    }

    public static GLViewPageDataModel getPageData(HorizonScrollViewHolder_4 holder) {
        return holder.pageData;
    }

    /**
     * Creates a fresh model on every call, carrying the fixed page name, the given module's name
     * and the home refer value, so nothing is shared between taps.
     */
    @NonNull
    private GLViewPageDataModel buildPageDataModel(ModulePOJO modulePOJO) {
        String curPage = "首页";
        String moduleName = modulePOJO.getModuleName();
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(curPage);
        pageDataModel.setModuleName(moduleName);
        pageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageDataModel;
    }

    /**
     * Converts the fixed dp sizes to pixels once per holder, so the results follow the device
     * density at construction time.
     */
    private void initConstants() {
        imageOptions = ImageUtil.optionsWithConfig(
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                Bitmap.Config.RGB_565
        );

        // The 100 by 167 dp card size is handed to the label renderer, while the image is 94 dp.
        itemWidth = DeviceUtils.dpToPx(100f);
        itemHeight = DeviceUtils.dpToPx(167f);
        imageSize = DeviceUtils.dpToPx(94f);

        spacing = DeviceUtils.dpToPx(10f);

        // The format is fetched once here instead of on every bind, because all four cards use it
        // twice each.
        priceFormat = ResUtil.getString(R.string.unit_price);

        labelRenderer = new ProductLabelLayouter(context);
    }

    /**
     * Fills card one from list entry 0: the image, the labels, the styled current price, the
     * struck-through original price and the title.
     */
    private void bindFirstItem(List<SharePOJO> list) {
        SharePOJO pojo1 = list.get(0);

        // Loads as a bitmap with the shared base options plus a placeholder, so a recycled card
        // shows the placeholder until the new image arrives.
        Glide.with(context)
            .asBitmap()
            .load(pojo1.getImgUrl())
            .apply(GlideLoader.baseOptions().placeholder(R.drawable.icon_new_placeholder))
            .into(item1Image);

        // Positions labels absolutely inside the card's label container, using the card's pixel
        // width and height as the bounds.
        labelRenderer.layoutLabelsAbsolute(item1LabelList, itemWidth, itemHeight, pojo1.getLabelPOJOList());

        // Rounds the price to two decimals, turns it into a trimmed string and puts it into the
        // price format.
        String price1 = String.format(
                priceFormat,
                NumberUtil.toTrimmedString(
                        NumberUtil.roundToTwoDecimals(pojo1.getPrice())
                )
        );

        // Splits the formatted text at index 1, so for a five-character result the 9sp span covers
        // 0 to 1 and the 14sp span covers 1 to 5. An empty result would make these span ranges
        // invalid.
        Spannable priceSpannable1 = new SpannableString(price1);
        priceSpannable1.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 首字符字体大小为9sp
        priceSpannable1.setSpan(new AbsoluteSizeSpan(14, true), 1, price1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 其余部分设为14sp
        item1Price.setText(priceSpannable1);

        // Applies the strike-through before setting the text, and the original price goes through
        // the same rounding and format as the current price.
        TextViewUtil.setStrikeThrough(item1OriginPrice);
        item1OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo1.getOriPrice()))));
        item1Title.setText(pojo1.getItemTitle());
    }

    /**
     * Same steps as bindFirstItem, reading list entry 1 into the second card's views.
     */
    private void bindSecondItem(List<SharePOJO> list) {
        SharePOJO pojo2 = list.get(1);

        Glide.with(context)
            .asBitmap()
            .load(pojo2.getImgUrl())
            .apply(GlideLoader.baseOptions().placeholder(R.drawable.icon_new_placeholder))
            .into(item2Image);

        labelRenderer.layoutLabelsAbsolute(item2LabelList, itemWidth, itemHeight, pojo2.getLabelPOJOList());

        String price2 = String.format(
                priceFormat,
                NumberUtil.toTrimmedString(
                        NumberUtil.roundToTwoDecimals(pojo2.getPrice())
                )
        );

        Spannable priceSpannable2 = new SpannableString(price2);
        priceSpannable2.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 首字符字体大小为9sp
        priceSpannable2.setSpan(new AbsoluteSizeSpan(14, true), 1, price2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 其余部分设为14sp
        item2Price.setText(priceSpannable2);

        TextViewUtil.setStrikeThrough(item2OriginPrice);
        item2OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo2.getOriPrice()))));
        item2Title.setText(pojo2.getItemTitle());
    }

    /**
     * Same steps as bindFirstItem, reading list entry 2 into the third card's views.
     */
    private void bindThirdItem(List<SharePOJO> list) {
        SharePOJO pojo3 = list.get(2);

        Glide.with(context)
            .asBitmap()
            .load(pojo3.getImgUrl())
            .apply(GlideLoader.baseOptions().placeholder(R.drawable.icon_new_placeholder))
            .into(item3Image);

        labelRenderer.layoutLabelsAbsolute(item3LabelList, itemWidth, itemHeight, pojo3.getLabelPOJOList());

        String price3 = String.format(
                priceFormat,
                NumberUtil.toTrimmedString(
                        NumberUtil.roundToTwoDecimals(pojo3.getPrice())
                )
        );

        Spannable priceSpannable3 = new SpannableString(price3);
        priceSpannable3.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 首字符字体大小为9sp
        priceSpannable3.setSpan(new AbsoluteSizeSpan(14, true), 1, price3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 其余部分设为14sp
        item3Price.setText(priceSpannable3);

        TextViewUtil.setStrikeThrough(item3OriginPrice);
        item3OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo3.getOriPrice()))));
        item3Title.setText(pojo3.getItemTitle());
    }

    /**
     * Same steps as bindFirstItem, reading list entry 3 into the fourth card's views, the last
     * index bindData relies on.
     */
    private void bindFourthItem(List<SharePOJO> list) {
        SharePOJO pojo4 = list.get(3);

        Glide.with(context)
            .asBitmap()
            .load(pojo4.getImgUrl())
            .apply(GlideLoader.baseOptions().placeholder(R.drawable.icon_new_placeholder))
            .into(item4Image);

        labelRenderer.layoutLabelsAbsolute(item4LabelList, itemWidth, itemHeight, pojo4.getLabelPOJOList());

        String price4 = String.format(
                priceFormat,
                NumberUtil.toTrimmedString(
                        NumberUtil.roundToTwoDecimals(pojo4.getPrice())
                )
        );

        Spannable priceSpannable4 = new SpannableString(price4);
        priceSpannable4.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 首字符字体大小为9sp
        priceSpannable4.setSpan(new AbsoluteSizeSpan(14, true), 1, price4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 其余部分设为14sp
        item4Price.setText(priceSpannable4);

        TextViewUtil.setStrikeThrough(item4OriginPrice);
        item4OriginPrice.setText(String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo4.getOriPrice()))));
        item4Title.setText(pojo4.getItemTitle());
    }

    /**
     * Needs a list with at least four entries. Index 3 is read without a size check, so a shorter
     * list throws during binding. A null list skips binding, and card taps then do nothing.
     */
    public void bindData(int index, boolean isLoaded, ModulePOJO curDate, LayoutClosetPOJO layoutCloset, List<SharePOJO> list) {
        // The index parameter is accepted but not used in this method.
        this.isLoaded = isLoaded;
        this.module = curDate;
        this.layoutCloset = layoutCloset;
        this.shareList = list;

        // A recycled holder keeps the scroll offset from its previous row, so the strip is reset
        // to show the first card.
        scrollView.smoothScrollTo(0, 0);

        // The four bind calls run in card order, and each one indexes the list directly.
        if (list != null) {
            bindFirstItem(list);
            bindSecondItem(list);
            bindThirdItem(list);
            bindFourthItem(list);
        }

        // A new listener replaces the previous one on each bind, so a recycled card always opens
        // the product from the latest list.
        item1Layout.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // This matches the null case in bindData: when nothing was bound, the tap is
                // ignored.
                if (list == null) return;
                // These are static maps shared across the home fragment. Each value is a string
                // that is parsed to a number below, so a missing or non-numeric entry makes the
                // tap fail.
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;
                // Passes the product's share id, a page model built from this bind's module, and
                // the closet id and data type looked up by that same share id.
                ActivityLauncher.openGoodsDetailWithActivityDefault(
                        getContext(HorizonScrollViewHolder_4.this),
                        list.get(0).getShareId(),
                        getPageDataModel(HorizonScrollViewHolder_4.this, curDate),
                        (Long.parseLong(shareIdToClosetId.get(list.get(0).getShareId()))),
                        (Integer.parseInt(shareIdToDataType.get(list.get(0).getShareId())))
                );

                // The tracking call runs only after the launch call returns, so a tap that fails
                // before this point is not recorded.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same flow as the first card's listener, using list entry 1.
        item2Layout.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (list == null) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(
                        getContext(HorizonScrollViewHolder_4.this),
                        list.get(1).getShareId(),
                        getPageDataModel(HorizonScrollViewHolder_4.this, curDate),
                        (Long.parseLong(shareIdToClosetId.get(list.get(1).getShareId()))),
                        (Integer.parseInt(shareIdToDataType.get(list.get(1).getShareId())))
                );

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Same flow as the first card's listener, using list entry 2.
        item3Layout.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (list == null) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(
                        getContext(HorizonScrollViewHolder_4.this),
                        list.get(2).getShareId(),
                        getPageDataModel(HorizonScrollViewHolder_4.this, curDate),
                        (Long.parseLong(shareIdToClosetId.get(list.get(2).getShareId()))),
                        (Integer.parseInt(shareIdToDataType.get(list.get(2).getShareId())))
                );

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Same flow as the earlier card listeners, using list entry 3 for both the share id and
        // the map lookups.
        item4Layout.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (list == null) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(
                        getContext(HorizonScrollViewHolder_4.this),
                        list.get(3).getShareId(),
                        getPageData(HorizonScrollViewHolder_4.this),
                        (Long.parseLong(shareIdToClosetId.get(list.get(3).getShareId()))),
                        (Integer.parseInt(shareIdToDataType.get(list.get(3).getShareId())))
                );

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // This listener has no null guard; it reads the layoutCloset parameter captured from this
        // bind call, which hides the field of the same name.
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The id, proportion, request URL and data type all come from one layout closet,
                // so the collection page opens with a consistent set of values.
                double proportion = layoutCloset.getProportion();
                long id = layoutCloset.getId();
                ActivityLauncher.openActiveDetailWithDateType(
                        getContext(HorizonScrollViewHolder_4.this),
                        id,
                        proportion,
                        layoutCloset.getRequestUrl(),
                        getPageDataModel(HorizonScrollViewHolder_4.this, curDate),
                        layoutCloset.getDataType()
                );

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
