/*
 * Binds a list of products into a horizontally scrolling row of ten fixed slots for a recycled
 * list item, and adds a trailing more tile. The constructor looks up every slot view once, and
 * initDefaults computes sizes, reads the price format and creates a label renderer. bindData
 * resets the scroll position and shows as many slots as the list has entries. For lists of one to
 * ten entries it fills those slots through the matching bindItem methods, then installs tap
 * handlers, and slot N reads list index N-1. A product tap looks up the entry's share id in two
 * static maps on GLNewHomeFragment to get the closet id and data type for the goods-detail launch,
 * while the more tile opens an activity page from the closet passed to the same bind.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 横向滑动
 */

public class HorizonScrollViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Kept from construction; the bindItem methods hand it to Glide, every tap handler hands it to
     * ActivityLauncher, and initDefaults builds the label renderer with it.
     */
    private Context context;

    /**
     * Values from the latest bindData call, each overwritten on every bind. The tap handlers
     * capture the parameters of the same names, so for any one bind they see the same objects
     * these fields hold.
     */
    private boolean checked;
    private ModulePOJO module;
    private LayoutClosetPOJO layoutCloset;
    private List<SharePOJO> sharePojos;

    /**
     * Created once per holder with a fixed page name and passed unchanged to every goods-detail
     * and activity launch from this row, so all binds of a recycled holder share one instance.
     */
    private final GLViewPageDataModel pageDataModel;

    private final LinearLayout allLayout;
    /**
     * Scroller around all slots; bindData scrolls it back to the start so a recycled row does not
     * open at the offset a different module left.
     */
    private final HorizontalScrollView scrollView;
    /**
     * Slot 1 of ten groups of five views: container, product image, label overlay, title and
     * price. Slot N shows the list entry at index N-1; bindData shows or hides the container and
     * puts the tap handler on it.
     */
    private final LinearLayout item1Layout;
    private final ImageView item1Image;
    private final RelativeLayout item1LabelLayout;
    private final TextView item1Title;
    private final TextView item1Price;
    private final LinearLayout item2Layout;
    private final ImageView item2Image;
    private final RelativeLayout item2LabelLayout;
    private final TextView item2Title;
    private final TextView item2Price;
    private final LinearLayout item3Layout;
    private final ImageView item3Image;
    private final RelativeLayout item3LabelLayout;
    private final TextView item3Title;
    private final TextView item3Price;
    private final LinearLayout item4Layout;
    private final ImageView item4Image;
    private final RelativeLayout item4LabelLayout;
    private final TextView item4Title;
    private final TextView item4Price;
    private final LinearLayout item5Layout;
    private final ImageView item5Image;
    private final RelativeLayout item5LabelLayout;
    private final TextView item5Title;
    private final TextView item5Price;
    private final LinearLayout item6Layout;
    private final ImageView item6Image;
    private final RelativeLayout item6LabelLayout;
    private final TextView item6Title;
    private final TextView item6Price;
    private final LinearLayout item7Layout;
    private final ImageView item7Image;
    private final RelativeLayout item7LabelLayout;
    private final TextView item7Title;
    private final TextView item7Price;
    private final LinearLayout item8Layout;
    private final ImageView item8Image;
    private final RelativeLayout item8LabelLayout;
    private final TextView item8Title;
    private final TextView item8Price;
    private final LinearLayout item9Layout;
    private final ImageView item9Image;
    private final RelativeLayout item9LabelLayout;
    private final TextView item9Title;
    private final TextView item9Price;
    private final LinearLayout item10Layout;
    private final ImageView item10Image;
    private final RelativeLayout item10LabelLayout;
    private final TextView item10Title;
    private final TextView item10Price;
    /**
     * Tile after the product slots; its handler opens the page of the bound layout closet rather
     * than one product, and it is never hidden here.
     */
    private final LinearLayout moreLayout;

    /**
     * Created once in initDefaults and reused by every bindItem call, which passes it an emptied
     * overlay container for one slot at a time.
     */
    private ProductLabelLayouter labelRenderer;
    private DisplayImageOptions displayOptions;
    /**
     * Computed from 95 by DeviceUtils.dpToPx and passed as both width and height when labels are
     * laid out over each product image.
     */
    private int imageSize;
    private int imageHeight;
    private int spacing;
    /**
     * Read from the unit_price resource; each bindItem call passes the trimmed price text into it
     * with String.format, so the resource needs a placeholder that accepts a String, such as %s. A
     * numeric conversion like %d would throw IllegalFormatConversionException during the bind.
     */
    private String unitPriceFormat;

    /**
     * The listener goes only to the superclass constructor; the tap handlers of this class are set
     * separately in bindData on each bind.
     */
    public HorizonScrollViewHolder(View contentView, Context context, ItemClickListener listener) {
        super(contentView, listener);
        this.context = context;

        // Built per holder, so every bind and tap of this recycled row reuses one model rather
        // than creating one each time.
        this.pageDataModel = new GLViewPageDataModel("首页");

        // The slot ids follow one pattern with suffixes _1 to _10, so adding or removing a slot
        // means changing the field list, this block, the visibility thresholds, a size branch, a
        // tap handler and a bindItem method together.
        this.allLayout = ResUtil.findView(contentView, R.id.ll_all);
        this.scrollView = ResUtil.findView(contentView, R.id.scroll);
        this.item1Layout = ResUtil.findView(contentView, R.id.ll_hr_home_1);
        this.item1Image = ResUtil.findView(contentView, R.id.ivGoodsImg_1);
        this.item1LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_1);
        this.item1Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_1);
        this.item1Price = ResUtil.findView(contentView, R.id.tvPrice_1);
        this.item2Layout = ResUtil.findView(contentView, R.id.ll_hr_home_2);
        this.item2Image = ResUtil.findView(contentView, R.id.ivGoodsImg_2);
        this.item2LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_2);
        this.item2Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_2);
        this.item2Price = ResUtil.findView(contentView, R.id.tvPrice_2);
        this.item3Layout = ResUtil.findView(contentView, R.id.ll_hr_home_3);
        this.item3Image = ResUtil.findView(contentView, R.id.ivGoodsImg_3);
        this.item3LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_3);
        this.item3Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_3);
        this.item3Price = ResUtil.findView(contentView, R.id.tvPrice_3);
        this.item4Layout = ResUtil.findView(contentView, R.id.ll_hr_home_4);
        this.item4Image = ResUtil.findView(contentView, R.id.ivGoodsImg_4);
        this.item4LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_4);
        this.item4Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_4);
        this.item4Price = ResUtil.findView(contentView, R.id.tvPrice_4);
        this.item5Layout = ResUtil.findView(contentView, R.id.ll_hr_home_5);
        this.item5Image = ResUtil.findView(contentView, R.id.ivGoodsImg_5);
        this.item5LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_5);
        this.item5Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_5);
        this.item5Price = ResUtil.findView(contentView, R.id.tvPrice_5);
        this.item6Layout = ResUtil.findView(contentView, R.id.ll_hr_home_6);
        this.item6Image = ResUtil.findView(contentView, R.id.ivGoodsImg_6);
        this.item6LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_6);
        this.item6Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_6);
        this.item6Price = ResUtil.findView(contentView, R.id.tvPrice_6);
        this.item7Layout = ResUtil.findView(contentView, R.id.ll_hr_home_7);
        this.item7Image = ResUtil.findView(contentView, R.id.ivGoodsImg_7);
        this.item7LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_7);
        this.item7Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_7);
        this.item7Price = ResUtil.findView(contentView, R.id.tvPrice_7);
        this.item8Layout = ResUtil.findView(contentView, R.id.ll_hr_home_8);
        this.item8Image = ResUtil.findView(contentView, R.id.ivGoodsImg_8);
        this.item8LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_8);
        this.item8Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_8);
        this.item8Price = ResUtil.findView(contentView, R.id.tvPrice_8);
        this.item9Layout = ResUtil.findView(contentView, R.id.ll_hr_home_9);
        this.item9Image = ResUtil.findView(contentView, R.id.ivGoodsImg_9);
        this.item9LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_9);
        this.item9Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_9);
        this.item9Price = ResUtil.findView(contentView, R.id.tvPrice_9);
        this.item10Layout = ResUtil.findView(contentView, R.id.ll_hr_home_10);
        this.item10Image = ResUtil.findView(contentView, R.id.ivGoodsImg_10);
        this.item10LabelLayout = ResUtil.findView(contentView, R.id.rlLableList_10);
        this.item10Title = ResUtil.findView(contentView, R.id.tvGoodsTitle_10);
        this.item10Price = ResUtil.findView(contentView, R.id.tvPrice_10);
        this.moreLayout = ResUtil.findView(contentView, R.id.ll_more);

        // Runs last, after context has been assigned, because the label renderer is constructed
        // with that context.
        initDefaults();
    }

    /**
     * Computes the size and format values once per holder so that binds only reuse them and never
     * read resources or convert units again.
     */
    private void initDefaults() {
        displayOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

        imageSize = DeviceUtils.dpToPx(95);
        imageHeight = DeviceUtils.dpToPx(94);
        spacing = DeviceUtils.dpToPx(10);
        unitPriceFormat = ResUtil.getString(R.string.unit_price);

        labelRenderer = new ProductLabelLayouter(context);
    }

    /**
     * Binds one module's product list to the row; position is not read. The order matters:
     * visibility comes from the list size before any slot is filled, and the handlers are
     * installed last so they capture this call's list and closet. A null list leaves every slot
     * unchanged, along with its content and the previous handlers, more tile included.
     */
    public void bindData(int position, final boolean checked, final ModulePOJO module, final LayoutClosetPOJO layoutCloset, final List<SharePOJO> sharePojos) {
        this.checked = checked;
        this.module = module;
        this.layoutCloset = layoutCloset;
        this.sharePojos = sharePojos;

        // smoothScrollTo animates from the offset the previous bind left instead of jumping, and
        // it runs even when the list is null.
        scrollView.smoothScrollTo(0, 0);

        // An empty list passes this check: the thresholds hide all ten slots, no branch binds
        // anything and the handlers are still installed.
        if (sharePojos != null) {
            // Slots up to the list size are shown and the rest hidden, whatever the previous bind left.
            item1Layout.setVisibility(sharePojos.size() >= 1 ? View.VISIBLE : View.GONE);
            item2Layout.setVisibility(sharePojos.size() >= 2 ? View.VISIBLE : View.GONE);
            item3Layout.setVisibility(sharePojos.size() >= 3 ? View.VISIBLE : View.GONE);
            item4Layout.setVisibility(sharePojos.size() >= 4 ? View.VISIBLE : View.GONE);
            item5Layout.setVisibility(sharePojos.size() >= 5 ? View.VISIBLE : View.GONE);
            item6Layout.setVisibility(sharePojos.size() >= 6 ? View.VISIBLE : View.GONE);
            item7Layout.setVisibility(sharePojos.size() >= 7 ? View.VISIBLE : View.GONE);
            item8Layout.setVisibility(sharePojos.size() >= 8 ? View.VISIBLE : View.GONE);
            item9Layout.setVisibility(sharePojos.size() >= 9 ? View.VISIBLE : View.GONE);
            item10Layout.setVisibility(sharePojos.size() >= 10 ? View.VISIBLE : View.GONE);

            // Exactly one branch runs for sizes one to ten, and branch n calls bindItem1 through
            // bindItemN in order, each reading index N-1. For example, a list of three fills slots
            // 1, 2 and 3 from indices 0, 1 and 2. For zero entries or more than ten no branch
            // matches, so this chain rewrites no slot content.
            if (sharePojos.size() == 1) {
                //显示第一张图片，隐藏2以后的
                bindItem1(sharePojos);

                // The GONE and VISIBLE calls inside the branches set the same states the size
                // thresholds above already chose for that size, so each slot's final visibility
                // follows the thresholds.
                item2Layout.setVisibility(View.GONE);
                item3Layout.setVisibility(View.GONE);
                item4Layout.setVisibility(View.GONE);
                item5Layout.setVisibility(View.GONE);
                item6Layout.setVisibility(View.GONE);
                item7Layout.setVisibility(View.GONE);
            } else if (sharePojos.size() == 2) {
                //显示2张图片，隐藏3以后的
                bindItem1(sharePojos);
                bindItem2(sharePojos);

                item3Layout.setVisibility(View.GONE);
                item4Layout.setVisibility(View.GONE);
                item5Layout.setVisibility(View.GONE);
                item6Layout.setVisibility(View.GONE);
                item7Layout.setVisibility(View.GONE);
            } else if (sharePojos.size() == 3) {
                //显示3张图片，隐藏4以后的
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);

                item4Layout.setVisibility(View.GONE);
                item5Layout.setVisibility(View.GONE);
                item6Layout.setVisibility(View.GONE);
                item7Layout.setVisibility(View.GONE);
            } else if (sharePojos.size() == 4) {
                //显示4张图片，隐藏5以后的
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);

                item5Layout.setVisibility(View.GONE);
                item6Layout.setVisibility(View.GONE);
                item7Layout.setVisibility(View.GONE);
            } else if (sharePojos.size() == 5) {
                //显示5张图片，隐藏6以后的
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);
                bindItem5(sharePojos);

                item6Layout.setVisibility(View.GONE);
                item7Layout.setVisibility(View.GONE);
            } else if (sharePojos.size() == 6) {
                //显示6张图片，隐藏7以后的
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);
                bindItem5(sharePojos);
                bindItem6(sharePojos);

                item7Layout.setVisibility(View.GONE);
            } else if (sharePojos.size() == 7) {
                //显示7张图片
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);
                bindItem5(sharePojos);
                bindItem6(sharePojos);
                bindItem7(sharePojos);
            } else if (sharePojos.size() == 8) {
                //显示8张图片
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);
                bindItem5(sharePojos);
                bindItem6(sharePojos);
                bindItem7(sharePojos);
                bindItem8(sharePojos);

                item8Layout.setVisibility(View.VISIBLE);
            } else if (sharePojos.size() == 9) {
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);
                bindItem5(sharePojos);
                bindItem6(sharePojos);
                bindItem7(sharePojos);
                bindItem8(sharePojos);
                bindItem9(sharePojos);

                item8Layout.setVisibility(View.VISIBLE);
                item9Layout.setVisibility(View.VISIBLE);
            } else if (sharePojos.size() == 10) {
                bindItem1(sharePojos);
                bindItem2(sharePojos);
                bindItem3(sharePojos);
                bindItem4(sharePojos);
                bindItem5(sharePojos);
                bindItem6(sharePojos);
                bindItem7(sharePojos);
                bindItem8(sharePojos);
                bindItem9(sharePojos);
                bindItem10(sharePojos);

                item8Layout.setVisibility(View.VISIBLE);
                item9Layout.setVisibility(View.VISIBLE);
                item10Layout.setVisibility(View.VISIBLE);
            }

            // Handlers are reinstalled on every bind for all ten slots, hidden ones included, and
            // each replaces the previous bind's handler. Each captures this call's list, so a tap
            // reads the list current at the last bind. A GONE view receives no taps, so a
            // handler's index stays inside the list while the list keeps its size.
            item1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    // Both maps are static on GLNewHomeFragment and are read when the tap happens,
                    // not at bind, so a tap uses whatever entries that fragment holds at that
                    // moment; the share id is the key into each.
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // The closet id and data type are stored as strings and parsed here: a closet
                    // entry "42" becomes 42L and a data type "3" becomes 3. If either map has no
                    // entry for the share id, get returns null and the parse throws
                    // NumberFormatException on the main thread; a non-numeric string fails the
                    // same way.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(0).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(0).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(0).getShareId())));
                    // Tracking runs only after the launch call returns, so if a parse or the
                    // launch throws, the tap is not recorded.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Same lookup and launch as slot 1 but with index 1; the handlers differ only
                    // in the index they read, which must stay equal to the slot number minus one.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(1).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(1).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(1).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 2 for slot 3. Because the handler captures the list object, changing
                    // that list after the bind changes what this tap opens, and removing entries
                    // can make get(2) throw IndexOutOfBoundsException.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(2).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(2).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(2).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item4Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 3 for slot 4; the page model passed is the holder's single instance,
                    // the same one every other slot and the more tile pass.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(3).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(3).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(3).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item5Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 4 for slot 5; the share id is read three times from the same entry,
                    // once as the launch argument and once as the key into each map.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(4).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(4).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(4).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item6Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 5 for slot 6; both parses finish before the launch call starts, so a
                    // bad map entry stops the launch entirely rather than passing some default.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(5).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(5).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(5).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item7Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 6 for slot 7; the arguments run in the order context, share id, page
                    // model, closet id, data type, as in every other product slot.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(6).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(6).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(6).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item8Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 7 for slot 8; slots 8, 9 and 10 are visible only for lists of at least
                    // eight, nine and ten entries.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(7).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(7).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(7).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item9Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 8 for slot 9, reached only when the list has at least nine entries, so
                    // get(8) is in range for a visible slot.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(8).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(8).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(8).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item10Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //判断dataType，传给商品详情
                    HashMap<Long, String> dataTypeHashMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> closetIdHashMap = GLNewHomeFragment.shareIdToClosetId;

                    // Index 9 for slot 10, the highest index any handler reads, so entries past
                    // the tenth can never be opened from this row.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePojos.get(9).getShareId(), pageDataModel, Long.parseLong(closetIdHashMap.get(sharePojos.get(9).getShareId())), Integer.parseInt(dataTypeHashMap.get(sharePojos.get(9).getShareId())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reads the closet captured by this bind when the tile is tapped; a null
                    // closet throws NullPointerException here, so a bind with a non-null list also
                    // needs a non-null closet if the tile can be tapped.
                    double proportion = layoutCloset.getProportion();
                    final long poId = layoutCloset.getId();

                    // Opens the page from the closet's id, proportion, request URL and data type
                    // with the row's shared page model; unlike product taps it does no lookup in
                    // the fragment maps.
                    ActivityLauncher.openActiveDetailWithDateType(context, poId, proportion, layoutCloset.getRequestUrl(), pageDataModel, layoutCloset.getDataType());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

    }

    /**
     * Fills slot 1 from index 0 with image, labels, price, then title. The image load starts only
     * on the main thread, where Glide's into(ImageView) must run; off that thread the image view
     * keeps whatever it showed before.
     */
    private void bindItem1(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(0).getImgUrl()).into(item1Image);
        }

        // Hidden and emptied before the renderer runs, so labels from the product this recycled
        // slot showed before do not stay behind or pile up; the renderer receives an empty
        // container.
        item1LabelLayout.setVisibility(View.GONE);
        item1LabelLayout.removeAllViews();

        // The same imageSize is passed for width and height, so labels are placed against a square
        // area the size of the product image.
        labelRenderer.layoutLabelsAbsolute(item1LabelLayout, imageSize, imageSize, sharePojos.get(0).getLabelPOJOList());
        // The price is rounded to two decimals first, turned into text by toTrimmedString, and
        // that text fills the unit_price format.
        String temp = String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(0).getPrice())));

        item1Price.setText(temp);

        // Set straight from the entry's title, with no fallback when the title is empty or null.
        item1Title.setText(sharePojos.get(0).getItemTitle());
    }

    /**
     * Same steps as bindItem1 for slot 2 from index 1, with the price formatted inline; bindData
     * calls it only for lists of two or more, so get(1) is in range.
     */
    private void bindItem2(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(1).getImgUrl()).into(item2Image);
        }

        item2LabelLayout.setVisibility(View.GONE);
        item2LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item2LabelLayout, imageSize, imageSize, sharePojos.get(1).getLabelPOJOList());
        item2Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(1).getPrice()))));

        item2Title.setText(sharePojos.get(1).getItemTitle());
    }

    /**
     * Slot 3 from index 2; bindData calls it only for sizes three to ten.
     */
    private void bindItem3(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(2).getImgUrl()).into(item3Image);
        }

        item3LabelLayout.setVisibility(View.GONE);
        item3LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item3LabelLayout, imageSize, imageSize, sharePojos.get(2).getLabelPOJOList());
        item3Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(2).getPrice()))));

        item3Title.setText(sharePojos.get(2).getItemTitle());
    }

    private void bindItem4(List<SharePOJO> sharePojos) {
        // Only the image load depends on the thread check; the label, price and title updates
        // below run on whatever thread called the bind.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(3).getImgUrl()).into(item4Image);
        }

        item4LabelLayout.setVisibility(View.GONE);
        item4LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item4LabelLayout, imageSize, imageSize, sharePojos.get(3).getLabelPOJOList());
        item4Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(3).getPrice()))));

        item4Title.setText(sharePojos.get(3).getItemTitle());
    }

    /**
     * Slot 5 from index 4; each bindItem method reads one fixed index, so a shorter list than its
     * branch expects would throw IndexOutOfBoundsException.
     */
    private void bindItem5(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(4).getImgUrl()).into(item5Image);
        }

        item5LabelLayout.setVisibility(View.GONE);
        item5LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item5LabelLayout, imageSize, imageSize, sharePojos.get(4).getLabelPOJOList());
        item5Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(4).getPrice()))));

        item5Title.setText(sharePojos.get(4).getItemTitle());
    }

    /**
     * Slot 6 from index 5; the label container is cleared on every bind, even when the new product
     * has the same labels as the old one.
     */
    private void bindItem6(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(5).getImgUrl()).into(item6Image);
        }

        item6LabelLayout.setVisibility(View.GONE);
        item6LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item6LabelLayout, imageSize, imageSize, sharePojos.get(5).getLabelPOJOList());
        item6Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(5).getPrice()))));

        item6Title.setText(sharePojos.get(5).getItemTitle());
    }

    /**
     * Slot 7 from index 6, the last slot whose container the size branches set to GONE in the
     * branches below size seven.
     */
    private void bindItem7(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(6).getImgUrl()).into(item7Image);
        }

        item7LabelLayout.setVisibility(View.GONE);
        item7LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item7LabelLayout, imageSize, imageSize, sharePojos.get(6).getLabelPOJOList());
        item7Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(6).getPrice()))));

        item7Title.setText(sharePojos.get(6).getItemTitle());
    }

    /**
     * Slot 8 from index 7; called only for sizes eight to ten, the same sizes at which the
     * threshold shows this slot.
     */
    private void bindItem8(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(7).getImgUrl()).into(item8Image);
        }

        item8LabelLayout.setVisibility(View.GONE);
        item8LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item8LabelLayout, imageSize, imageSize, sharePojos.get(7).getLabelPOJOList());
        item8Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(7).getPrice()))));

        item8Title.setText(sharePojos.get(7).getItemTitle());
    }

    /**
     * Slot 9 from index 8; called only for sizes nine and ten.
     */
    private void bindItem9(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(8).getImgUrl()).into(item9Image);
        }

        item9LabelLayout.setVisibility(View.GONE);
        item9LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item9LabelLayout, imageSize, imageSize, sharePojos.get(8).getLabelPOJOList());
        item9Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(8).getPrice()))));

        item9Title.setText(sharePojos.get(8).getItemTitle());
    }

    /**
     * Slot 10 from index 9, called only for a list of exactly ten; a longer list shows this slot
     * without calling it.
     */
    private void bindItem10(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(sharePojos.get(9).getImgUrl()).into(item10Image);
        }

        item10LabelLayout.setVisibility(View.GONE);
        item10LabelLayout.removeAllViews();

        labelRenderer.layoutLabelsAbsolute(item10LabelLayout, imageSize, imageSize, sharePojos.get(9).getLabelPOJOList());
        item10Price.setText(String.format(unitPriceFormat, NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(sharePojos.get(9).getPrice()))));

        item10Title.setText(sharePojos.get(9).getItemTitle());
    }


}
