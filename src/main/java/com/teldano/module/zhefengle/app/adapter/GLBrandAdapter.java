/*
 * Shows brands grouped by category as a flat list of BrandItem rows, each carrying its own view
 * type. appendBrands builds the rows: an optional all-category row, then for each non-empty group
 * an optional group-name row followed by one row holding that group's whole brand list.
 * getItemViewType reads each row's stored type, onCreateViewHolder(parent, viewType) picks a
 * holder class per type, and onBindViewHolder binds the holder and stretches rows across the full
 * span. getBrandAt lets callers resolve a brand from its row position and its index within that
 * row.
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
import com.teldano.module.zhefengle.app.adapter.viewholder.GLBrandViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCategoryItemTypeViewHolder;
import com.teldano.module.zhefengle.app.pojo.AggregationBrandsPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleBrandListPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：品牌列表
 *
 */
public class GLBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLBrandAdapter.BrandItem> {
    public GLBrandAdapter(Context context, List<BrandItem> mData, ItemClickListener mItemClickListener) {
        super(context, mData, mItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View layout = mInflater.inflate(R.layout.item_brand_and_shop_layout, parent, false);
        return new GLBrandViewHolder(mContext, layout, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.TYPE_ALL_CATEGORY) {
            View layout = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            return new GLAllCategoryItemViewHolder(layout, mListItemClickListener);
        } else if (viewType == ItemType.TYPE_CATEGORY_TYPE) {
            View layout = mInflater.inflate(R.layout.item_brand_item_type_layout, parent, false);
            return new GLCategoryItemTypeViewHolder(layout, mListItemClickListener);
        }
        // Types other than 10 and 11 are created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        BrandItem item = getItem(position);
        int myItemViewType = getItemViewType(position);
        switch (myItemViewType) {
            // 11 equals TYPE_CATEGORY_TYPE; the group-name row is bound with the group name and
            // spans the full width.
            case 11: {
                setFullSpan(holder.itemView);
                GLCategoryItemTypeViewHolder typeViewHolder = (GLCategoryItemTypeViewHolder) holder;
                typeViewHolder.bindTitle(position, item.groupName);
                break;
            }
            case ItemType.TYPE_ALL_CATEGORY: {
                setFullSpan(holder.itemView);
                GLAllCategoryItemViewHolder allCategoryItemViewHolder = (GLAllCategoryItemViewHolder) holder;
                allCategoryItemViewHolder.bindCategory(position, ResUtil.getString(R.string.all_brand));
                break;
            }
            // A type 0 row binds one group's entire brand list into a single holder.
            case 0:
                setFullSpan(holder.itemView);
                GLBrandViewHolder brandViewHolder = (GLBrandViewHolder) holder;
                brandViewHolder.bindBrands(position, item.brands);
                break;
            case 2:
            case 3: {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. New params replace whatever the
                // view had, with full span set on them.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            }
            // Type 1 is stretched and then handed to onBindHeaderViewHolder, which binds nothing.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        BrandItem item = getItem(position);
        if (item != null) {
            return item.itemType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns null when no row exists at parentPosition or when the row holds no brands. index
     * goes straight to List.get, so an out-of-range index throws IndexOutOfBoundsException.
     */
    public SimpleBrandListPOJO getBrandAt(int parentPosition, int index) {
        BrandItem item = getItem(parentPosition);
        if (item == null || CollectionUtils.isCollectionEmpty(item.brands)) {
            return null;
        }
        return item.brands.get(index);
    }

    /**
     * Adds rows without clearing existing ones. With addAllCategory set, the all-category row is
     * added even when the list is null or empty. A group with no brands adds nothing, and a group
     * without a name adds only its brand row. Example: addAllCategory true with groups A (3
     * brands), B (0) and an unnamed group (2) gives rows 10, 11 "A", 0 [3 brands], 0 [2 brands].
     */
    public void appendBrands(List<AggregationBrandsPOJO> aggregationlist, boolean addAllCategory) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (addAllCategory) {
            BrandItem item = new BrandItem(ItemType.TYPE_ALL_CATEGORY);
            appendData(item);
        }
        if (CollectionUtils.isCollectionEmpty(aggregationlist)) return;

        for (int i = 0; i < aggregationlist.size(); i++) {
            AggregationBrandsPOJO apojo = aggregationlist.get(i);
            List<SimpleBrandListPOJO> brands = apojo.getSimpleBrandList();
            if (!CollectionUtils.isCollectionEmpty(brands)) {
                String groupName = apojo.getName();
                if (!TextUtils.isEmpty(groupName)) {
                    BrandItem item = new BrandItem(ItemType.TYPE_CATEGORY_TYPE);
                    item.groupName = groupName;
                    appendData(item);
                }
                BrandItem item2 = new BrandItem(0);
                item2.brands = brands;
                appendData(item2);
            }
        }
    }

    /**
     * groupName is set only on type 11 rows, and brands only on type 0 rows.
     */
    public class BrandItem {
        public final int itemType;
        public String groupName;
        public List<SimpleBrandListPOJO> brands;

        public BrandItem(int viewType) {
            this.itemType = viewType;
        }
    }

    public class ItemType extends VIEW_TYPES{
        public static final int TYPE_ALL_CATEGORY = 10;
        public static final int TYPE_CATEGORY_TYPE = 11;

        public ItemType() {
            super();
        }
    }
}
