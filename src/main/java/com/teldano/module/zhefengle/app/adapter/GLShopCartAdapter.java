/*
 * Drives a swipeable RecyclerView of shopping-cart rows. Each GLShopCartDataModel carries a type,
 * and the adapter picks a layout and view holder for that type: shop headers, goods, group-buy
 * rows and sales-activity rows, or a no-data header followed by recommended goods when
 * showRecommendGoods fills the list. refreshCart is the entry point for cart data: a background
 * job merges the incoming ShopCartPOJO list with the held shopCarts through mergeDuplicateCarts
 * and flattens each shop into rows. Its listener then replaces mData and shopCarts, records
 * disabled goods, recomputes allChecked and notifies the view. The shop and goods holders read
 * allChecked and the check flags that refreshCart computes, and each non-null job result is
 * reported to the ShopCartCheckListener given to the constructor.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.logic.GLShopCartLogic;
import com.teldano.module.zhefengle.app.model.GLShopCartDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartTagModel;
import com.teldano.module.zhefengle.app.model.GLShopCheckedDataModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartPOJO;
import com.teldano.module.zhefengle.app.pojo.SomeShopSalesActivitiesPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.GLShopCartLabelView;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AppLog;
import app.util.ResUtil;
import concurrent.future.FutureListener;
import concurrent.future.ManagedFuture;
import concurrent.future.ThreadPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * desc   : 购物车适配器，支持滑动删除
 */

public class GLShopCartAdapter extends SwipeableUltimateViewAdapter<GLShopCartDataModel> {

    /**
     * Log tag; mergeDuplicateCarts is its only user in this class.
     */
    private final static String TAG = "GLShopCartAdapter";

    /**
     * 购物车的数据List
     */
    private List<ShopCartPOJO> shopCarts;
    /**
     * 记录无效的商品
     */
    private List<ShopCartListPOJO> disabledGoods = null;

    /**
     * 记录购物车全选状态，true：全选，false：反选
     */
    private boolean allChecked = false;
    /**
     * Receives the boolean result of each refreshCart job; when it is null, results are not
     * reported to anyone.
     */
    private ShopCartCheckListener checkListener = null;

    /**
     * Built once in the constructor with RGB_565 bitmaps and reused for every goods image loaded
     * in bindGoodsItem.
     */
    private final DisplayImageOptions imageOptions;
    /**
     * Resource format string filled with a single price argument in bindGoodsItem, either the
     * group-buy price or the current price.
     */
    private final String unitPriceFormat;

