/*
 * Turns grouped brand data into one flat list of typed rows for a staggered grid. The list holds
 * an optional all-brands row, a title row for each named group, one row per brand and a trailing
 * blank row. Each row is a CategoryBrandItem whose type field becomes its view type, and
 * onCreateViewHolder and onBindViewHolder pick layouts and holders from that number. Title, all
 * and blank rows span every column, while brand rows of type 0 take a single column. Data arrives
 * through addBrandGroups, which appends to what is already held.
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
import com.teldano.module.zhefengle.app.pojo.AggregationBrandsPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleBrandListPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 品牌分类品牌列表adapter
 */

public class GLCategoryBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCategoryBrandAdapter.CategoryBrandItem> {

    public GLCategoryBrandAdapter(Context context, List<CategoryBrandItem> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base class type; otherwise the stored type is returned
        // unchanged.
        CategoryBrandItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    /**
     * Appends rather than replaces, so a second call adds another all row and another blank row
     * after the existing ones. The list is created first when none exists.
     */
    public void addBrandGroups(List<AggregationBrandsPOJO> groups, boolean showAll) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (showAll) {
            appendData(new CategoryBrandItem(CategoryBrandViewTypes.ALL_ITEM_TYPE));
        }
        // With null or empty groups the method returns before the blank row, so showAll true with
        // no groups yields the all row alone.
        if (CollectionUtils.isCollectionEmpty(groups)) {
            return;
        }
        // Example: showAll true, with group A named X holding two brands, group B holding none,
        // and group C with an empty name holding one brand. This gives ALL, TITLE X, brand, brand,
        // brand, BLANK, six rows in all; B is skipped and C adds no title.
        int N = groups.size();
        for (int i = 0; i < N; i++) {
            AggregationBrandsPOJO pojo = groups.get(i);
            List<SimpleBrandListPOJO> brands = pojo.getSimpleBrandList();
            if (CollectionUtils.isCollectionEmpty(brands)) {
                // 没有品牌分组，跳过该类型
                continue;
            }

            // 是否显示标题
            String title = pojo.getName();

            if (!TextUtils.isEmpty(title)) {
                // 品牌标签
                CategoryBrandItem titleData = new CategoryBrandItem(CategoryBrandViewTypes.TITLE_TYPE);
                titleData.title = title;
                appendData(titleData);
            }

            // 品牌列表，类型0为普通item
            for (int j = 0; j < brands.size(); j++) {
                CategoryBrandItem brandItem = new CategoryBrandItem(0);
                brandItem.brand = brands.get(j);
                appendData(brandItem);
            }
        }

        // 底侧留白
        CategoryBrandItem blankItem = new CategoryBrandItem(CategoryBrandViewTypes.BLANK_TYPE);
        mData.add(blankItem);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryBrandItem item = getItem(position);

        // The type is taken from the item again, so each cast below matches the holder created for
        // the same type in onCreateViewHolder.
        int viewType = getItemViewType(position);

        switch (viewType) {
            // Title rows span all columns and show the group name stored by addBrandGroups.
            case CategoryBrandViewTypes.TITLE_TYPE:
                setFullSpan(holder.itemView);
                GLCategoryItemTypeViewHolder typeHolder = (GLCategoryItemTypeViewHolder) holder;
                typeHolder.bindTitle(position, item.title);
                break;
            // Types 2 and 3 get fresh full-span params with full width and wrapped height,
            // replacing whatever params the view had.
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            // Type 1 is spread across all columns and passed to onBindHeaderViewHolder, which does
            // nothing in this adapter.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // Brand rows take one column each and bind the SimpleBrandListPOJO held in the item.
            case 0:
                GLCategoryBrandViewHolder brandViewHolder = (GLCategoryBrandViewHolder) holder;
                brandViewHolder.bindBrand(position, item.brand);
                break;
            // The all row binds the all_brand string rather than any item data.
            case CategoryBrandViewTypes.ALL_ITEM_TYPE:
                setFullSpan(holder.itemView);
                GLAllCategoryItemViewHolder vh = (GLAllCategoryItemViewHolder) holder;
                vh.bindCategory(position, ResUtil.getString(R.string.all_brand));
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the ALL, TITLE and BLANK types get layouts here; other types go to the base class.
        if (viewType == CategoryBrandViewTypes.ALL_ITEM_TYPE) {
            View view = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            return new GLAllCategoryItemViewHolder(view, this.mListItemClickListener);
        } else if (viewType == CategoryBrandViewTypes.TITLE_TYPE) {
            View view = mInflater.inflate(R.layout.item_category_brand_item_type_layout, parent, false);
            return new GLCategoryItemTypeViewHolder(view, this.mListItemClickListener);
        } else if (viewType == CategoryBrandViewTypes.BLANK_TYPE) {
            View view = mInflater.inflate(R.layout.item_blank_view, parent, false);
            // The blank row is made full span once, at creation, because onBindViewHolder has no
            // case for its type.
            setFullSpan(view);
            return new GLCategoryBlankViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Builds ordinary brand rows from the layout that the shop adapter also uses; they are later
     * filled through bindBrand.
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
     * Row model: type picks the view. title is set only on title rows and brand only on type 0
     * rows; other rows leave both null.
     */
    public class CategoryBrandItem {
        public final int type;

        public String title;
        public SimpleBrandListPOJO brand;

        public CategoryBrandItem(int type) {
            this.type = type;
        }

    }

    /**
     * The numbers 10, 11 and 5 differ from the 0 to 3 cases in onBindViewHolder, so these rows
     * never fall into those cases.
     */
    public class CategoryBrandViewTypes extends VIEW_TYPES {
        public static final int ALL_ITEM_TYPE = 10;
        public static final int TITLE_TYPE = 11;
        public static final int BLANK_TYPE = 5;

        public CategoryBrandViewTypes() {
            super();
        }
    }

}
