/*
 * Binds one home-page row that shows six goods side by side in a horizontal scroller, plus a
 * trailing "more" entry. The constructor looks up every child view once, and initData then
 * prepares the shared label helper, the sizes and the price format string. setData must run after
 * that, because binding reads those fields. setData stores the module and closet, resets the
 * scroll, fills slot N from list entry N-1 (for N from one to six), and then installs click
 * listeners. A slot tap opens goods detail using ids looked up in two static maps on
 * GLNewHomeFragment. A tap on the "more" entry opens the closet's activity page.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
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
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 *    *************************************************
 * 功能描述: 首页专用横向滚动模块 - 6个商品版本
 *
 *
 * @描述:    横向滚动显示6个商品
 *    *************************************************
 */
public class HorizonScrollViewHolder_6 extends UltimateRecyclerviewViewHolder {
    private final LinearLayout allLayout;
  
    /**
     * Kept so each bind can return the row to its left edge, because a recycled holder keeps the
     * previous item's scroll offset.
     */
    private final HorizontalScrollView scrollView;
    
  
    /**
     * Slot one's views; slots two to six below follow the same shape, and each is filled from the
     * list entry whose index is one less than its slot number.
     */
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
    

    private final LinearLayout item4Layout;
    private final ImageView item4Image;
    private final RelativeLayout item4LabelLayout;
    private final TextView item4Title;
    private final TextView item4Price;
    private final TextView item4OriginPrice;
    

    private final LinearLayout item5Layout;
    private final ImageView item5Image;
    private final RelativeLayout item5LabelLayout;
    private final TextView item5Title;
    private final TextView item5Price;
    private final TextView item5OriginPrice;
    

    private final LinearLayout item6Layout;
    private final ImageView item6Image;
    private final RelativeLayout item6LabelLayout;
    private final TextView item6Title;
    private final TextView item6Price;
    private final TextView item6OriginPrice;
    

    /**
     * Tapping this view opens the closet's activity page through setupMoreButton.
     */
    private final LinearLayout moreLayout;
    
    /**
     * Used for Glide requests, for building the label layouter and for launching activities from
     * the click listeners.
     */
    private Context context;
    private List<SharePOJO> sharePOJOList;
    /**
     * Read inside the "more" click handler at tap time, so a tap uses whichever closet the latest
     * setData stored.
     */
    private LayoutClosetPOJO closetPOJO;
    private boolean checked;
    private final GLViewPageDataModel pageDataModel;
    /**
     * Read at tap time by every click listener to build the page model, not captured when the
     * listener is created.
     */
    private ModulePOJO modulePOJO;
    
    // 图片、尺寸与标签相关变量
    private DisplayImageOptions imageOptions;
    /**
     * Width and height of the box, in pixels, that each slot's labels are laid out in by
     * ProductLabelLayouter.
     */
    private int labelWidth;
    private int labelHeight;
    private int imageSize;
    private int labelSpacing;
    /**
     * Format string from R.string.unit_price; each price is passed to String.format as its single
     * argument.
     */
    private String priceFormat;
    /**
     * One layouter per holder, reused for all six label containers on every bind.
     */
    private ProductLabelLayouter labelHelper;
    
    /**
     * Looks up all child views with ResUtil.findView and casts them, so the layout must give each
     * id the matching view type, or the cast throws ClassCastException.
     */
    public HorizonScrollViewHolder_6(View itemView, Context context, ItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        pageDataModel = new GLViewPageDataModel("首页");
        allLayout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_all);
        scrollView = (HorizontalScrollView)ResUtil.findView(itemView, R.id.scroll);
        
