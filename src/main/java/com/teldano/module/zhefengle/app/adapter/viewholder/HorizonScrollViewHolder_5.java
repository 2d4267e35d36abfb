/*
 * Binds one list row that shows five product cards in a horizontal scroller, plus a trailing
 * "more" entry. The constructor looks up every child view and then calls initResources, which sets
 * the pixel sizes, price format and label helper that the five bind*Goods methods rely on. bind
 * resets the scroll offset, fills cards one to five from list entries 0 to 4, and installs click
 * listeners. A card click looks up the share id in two static maps on GLNewHomeFragment, parses
 * the closet id and data type it finds there, and opens the goods detail screen; "more" opens a
 * detail screen built from the LayoutClosetPOJO.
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

public class HorizonScrollViewHolder_5 extends UltimateRecyclerviewViewHolder {

    /**
     * Built in initResources from the holder's context, so it exists before any bind; every card
     * reuses it to lay out its labels.
     */
    private ProductLabelLayouter labelHelper;
    private DisplayImageOptions imageOptions;
    /**
     * smallDp and largeDp are pixel values converted from 100dp and 167dp, and each card passes
     * them as the bounds for its label layout.
     */
    private int smallDp, largeDp, mediumDp, spacingDp;
    /**
     * Format string read once from resources; String.format fills it with both the current price
     * and the original price of each card.
     */
    private String unitPriceFormat;
    private Context context;
    private boolean sharesVisible;
    private ModulePOJO modulePojo;
    private LayoutClosetPOJO layoutClosetPojo;
    /**
     * bind stores its latest arguments here, but the click listeners use the final parameters they
     * captured, which hold the same values for that binding.
     */
    private List<SharePOJO> shares;
    private final GLViewPageDataModel pageModel;

    /**
     * Containers for the five cards and the "more" entry; clicks are wired on these rather than on
     * the inner image or text views.
     */
    private final LinearLayout allLayout, layoutGoods1, layoutGoods2,
            layoutGoods3, layoutGoods4, layoutGoods5, moreLayout;
    private final HorizontalScrollView scrollView;
    private final ImageView imageGoods1, imageGoods2, imageGoods3, imageGoods4, imageGoods5;
    private final RelativeLayout labelLayout1, labelLayout2, labelLayout3, labelLayout4, labelLayout5;
    private final TextView titleText1, priceText1, originPriceText1,
            titleText2, priceText2, originPriceText2,
            titleText3, priceText3, originPriceText3,
            titleText4, priceText4, originPriceText4,
            titleText5, priceText5, originPriceText5;


    /**
     * Each ResUtil.findView result is cast to the widget type the layout is expected to hold, so a
     * layout whose ids point at other widget types fails here with a ClassCastException.
     */
    public HorizonScrollViewHolder_5(View view, Context context, ItemClickListener customClickListener) {
        super(view, customClickListener);
        this.context = context;
        pageModel = new GLViewPageDataModel("首页");
        allLayout = (LinearLayout) ResUtil.findView(view, R.id.ll_all);
        //horizon
        scrollView = (HorizontalScrollView) ResUtil.findView(view, R.id.scroll);

        layoutGoods1 = (LinearLayout) ResUtil.findView(view, R.id.ll_hr_home_1);
        imageGoods1 = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg_1);
        labelLayout1 = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList_1);
        titleText1 = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle_1);
        priceText1 = (TextView) ResUtil.findView(view, R.id.tvPrice_1);
        originPriceText1 = (TextView) ResUtil.findView(view, R.id.tvOriginPrice_1);

        layoutGoods2 = (LinearLayout) ResUtil.findView(view, R.id.ll_hr_home_2);
        imageGoods2 = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg_2);
        labelLayout2 = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList_2);
        titleText2 = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle_2);
        priceText2 = (TextView) ResUtil.findView(view, R.id.tvPrice_2);
        originPriceText2 = (TextView) ResUtil.findView(view, R.id.tvOriginPrice_2);

        layoutGoods3 = (LinearLayout) ResUtil.findView(view, R.id.ll_hr_home_3);
        imageGoods3 = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg_3);
        labelLayout3 = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList_3);
        titleText3 = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle_3);
        priceText3 = (TextView) ResUtil.findView(view, R.id.tvPrice_3);
        originPriceText3 = (TextView) ResUtil.findView(view, R.id.tvOriginPrice_3);

        layoutGoods4 = (LinearLayout) ResUtil.findView(view, R.id.ll_hr_home_4);
        imageGoods4 = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg_4);
        labelLayout4 = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList_4);
        titleText4 = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle_4);
        priceText4 = (TextView) ResUtil.findView(view, R.id.tvPrice_4);
        originPriceText4 = (TextView) ResUtil.findView(view, R.id.tvOriginPrice_4);

        layoutGoods5 = (LinearLayout) ResUtil.findView(view, R.id.ll_hr_home_5);
        imageGoods5 = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg_5);
        labelLayout5 = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList_5);
        titleText5 = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle_5);
        priceText5 = (TextView) ResUtil.findView(view, R.id.tvPrice_5);
        originPriceText5 = (TextView) ResUtil.findView(view, R.id.tvOriginPrice_5);

        moreLayout = (LinearLayout) ResUtil.findView(view, R.id.ll_more);

        // Must run after this.context is assigned, because initResources builds the ProductLabelLayouter
        // from it.
        this.initResources();
    }

    /**
     * Builds a new page model on every click instead of reusing the pageModel field, so the module
     * name always comes from the ModulePOJO of the current binding. It carries the same page-name
     * literal as the constructor's model and the REFER_HOME refer value.
     */
    @NonNull
    private GLViewPageDataModel buildPageModel(ModulePOJO modulePOJO) {
        final String name = modulePOJO.getModuleName();
        GLViewPageDataModel pageModel = new GLViewPageDataModel("首页");
        pageModel.setModuleName(name);
        pageModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageModel;
    }

    /**
     * Resolves resources once per holder, because recycled holders are bound many times. The image
     * options use the same rounded white shape for all three image states with RGB_565 bitmaps,
     * and the dp values are converted to pixels at the device density.
     */
    private void initResources() {
        imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        smallDp = DeviceUtils.dpToPx(100f);
        largeDp = DeviceUtils.dpToPx(167f);
        mediumDp = DeviceUtils.dpToPx(94f);
        spacingDp = DeviceUtils.dpToPx(10f);
        unitPriceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }

    /**
     * Fills card one from shares.get(0); the other four bind methods repeat these steps for
     * indexes 1 to 4 and their own views.
     */
    private void bindFirstGoods(final List<SharePOJO> shares) {
        // Requires a non-empty list, or get(0) throws IndexOutOfBoundsException; because bind
        // calls all five methods, the list must in practice hold at least five entries.
        SharePOJO sharePOJO = shares.get(0);
        // Glide shows the placeholder drawable while the image loads and then replaces it; loading
        // into the same ImageView on rebind supersedes the previous request for that view.
        Glide.with(context).asBitmap()
                .load(sharePOJO.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions()
                        .placeholder(R.drawable.bg_common_small_pic))
                .into(imageGoods1);

        // Lays out the share's labels inside card one's label container, bounded by the two pixel
        // sizes from initResources.
        labelHelper.layoutLabelsAbsolute(labelLayout1, smallDp, largeDp, sharePOJO.getLabelPOJOList());
        // The price is rounded to two decimals by NumberUtil, turned into text, and inserted into
        // the unit price format.
        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getPrice())));
        SpannableString spanPriceStr = new SpannableString(priceStr);
        // The first character is drawn at 9dp and every later character at 14dp, so a
        // five-character string gets one small and four large characters. The span ending at 1
        // assumes the formatted string is not empty.
        spanPriceStr.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(14, true), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText1.setText(spanPriceStr);

        //商品市场价
        TextViewUtil.setStrikeThrough(originPriceText1);
        // The original price goes through the same rounding and format as the current price but
        // gets no size spans, so it keeps the TextView's own text size.
        originPriceText1.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getOriPrice()))));

        String title = sharePOJO.getItemTitle();
        titleText1.setText(title);

    }

    /**
     * Same steps as bindFirstGoods for card two, reading shares.get(1).
     */
    private void bindSecondGoods(final List<SharePOJO> shares) {
        SharePOJO sharePOJO = shares.get(1);
        Glide.with(context).asBitmap()
                .load(sharePOJO.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions()
                        .placeholder(R.drawable.bg_common_small_pic))
                .into(imageGoods2);

        labelHelper.layoutLabelsAbsolute(labelLayout2, smallDp, largeDp, sharePOJO.getLabelPOJOList());
        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getPrice())));
        SpannableString spanPriceStr = new SpannableString(priceStr);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(14, true), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText2.setText(spanPriceStr);

        //商品市场价
        TextViewUtil.setStrikeThrough(originPriceText2);
        originPriceText2.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getOriPrice()))));

        String title = sharePOJO.getItemTitle();
        titleText2.setText(title);

    }

    /**
     * Same steps as bindFirstGoods for card three, reading shares.get(2).
     */
    private void bindThirdGoods(final List<SharePOJO> shares) {
        SharePOJO sharePOJO = shares.get(2);
        Glide.with(context).asBitmap()
                .load(sharePOJO.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions()
                        .placeholder(R.drawable.bg_common_small_pic))
                .into(imageGoods3);

        labelHelper.layoutLabelsAbsolute(labelLayout3, smallDp, largeDp, sharePOJO.getLabelPOJOList());
        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getPrice())));
        SpannableString spanPriceStr = new SpannableString(priceStr);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(14, true), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText3.setText(spanPriceStr);

        //商品市场价
        TextViewUtil.setStrikeThrough(originPriceText3);
        originPriceText3.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getOriPrice()))));

        String title = sharePOJO.getItemTitle();
        titleText3.setText(title);

    }

    /**
     * Same steps as bindFirstGoods for card four, reading shares.get(3).
     */
    private void bindFourthGoods(final List<SharePOJO> shares) {
        SharePOJO sharePOJO = shares.get(3);
        Glide.with(context).asBitmap()
                .load(sharePOJO.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions()
                        .placeholder(R.drawable.bg_common_small_pic))
                .into(imageGoods4);

        labelHelper.layoutLabelsAbsolute(labelLayout4, smallDp, largeDp, sharePOJO.getLabelPOJOList());
        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getPrice())));
        SpannableString spanPriceStr = new SpannableString(priceStr);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(14, true), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText4.setText(spanPriceStr);

        //商品市场价
        TextViewUtil.setStrikeThrough(originPriceText4);
        originPriceText4.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getOriPrice()))));

        String title = sharePOJO.getItemTitle();
        titleText4.setText(title);

    }

    /**
     * Same steps as bindFirstGoods for card five, reading shares.get(4), which is the entry that
     * forces the five-item minimum.
     */
    private void bindFifthGoods(final List<SharePOJO> shares) {
        SharePOJO sharePOJO = shares.get(4);
        Glide.with(context).asBitmap()
                .load(sharePOJO.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions()
                        .placeholder(R.drawable.bg_common_small_pic))
                .into(imageGoods5);

        labelHelper.layoutLabelsAbsolute(labelLayout5, smallDp, largeDp, sharePOJO.getLabelPOJOList());
        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getPrice())));
        SpannableString spanPriceStr = new SpannableString(priceStr);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPriceStr.setSpan(new AbsoluteSizeSpan(14, true), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText5.setText(spanPriceStr);

        //商品市场价
        TextViewUtil.setStrikeThrough(originPriceText5);
        originPriceText5.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePOJO.getOriPrice()))));

        String title = sharePOJO.getItemTitle();
        titleText5.setText(title);

    }

    /**
     * position and sharesVisible do not change what is drawn. Listeners are attached again on
     * every bind so that each one captures this binding's shares and modulePojo, replacing the
     * ones left on a recycled holder.
     */
    public void bind(final int position, boolean sharesVisible, final ModulePOJO modulePojo, final LayoutClosetPOJO layoutClosetPojo, final List<SharePOJO> shares) {
        this.sharesVisible = sharesVisible;
        this.modulePojo = modulePojo;
        this.layoutClosetPojo = layoutClosetPojo;
        this.shares = shares;
        // A recycled holder keeps the scroll offset of its previous row, so scrolling back to the
        // start makes every binding open at card one.
        scrollView.smoothScrollTo(0, 0);
        // With a null list no card is rebound, so the views keep whatever the previous binding
        // drew, and the card listeners below return early.
        if (shares != null) {
            bindFirstGoods(shares);
            bindSecondGoods(shares);
            bindThirdGoods(shares);
            bindFourthGoods(shares);
            bindFifthGoods(shares);
        }
        // Card one opens the goods detail for shares.get(0).
        layoutGoods1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The maps are static and read at click time, so they must hold this share id when
                // the user taps, not just when bind ran.
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
                // Guards only against a null list; a list shorter than the card index still throws
                // on get.
                if (shares == null) return;
                // Both maps must hold a numeric string for the share id. A missing key returns
                // null, and Long.parseLong or Integer.parseInt then throws NumberFormatException.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(0).getShareId(), buildPageModel(modulePojo),
                        Long.parseLong(closetIdMap.get(shares.get(0).getShareId())),
                        Integer.parseInt(dataTypeMap.get(shares.get(0).getShareId())));
            }
        });
        // Card two follows the same lookup with shares.get(1).
        layoutGoods2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
                if (shares == null) return;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(1).getShareId(), buildPageModel(modulePojo),
                        Long.parseLong(closetIdMap.get(shares.get(1).getShareId())),
                        Integer.parseInt(dataTypeMap.get(shares.get(1).getShareId())));
            }
        });
        // Card three follows the same lookup with shares.get(2).
        layoutGoods3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
                if (shares == null) return;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(2).getShareId(), buildPageModel(modulePojo),
                        Long.parseLong(closetIdMap.get(shares.get(2).getShareId())),
                        Integer.parseInt(dataTypeMap.get(shares.get(2).getShareId())));
            }
        });
        // Card four follows the same lookup with shares.get(3).
        layoutGoods4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
                if (shares == null) return;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(3).getShareId(), buildPageModel(modulePojo),
                        Long.parseLong(closetIdMap.get(shares.get(3).getShareId())),
                        Integer.parseInt(dataTypeMap.get(shares.get(3).getShareId())));
            }
        });
        // Card five follows the same lookup with shares.get(4).
        layoutGoods5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
                if (shares == null) return;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, shares.get(4).getShareId(), buildPageModel(modulePojo),
                        Long.parseLong(closetIdMap.get(shares.get(4).getShareId())),
                        Integer.parseInt(dataTypeMap.get(shares.get(4).getShareId())));
            }
        });
        // Unlike the card listeners, this one has no null check, so layoutClosetPojo must be
        // non-null whenever "more" can be tapped.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value passed to the detail screen is read from layoutClosetPojo at click
                // time, together with a page model built from the bound module.
                double proportion = layoutClosetPojo.getProportion();
                long id = layoutClosetPojo.getId();
                ActivityLauncher.openActiveDetailWithDateType(context, id, proportion,
                        layoutClosetPojo.getRequestUrl(), buildPageModel(modulePojo), layoutClosetPojo.getDataType());
            }
        });
    }
}
