/*
 * Binds one horizontally scrolling home-page row inside a recycler list: seven fixed product cards
 * plus a "see more" entry. The constructor looks up every card's views once, and initResources
 * then fixes the pixel sizes, price format and label layouter that each bind reuses. Each
 * bindHomeItems call scrolls the row back to its start, fills the seven cards from list indexes 0
 * to 6 through the bindItem methods, and re-attaches every click listener. A card click passes the
 * share id to ActivityLauncher.openGoodsDetailWithActivityDefault, with a closet id and data type
 * parsed from strings in two static maps on GLNewHomeFragment. The see-more click opens
 * ActivityLauncher.openActiveDetailWithDateType with values from the closet data.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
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
 * Card slot n always shows list element n-1, so the slots and the bindItem methods form a fixed
 * one-to-one set of seven; adding a slot means a new view group, a new bindItem method, a
 * visibility line and a listener.
 */
public class HorizonScrollViewHolder_7 extends UltimateRecyclerviewViewHolder {
    /**
     * Shared by Glide loads, the label layouter and both launcher calls. It must be assigned
     * before initResources runs, because the layouter is built from it.
     */
    private Context context;

    /**
     * Built once per holder with the "首页" page name. The click handlers don't read it; each click
     * builds its own model through buildPageModel so the model carries the current module's name.
     */
    private final GLViewPageDataModel pageModel;

    private final LinearLayout allLayout;
    private final HorizontalScrollView scrollView;//外层
    /**
     * One outer LinearLayout per card; these are the views that get click listeners and are shown
     * or hidden together by setItemsVisibility.
     */
    private final LinearLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5, itemLayout6, itemLayout7;//item
    private final ImageView itemImage1, itemImage2, itemImage3, itemImage4, itemImage5, itemImage6, itemImage7;//图片
    private final RelativeLayout itemLabelLayout1, itemLabelLayout2, itemLabelLayout3, itemLabelLayout4, itemLabelLayout5, itemLabelLayout6, itemLabelLayout7;//标签
    private final TextView itemTitle1, itemTitle2, itemTitle3, itemTitle4, itemTitle5, itemTitle6, itemTitle7;//标题
    private final TextView itemPrice1, itemPrice2, itemPrice3, itemPrice4, itemPrice5, itemPrice6, itemPrice7;//现价
    private final TextView itemOriginalPrice1, itemOriginalPrice2, itemOriginalPrice3, itemOriginalPrice4, itemOriginalPrice5, itemOriginalPrice6, itemOriginalPrice7;//原价
    /**
     * Its listener opens the closet-level page rather than a single product, so it reads only the
     * LayoutClosetPOJO passed to bindHomeItems.
     */
    private final LinearLayout moreLayout;//查看更多

    private DisplayImageOptions imageOptions;
    /**
     * Pixel sizes converted from 100dp by 167dp, passed as the area in which the label layouter
     * places each card's labels.
     */
    private int labelWidth, labelHeight;
    private int imageSize;
    private int margin;
    /**
     * Format string read once from R.string.unit_price; each price is passed into it as a single
     * trimmed number string.
     */
    private String priceFormat;
    /**
     * One layouter per holder, reused for all seven cards on every bind, so it must tolerate being
     * called again on a label container that already holds labels from an earlier bind.
     */
    private ProductLabelLayouter labelHelper;