    /**
     * Single swipe mode is set before any row is bound, and the image options and price format are
     * resolved once here so each bind reuses them.
     */
    public GLShopCartAdapter(Context context, List<GLShopCartDataModel> dataList, ItemClickListener onItemClickListener, ShopCartCheckListener checkListener) {
        super(context, dataList, onItemClickListener);
        this.checkListener = checkListener;
        setMode(SwipeItemManagerInterface.Mode.Single);  // 初始化拖动模式
        imageOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        unitPriceFormat = ResUtil.getString(R.string.unit_price);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long getItemId(int position) {
        // Converts an adapter position to a data index. With a header view, position 3 gives id 2;
        // without one, it gives id 3.
        return hasHeaderView() ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is shifted past a header, as in getItemId. The row model's own type then
        // decides the layout, and when getItem yields null for that index the base adapter's type
        // is used instead.
        GLShopCartDataModel dataModel = getItem(hasHeaderView() ? position - 1 : position);
        if (dataModel != null) {
            return dataModel.getType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Null until the first refreshCart job succeeds; after that it is the list built by the latest
     * successful job.
     */
    public List<ShopCartListPOJO> getDisabledGoodsList() {
        return disabledGoods;
    }

    public List<ShopCartPOJO> getShopCarts() {
        return shopCarts;
    }

    public boolean isAllCheckedState() {
        return allChecked;
    }

    /**
     * Each successful refreshCart overwrites this with GLShopCartLogic.isAllChecked, so a value
     * set here lasts only until the next refresh.
     */
    public void setAllCheckedState(boolean allChecked) {
        this.allChecked = allChecked;
    }


    @Override
    public void clear() {
        // The lists are emptied in place rather than replaced, so a list obtained earlier from
        // getShopCarts or getDisabledGoodsList is emptied as well.
        super.clear();
        if (shopCarts != null) {
            shopCarts.clear();
        }
        if (disabledGoods != null) {
            disabledGoods.clear();
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
        // pos is the adapter position and position is the data index. The holders store the data
        // index and getItem takes it, while getItemViewType takes the adapter position and shifts
        // it itself.
        final int position = hasHeaderView() ? pos - 1 : pos;
        GLShopCartDataModel item = getItem(position);
        // 没有数据时按头部处理
        int viewType = item != null ? getItemViewType(pos) : 1;
        // Types 0 to 3 are the base VIEW_TYPES values and 4 to 9 come from ShopCartViewTypes. Only
        // the cases that break, rather than return, reach the full-span and click setup after the
        // switch.
        switch (viewType) {
            case 0:   //商品
                setFullSpan(holder.itemView);
                // Base binding runs first with the data index, then bindGoodsItem fills the goods
                // views for the same index.
                super.onBindViewHolder(holder, position);
                ShopCartGoodsViewHolder shopCartGoodsViewHolder = (ShopCartGoodsViewHolder) holder;
                if (shopCartGoodsViewHolder == null || item == null) {
                    return;
                }
                shopCartGoodsViewHolder.bindGoodsItem(position, item);
                break;
            case 1:   //头部
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, pos);
                return;
            case 2:
            case 3:   //底部
                // Footer rows use setFullSpan2 instead of setFullSpan and get no other binding.
                AppLog.debug("View_type", "-------");
                setFullSpan2(holder.itemView);
                return;
            case ShopCartViewTypes.SHOP_TYPE:    //店铺
                setFullSpan(holder.itemView);
                ShopCartShopViewHolder shopViewHolder = (ShopCartShopViewHolder) holder;
                shopViewHolder.bindShop(position, item);
                return;
            case ShopCartViewTypes.SALES_ACTIVE_TYPE:    //销售活动
                setFullSpan(holder.itemView);
                ShopCartSalesActiveViewHolder salesActiveViewHolder = (ShopCartSalesActiveViewHolder) holder;
                salesActiveViewHolder.bindSalesActive(position, item);
                return;
            case ShopCartViewTypes.GROUP_BUY_TYPE:      //拼团商品
                setFullSpan(holder.itemView);
                ShopCartGroupBuyViewHolder shopCartGroupBuyViewHolder = (ShopCartGroupBuyViewHolder) holder;
                shopCartGroupBuyViewHolder.bindGroupBuy(position, item);
                return;
            // Recommended goods are bound without a full-span call; their views are filled by
            // GLGoodsItemViewHolder from the row's USAListPOJO.
            case ShopCartViewTypes.GOODS_TYPE:   //推荐商品
                ((GLGoodsItemViewHolder) holder).bind(item.getmUSAListPOJO());
                return;
            case ShopCartViewTypes.NO_DATA_HEADER_TYPE:
                setFullSpan(holder.itemView);
                // The listener is set again on every bind, replacing the previous one. A click
                // returns to the main screen, selects its first tab, then reports the click to the
                // analytics helper.
                holder.itemView.findViewById(R.id.goto_stroll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        ActivityNavigator.getInstance().returnToMain();
                        GLMainActivity.getIns().setSelectedTab(0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return;
            case ShopCartViewTypes.GO_SHOP_TYPE:
                break;
            default:
                return;
        }
        // Reached only by the cases that break out of the switch. The whole row then gets the same
        // return-to-main click as the no-data header's button.
        setFullSpan(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActivityNavigator.getInstance().returnToMain();
                GLMainActivity.getIns().setSelectedTab(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 4 to 9 get their own layouts, and group-buy rows reuse the sales-activity layout;
        // their holder hides that layout's check icon. Every other type, including goods and
        // footer types, is created by the base adapter.
        if (viewType == ShopCartViewTypes.SHOP_TYPE) {
            View view = mInflater.inflate(R.layout.item_shopcart_shop, parent, false);
            return new ShopCartShopViewHolder(view, mListItemClickListener);
        } else if (viewType == ShopCartViewTypes.SALES_ACTIVE_TYPE) {
            View view = mInflater.inflate(R.layout.item_shopcart_sales_active, parent, false);
            return new ShopCartSalesActiveViewHolder(view, mListItemClickListener);
        } else if (viewType == ShopCartViewTypes.GROUP_BUY_TYPE) {
            View view = mInflater.inflate(R.layout.item_shopcart_sales_active, parent, false);
            return new ShopCartGroupBuyViewHolder(view, mListItemClickListener);
        } else if (viewType == ShopCartViewTypes.GOODS_TYPE) {
            View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
            return new GLGoodsItemViewHolder(view, mContext, new GLViewPageDataModel("购物车"));
        } else if (viewType == ShopCartViewTypes.NO_DATA_HEADER_TYPE) {
            View view = mInflater.inflate(R.layout.layout_shopcar_no_data_header, parent, false);
            return new UltimateRecyclerviewViewHolder(view);
        } else if (viewType == ShopCartViewTypes.GO_SHOP_TYPE) {
            View view = mInflater.inflate(R.layout.item_shopcar_goshop, parent, false);
            return new UltimateRecyclerviewViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates the goods row layout, which holds the slide-delete and delete views that
        // ShopCartGoodsViewHolder looks up.
        View view = mInflater.inflate(R.layout.item_shopcart_goods, parent, false);
        return new ShopCartGoodsViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created and header binding is empty, so the header case in
        // onBindViewHolder only sets the full span.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        // Uses the same one-step shift past a header as getItemId, so header ids match data
        // indexes.
        return hasHeaderView() ? position - 1 : position;
    }

    /**
     * 删除项
     *
     * @param position pos
     */
    @Override
    public void remove(int position) {
        // Only notifies the view, so the row must already be gone from the data list when this is
        // called. Positions from the removed one onward are marked changed so their holders rebind
        // with their new indexes.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Values 0 to 3 are the goods, header and footer types handled in onBindViewHolder, so the
     * cart's own row types start at 4.
     */
    public class ShopCartViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLShopCartDataModel>.VIEW_TYPES {

        public final static int SHOP_TYPE = 4;        //店铺
        public final static int SALES_ACTIVE_TYPE = 5;//销售活动类型
        public final static int GROUP_BUY_TYPE = 6;   //拼团商品
        public final static int GOODS_TYPE = 7;       //推荐商品
        public final static int NO_DATA_HEADER_TYPE = 8;
        public final static int GO_SHOP_TYPE = 9;

    }

    public class ShopCartShopViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView selectedShopImage;
        private final TextView shopNameText;
        private final TextView shopDescText;
        private final TextView noticeEnterText;
        private final TextView noticeContentText;
        private final LinearLayout labelListLayout;
        private final View shopTopSpace;
        private final RelativeLayout noticeLayout;
        private final ImageView noticeQuestionImage;
        /**
         * One label layouter per holder; each bind refills labelListLayout from the shop's labels
         * with no offset.
         */
        private final ProductLabelLayouter labelListHelper = new ProductLabelLayouter(mContext);

        /**
         * Views are looked up once. The check icon, name, description and the two notice views
         * register this holder as their click listener through FastClickGuard.
         */
        public ShopCartShopViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.shopTopSpace = ResUtil.findView(itemView, R.id.viewShopTopSpace);
            this.selectedShopImage = (ImageView) ResUtil.findView(itemView, R.id.ivSelectedShopAll);
            this.labelListLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llLableList);
            this.shopNameText = (TextView) ResUtil.findView(itemView, R.id.tvShopName);
            this.shopDescText = (TextView) ResUtil.findView(itemView, R.id.tvShopDesc);
            this.noticeLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.item_cart_notice);
            this.noticeContentText = (TextView) ResUtil.findView(itemView, R.id.item_cart_notice_content);
            this.noticeQuestionImage = (ImageView) ResUtil.findView(itemView, R.id.item_cart_notice_question);
            this.noticeEnterText = (TextView) ResUtil.findView(itemView, R.id.item_cart_notice_enter);
            FastClickGuard.setOnNoFastClickListener(selectedShopImage, this);
            FastClickGuard.setOnNoFastClickListener(shopNameText, this);
            FastClickGuard.setOnNoFastClickListener(shopDescText, this);
            FastClickGuard.setOnNoFastClickListener(noticeQuestionImage, this);
            FastClickGuard.setOnNoFastClickListener(noticeEnterText, this);

        }

        public void bindShop(int position, GLShopCartDataModel shopCartDataModel) {
            this.mPosition = position;
            ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
            // The top spacer is hidden only for the first data row while the cart is not all
            // checked. For example, position 0 with allChecked false gives GONE, while position 0
            // with allChecked true gives VISIBLE.
            if (position == 0 && !allChecked) {
                shopTopSpace.setVisibility(View.GONE);
            } else {
                shopTopSpace.setVisibility(View.VISIBLE);
            }
            // The shop check is disabled when isAllDisabled is true. Its checked state is the
            // isCheckAllByShop flag that refreshCart derives from the shop's goods.
            selectedShopImage.setEnabled(!shopCartPOJO.isAllDisabled());
            GLShopCartLogic.setCheckIcon(shopCartPOJO.isCheckAllByShop(), selectedShopImage);  //商铺级别是否选中

            List<LabelPOJO> labelInfoList = shopCartPOJO.getLabelPOJOList();
            labelListHelper.fillLabelsWithOffset(labelListLayout, labelInfoList, 0);

            shopNameText.setText(shopCartPOJO.getShopName());
            String shopDesc = shopCartPOJO.getShopDesc();
            // Null or empty descriptions hide the view, so a recycled row never keeps an earlier
            // shop's text visible.
            if (TextUtils.isEmpty(shopDesc)) {
                shopDescText.setVisibility(View.GONE);
            } else {
                shopDescText.setVisibility(View.VISIBLE);
                shopDescText.setText(shopDesc);
            }

            String expFeeTip = shopCartPOJO.getExpFeeTip();
            String linkName = shopCartPOJO.getLinkName();
            // The notice shows only with a non-empty fee tip. A null link name falls back to
            // "去逛逛", while an empty link name is shown as empty.
            if (TextUtils.isEmpty(expFeeTip)) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeContentText.setText(expFeeTip);
                noticeEnterText.setText(linkName != null ? linkName : "去逛逛");
            }
        }

    }


    public class ShopCartSalesActiveViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView selectedActiveImage;
        private final TextView salesPromotionText;

        /**
         * Both the check icon and the activity name respond to clicks through this holder.
         */
        public ShopCartSalesActiveViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.selectedActiveImage = (ImageView) ResUtil.findView(itemView, R.id.ivSelectedActive);
            this.salesPromotionText = (TextView) ResUtil.findView(itemView, R.id.tvSalesPromotions);
            FastClickGuard.setOnNoFastClickListener(selectedActiveImage, this);
            FastClickGuard.setOnNoFastClickListener(salesPromotionText, this);
        }

        public void bindSalesActive(int position, GLShopCartDataModel shopCartDataModel) {
            this.mPosition = position;
            ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
            SomeShopSalesActivitiesPOJO salesPOJO = shopCartDataModel.getSomeShopSalesActivitiesPOJO();
            // The activity check is enabled or disabled by the shop's disabled state, not the
            // activity's own, while its checked icon comes from isCheckShopSales.
            selectedActiveImage.setEnabled(!shopCartPOJO.isAllDisabled());
            GLShopCartLogic.setCheckIcon(salesPOJO.isCheckShopSales(), selectedActiveImage);  //销售方案是否选中
            salesPromotionText.setText(salesPOJO.getActName());
        }
    }

    public class ShopCartGoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView selectedGoodsImage;
        private final ImageView goodsImage;
        private final ImageView decreaseImage;
        private final TextView buyNumText;
        private final ImageView increaseImage;
        private final TextView goodsTitleText;
        private final TextView goodsPriceText;
        private final TextView goodsSizeText;
        private final GLShopCartLabelView shareLimitLabelView;
        private final TextView limitNumText;
        private final TextView underShelfText;
        private final GLShopCartLabelView labelView;
        private final LinearLayout goodsItemLayout;
        private final LinearLayout deleteLayout;
        private final ImageView deleteImage;
        private final TextView deleteText;
        private LinearLayout slideDeleteLayout;

        /**
         * Views are looked up once. The row body, check icon, minus and plus buttons and all four
         * delete views register this holder through FastClickGuard.
         */
        public ShopCartGoodsViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.slideDeleteLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llSlidevDelete);
            this.deleteText = (TextView) ResUtil.findView(itemView, R.id.tvDelete);
            this.goodsItemLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llGoodsItem);
            this.selectedGoodsImage = (ImageView) ResUtil.findView(itemView, R.id.ivSelectedGoods);
            this.goodsImage = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
            this.underShelfText = (TextView) ResUtil.findView(itemView, R.id.tvUnderShelf);
            this.goodsTitleText = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);
            this.goodsPriceText = (TextView) ResUtil.findView(itemView, R.id.tvGoodsPrice);
            this.goodsSizeText = (TextView) ResUtil.findView(itemView, R.id.tvGoodsSizeDesc);
            this.decreaseImage = (ImageView) ResUtil.findView(itemView, R.id.ivDecrease);
            this.buyNumText = (TextView) ResUtil.findView(itemView, R.id.tvBuyNum);
            this.increaseImage = (ImageView) ResUtil.findView(itemView, R.id.ivIncrease);

            this.deleteLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llDelete);
            this.deleteImage = (ImageView) ResUtil.findView(itemView, R.id.ivDelete);

            this.labelView = (GLShopCartLabelView) ResUtil.findView(itemView, R.id.flLabelView);
            this.shareLimitLabelView = (GLShopCartLabelView) ResUtil.findView(itemView, R.id.flShareLimitLable);
            this.limitNumText = (TextView) ResUtil.findView(itemView, R.id.tvLimitNumText);

            FastClickGuard.setOnNoFastClickListener(goodsItemLayout, this);
            FastClickGuard.setOnNoFastClickListener(selectedGoodsImage, this);
            FastClickGuard.setOnNoFastClickListener(decreaseImage, this);
            FastClickGuard.setOnNoFastClickListener(increaseImage, this);
            FastClickGuard.setOnNoFastClickListener(slideDeleteLayout, this);
            FastClickGuard.setOnNoFastClickListener(deleteText, this);
            FastClickGuard.setOnNoFastClickListener(deleteLayout, this);
            FastClickGuard.setOnNoFastClickListener(deleteImage, this);
        }

        private void setPropertyText(ShopCartListPOJO goodsPOJO) {
            // Builds name:value pairs for up to three properties, skipping empty names and the
            // "无需设置" placeholder, and ends the first two pairs with U+3000. For example, names 颜色
            // and 尺码 with values 红 and M and no third name give 颜色:红, U+3000, 尺码:M, U+3000,
            // including the trailing space.
            StringBuilder propertyTextBuilder = new StringBuilder();
            String aPropertyName = goodsPOJO.getaPropertyName();
            String bPropertyName = goodsPOJO.getbPropertyName();
            String cPropertyName = goodsPOJO.getcPropertyName();
            if (!TextUtils.isEmpty(aPropertyName) && !aPropertyName.equals("无需设置")) {
                propertyTextBuilder.append(aPropertyName).append(":").append(goodsPOJO.getaProper()).append("\u3000");
            }
            if (!TextUtils.isEmpty(bPropertyName) && !bPropertyName.equals("无需设置")) {
                propertyTextBuilder.append(bPropertyName).append(":").append(goodsPOJO.getbProper()).append("\u3000");
            }
            if (!TextUtils.isEmpty(cPropertyName) && !cPropertyName.equals("无需设置")) {
                propertyTextBuilder.append(cPropertyName).append(":").append(goodsPOJO.getcProper());
            }

            String propertyText = propertyTextBuilder.toString();
            // When no pair was added, the size line is hidden instead of showing an empty line.
            if (TextUtils.isEmpty(propertyText)) {
                goodsSizeText.setVisibility(View.GONE);
            } else {
                goodsSizeText.setVisibility(View.VISIBLE);
                goodsSizeText.setText(propertyText);
            }
        }


        public void bindGoodsItem(int position, GLShopCartDataModel dataModel) {
            this.mPosition = position;
            goodsTitleText.setText("");
            ShopCartListPOJO shopCartListPOJO = dataModel.getShopCartListPOJO();
            // One tag model holding the minus button, the count text and the plus button is
            // attached to both buttons, so either button's tag reaches all three views.
            GLShopCartTagModel goodsInfoTagModel = new GLShopCartTagModel(decreaseImage, buyNumText, increaseImage);
            decreaseImage.setTag(goodsInfoTagModel);
            increaseImage.setTag(goodsInfoTagModel);
            GLShopCartLogic.setCheckIcon(shopCartListPOJO.isCheckByGoods(), selectedGoodsImage);
            ImageLoaderHelper.displayWithOptions(shopCartListPOJO.getItemImgUrl(), goodsImage, imageOptions);

            boolean isDisabled = shopCartListPOJO.isDisabled();
            // The under-shelf marker follows isDisabled, which also turns off both quantity
            // buttons further down.
            if (isDisabled) {
                underShelfText.setVisibility(View.VISIBLE);
            } else {
                underShelfText.setVisibility(View.GONE);
            }
            String goodsTitle = shopCartListPOJO.getItemTitle();
            CharSequence rowSpaceTitle = goodsTitleText.getText();
            String newGoodsTitle = rowSpaceTitle.toString().replace(" ", "") + "   " + goodsTitle;
            // With share-limit labels, the title is prefixed with enough spaces to start past the
            // label view drawn over it.
            if (!CollectionUtils.isCollectionEmpty(shopCartListPOJO.getLabelList())) {
                shareLimitLabelView.setVisibility(View.VISIBLE);
                //共享限购标签
                int listWidth = shareLimitLabelView.setActiveShareLimitLable(shopCartListPOJO.getLabelList());
                AppLog.debug("w__", shareLimitLabelView.getLayoutParams().width + "  __");

                int childCount = shareLimitLabelView.getChildCount();
                StringBuilder builder = new StringBuilder();
                int Space = 0;
                // Space is the label width divided by the width of one space in the title's paint,
                // truncated, plus one. A 90 px label with 6 px spaces gives 15 + 1 = 16 spaces. If
                // the label view added no children, the title gets no padding.
                if (childCount > 0) {
                    // 用空格在标题前为标签留出位置
                    Space = (int) (listWidth / goodsTitleText.getPaint().measureText(" ")) + 1;
                    for (int m = 0; m < Space; m++) {
                        builder.append(" ");
                    }
                }
                builder.append(goodsTitle);
                goodsTitleText.setText(builder.toString());

            } else {

                // Without labels, the label view is hidden and the plain title is used.
                shareLimitLabelView.setVisibility(View.GONE);
                goodsTitleText.setText(goodsTitle);

            }

            String goodsPrice;
            // Rows in a group buy (groupBuyId above zero) show the group-buy price; all other rows
            // show the current price.
            if (shopCartListPOJO.getGroupBuyId() > 0) {
                goodsPrice = String.format(unitPriceFormat, shopCartListPOJO.getGroupBuyPrice());
            } else {
                goodsPrice = String.format(unitPriceFormat, shopCartListPOJO.getItemCurPrice());
            }
            goodsPriceText.setText(goodsPrice);
            setPropertyText(shopCartListPOJO);
            //限购数量处理
            long buyNum = shopCartListPOJO.getBuyNum();
            long stock = shopCartListPOJO.getStock();
            int limitnum = shopCartListPOJO.getLimitNum();
            // A stored count of zero or less is shown and treated as 1.
            long buyCount = buyNum <= 0 ? 1 : buyNum;
            buyNumText.setText(String.valueOf(buyCount));
            // Minus is enabled only when the goods is not disabled and the count is above 1, so a
            // count of 1 always leaves it off.
            boolean noLast = isDisabled;
            if (buyCount == 1) {
                noLast = true;
            }
            GLShopCartLogic.setMinusIcon(!noLast, decreaseImage);
            // Plus is off when the goods is disabled, the count has reached stock, or a positive
            // limit has been reached. For example, buyNum 3, stock 10 and limit 3 give plus off
            // and minus on. A stock of 0 always leaves plus off because the count is at least 1,
            // and a limit of 0 or less means no limit.
            noLast = isDisabled;
            if (buyCount >= stock) {
                noLast = true;
            } else if (limitnum > 0) {
                if (buyCount >= limitnum) {
                    noLast = true;
                }
            }
            GLShopCartLogic.setPlusIcon(!noLast, increaseImage);

            String limitText = shopCartListPOJO.getLimitNumText();
            // The limit text is shown only when a positive limit and a non-empty text are both
            // present; otherwise it is cleared and hidden.
            if (limitnum > 0 && !TextUtils.isEmpty(limitText)) {
                limitNumText.setText(limitText);
                limitNumText.setVisibility(View.VISIBLE);
            } else {
                limitNumText.setText("");
                limitNumText.setVisibility(View.GONE);
            }
            labelView.setLabelListData(shopCartListPOJO.getItemLabelPOJOList());
        }
    }

    public class ShopCartGroupBuyViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView selectedActiveImage;
        private final TextView salesPromotionText;

        public ShopCartGroupBuyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.selectedActiveImage = (ImageView) ResUtil.findView(itemView, R.id.ivSelectedActive);
            this.salesPromotionText = (TextView) ResUtil.findView(itemView, R.id.tvSalesPromotions);
            // The shared layout's check icon is disabled and made INVISIBLE, which keeps its
            // space, so only the activity name responds to clicks.
            selectedActiveImage.setEnabled(false);
            selectedActiveImage.setVisibility(View.INVISIBLE);
            FastClickGuard.setOnNoFastClickListener(salesPromotionText, this);
        }

        public void bindGroupBuy(int position, GLShopCartDataModel item) {
            this.mPosition = position;
            ShopCartPOJO shopCartPOJO = item.getShopCartPOJO();
            // The text comes from the shop's group-buy activity name, the same field refreshCart
            // checks before it adds this row.
            salesPromotionText.setText(shopCartPOJO.getGroupBuyActivityName());
        }
    }

    /**
     * 购物车为空时显示无数据头部和推荐商品
     *
     * @param recommendList 推荐数据
     */
    public void showRecommendGoods(List<IndexAuthorRecComplexPOJO> recommendList) {
        // Replaces every row: mData is cleared and starts with one no-data header, followed by one
        // GOODS_TYPE row per share across all recommendation entries, in order. Entries with no
        // shares add nothing, and a null list leaves only the header. shopCarts and disabledGoods
        // are not touched.
        mData.clear();
        mData.add(new GLShopCartDataModel(ShopCartViewTypes.NO_DATA_HEADER_TYPE));
        if (recommendList != null) {
            int size = recommendList.size();
            for (int i = 0; i < size; i++) {
                List<USAListPOJO> shares = recommendList.get(i).getShares();
                if (!CollectionUtils.isCollectionEmpty(shares)) {
                    int shareSize = shares.size();
                    for (int j = 0; j < shareSize; j++) {
                        USAListPOJO goodsPOJO = shares.get(j);
                        GLShopCartDataModel goodsModel = new GLShopCartDataModel(ShopCartViewTypes.GOODS_TYPE);
                        goodsModel.setmUSAListPOJO(goodsPOJO);
                        // Goods rows go through appendData, while the header was added to mData
                        // directly.
                        appendData(goodsModel);
                    }
                }
            }
        }
    }

    /**
     * 购物车数据的处理，拼装，组合
     */
    public synchronized void refreshCart(final List<ShopCartPOJO> cartDataList, boolean isNotCheckGroupBuyShop, boolean isSettlementSelected, int clientId, List<GLShopCheckedDataModel> recommendGoodsList) {
        // Both lists are created up front so the listener below can swap the new rows into them.
        if (this.shopCarts == null) {
            this.shopCarts = new ArrayList<>();
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // The task builds into these lists; the list view reads mData and shopCarts on the main
        // thread, so only the listener, which runs there, replaces them.
        final List<GLShopCartDataModel> rows = new ArrayList<>();
        // carts receives the merged shops and disabled receives every disabled goods found; the
        // listener hands both over only when the job returns true.
        final List<ShopCartPOJO> carts = new ArrayList<>();
        final List<ShopCartListPOJO> disabled = new ArrayList<>();
        //异步刷新数据
        ZFLApplication.getApplication().getDataManager().submit(new ThreadPool.Job<Boolean>() {

            @Override
            public Boolean run() {
                if (recommendGoodsList != null) {
                    AppLog.debug("lllll", recommendGoodsList.size() + "");
                }

                //合并重复的购物车数据
                List<ShopCartPOJO> shopCartPOJOs = mergeDuplicateCarts(cartDataList);
                // The merge reads the current shopCarts, which the listener replaces only after
                // this task. A null or empty merged list returns false and leaves the existing
                // rows and shopCarts untouched.
                if (CollectionUtils.isCollectionEmpty(shopCartPOJOs)) {
                    return false;
                }
                // shopCarts is not null here because this method created it before submitting the
                // job.
                AppLog.debug("uuuuu", shopCarts.size() + "");
                // Rows are rebuilt per shop in this order: the shop, its goods, an optional
                // group-buy row, then one row per sales activity.
                //保存合并后的购物车数据
                carts.addAll(shopCartPOJOs);
                //遍历List<ShopCartPOJO>，将所有数据保存到rows中
                for (ShopCartPOJO cartPOJO : shopCartPOJOs) {
                    // Each shop contributes its goods list. A shop whose list is null or empty
                    // adds no rows at all, not even its shop header.
                    List<ShopCartListPOJO> goodsList = cartPOJO.getShoppingCartListPOJOs();
                    //店铺跟商品映射的关系，一对多，如果当前店铺没有商品的就不显示
                    if (CollectionUtils.isCollectionEmpty(goodsList)) {
                        continue;
                    }

                    //店铺数据
                    GLShopCartDataModel shopModel = new GLShopCartDataModel(ShopCartViewTypes.SHOP_TYPE);

                    AppLog.debug(";;;", "-------");
                    AppLog.debug(";;;", "shopCartPOJO:" + cartPOJO.isCheckAllByShop());
                    AppLog.debug(";;;", "-------");
                    shopModel.setShopCartPOJO(cartPOJO);
                    // The shop row is added before its goods are scanned, but it holds the same
                    // ShopCartPOJO, so bindShop sees the check-all flag as it stands after the
                    // scan.
                    rows.add(shopModel);
                    //默认店铺全选，有商品未选中时取消
                    cartPOJO.setCheckAllByShop(true);
                    for (ShopCartListPOJO goodsPOJO : goodsList) {
                        //商品数据
                        GLShopCartDataModel cartDataModel = new GLShopCartDataModel(0);
                        // Type 0 is the goods row bound by ShopCartGoodsViewHolder; each goods row
                        // carries its shop as well as its own goods data.
                        cartDataModel.setShopCartPOJO(cartPOJO);
                        cartDataModel.setShopCartListPOJO(goodsPOJO);

                        // Disabled goods are collected into disabled and are still shown as rows.
                        if (goodsPOJO.isDisabled()) {
                            //记录无效的商品
                            disabled.add(goodsPOJO);
                        }

                        //如果有商品没有处于选中状态，店铺就不处于全选状态
                        if (!goodsPOJO.isCheckByGoods()) {
                            // Any unchecked goods clears the shop's check-all flag, disabled goods
                            // included. For example, three goods with one unchecked leave the flag
                            // false.
                            cartPOJO.setCheckAllByShop(false);
                        }

                        rows.add(cartDataModel);
                    }

                    //有拼团的店铺
                    if (!TextUtils.isEmpty(cartPOJO.getGroupBuyActivityName())) {
                        // A group-buy row follows the goods only when the shop has a non-empty
                        // group-buy activity name.
                        GLShopCartDataModel cartDataModel = new GLShopCartDataModel(ShopCartViewTypes.GROUP_BUY_TYPE);
                        cartDataModel.setShopCartPOJO(cartPOJO);
                        rows.add(cartDataModel);
                    }


                    //销售方案列表
                    List<SomeShopSalesActivitiesPOJO> salesActivityPOJOList = cartPOJO.getSomeShopSalesActivitys();
                    if (!CollectionUtils.isCollectionEmpty(salesActivityPOJOList)) {
                        for (SomeShopSalesActivitiesPOJO salesPOJO : salesActivityPOJOList) {
                            // One row per sales activity, each carrying the shop as well as the
                            // activity, because bindSalesActive reads the shop's disabled state.
                            GLShopCartDataModel cartDataModel = new GLShopCartDataModel(ShopCartViewTypes.SALES_ACTIVE_TYPE);
                            cartDataModel.setShopCartPOJO(cartPOJO);
                            cartDataModel.setSomeShopSalesActivitiesPOJO(salesPOJO);
                            rows.add(cartDataModel);

                        }
                    }
                }
                // Shops without goods add no rows, so this can return true with rows empty, and
                // the listener then empties the list.
                return true;
            }


        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(ManagedFuture<Boolean> future) {
                // Swaps the rebuilt rows in, then reports the task result: true when rows were
                // rebuilt, false when the merged list was empty.
                if (future != null && Boolean.TRUE.equals(future.get())) {
                    // mData and shopCarts are refilled in place. disabledGoods is replaced by the
                    // new list, so a list obtained earlier from getDisabledGoodsList keeps the
                    // previous goods.
                    mData.clear();
                    mData.addAll(rows);
                    shopCarts.clear();
                    shopCarts.addAll(carts);
                    disabledGoods = disabled;
                    // allChecked is recomputed from the merged shops only after they are copied
                    // into shopCarts.
                    allChecked = GLShopCartLogic.isAllChecked(shopCarts);
                    notifyDataSetChanged();
                }
                // The result is reported on both outcomes: true after a rebuild, false when
                // nothing was merged. A null future or a null result reports nothing.
                if (checkListener != null && future != null && future.get() != null) {
                    checkListener.onCheckResult(future.get());
                }

            }
        });
    }


    /**
     * 重复的商品，需要合并
     */
    private List<ShopCartPOJO> mergeDuplicateCarts(List<ShopCartPOJO> carts) {
        // Returns null for null or empty input, and returns the input unchanged when no carts are
        // held yet, as on the first refresh. Otherwise carts are matched by equal hashCode, and
        // the result starts from the held carts and adds incoming carts that equals does not find.
        if (CollectionUtils.isCollectionEmpty(carts)) {
            return null;
        }
        AppLog.debug(TAG, "正在去掉重复商品");

        if (CollectionUtils.isCollectionEmpty(this.shopCarts)) {
            return carts;
        }
        // The held ShopCartPOJO objects themselves go into the result, so the setters near the end
        // modify them in place.
        List<ShopCartPOJO> result = new ArrayList<>(this.shopCarts);

        // All four maps are keyed by hashCode: merged goods and activities per held cart, and
        // merged mutex and share ids per activity across all carts.
        Map<Integer, List<ShopCartListPOJO>> goodsMap = new LinkedHashMap<>();
        Map<Integer, List<SomeShopSalesActivitiesPOJO>> salesActiveMap = new LinkedHashMap<>();
        Map<Integer, Set<Long>> salesMutexMap = new LinkedHashMap<>();
        Map<Integer, Set<Long>> salesShareMap = new LinkedHashMap<>();

        for (ShopCartPOJO localCart : this.shopCarts) {
            // Works on a copy of the held goods, so adding incoming goods leaves the held list
            // unchanged until the setter below.
            List<ShopCartListPOJO> localGoods = new ArrayList<>(localCart.getShoppingCartListPOJOs());
            List<SomeShopSalesActivitiesPOJO> some = localCart.getSomeShopSalesActivitys();

            List<SomeShopSalesActivitiesPOJO> acts = new ArrayList<>();
            if (!CollectionUtils.isCollectionEmpty(some)) {
                acts.addAll(some);
            }

            // For a held cart with goods g1 and g2 and a matching incoming cart with g2 and g3,
            // the merged goods are g1, g2, g3, with g2 kept once when equals finds it.
            int localCartId = localCart.hashCode();
            for (ShopCartPOJO newCart : carts) {
                if (localCartId == newCart.hashCode()) {
                    List<ShopCartListPOJO> newGoods = newCart.getShoppingCartListPOJOs();
                    // An incoming match without goods is skipped entirely: its activities are not
                    // merged and the append check below is not reached for it.
                    if (CollectionUtils.isCollectionEmpty(newGoods)) {
                        continue;
                    }
                    for (ShopCartListPOJO goods: newGoods) {
                        if (!localGoods.contains(goods)) {
                            localGoods.add(goods);
                        }
                    }



                    List<SomeShopSalesActivitiesPOJO> newSales = newCart.getSomeShopSalesActivitys();
                    // An incoming match without activities likewise skips the append check below.
                    if (CollectionUtils.isCollectionEmpty(newSales)) {
                        continue;
                    }
                    for (SomeShopSalesActivitiesPOJO sale: newSales) {
                        // For each incoming activity, the mutex and share ids collected so far for
                        // its hashCode are joined with its own ids and with those of any held
                        // activity of this cart that has the same hashCode.
                        List<Long> mutxids = sale.getMutexAct();
                        List<Long> shareids = sale.getShareIds();
                        int saleId = sale.hashCode();
                        Set<Long> totalMutxids = salesMutexMap.get(saleId);
                        Set<Long> totalShareids = salesShareMap.get(saleId);
                        if (totalMutxids == null) {
                            totalMutxids = new HashSet<>();
                        }
                        if (!CollectionUtils.isCollectionEmpty(mutxids)) {
                            totalMutxids.addAll(mutxids);
                        }
                        if (totalShareids == null) {
                            totalShareids = new HashSet<>();
                        }
                        if (!CollectionUtils.isCollectionEmpty(shareids)) {
                            totalShareids.addAll(shareids);
                        }
                        if (!CollectionUtils.isCollectionEmpty(some)) {
                            for (SomeShopSalesActivitiesPOJO activity: some) {
                                List<Long> ids = activity.getMutexAct();
                                List<Long> sIds = activity.getShareIds();
                                int aId = activity.hashCode();
                                if (saleId == aId) {
                                    if (!CollectionUtils.isCollectionEmpty(ids)) {
                                        totalMutxids.addAll(ids);
                                    }
                                    if (!CollectionUtils.isCollectionEmpty(sIds)) {
                                        totalShareids.addAll(sIds);
                                    }
                                }
                            }
                        }
                        salesMutexMap.put(saleId, totalMutxids);
                        salesShareMap.put(saleId, totalShareids);
                        // The incoming activity is added to the cart's list only when no equal
                        // activity is already there.
                        if (!acts.contains(sale)) {
                            acts.add(sale);
                        }
                    }


                }

                // Runs once per held and incoming pair; contains uses equals, so each incoming
                // cart is appended at most once.
                if (!result.contains(newCart)) {
                    result.add(newCart);
                }
            }


            // Entries are stored for every held cart, including those that no incoming cart
            // matched.
            goodsMap.put(localCartId, localGoods);
            salesActiveMap.put(localCartId, acts);
        }
        List<ShopCartPOJO> finalList = new ArrayList<>();
        for (ShopCartPOJO carPOJO: result) {
            int hashCode = carPOJO.hashCode();
            // Incoming carts that matched no held cart have no goodsMap entry and keep their own
            // goods; an empty merged list also leaves a cart's goods unchanged.
            List<ShopCartListPOJO> carGoodsPOJOs = goodsMap.get(hashCode);
            if (!CollectionUtils.isCollectionEmpty(carGoodsPOJOs)) {
                carPOJO.setShoppingCartListPOJOs(carGoodsPOJOs);
            }
            // Held carts take the merged activity list, while carts without an entry keep their
            // own list; either way each cart ends with a new list instance.
            List<SomeShopSalesActivitiesPOJO> activitiesPOJOs = salesActiveMap.containsKey(hashCode) ? salesActiveMap.get(hashCode) : carPOJO.getSomeShopSalesActivitys();
            List<SomeShopSalesActivitiesPOJO> someShopSalesActivitiesPOJOList = new ArrayList<>();
            if (!CollectionUtils.isCollectionEmpty(activitiesPOJOs)) {
                for (SomeShopSalesActivitiesPOJO salesActiveAct: activitiesPOJOs) {
                    int actHash = salesActiveAct.hashCode();
                    // Ids are replaced only for activities whose hashCode received merged sets;
                    // every other activity keeps its id lists.
                    Set<Long> mutxAct = salesMutexMap.get(actHash);
                    Set<Long> shareIds = salesShareMap.get(actHash);
                    List<Long> ac = new ArrayList<>();
                    List<Long> sh = new ArrayList<>();
                    if (!CollectionUtils.isCollectionEmpty(mutxAct)) {
                        ac.addAll(mutxAct);
                    }
                    if (!CollectionUtils.isCollectionEmpty(shareIds)) {
                        sh.addAll(shareIds);
                    }
                    // When ids were collected, the id lists are rebuilt from HashSets, so duplicate
                    // ids are dropped and the incoming order is not kept.
                    if (mutxAct != null) {
                        salesActiveAct.setMutexAct(ac);
                    }
                    if (shareIds != null) {
                        salesActiveAct.setShareIds(sh);
                    }
                    someShopSalesActivitiesPOJOList.add(salesActiveAct);
                }
            }
            carPOJO.setSomeShopSalesActivitys(someShopSalesActivitiesPOJOList);
            finalList.add(carPOJO);
        }

        return finalList;
    }

    public interface ShopCartCheckListener {
        /**
         * Receives the refreshCart job result: true when rows were rebuilt, false when the merged
         * cart list was empty.
         */
        void onCheckResult(boolean result);
    }
}
