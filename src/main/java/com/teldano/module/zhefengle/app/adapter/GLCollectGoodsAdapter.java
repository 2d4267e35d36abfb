/*
 * Backs a swipeable list of favourited goods in which rows of view type 0 carry a goods detail and
 * a trailing row of type 5 shows a no-more footer with no detail. addGoods appends goods rows and
 * appendNoMore adds the footer. Neither notifies, so the caller refreshes afterwards. Selection
 * state lives in two places that must stay in step: each detail's select flag and selectedMap.
 * selectAll, row clicks, addGoods and removeByFavoriteId update both and report the map and the
 * goods count through the SelectionCallback. The footer must stay last, because the scans in
 * selectAll and removeByFavoriteId stop at the first row without a detail.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CollectDetailGoodsPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectGoodsPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.view.AUFlowLayout;
import com.teldano.module.zhefengle.app.view.GLShopCartLabelView;

import app.callback.ItemClickListener;
import app.callback.SelectionCallback;
import app.album.logic.ProductLabelLayouter;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.FontUtils;
import app.util.ResUtil;
import app.util.PriceSpanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏页面的适配器
 */
public class GLCollectGoodsAdapter extends SwipeableUltimateViewAdapter<GLCollectGoodsAdapter.CollectItem>{
    private Context context;
    private SelectionCallback selectionListener;
    /**
     * Keys are share ids, not the goods ids named in the trailing note, and values are favourite
     * ids. A share id that appears twice keeps only one entry, holding the last favourite id put.
     */
    public HashMap<Long,Long> selectedMap; //[商品ID, 收藏ID]
    /**
     * Read on every bind: when false, checkboxes are hidden and row clicks do nothing, so a change
     * needs a rebind to show.
     */
    private boolean selectable = false;
    public GLCollectGoodsAdapter(Context context) {
        // No list is handed to the base class; addGoods creates mData when it is still null.
        super(context, null);
        this.context = context;
        selectedMap = new HashMap<>();
        // Single mode lets only one row be swiped open at a time.
        setMode(SwipeItemManagerInterface.Mode.Single);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public void appendNoMore() {
        // Type 5 is the value onCreateViewHolder checks for the footer. The row has no detail, so
        // add it only after the last goods page or later goods will be skipped by the scans.
        CollectItem item = new CollectItem(5);
        mData.add(item);
    }

    public void clearData(){
        // Only the rows and the map are cleared; select flags on the dropped details are left as
        // they were.
        this.clear();
        this.selectedMap.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own type, so the footer reports 5 and goods rows report 0; a
        // position with no item falls back to the base class.
        CollectItem item = getItem(position);
        if (null != item) {
            return item.viewType;
        }

        return super.getItemViewType(position);
    }

    /**
     * Counts only type 0 rows, so three goods plus the footer give 3. The total is what the
     * selection callback receives next to the map.
     */
    public int getGoodsCount() {
        int number = 0;
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        for (CollectItem collectItem : mData) {
                if (collectItem.viewType == 0){
                    number++;
                }
        }
        return number;
    }
    /**
     * 根据id删除特定的item
     */
    public void removeByFavoriteId(Long id){
        if (mData == null || mData.isEmpty()){
            return;
        }
        int index=-1;
        for (int i=0; i < mData.size(); i ++){
            CollectItem item = mData.get(i);
            if (item != null && item.detail != null ){
                if (id.longValue() == item.detail.getFavoriteId()){
                    index = i;
                    this.selectedMap.remove(item.detail.getShareId());
                    break;
                }
            } else {
                // the search stops at the first item without goods
                break;
            }
        }
        // Notifies and resets swipe state only when a match was found, using the index the row had
        // before removal.
        if (index != -1) {
            this.mData.remove(index);
            notifyItemRemoved(index);
            closeItem(index);
        }

    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectionListener(SelectionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 全选或者全不选
     */
    public void selectAll(boolean isCheck){
        if (mData == null || mData.isEmpty()){
            return ;
        }
        for (CollectItem collectItem : mData) {
            if (collectItem.detail != null) {
                collectItem.detail.setSelect(isCheck);
                if (isCheck) {
                    this.selectedMap.put(collectItem.detail.getShareId(), collectItem.detail.getFavoriteId());
                }else {
                    this.selectedMap.remove(collectItem.detail.getShareId());
                }
            }else{
                break;
            }
        }
        notifyDataSetChanged();
        if (selectionListener!= null){
            selectionListener.onItemsLoaded(this.selectedMap, getGoodsCount());
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder uiManagedViewHolder, int nativePosition) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Only goods rows are bound; the footer's layout is static and needs no data.
        final int itemViewType = getItemViewType(position);
        final CollectItem item = getItem(position);
        if (itemViewType == 0) {
            super.onBindViewHolder(holder, position);
            setFullSpan(holder.itemView);
            // The cast relies on type 0 rows being created through onCreateViewHolder(ViewGroup),
            // which builds a GoodsViewHolder.
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            goodsViewHolder.bind(item.detail, position);
        }

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemLayoutView = null;
        itemLayoutView = mInflater.inflate(R.layout.item_collect_goods, parent, false);
        return new GoodsViewHolder(itemLayoutView, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets a bare holder because nothing is bound into it; every other type is left
        // to the base class.
        if (viewType != 5) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View noMoreView = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
        return new UltimateRecyclerviewViewHolder(noMoreView);
    }

    public void addGoods(CollectGoodsPOJO cgp ,boolean selectAllState) {
        // A null argument throws NullPointerException here, while a null or empty list adds
        // nothing.
        List<CollectDetailGoodsPOJO> dataList = cgp.getDataList();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                CollectItem item = new CollectItem(0);
                item.detail = dataList.get(i);
                // Overwrites any select flag the server sent. With select-all active, a new page
                // arrives already selected and added to the map, so the count stays consistent.
                item.detail.setSelect(selectAllState);
                if (selectAllState){
                    this.selectedMap.put(item.detail.getShareId(), item.detail.getFavoriteId());
                }
                mData.add(item);
            }
        }
    }

    /**
     * Holds the constant 5, which appendNoMore and onCreateViewHolder use as a literal; the two
     * must stay equal.
     */
    public class NoMoreViewHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CollectItem>.VIEW_TYPES
    {
        public static final int NO_MORE_VIEW_TYPE = 5;

        private NoMoreViewHolder() {
            super();
        }
    }

    /**
     * Holders are reused across rows, so bind must set every view in both its shown and hidden
     * state or content from an earlier row would leak through.
     */
    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView goodsImage, checkBox, shopIcon;
        private final RelativeLayout labelContainer;
        private final TextView titleText, priceText, shopNameText, discountText, originalPriceText, soldOutText;
        private final LinearLayout discountContainer, root, goodsContainer;
        private final DisplayImageOptions goodsImageOptions, shopIconOptions;
        private final String discountSuffix;
        public CollectDetailGoodsPOJO currentItem;
        private final ProductLabelLayouter helper;
        private GLShopCartLabelView shareLimitLabel; // 首部商品内标签
        private AUFlowLayout ticketLayout;// 店铺标签
        private TextView cancelFavourText;
        public GoodsViewHolder(View view, final ItemClickListener listener) {
            super(view, listener);
            root = ResUtil.findView(view, R.id.ll_root);
            checkBox = ResUtil.findView(view, R.id.collect_checkbox);
            labelContainer = ResUtil.findView(view, R.id.rlLableList);
            goodsImage = ResUtil.findView(view, R.id.ivGoodsImg);
            soldOutText = ResUtil.findView(view, R.id.tvSoldOut);
            titleText = ResUtil.findView(view, R.id.tvGoodsName);
            priceText = ResUtil.findView(view, R.id.tvGoodsPrice);
            discountContainer = ResUtil.findView(view, R.id.llDiscount);
            discountText = ResUtil.findView(view, R.id.tvDiscount);
            originalPriceText = ResUtil.findView(view, R.id.tvOriPrice);
            shopIcon = ResUtil.findView(view, R.id.ivShopIcon);
            shopNameText = ResUtil.findView(view, R.id.tvGoodsShop);
            goodsContainer = ResUtil.findView(view, R.id.ll_goods);
            shareLimitLabel = ResUtil.findView(view, R.id.flShareLimitLable);
            ticketLayout = ResUtil.findView(view, R.id.tickets);
            cancelFavourText = ResUtil.findView(view, R.id.tv_cancel_favour);
            discountSuffix = ResUtil.getString(R.string.discount);

            goodsImageOptions = ImageUtil.displayerOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(300));
            // Shop-label images load as RGB_565 with corners rounded by 2 and use the shop icon
            // drawable as loading, empty and error image.
            shopIconOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.shop_icon, R.drawable.shop_icon, R.drawable.shop_icon, Bitmap.Config.RGB_565, new RoundedBitmapDisplayer(2));

            helper = new ProductLabelLayouter(context);
        }

