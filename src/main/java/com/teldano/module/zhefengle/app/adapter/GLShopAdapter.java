/*
 * Lays out a shop directory as full-width rows: an optional all-shops row, then, for each
 * aggregation with shops, a title row and one row holding that aggregation's whole shop list.
 * addAggregations turns the aggregation data into ShopItem rows, whose viewType drives
 * getItemViewType, holder creation and the binding switch. Shop rows are created by the
 * single-argument onCreateViewHolder and share one RecycledViewPool held by the adapter.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLAllCategoryItemViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCategoryItemTypeViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLShopViewHolder;
import com.teldano.module.zhefengle.app.pojo.AggregationShopsPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleShoplistPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLShopAdapter.ShopItem> {
    /**
     * Created with the first shop-row holder and passed to every GLShopViewHolder after it, so all
     * shop rows use one pool instance.
     */
    private RecyclerView.RecycledViewPool sharedPool;

    public GLShopAdapter(Context context, List<ShopItem> list, ItemClickListener itemClickListener) {
        super(context, list, itemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        ShopItem dataItem = getItem(position);
        // A missing row falls back to the base adapter's type.
        return dataItem != null ? dataItem.viewType : super.getItemViewType(position);
    }

    /**
     * Returns shops.get(index) of the row at position. It returns null when the row is missing or
     * has no shops, as title and all-shops rows do. index is not checked, so it must be below the
     * list size, or List.get throws IndexOutOfBoundsException.
     */
    public SimpleShoplistPOJO getShopAt(int position, int index) {
        ShopItem dataItem = getItem(position);
        if (dataItem != null
                && !CollectionUtils.isCollectionEmpty(dataItem.shops)) {
            return dataItem.shops.get(index);
        }

        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        if (sharedPool == null) {
            sharedPool = new RecyclerView.RecycledViewPool();
        }
        View view;
        view = mInflater.inflate(R.layout.item_brand_and_shop_layout,
                parent, false);
        // Type 0 rows in onBindViewHolder cast to GLShopViewHolder, so this overload must keep
        // returning it.
        return new GLShopViewHolder(mContext, view, mListItemClickListener, sharedPool);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ShopItemTypeConstants.TYPE_ALL_CATEGORY) {
            View view = mInflater.inflate(R.layout.item_all_category_item_layout,
                    parent, false);
            return new GLAllCategoryItemViewHolder(view, mListItemClickListener);
        } else if (viewType == ShopItemTypeConstants.TYPE_CATEGORY_TYPE) {
            View view = mInflater.inflate(R.layout.item_brand_item_type_layout,
                    parent, false);
            return new GLCategoryItemTypeViewHolder(view, mListItemClickListener);

        }
        // Any other type goes to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // position is used directly as the data index, with no header offset.
        final ShopItem item = getItem(position);
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0: {  //店铺列表
                setFullSpan(holder.itemView);
                GLShopViewHolder viewHolder = (GLShopViewHolder) holder;
                // Binds the whole shop list of one aggregation into a single row.
                viewHolder.bindData(position, item.shops);
                break;
            }
            case ShopItemTypeConstants.TYPE_ALL_CATEGORY: {
                setFullSpan(holder.itemView);
                GLAllCategoryItemViewHolder viewHolder = (GLAllCategoryItemViewHolder) holder;
                // The title is the all_shop string resource; this row carries no data.
                viewHolder.bindCategory(position, ResUtil.getString(R.string.all_shop));
                break;
            }
            case ShopItemTypeConstants.TYPE_CATEGORY_TYPE: {
                setFullSpan(holder.itemView);
                GLCategoryItemTypeViewHolder viewHolder = (GLCategoryItemTypeViewHolder) holder;
                viewHolder.bindTitle(position, item.name);
                break;
            }
            case 1: {  //头部
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case 2:
            case 3: {
                // Fresh full-span StaggeredGridLayoutManager params replace whatever the view had,
                // so margins from its earlier layout params are dropped.
                StaggeredGridLayoutManager.LayoutParams sgp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                sgp.setFullSpan(true);
                holder.itemView.setLayoutParams(sgp);
                break;
            }

        }
    }

    /**
     * 10 and 11 stay clear of 0 to 3, which the binding switch gives to shop rows and base types.
     */
    public class ShopItemTypeConstants extends VIEW_TYPES {
        public static final int TYPE_ALL_CATEGORY = 10;
        public static final int TYPE_CATEGORY_TYPE = 11;

    }

    /**
     * One row: name is filled only for category titles, and shops only for type 0 shop rows.
     */
    public class ShopItem {
        public final int viewType;
        public String name;
        public List<SimpleShoplistPOJO> shops;

        public ShopItem(int viewType) {
            this.viewType = viewType;
        }

    }

    /**
     * Creates mData if needed. With addAll, the all-shops row is added first, even when items is
     * null or empty. Each aggregation with a non-empty shop list adds a title row if its name is
     * non-empty, then a type 0 row with the list; an aggregation without shops adds nothing, not
     * even its title. Example: addAll true with A (name Food, 3 shops), B (empty name, 2 shops)
     * and C (name X, no shops) gives all-shops, Food title, shops(3), shops(2).
     */
    public void addAggregations(List<AggregationShopsPOJO> items, boolean addAll) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (addAll) {
            appendData(new ShopItem(ShopItemTypeConstants.TYPE_ALL_CATEGORY));
        }

        if (CollectionUtils.isCollectionEmpty(items)) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AggregationShopsPOJO aggregationPOJO = items.get(i);
            List<SimpleShoplistPOJO> subList = aggregationPOJO.getSimpleShoplist();
            if (CollectionUtils.isCollectionEmpty(subList)) {
                continue;
            }

            String category = aggregationPOJO.getName();
            if (!TextUtils.isEmpty(category)) {
                ShopItem titleItem = new ShopItem(ShopItemTypeConstants.TYPE_CATEGORY_TYPE);
                titleItem.name = category;
                appendData(titleItem);
            }

            ShopItem shopItem = new ShopItem(0);
            shopItem.shops = subList;
            appendData(shopItem);
        }
    }
}
