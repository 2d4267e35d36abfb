/*
 * Turns user-center data into a flat, ordered list of Item rows for an UltimateViewAdapter, where
 * each row carries a numeric view type and only the data that type needs. The append methods and
 * setUserCenterData add rows to the end of the adapter's data in the order they are called, so
 * rows always display in append order. getItemViewType reads the tag stored in each Item, and
 * onCreateViewHolder(parent, type) inflates the matching layout and holder. onBindViewHolder then
 * casts the holder to the class built for that same type and feeds it the Item's fields. Goods
 * rows use type 0 and get their GLGoodsItemViewHolder from the single-argument onCreateViewHolder.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.ImageTextSignViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.RollPagerViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.SingleImageViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.TitleSeeAllViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CategoryLablePOJO;
import com.teldano.module.zhefengle.app.pojo.ImageTextSignPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterNewPOJO;

import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 用户中心适配器
 */
public class UserCenterAdapter extends
        UltimateViewAdapter<UltimateRecyclerviewViewHolder, UserCenterAdapter.Item> {

    /**
     * Used to build goods holders and the single-image view, to convert 7dp to pixels, and to
     * launch the order list from the title row.
     */
    private Context context;

    /**
     * Passed unchanged to every goods holder and to the order-list launch in the title row's click
     * handler.
     */
    private GLViewPageDataModel pageDataModel;

    public UserCenterAdapter(Context context, GLViewPageDataModel pageDataModel) {
        super(context);
        this.context = context;
        this.pageDataModel = pageDataModel;
    }

    @Override
    public int getAdapterItemCount() {
        // The count is the number of appended Items only; this adapter adds no header row of its
        // own.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // When getItem returns null for a position, the superclass decides the type instead of an
        // Item tag.
        Item item = getItem(position);
        if (item != null) {
            return Item.getItemType(item);
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        // Wraps the view in the base holder with no type-specific binding.
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Holds the last object passed to setUserCenterData; this class itself reads it only through
     * the getter.
     */
    private UserCenterNewPOJO userCenterData;

    /**
     * Flattens the shares of every author entry into goods rows, keeping author order and then
     * share order. A null list is ignored, and entries whose shares are null or empty add nothing.
     */
    public void appendAuthorShares(List<IndexAuthorRecComplexPOJO> lists) {
        if (lists == null) {
            return;
        }
        int size = lists.size();
        for (int i = 0; i < size; i++) {
            List<USAListPOJO> shares = lists.get(i).getShares();
            if (!CollectionUtils.isCollectionEmpty(shares)) {
                int size2 = shares.size();
                for (int j = 0; j < size2; j++) {
                    USAListPOJO item = shares.get(j);
                    // Type 0 marks a goods row; onBindViewHolder matches it with case 0.
                    Item newItem = new Item(0);
                    Item.setGoodsItem(newItem, item);
                    appendData(newItem);
                }
            }
        }
    }

    /**
     * Adds one goods row per share in list order; a null list is ignored and an empty one adds
     * nothing.
     */
    public void appendShares(List<USAListPOJO> datas) {
        if (datas == null) {
            return;
        }
        int size = datas.size();
        for (int j = 0; j < size; j++) {
            USAListPOJO item = datas.get(j);
            Item newItem = new Item(0);
            Item.setGoodsItem(newItem, item);
            appendData(newItem);
        }
    }

    /**
     * Data-free row; its click handler on the goto_stroll child is wired at bind time.
     */
    public void appendEmptyCartHeader() {
        appendData(new Item(ViewType.TYPE_EMPTY_CART));
    }

    /**
     * Data-free row whose whole view becomes clickable at bind time.
     */
    public void appendGoShop() {
        appendData(new Item(ViewType.TYPE_GO_SHOP));
    }


    /**
     * 设置加载完毕文字说明
     */
    public void appendNoMore() {
        // Data-free row inflated from the "no more" layout.
        appendData(new Item(ViewType.TYPE_NO_MORE));
    }

    public UserCenterNewPOJO getUserCenterData() {
        return userCenterData;
    }

    /**
     * Appends rows after whatever is already in the list, in a fixed order: order ad spacer and
     * pager, service spacer, service rows, service ad spacer and pager, a closing spacer, then the
     * recommend title image. The argument must be non-null because it is dereferenced without a
     * check.
     */
    public void setUserCenterData(UserCenterNewPOJO userCenterData) {
        this.userCenterData = userCenterData;
        // 交易相关 广告
        if (userCenterData.getOrderResource() != null) {
            // The spacer and pager are added together, and only when the ad list is non-empty.
            List<UserCenterNewPOJO.AdLinkInfoPOJO> adList =
                    userCenterData.getOrderResource().getAdLinks();
            if (!CollectionUtils.isCollectionEmpty(adList)) {
                // 设置列表间距颜色为透明
                Item emptyItemZero = new Item(ViewType.TYPE_SPACE);
                Item.setBackgroundColor(emptyItemZero, R.color.transparent);
                appendData(emptyItemZero);
                Item rollPagerItem = new Item(ViewType.TYPE_ROLL_PAGER);
                Item.setAdLinks(rollPagerItem, adList);
                appendData(rollPagerItem);
            }
        }


        // 静态服务
        UserCenterNewPOJO.ResourcePOJO staticResource = userCenterData.getServiceResource();
        if (staticResource != null) {
            // 设置列表间距颜色为透明
            Item emptyItemA = new Item(ViewType.TYPE_SPACE);
            Item.setBackgroundColor(emptyItemA, R.color.transparent);
            appendData(emptyItemA);
            // When a service resource is present, its static list must be non-null because its
            // size is read directly.
            List<UserCenterNewPOJO.StaticResourcePOJO> staticList = staticResource.getStaticResources();
            int serviceCount = staticList.size();
            // Row count is the count divided by 4, rounded up: 10 services give 10 % 4 = 2, so 10
            // / 4 + 1 = 3 rows; 8 give 2 rows; 0 give none.
            int serviceRow = serviceCount % 4 == 0 ? serviceCount / 4 : (serviceCount / 4 + 1);
            // 每4个一组生成Item
            for (int i = 0; i < serviceRow; i++) {
                List<ImageTextSignPOJO> staticItems = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    // With 10 services, row 2 takes indexes 8 and 9, then index 10 hits the break,
                    // so the last row holds the remainder.
                    int index = i * 4 + j;
                    if (index < serviceCount) {
                        UserCenterNewPOJO.StaticResourcePOJO pojo = staticList.get(index);
                        ImageTextSignPOJO staticItem = new ImageTextSignPOJO(
                                pojo.getCount(),
                                pojo.getTitle(),
                                pojo.getIcon(),
                                pojo.getJump());
                        staticItems.add(staticItem);
                    } else {
                        break;
                    }
                }
                Item signItem = new Item(ViewType.TYPE_IMAGE_TEXT_SIGN);
                // 行位置：1 首行，2 末行，0 其他
                if (i == 0) {
                    Item.setSlotPosition(signItem, 1);
                } else if (i == serviceRow - 1) {
                    Item.setSlotPosition(signItem, 2);
                } else {
                    Item.setSlotPosition(signItem, 0);
                }
                Item.setSignItems(signItem, staticItems);
                appendData(signItem);
            }

            // 服务相关 广告
            List<UserCenterNewPOJO.AdLinkInfoPOJO> adList = staticResource.getAdLinks();
            if (!CollectionUtils.isCollectionEmpty(adList)) {
                // 设置列表间距颜色为透明
                Item emptyItemZero = new Item(ViewType.TYPE_SPACE);
                Item.setBackgroundColor(emptyItemZero, R.color.transparent);
                appendData(emptyItemZero);
                Item rollPagerItem = new Item(ViewType.TYPE_ROLL_PAGER);
                Item.setAdLinks(rollPagerItem, adList);
                appendData(rollPagerItem);
            }
            // The closing spacer appears only for two or more rows; for example, 3 services make
            // one row and no closing spacer.
            if (serviceRow > 1) {
                // 设置列表间距颜色为透明
                Item emptyItemB = new Item(ViewType.TYPE_SPACE);
                Item.setBackgroundColor(emptyItemB, R.color.transparent);
                appendData(emptyItemB);
            }
        }

        // The title image becomes a single-image row, so onBindViewHolder can call getImgUrl on it
        // without a null check.
        if (userCenterData.getRecommendItemTitleImg() != null) {
            Item categoryLabel = new Item(ViewType.TYPE_SINGLE_IMAGE);
            Item.setCategoryLabel(categoryLabel, userCenterData.getRecommendItemTitleImg());
            appendData(categoryLabel);
        }
    }

    /**
     * Adds type codes 5 to 12 next to the library's view types. They stay distinct from 0, used
     * for goods rows, and from 2 and 3, which onBindViewHolder handles separately.
     */
    public class ViewType extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, Item>.VIEW_TYPES {
        /**
         * 专题标题
         */
        public static final int TYPE_TITLE_SEE_ALL = 5;

        /**
         * 图片 标题 数字
         */
        public static final int TYPE_IMAGE_TEXT_SIGN = 6;

        /**
         * 空白
         */
        public static final int TYPE_SPACE = 7;

        /**
         * 单个图片
         */
        public static final int TYPE_SINGLE_IMAGE = 8;

        /**
         * Auto-loop ViewPager
         */
        public static final int TYPE_ROLL_PAGER = 9;

        /**
         * 购物车为空时顶部显示的header
         */
        public static final int TYPE_EMPTY_CART = 10;

        /**
         * 购物车为空时，底部去逛逛
         */
        public static final int TYPE_GO_SHOP = 11;

        /**
         * 暂无更多
         */
        public static final int TYPE_NO_MORE = 12;
    }

    /**
     * Data for one list row. Only the fields that fit its itemType are filled, and all reads and
     * writes go through static helpers that take the Item.
     */
    public static class Item {
        private int itemType;

        /**
         * A null Item throws here; getItemViewType checks for null before calling.
         */
        public static int getItemType(Item item) {
            return item.itemType;
        }

        private CategoryLablePOJO categoryLabel;

        /**
         * 类型为商品项时使用数据
         */
        private USAListPOJO goodsItem;

        public static USAListPOJO getGoodsItem(Item item) {
            return item.goodsItem;
        }

        /**
         * Like the other setters here, it returns the value it stored.
         */
        public static USAListPOJO setGoodsItem(Item item, USAListPOJO goodsItem) {
            item.goodsItem = goodsItem;
            return goodsItem;
        }

        /**
         * 类型为{@link ViewType#TYPE_TITLE_SEE_ALL} 时使用数据
         */
        private String title;

        public static String getTitle(Item item) {
            return item.title;
        }

        /**
         * Stores a color resource id such as R.color.transparent, not a resolved color. It
         * defaults to 0 until set.
         */
        private int backgroundColor;

        public static int getBackgroundColor(Item item) {
            return item.backgroundColor;
        }

        public static int setBackgroundColor(Item item, int backgroundColor) {
            item.backgroundColor = backgroundColor;
            return backgroundColor;
        }

        /**
         * 类型为{@link ViewType#TYPE_IMAGE_TEXT_SIGN} 时使用数据
         */
        private List<ImageTextSignPOJO> signItems = new ArrayList<ImageTextSignPOJO>();

        /**
         * Uses a raw List type, so callers get no compile-time element type.
         */
        public static List getSignItems(Item item) {
            return item.signItems;
        }

        public static List setSignItems(Item item, List signItems) {
            item.signItems = signItems;
            return signItems;
        }

        /**
         * Row position code for sign rows: 1 for the first row, 2 for the last, 0 otherwise; it
         * defaults to 0.
         */
        private int slotPosition;

        public static int getSlotPosition(Item item) {
            return item.slotPosition;
        }

        public static int setSlotPosition(Item item, int slotPosition) {
            item.slotPosition = slotPosition;
            return slotPosition;
        }

        public static CategoryLablePOJO getCategoryLabel(Item item) {
            return item.categoryLabel;
        }

        public static CategoryLablePOJO setCategoryLabel(Item item, CategoryLablePOJO label) {
            item.categoryLabel = label;
            return label;
        }

        /**
         * 类型为{@link ViewType#TYPE_ROLL_PAGER}时使用数据
         */
        private List<UserCenterNewPOJO.AdLinkInfoPOJO> adLinks;

        /**
         * Takes a raw List, so the element type is not checked at compile time; setUserCenterData
         * passes AdLinkInfoPOJO lists.
         */
        public static List setAdLinks(Item item, List adLinks) {
            item.adLinks = adLinks;
            return adLinks;
        }

        public static List getAdLinks(Item item) {
            return item.adLinks;
        }

        /**
         * Only the type is fixed at construction; the row's data is attached afterwards through
         * the static setters.
         */
        public Item(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Each cast below assumes the holder came from the create branch for the same type; a holder
     * of a different class would throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        Item item = getItem(position);
        switch (getItemViewType(position)) {
            // 商品项
            case 0:
                // Type-0 holders come from the single-argument onCreateViewHolder, which builds
                // GLGoodsItemViewHolder.
                GLGoodsItemViewHolder goodsHolder = (GLGoodsItemViewHolder) holder;
                goodsHolder.bind(Item.getGoodsItem(item));
                break;
            // 「去逛逛」按钮
            case ViewType.TYPE_EMPTY_CART:
                View goStrollView = holder.itemView.findViewById(R.id.goto_stroll);
                // A new listener is set on every bind and replaces the previous one on the
                // recycled view.
                goStrollView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // 切换到首个页签
                        ActivityNavigator.getInstance().returnToMain();
                        GLMainActivity.getIns().setSelectedTab(0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            case ViewType.TYPE_GO_SHOP:
                // Unlike the empty-cart row, the whole row view takes the click here, not a child
                // view.
                View goShopView = holder.itemView;
                goShopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // 切换到首个页签
                        ActivityNavigator.getInstance().returnToMain();
                        GLMainActivity.getIns().setSelectedTab(0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            case ViewType.TYPE_TITLE_SEE_ALL:
                ((TitleSeeAllViewHolder) holder).setTitle(Item.getTitle(item));
                break;
            case ViewType.TYPE_SPACE:
                ((GLHorSpaceViewHolder) holder).setPositionAndLog(position, Item.getBackgroundColor(item));
                break;
            case ViewType.TYPE_IMAGE_TEXT_SIGN:
                ((ImageTextSignViewHolder) holder).bindSigns(Item.getSignItems(item), Item.getSlotPosition(item));
                break;
            case ViewType.TYPE_SINGLE_IMAGE:
                ((SingleImageViewHolder) holder).bindImage(Item.getCategoryLabel(item).getImgUrl());
                break;
            case ViewType.TYPE_ROLL_PAGER:
                ((RollPagerViewHolder) holder).bindAds(position, Item.getAdLinks(item));
                break;
            // Types 2 and 3 get fresh StaggeredGridLayoutManager params on every bind,
            // MATCH_PARENT wide and WRAP_CONTENT tall with full span. These replace whatever
            // params the view had.
            case 3:
            case 2:
                AppLog.debug("View_type", "-------");
                StaggeredGridLayoutManager.LayoutParams par = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                par.setFullSpan(true);
                holder.itemView.setLayoutParams(par);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(
            ViewGroup parent) {
        // No header holder is built, and generateHeaderId returns 0 for every position.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(
            UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(
            ViewGroup parent) {
        // Builds the goods card used for type-0 rows.
        View v = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout,
                parent, false);
        View container = v.findViewById(R.id.parent);
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams)
                container.getLayoutParams();
        // Edits the params object the container already holds, so no setLayoutParams call is
        // needed. Top margin is cleared and a 7dp bottom margin separates cards.
        containerParams.topMargin = 0;
        containerParams.bottomMargin = DensityUtils.dpToPx(context, 7.0F);
        return new GLGoodsItemViewHolder(v, context, pageDataModel);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(
            ViewGroup parent, int sectionType) {
        // Every type handled here passes its view to setFullSpan2 before wrapping it in a holder.
        switch (sectionType) {
            // 专题标题
            case ViewType.TYPE_TITLE_SEE_ALL:
                View titleView =
                        mInflater.inflate(R.layout.layout_title_see_all, parent, false);
                setFullSpan2(titleView);
                return new TitleSeeAllViewHolder(titleView, new TitleSeeAllViewHolder.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title opens the order list with index 0 and the shared page
                        // data model.
                        ActivityLauncher.openOrderList(context, 0, pageDataModel);
                    }
                });
            case ViewType.TYPE_IMAGE_TEXT_SIGN:
                View signView =
                        mInflater.inflate(R.layout.item_img_text_sign, parent, false);
                // Sign rows get 15dp of bottom padding, converted by DeviceUtils rather than the
                // context-based DensityUtils.
                signView.setPadding(0, 0, 0, DeviceUtils.dpToPx(15.0F));
                setFullSpan2(signView);
                return new ImageTextSignViewHolder(signView);
            case ViewType.TYPE_SPACE:
                View horSpaceView =
                        mInflater.inflate(R.layout.item_view_space1, parent, false);
                setFullSpan2(horSpaceView);
                return new GLHorSpaceViewHolder(horSpaceView);
            case ViewType.TYPE_SINGLE_IMAGE:
                // This view is built in code, not inflated, so it gets its own staggered params,
                // MATCH_PARENT by WRAP_CONTENT, before setFullSpan2.
                ImageView singleImageView = new ImageView(context);
                StaggeredGridLayoutManager.LayoutParams singleImageParams = new
                        StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleImageView.setLayoutParams(singleImageParams);
                setFullSpan2(singleImageView);
                return new SingleImageViewHolder(singleImageView);
            case ViewType.TYPE_ROLL_PAGER:
                View newMarketView =
                        mInflater.inflate(R.layout.item_user_center_poster, parent, false);
                setFullSpan2(newMarketView);
                return new RollPagerViewHolder(newMarketView);
            case ViewType.TYPE_EMPTY_CART:
                View headerView =
                        mInflater.inflate(R.layout.layout_shopcar_no_data_header, parent, false);
                setFullSpan2(headerView);
                // Rows with no data of their own use the base holder; their clicks are wired in
                // onBindViewHolder.
                return new UltimateRecyclerviewViewHolder(headerView);
            case ViewType.TYPE_GO_SHOP:
                View goShopView =
                        mInflater.inflate(R.layout.item_shopcar_goshop, parent, false);
                setFullSpan2(goShopView);
                return new UltimateRecyclerviewViewHolder(goShopView);
            case ViewType.TYPE_NO_MORE:
                View noMoreView =
                        mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                setFullSpan2(noMoreView);
                return new UltimateRecyclerviewViewHolder(noMoreView);
            default:
                // Other types, including goods type 0, are left to the superclass.
                return super.onCreateViewHolder(parent, sectionType);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position returns the same header id, 0.
        return 0;
    }
}