        /**
         * 取消收藏
         */
        @SensorsDataInstrumented
        private void cancelFavour(final CollectDetailGoodsPOJO detail, View v) {
                if (selectionListener != null) {
                    selectionListener.onItemSelected(detail.getFavoriteId());
                }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void showShopLabels(List<LabelPOJO> labelListOfShopUpper) {
            // An empty or null list clears labels left over from a previously bound row.
            if (CollectionUtils.isCollectionEmpty(labelListOfShopUpper)) {
                this.ticketLayout.removeAllViews();
                return;
            }
            // Labels share a fixed height of 15dp, and the width scales by each label's
            // proportion. At density 2 the height is 30px, so a proportion of 2.5 gives a width of
            // 75px.
            int height = DensityUtils.dpToPx(context, 15);
            // Children are removed and added "in layout" so no layout pass runs per child. The
            // single requestLayout and invalidate at the end then apply all changes at once.
            this.ticketLayout.removeAllViewsInLayout();
            for (int i = 0; i < labelListOfShopUpper.size(); i++) {
                LabelPOJO labelPOJO = labelListOfShopUpper.get(i);
                ImageView imageView = new ImageView(context);
                int width = (int)(height * 1.0f * labelPOJO.getProportion());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderHelper.displayWithOptions(labelPOJO.getLabelImageUrl(), imageView, shopIconOptions);
                this.ticketLayout.addViewInLayout(imageView, i, new ViewGroup.LayoutParams(width, height));
            }
            this.ticketLayout.requestLayout();
            this.ticketLayout.invalidate();
        }

        public void bind(final CollectDetailGoodsPOJO detail, int position) {
            this.currentItem = detail;
            // For a null detail only currentItem is updated and the views keep what they showed
            // before.
            if (detail == null) {
              return;
            }

            // imageUrl
            String itemImgUrl = detail.getItemImgUrl();

            Glide.with(context).asBitmap().load(itemImgUrl).apply(GlideLoader.baseOptions()).into(goodsImage);

            //店铺左上标签
            showShopLabels(detail.getLabelListOfShopUpper());

            // 商品名称左部标签
            if (CollectionUtils.isCollectionEmpty(detail.getLabelListOfTitleAhead())) {
                shareLimitLabel.setVisibility(View.GONE);
                titleText.setText(detail.getItemTitle());
            } else {
                shareLimitLabel.setVisibility(View.VISIBLE);
                shareLimitLabel.setActiveShareLimitLable(detail.getLabelListOfTitleAhead());
                // Posted so it runs after layout, when the label views have real right edges. The
                // title is padded with spaces wide enough to clear the labels. For example, a last
                // label ending at 100px with a 12px space gives 100/12 = 8, plus 1, for 9 spaces.
                shareLimitLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = shareLimitLabel.getChildCount();
                        StringBuilder textBuilder = new StringBuilder();
                        if (childCount > 0) {
                            Paint paint = titleText.getPaint();
                            float blankLength = paint.measureText(" ");
                            int blankCount = (int) (shareLimitLabel.getChildAt(childCount - 1).getRight() /blankLength) + 1;
                            for (int i = 0; i < blankCount; i++) {
                                textBuilder.append(" ");
                            }
                        }
                        textBuilder.append(detail.getItemTitle());
                        titleText.setText(textBuilder.toString());

                    }
                });
            }

            String curPrice = detail.getItemCurPrice();
            String oriPrice = detail.getItemOriPrice();
            // Prefixed to both current and original prices as the currency sign.
            String priceUnit = "\u00a5";
            String priceF = priceUnit + curPrice;
            priceText.setText(PriceSpanUtil.buildPriceSpan(priceF, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 18)));
            priceText.setTypeface(FontUtils.loadTypeface(context));
            // shopIcon
            String countryImgUrl = detail.getCountryImgUrl();
            Glide.with(context).load(countryImgUrl).into(shopIcon);
            shopNameText.setText(detail.getShopName());

            // discount
            String discount = detail.getDiscount();
            // With a discount, the suffix string is appended and the original price is shown
            // struck through. Without one, the texts are emptied and the container turns
            // INVISIBLE, keeping its space so row height does not jump.
            if (!TextUtils.isEmpty(discount)) {
                discount = discount + discountSuffix;
                discountText.setText(discount);
                discountContainer.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
                oriPrice = priceUnit + oriPrice;
                originalPriceText.setText(oriPrice);
                // setFlags replaces all paint flags, which drops anti-aliasing, so the next line
                // sets it again.
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.getPaint().setAntiAlias(true);

            } else {
                discountText.setText("");
                originalPriceText.setText("");
                discountContainer.setVisibility(View.INVISIBLE);
            }

            if (!selectable) {
                checkBox.setVisibility(View.GONE);
                // The listener is cleared so a recycled row that was bound in selection mode stops
                // toggling selection.
                root.setOnClickListener(null);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setImageResource(detail.isSelect() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
                root.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Flag and map change together. The reported count is the total of goods
                        // rows, not the number selected, so the receiver can compare it with the
                        // map size.
                        if (!detail.isSelect()) {
                            detail.setSelect(true);
                            selectedMap.put(detail.getShareId(), detail.getFavoriteId());
                            if (selectionListener != null){
                                selectionListener.onItemsLoaded(selectedMap, getGoodsCount());
                            }
                        } else {
                            detail.setSelect(false);
                            selectedMap.remove(detail.getShareId());
                            if (selectionListener != null) {
                                selectionListener.onItemsLoaded(selectedMap, getGoodsCount());
                            }
                        }
                        // Only this row's checkbox is redrawn, with no adapter notify.
                        checkBox.setImageResource(detail.isSelect() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            //is soldout
            boolean soldOut = detail.isSoldOut();
            soldOutText.setVisibility(soldOut ? View.VISIBLE : View.GONE);
            // Image and text area open the same goods detail by share id, tagged with the
            // favourites page name for the detail screen.
            goodsImage.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel("收藏页");
                    ActivityLauncher.openGoodsDetailSimple(context, detail.getShareId(), dataModel);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            goodsContainer.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel("收藏页");
                    ActivityLauncher.openGoodsDetailSimple(context, detail.getShareId(), dataModel);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Re-set on every bind so the lambda holds this row's current detail and not one from
            // an earlier row.
            this.cancelFavourText.setOnClickListener(v -> cancelFavour(detail, v));
        }
    }

    /**
     * A goods row has type 0 and a detail, while the footer has type 5 and a null detail; the
     * scans and onBindViewHolder depend on that pairing.
     */
    public class CollectItem {
        public int viewType;
        public CollectDetailGoodsPOJO detail;

        public CollectItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
