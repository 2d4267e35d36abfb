/*
 * Builds the shop side of the category screen by flattening grouped shop data into typed rows for
 * a staggered grid. The list holds an optional all-shops row first, a title row before each named
 * non-empty group, one row per shop and a blank row at the end. Every row is a CategoryShopItem
 * whose type field serves as its view type and steers both holder creation and binding. Shop rows
 * reuse GLCategoryBrandViewHolder through its bindShop method, while the all, title and blank rows
 * stretch across every column. addShopGroups appends to existing data.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLAllCategoryItemViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCategoryBrandViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCategoryItemTypeViewHolder;
import com.teldano.module.zhefengle.app.pojo.AggregationShopsPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleShoplistPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 品牌分类店铺列表adapter
 */

public class GLCategoryShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCategoryShopAdapter.CategoryShopItem> {

    public GLCategoryShopAdapter(Context context, List<CategoryShopItem> shops, ItemClickListener listener) {
        super(context, shops, listener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the base class type only when no item is found at the position.
        CategoryShopItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the shop stored at the position. The result is null for all, title and blank rows,
     * and also when no item exists there.
     */
    public SimpleShoplistPOJO getShop(int position, int type) {
        CategoryShopItem item = getItem(position);
        if (item != null) {
            return item.shop;
        }
        return null;
    }

    /**
     * Each call appends and earlier rows stay, so two calls with showAll true leave two all rows
     * and two blank rows. The list is created first when it is null.
     */
    public void addShopGroups(List<AggregationShopsPOJO> groups, boolean showAll) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (showAll) {
            appendData(new CategoryShopItem(CategoryShopViewTypes.ALL_ITEM_TYPE));
        }
        // Null or empty groups end the call after the optional all row, without adding the blank
        // row.
        if (CollectionUtils.isCollectionEmpty(groups)) {
            return;
        }

        // Example: groups P, named Shoes with three shops, and Q, named Bags with none, with
        // showAll false. This produces TITLE Shoes, three shop rows and BLANK, five rows in all.
        int N = groups.size();
        for (int i = 0; i < N; i++) {
            AggregationShopsPOJO pojo = groups.get(i);
            List<SimpleShoplistPOJO> shops = pojo.getSimpleShoplist();
            if (CollectionUtils.isCollectionEmpty(shops)) {
                // 没有店铺分组，跳过该类型
                continue;
            }

            // 是否显示标题
            String title = pojo.getName();

            if (!TextUtils.isEmpty(title)) {
                // 店铺标签
                CategoryShopItem titleData = new CategoryShopItem(CategoryShopViewTypes.TITLE_TYPE);
                titleData.title = title;
                appendData(titleData);
            }

            // 店铺列表，类型0为普通item
            for (int j = 0; j < shops.size(); j++) {
                CategoryShopItem shopItem = new CategoryShopItem(0);
                shopItem.shop = shops.get(j);
                appendData(shopItem);
            }
        }

        // 底侧留白
        CategoryShopItem blankItem = new CategoryShopItem(CategoryShopViewTypes.BLANK_TYPE);
        mData.add(blankItem);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // item is read only by the title and shop cases; the other cases use the holder alone.
        CategoryShopItem item = getItem(position);

        int viewType = getItemViewType(position);
        switch (viewType) {
            // Title rows are stretched across the grid and show the group name copied in
            // addShopGroups.
            case CategoryShopViewTypes.TITLE_TYPE:
                setFullSpan(holder.itemView);
                GLCategoryItemTypeViewHolder typeHolder = (GLCategoryItemTypeViewHolder) holder;
                typeHolder.bindTitle(position, item.title);
                break;
            // Types 2 and 3 receive new full-width, wrap-height params marked full span, which
            // replace the view's existing params.
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            // Type 1 spans all columns and is handed to onBindHeaderViewHolder, which is empty in
            // this adapter.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // The all row shows the all_shop string, not item data.
            case CategoryShopViewTypes.ALL_ITEM_TYPE:
                setFullSpan(holder.itemView);
                GLAllCategoryItemViewHolder vh = (GLAllCategoryItemViewHolder) holder;
                vh.bindCategory(position, ResUtil.getString(R.string.all_shop));
                break;
            // Shop rows occupy one column and are bound through bindShop on the shared brand
            // holder.
            case 0:
                GLCategoryBrandViewHolder shopViewHolder = (GLCategoryBrandViewHolder) holder;
                shopViewHolder.bindShop(position, item.shop);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts for the all, title and blank types; any other type is created by the base class.
        if (viewType == CategoryShopViewTypes.ALL_ITEM_TYPE) {
            View view = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            return new GLAllCategoryItemViewHolder(view, this.mListItemClickListener);
        } else if (viewType == CategoryShopViewTypes.TITLE_TYPE) {
            View view = mInflater.inflate(R.layout.item_category_brand_item_type_layout, parent, false);
            return new GLCategoryItemTypeViewHolder(view, this.mListItemClickListener);
        } else if (viewType == CategoryShopViewTypes.BLANK_TYPE) {
            View view = mInflater.inflate(R.layout.item_blank_view, parent, false);
            // Full span is set when the blank row is created, because binding has no case for type
            // 5.
            setFullSpan(view);
            return new GLCategoryBlankViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The single-argument variant builds ordinary shop rows from the layout also used for brands.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_category_brand_and_shop_layout, parent, false);
        return new GLCategoryBrandViewHolder(mContext, view, this.mListItemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public class GLCategoryBlankViewHolder extends UltimateRecyclerviewViewHolder {

        public GLCategoryBlankViewHolder(View v) {
            super(v);
        }
    }

    /**
     * title is filled only on title rows and shop only on type 0 rows; every other row leaves them
     * null.
     */
    public class CategoryShopItem {
        public final int type;

        public String title;
        public SimpleShoplistPOJO shop;

        public CategoryShopItem(int type) {
            this.type = type;
        }

    }

    /**
     * Uses the same numbers as the brand adapter's types; 10, 11 and 5 stay outside the 0 to 3
     * cases that the bind switch handles.
     */
    public class CategoryShopViewTypes extends VIEW_TYPES {
        public static final int ALL_ITEM_TYPE = 10;
        public static final int TITLE_TYPE = 11;
        public static final int BLANK_TYPE = 5;

        public CategoryShopViewTypes() {
            super();
        }
    }
}