        // 第一个商品
        item1Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_1);
        item1Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_1);
        item1LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_1);
        item1Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_1);
        item1Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_1);
        item1OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_1);
        
        // 第二个商品
        item2Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_2);
        item2Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_2);
        item2LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_2);
        item2Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_2);
        item2Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_2);
        item2OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_2);
        
        // 第三个商品
        item3Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_3);
        item3Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_3);
        item3LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_3);
        item3Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_3);
        item3Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_3);
        item3OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_3);
        
        // 第四个商品
        item4Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_4);
        item4Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_4);
        item4LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_4);
        item4Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_4);
        item4Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_4);
        item4OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_4);
        
        // 第五个商品
        item5Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_5);
        item5Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_5);
        item5LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_5);
        item5Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_5);
        item5Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_5);
        item5OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_5);
        
        // 第六个商品
        item6Layout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_hr_home_6);
        item6Image = (ImageView)ResUtil.findView(itemView, R.id.ivGoodsImg_6);
        item6LabelLayout = (RelativeLayout)ResUtil.findView(itemView, R.id.rlLableList_6);
        item6Title = (TextView)ResUtil.findView(itemView, R.id.tvGoodsTitle_6);
        item6Price = (TextView)ResUtil.findView(itemView, R.id.tvPrice_6);
        item6OriginPrice = (TextView)ResUtil.findView(itemView, R.id.tvOriginPrice_6);
        
        moreLayout = (LinearLayout)ResUtil.findView(itemView, R.id.ll_more);
        
        // Must run before setData, because the bind methods use labelHelper, labelWidth,
        // labelHeight and priceFormat, which are only set here.
        initData();
    }
    
    /**
     * Does the per-holder setup once, so that binding does not repeat the dp-to-pixel conversions
     * or the string lookup for each item.
     */
    private void initData() {
        imageOptions = ImageUtil.optionsWithConfig(
                R.drawable.shape_round_white_bg, 
                R.drawable.shape_round_white_bg, 
                R.drawable.shape_round_white_bg, 
                Bitmap.Config.RGB_565);
        
        // 初始化尺寸（像素）
        labelWidth = DeviceUtils.dpToPx(100.0F);   
        // A label box of 100 by 167 dp, converted to pixels once for this holder.
        labelHeight = DeviceUtils.dpToPx(167.0F); 
        imageSize = DeviceUtils.dpToPx(94.0F);
        labelSpacing = DeviceUtils.dpToPx(10.0F);
        
        // Fetched once, then used for both the current and the original price in every slot.
        priceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }
    
    /**
     * Entry point called for each bind. The list is read by fixed index from 0 to 5, so a non-null
     * list needs at least six entries, or List.get throws IndexOutOfBoundsException. The position
     * argument is not read here.
     */
    public void setData(int position, boolean isChecked, ModulePOJO modulePOJO, LayoutClosetPOJO closetPOJO, final List<SharePOJO> data) {
        this.checked = isChecked;
        this.modulePOJO = modulePOJO;
        this.closetPOJO = closetPOJO;
        this.sharePOJOList = data;
        
        // 滚动回起始位置
        scrollView.smoothScrollTo(0, 0);
        
        // With a null list, the slot views keep whatever text and images the previous bind left in
        // them.
        if (data != null) {
            bindFirstItem(data);
            bindSecondItem(data);
            bindThirdItem(data);
            bindFourthItem(data);
            bindFifthItem(data);
            bindSixthItem(data);
        }
        
        // Listeners are attached even when data is null. They only read the list when tapped, and
        // with a null list a tap does nothing.
        setupClickListeners(data);
        // Installed on every bind, so it replaces the previous listener; the handler itself reads
        // closetPOJO only when tapped.
        setupMoreButton();
    }
    
    /**
     * Fills slot one from entry 0. It starts an image load, lays out the labels, and then writes
     * the sized price, the struck-through original price and the title.
     */
    private void bindFirstItem(List<SharePOJO> data) {
        // Throws if the list is empty.
        SharePOJO item = data.get(0);
        
        // 使用 Glide 加载图片
        Glide.with(context)
                .asBitmap()
                .load(item.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder))
                .into(item1Image);
        
        // 标签布局
        labelHelper.layoutLabelsAbsolute(item1LabelLayout, labelWidth, labelHeight, item.getLabelPOJOList());
        
        // 价格显示
        String priceText = String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getPrice())));
        // The price text gets two size spans. For a six-character result, index 0 is drawn at 9
        // and indices 1 to 5 at 14. The true flag makes the sizes density-independent pixels.
        android.text.Spannable spannable = new android.text.SpannableString(priceText);
        // Only the first character is made smaller. The string must be at least one character
        // long, or setSpan rejects the range.
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(9, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 1, priceText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1Price.setText(spannable);
        
        // 原价删除线
        TextViewUtil.setStrikeThrough(item1OriginPrice);
        // The strike-through is applied before the text is set. The original price goes through
        // the same round, trim and format steps as the current price, but it gets no size spans.
        item1OriginPrice.setText(String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getOriPrice()))));
        
        // The title is set last; it is plain text taken straight from the item.
        item1Title.setText(item.getItemTitle());
    }
    
    /**
     * Same steps as bindFirstItem, applied to entry 1 and slot two's views.
     */
    private void bindSecondItem(List<SharePOJO> data) {
        // Needs at least two entries in the list.
        SharePOJO item = data.get(1);
        
        // 使用 Glide 加载图片
        Glide.with(context)
                .asBitmap()
                .load(item.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder))
                .into(item2Image);
        
        // 标签布局
        labelHelper.layoutLabelsAbsolute(item2LabelLayout, labelWidth, labelHeight, item.getLabelPOJOList());
        
        // 价格显示
        String priceText = String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getPrice())));
        // Same size split as slot one: the first character at 9 dip and the rest at 14.
        android.text.Spannable spannable = new android.text.SpannableString(priceText);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(9, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 1, priceText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item2Price.setText(spannable);
        
        // 原价删除线
        TextViewUtil.setStrikeThrough(item2OriginPrice);
        item2OriginPrice.setText(String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getOriPrice()))));
        
        item2Title.setText(item.getItemTitle());
    }
    
    /**
     * Same steps as bindFirstItem, applied to entry 2 and slot three's views.
     */
    private void bindThirdItem(List<SharePOJO> data) {
        SharePOJO item = data.get(2);
        
        // 使用 Glide 加载图片
        Glide.with(context)
                .asBitmap()
                .load(item.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder))
                .into(item3Image);
        
        // 标签布局
        labelHelper.layoutLabelsAbsolute(item3LabelLayout, labelWidth, labelHeight, item.getLabelPOJOList());
        
        // 价格显示
        String priceText = String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getPrice())));
        // Same two-span price sizing as the other slots.
        android.text.Spannable spannable = new android.text.SpannableString(priceText);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(9, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 1, priceText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3Price.setText(spannable);
        
        // 原价删除线
        TextViewUtil.setStrikeThrough(item3OriginPrice);
        item3OriginPrice.setText(String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getOriPrice()))));
        
        item3Title.setText(item.getItemTitle());
    }
    
    /**
     * Same steps as bindFirstItem, applied to entry 3 and slot four's views.
     */
    private void bindFourthItem(List<SharePOJO> data) {
        SharePOJO item = data.get(3);
        
        // 使用 Glide 加载图片
        Glide.with(context)
                .asBitmap()
                .load(item.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder))
                .into(item4Image);
        
        // 标签布局
        labelHelper.layoutLabelsAbsolute(item4LabelLayout, labelWidth, labelHeight, item.getLabelPOJOList());
        
        // 价格显示
        String priceText = String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getPrice())));
        // Same two-span price sizing as the other slots.
        android.text.Spannable spannable = new android.text.SpannableString(priceText);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(9, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 1, priceText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4Price.setText(spannable);
        
        // 原价删除线
        TextViewUtil.setStrikeThrough(item4OriginPrice);
        item4OriginPrice.setText(String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getOriPrice()))));
        
        item4Title.setText(item.getItemTitle());
    }
    
    /**
     * Same steps as bindFirstItem, applied to entry 4 and slot five's views.
     */
    private void bindFifthItem(List<SharePOJO> data) {
        SharePOJO item = data.get(4);
        
        // 使用 Glide 加载图片
        Glide.with(context)
                .asBitmap()
                .load(item.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder))
                .into(item5Image);
        
        // 标签布局
        labelHelper.layoutLabelsAbsolute(item5LabelLayout, labelWidth, labelHeight, item.getLabelPOJOList());
        
        // 价格显示
        String priceText = String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getPrice())));
        // Same two-span price sizing as the other slots.
        android.text.Spannable spannable = new android.text.SpannableString(priceText);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(9, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 1, priceText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item5Price.setText(spannable);
        
        // 原价删除线
        TextViewUtil.setStrikeThrough(item5OriginPrice);
        item5OriginPrice.setText(String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getOriPrice()))));
        
        item5Title.setText(item.getItemTitle());
    }
    
    /**
     * Same steps as bindFirstItem, applied to entry 5 and slot six's views; this is the last index
     * setData reads.
     */
    private void bindSixthItem(List<SharePOJO> data) {
        // Needs six entries in the list; a list of five throws here after slots one to five have
        // already been filled.
        SharePOJO item = data.get(5);
        
        // 使用 Glide 加载图片
        Glide.with(context)
                .asBitmap()
                .load(item.getImgUrl())
                .apply(GlideLoader.defaultRequestOptions().placeholder(R.drawable.icon_new_placeholder))
                .into(item6Image);
        
        // 标签布局
        labelHelper.layoutLabelsAbsolute(item6LabelLayout, labelWidth, labelHeight, item.getLabelPOJOList());
        
        // 价格显示
        String priceText = String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getPrice())));
        // Same two-span price sizing as the other slots.
        android.text.Spannable spannable = new android.text.SpannableString(priceText);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(9, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 1, priceText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item6Price.setText(spannable);
        
        // 原价删除线
        TextViewUtil.setStrikeThrough(item6OriginPrice);
        item6OriginPrice.setText(String.format(priceFormat, 
                NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(item.getOriPrice()))));
        
        item6Title.setText(item.getItemTitle());
    }
    
    /**
     * Creates six new anonymous listeners on each bind, each capturing this bind's list. A later
     * bind therefore replaces them, and a tap never reads an older list.
     */
    private void setupClickListeners(final List<SharePOJO> data) {
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard for a null list; the listener is still attached, so the tap is simply
                // ignored.
                if (data == null) return;
                // Static maps are read at tap time, so they hold whatever GLNewHomeFragment last
                // stored there. Both are keyed by share id and hold the values as strings.
                HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetHashMap = GLNewHomeFragment.shareIdToClosetId;
                // Opens goods detail with the share id, a fresh page model, the closet id parsed
                // to long and the data type parsed to int. A share id missing from a map gives
                // null, and parsing that throws NumberFormatException.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context,
                        data.get(0).getShareId(), createPageModel(modulePOJO), 
                        Long.parseLong(closetHashMap.get(data.get(0).getShareId())), 
                        Integer.parseInt(dataTypeHashMap.get(data.get(0).getShareId())));
            }
        });
        
        // Same as slot one's listener, but it reads entry 1.
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetHashMap = GLNewHomeFragment.shareIdToClosetId;
                // Entry 1's share id is used both as the argument and as the key into both maps.
                ActivityLauncher.openGoodsDetailWithActivityDefault(context,
                        data.get(1).getShareId(), createPageModel(modulePOJO), 
                        Long.parseLong(closetHashMap.get(data.get(1).getShareId())), 
                        Integer.parseInt(dataTypeHashMap.get(data.get(1).getShareId())));
            }
        });
        
        // Same as slot one's listener, but it reads entry 2.
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetHashMap = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context,
                        data.get(2).getShareId(), createPageModel(modulePOJO), 
                        Long.parseLong(closetHashMap.get(data.get(2).getShareId())), 
                        Integer.parseInt(dataTypeHashMap.get(data.get(2).getShareId())));
            }
        });
        
        // Same as slot one's listener, but it reads entry 3.
        item4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetHashMap = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context,
                        data.get(3).getShareId(), createPageModel(modulePOJO), 
                        Long.parseLong(closetHashMap.get(data.get(3).getShareId())), 
                        Integer.parseInt(dataTypeHashMap.get(data.get(3).getShareId())));
            }
        });
        
        // Same as slot one's listener, but it reads entry 4.
        item5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetHashMap = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context,
                        data.get(4).getShareId(), createPageModel(modulePOJO), 
                        Long.parseLong(closetHashMap.get(data.get(4).getShareId())), 
                        Integer.parseInt(dataTypeHashMap.get(data.get(4).getShareId())));
            }
        });
        
        // Same as slot one's listener, but it reads entry 5.
        item6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> closetHashMap = GLNewHomeFragment.shareIdToClosetId;
                ActivityLauncher.openGoodsDetailWithActivityDefault(context,
                        data.get(5).getShareId(), createPageModel(modulePOJO), 
                        Long.parseLong(closetHashMap.get(data.get(5).getShareId())), 
                        Integer.parseInt(dataTypeHashMap.get(data.get(5).getShareId())));
            }
        });
    }
    
    /**
     * Opens the closet's activity page. Every value comes from closetPOJO when tapped, so
     * closetPOJO must be non-null by then.
     */
    private void setupMoreButton() {
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The proportion and id are read into locals first, and the request URL and data
                // type are read inline in the call below.
                double proportion = closetPOJO.getProportion();
                long closetId = closetPOJO.getId();
                ActivityLauncher.openActiveDetailWithDateType(context, closetId, proportion, closetPOJO.getRequestUrl(),
                        createPageModel(modulePOJO), closetPOJO.getDataType());
            }
        });
    }

    /**
     * Builds a new page model on each call rather than reusing pageDataModel. A tap therefore
     * reports the module name as it is at tap time, and modulePOJO must be non-null by then.
     */
    @NonNull
    private GLViewPageDataModel createPageModel(ModulePOJO modulePOJO) {
        String moduleName = modulePOJO.getModuleName();
        // Every model is labelled with the same fixed page name and the home refer value, so all
        // taps from this row report the same page.
        GLViewPageDataModel pageModel = new GLViewPageDataModel("首页");
        pageModel.setModuleName(moduleName);
        pageModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageModel;
    }
}