    /**
     * Every child view is looked up once here, and binds only write into them, which avoids
     * repeated lookups while scrolling. The ids are suffixed _1 to _7 and must exist in the
     * inflated row layout, or the casts and later calls fail.
     */
    public HorizonScrollViewHolder_7(View itemView, Context context, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        pageModel = new GLViewPageDataModel("首页");
        allLayout = (LinearLayout) ResUtil.findView(itemView, R.id.ll_all);
        scrollView = (HorizontalScrollView) ResUtil.findView(itemView, R.id.scroll);

        // 绑定item视图
        itemLayout1 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_1);
        itemImage1 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_1);
        itemLabelLayout1 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_1);
        itemTitle1 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_1);
        itemPrice1 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_1);
        itemOriginalPrice1 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_1);

        itemLayout2 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_2);
        itemImage2 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_2);
        itemLabelLayout2 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_2);
        itemTitle2 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_2);
        itemPrice2 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_2);
        itemOriginalPrice2 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_2);

        itemLayout3 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_3);
        itemImage3 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_3);
        itemLabelLayout3 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_3);
        itemTitle3 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_3);
        itemPrice3 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_3);
        itemOriginalPrice3 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_3);

        itemLayout4 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_4);
        itemImage4 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_4);
        itemLabelLayout4 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_4);
        itemTitle4 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_4);
        itemPrice4 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_4);
        itemOriginalPrice4 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_4);

        itemLayout5 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_5);
        itemImage5 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_5);
        itemLabelLayout5 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_5);
        itemTitle5 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_5);
        itemPrice5 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_5);
        itemOriginalPrice5 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_5);

        itemLayout6 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_6);
        itemImage6 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_6);
        itemLabelLayout6 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_6);
        itemTitle6 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_6);
        itemPrice6 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_6);
        itemOriginalPrice6 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_6);

        itemLayout7 = (LinearLayout) ResUtil.findView(itemView, R.id.ll_hr_home_7);
        itemImage7 = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg_7);
        itemLabelLayout7 = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList_7);
        itemTitle7 = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle_7);
        itemPrice7 = (TextView) ResUtil.findView(itemView, R.id.tvPrice_7);
        itemOriginalPrice7 = (TextView) ResUtil.findView(itemView, R.id.tvOriginPrice_7);

        // 绑定查看更多视图
        moreLayout = (LinearLayout) ResUtil.findView(itemView, R.id.ll_more);

        // Runs last, after context is set, because it builds the label layouter from that context.
        initResources();
    }

    /**
     * Builds a fresh page model per click instead of reusing the field, so the model always
     * carries the name of the module bound most recently. The page refer is always the home value
     * from GLPageReferEnum.
     */
    @NonNull
    private GLViewPageDataModel buildPageModel(ModulePOJO pojo) {
        String moduleName = pojo.getModuleName();
        GLViewPageDataModel pageModel = new GLViewPageDataModel("首页");
        pageModel.setModuleName(moduleName);
        pageModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageModel;
    }


    /**
     * Converts dp sizes to pixels through DeviceUtils once per holder rather than on every bind;
     * for example, the 100dp label width becomes 300px on a device with a density of 3.
     */
    private void initResources() {
        imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        labelWidth = DeviceUtils.dpToPx(100.0F);
        labelHeight = DeviceUtils.dpToPx(167.0F);
        imageSize = DeviceUtils.dpToPx(94.0F);
        margin = DeviceUtils.dpToPx(10.0F);
        priceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }
    /**
     * Used to show or hide all seven cards at once. The see-more entry is not touched here and
     * stays visible either way.
     */
    private void setItemsVisibility(int visibility) {
        itemLayout1.setVisibility(visibility);
        itemLayout2.setVisibility(visibility);
        itemLayout3.setVisibility(visibility);
        itemLayout4.setVisibility(visibility);
        itemLayout5.setVisibility(visibility);
        itemLayout6.setVisibility(visibility);
        itemLayout7.setVisibility(visibility);
    }
    /**
     * Fills card 1 from index 0; the list must hold at least one entry, or get throws
     * IndexOutOfBoundsException. The same steps repeat in each bindItem method: image, labels,
     * current price, struck-through original price, title.
     */
    private void bindItem1(List<SharePOJO> shareShareList) {
        SharePOJO pojo = shareShareList.get(0);

        // Loads as a bitmap with the shared placeholder options. Because the target is the slot's
        // ImageView, a new load into the same view replaces any pending load from the holder's
        // last binding.
        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage1);

        // Lays out this product's labels inside the label container, within the fixed labelWidth
        // by labelHeight area set in initResources.
        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout1,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        // The price is rounded to two decimals, trimmed to a string, then put into the unit
        // format, so the text the spans below measure is the full formatted string.
        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        // Character 0 is drawn at 9dp and characters 1 to the end at 14dp (the true flag makes the
        // sizes dp). For a five-character text, index 0 is small and indexes 1 to 4 are large. The
        // format must put at least one character before the number, and the text must not be
        // empty, or the 0..1 span is out of range.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice1.setText(sp);
        // The strike-through is applied on every bind, not once, because the holder may be
        // recycled; the original price uses the same format but no size spans.
        TextViewUtil.setStrikeThrough(itemOriginalPrice1);
        itemOriginalPrice1.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle1.setText(pojo.getItemTitle());
    }
    /**
     * Card 2 reads index 1, so the list needs at least two entries; otherwise the steps match
     * bindItem1.
     */
    private void bindItem2(List<SharePOJO> shareShareList) {
        SharePOJO pojo = shareShareList.get(1);

        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage2);

        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout2,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice2.setText(sp);
        TextViewUtil.setStrikeThrough(itemOriginalPrice2);
        itemOriginalPrice2.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle2.setText(pojo.getItemTitle());
    }
    /**
     * Card 3 reads index 2, needing at least three entries.
     */
    private void bindItem3(List<SharePOJO> shareShareList) {

        SharePOJO pojo = shareShareList.get(2);
        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage3);

        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout3,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice3.setText(sp);
        TextViewUtil.setStrikeThrough(itemOriginalPrice3);
        itemOriginalPrice3.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle3.setText(pojo.getItemTitle());
    }
    /**
     * Card 4 reads index 3, needing at least four entries.
     */
    private void bindItem4(List<SharePOJO> shareShareList) {
        SharePOJO pojo = shareShareList.get(3);

        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage4);

        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout4,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice4.setText(sp);
        TextViewUtil.setStrikeThrough(itemOriginalPrice4);
        itemOriginalPrice4.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle4.setText(pojo.getItemTitle());
    }
    /**
     * Card 5 reads index 4, needing at least five entries.
     */
    private void bindItem5(List<SharePOJO> shareShareList) {
        SharePOJO pojo = shareShareList.get(4);
        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage5);

        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout5,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice5.setText(sp);
        TextViewUtil.setStrikeThrough(itemOriginalPrice5);
        itemOriginalPrice5.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle5.setText(pojo.getItemTitle());
    }
    /**
     * Card 6 reads index 5, needing at least six entries.
     */
    private void bindItem6(List<SharePOJO> shareShareList) {
        SharePOJO pojo = shareShareList.get(5);
        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage6);

        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout6,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice6.setText(sp);
        TextViewUtil.setStrikeThrough(itemOriginalPrice6);
        itemOriginalPrice6.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle6.setText(pojo.getItemTitle());
    }
    /**
     * Card 7 reads index 6, so a non-null list must hold seven or more entries for the whole bind
     * to finish; entries past index 6 are never shown.
     */
    private void bindItem7(List<SharePOJO> shareShareList) {
        SharePOJO pojo = shareShareList.get(6);
        Glide.with(context)
                .asBitmap()
                .load(pojo.getImgUrl())
                .apply(GlideLoader.placeholderOptions())
                .into(itemImage7);

        labelHelper.layoutLabelsAbsolute(
                itemLabelLayout7,
                labelWidth,
                labelHeight,
                pojo.getLabelPOJOList()
        );

        String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getPrice())));
        SpannableString sp = new SpannableString(priceText);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
        sp.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(ass2, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemPrice7.setText(sp);
        TextViewUtil.setStrikeThrough(itemOriginalPrice7);
        itemOriginalPrice7.setText(String.format(priceFormat
                , NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getOriPrice()))));
        itemTitle7.setText(pojo.getItemTitle());
    }

    /**
     * 绑定视图数据
     */
    public void bindHomeItems(int position, boolean isFragmant, final ModulePOJO modulePojo, LayoutClosetPOJO closetDataList, List<SharePOJO> shareShareList) {
        // 先把它移动到左边
        scrollView.scrollTo(0, 0);
        // This only guards against a null list. When the list is null, the slots are hidden, so
        // nothing from the holder's last binding is shown or tapped.
        if (shareShareList != null) {
            // Slots are made visible again first, because a previous bind with a null list may
            // have set them to GONE on this recycled holder.
            setItemsVisibility(View.VISIBLE);
            // The cards are bound in order, so a list of, say, four entries fills cards 1 to 4 and
            // then throws in bindItem5, leaving cards 5 to 7 with whatever this holder showed
            // before.
            bindItem1(shareShareList);
            bindItem2(shareShareList);
            bindItem3(shareShareList);
            bindItem4(shareShareList);
            bindItem5(shareShareList);
            bindItem6(shareShareList);
            bindItem7(shareShareList);
        } else {
            // GONE rather than INVISIBLE, so the hidden cards take no width in the scroll row and
            // only the see-more entry keeps its space.
            setItemsVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind. Each listener captures this call's
        // list and modulePojo, so a click always uses the data from the latest bind of this
        // holder.
        itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The list element is read when the card is tapped, not when the listener is set,
                // so the listener sees the list as it is at tap time.
                final SharePOJO pojo = shareShareList.get(0);
                // The two maps are static on GLNewHomeFragment and are read, never written, here;
                // their values are strings keyed by share id and must be filled before any card is
                // tapped.
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                // The closet id is parsed as a long and the data type as an int from those
                // strings. A share id missing from either map gives null, and parsing null throws
                // NumberFormatException, as does any non-numeric string.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, pojo.getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(pojo.getShareId())), Integer.parseInt(shareIdToDataType.get(pojo.getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow as card 1, reading index 1 of the list.
        itemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final SharePOJO pojo = shareShareList.get(1);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                ActivityLauncher.openGoodsDetailWithActivityDefault(context, pojo.getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(pojo.getShareId())), Integer.parseInt(shareIdToDataType.get(pojo.getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow, reading index 2.
        itemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final SharePOJO pojo = shareShareList.get(2);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                ActivityLauncher.openGoodsDetailWithActivityDefault(context, pojo.getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(pojo.getShareId())), Integer.parseInt(shareIdToDataType.get(pojo.getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow, reading index 3.
        itemLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final SharePOJO pojo = shareShareList.get(3);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                ActivityLauncher.openGoodsDetailWithActivityDefault(context, pojo.getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(pojo.getShareId())), Integer.parseInt(shareIdToDataType.get(pojo.getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow, reading index 4.
        itemLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final SharePOJO pojo = shareShareList.get(4);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                // This call reads index 4 from the list three times instead of using the local
                // pojo; because it is the same list and index, it passes the same share id to the
                // launcher and to both map lookups.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shareShareList.get(4).getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(shareShareList.get(4).getShareId())), Integer.parseInt(shareIdToDataType.get(shareShareList.get(4).getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow, reading index 5.
        itemLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final SharePOJO pojo = shareShareList.get(5);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                // As with card 5, index 5 is read again for each of the three uses, yielding the
                // same share id as the local pojo.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shareShareList.get(5).getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(shareShareList.get(5).getShareId())), Integer.parseInt(shareIdToDataType.get(shareShareList.get(5).getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow for the last card, reading index 6.
        itemLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final SharePOJO pojo = shareShareList.get(6);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToClosetId = GLNewHomeFragment.shareIdToClosetId;

                ActivityLauncher.openGoodsDetailWithActivityDefault(context, pojo.getShareId(), buildPageModel(modulePojo), Long.parseLong(shareIdToClosetId.get(pojo.getShareId())), Integer.parseInt(shareIdToDataType.get(pojo.getShareId())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Unlike the card listeners, this one depends only on closetDataList and modulePojo, so it
        // is set up whether or not the share list is null.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Proportion, id, request url and data type all come from the captured closet
                // object, read at tap time.
                double proportion = closetDataList.getProportion();
                long requestId = closetDataList.getId();

                // The closet id is passed as the request id together with the proportion and url;
                // the page model is built fresh, so it carries the current module name and the
                // home refer.
                ActivityLauncher.openActiveDetailWithDateType(context, requestId, proportion, closetDataList.getRequestUrl(), buildPageModel(modulePojo), closetDataList.getDataType());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}
