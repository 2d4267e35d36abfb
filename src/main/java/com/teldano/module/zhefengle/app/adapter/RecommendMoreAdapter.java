/*
 * Shows a "more goods" list as a staggered grid of ItemEntry rows, each carrying its own view
 * type. appendItems adds goods entries of type 0, and appendNoMore adds one closing "no more"
 * entry. getItemViewType reads the type from the entry, and the two-argument onCreateViewHolder
 * inflates the "no more" layout for that type and hands the rest to the base class.
 * onBindViewHolder spreads types 2 and 3 across all columns and binds goods entries to a
 * GLGoodsItemViewHolder. Neither append method calls notify, so the caller must refresh the list
 * after appending.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import app.util.CollectionUtils;

import java.util.List;

/**
 * 更多商品列表适配器
 */
public class RecommendMoreAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RecommendMoreAdapter.ItemEntry> {
    /**
     * Passed to every goods holder the adapter creates.
     */
    private GLViewPageDataModel dataModel;

    public RecommendMoreAdapter(Context c, GLViewPageDataModel gLViewPageDataModel) {
        super(c);
        dataModel = gLViewPageDataModel;
    }

    /**
     * 列表项，记录视图类型和商品数据
     */
    public class ItemEntry {
        /**
         * Set only through the constructor; getItemViewType returns it for every stored entry.
         */
        private int viewType;
        public USAListPOJO pojo;

        public ItemEntry(int type) {
            viewType = type;
        }
    }

    /**
     * 定义类型常量
     */
    public class TypeConstants extends VIEW_TYPES {
        /**
         * The view type for the closing "no more" row, kept next to the type constants inherited
         * from VIEW_TYPES.
         */
        public static final int TYPE_NO_MORE = 5;

        private TypeConstants() {
            super();
        }
    }

    /**
     * 添加"没有更多"
     */
    public void appendNoMore() {
        ItemEntry entry = new ItemEntry(TypeConstants.TYPE_NO_MORE);
        // Added straight to mData with no refresh, so it shows only after the caller notifies the
        // adapter.
        mData.add(entry);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets header id 0; no header holder is ever created.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = this.mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, mContext, dataModel);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // item is used only in the type 0 branch; for the other types it may be null.
        ItemEntry item = this.getItem(position);
        switch (viewType) {
            // View types 2 and 3 are spread across every column of the staggered grid.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 0: {
                // Type 0 rows come from the one-argument onCreateViewHolder, which always builds a
                // GLGoodsItemViewHolder, so this cast holds.
                GLGoodsItemViewHolder itemHolder = (GLGoodsItemViewHolder) holder;
                // The cast needs the list to use a StaggeredGridLayoutManager.
                StaggeredGridLayoutManager.LayoutParams clp =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                /* 交错排列 */
                clp.setFullSpan(false);
                // The goods POJO and its adapter position go to the holder for display.
                itemHolder.bindAtPosition(item.pojo, position);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TypeConstants.TYPE_NO_MORE:{
                View view = this.mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                // The "no more" row is made full span once, when its view is created.
                setFullSpan(view);
                return new UltimateRecyclerviewViewHolder(view);
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Only stored entries are counted, including a "no more" entry if one was added.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base class's view type.
        ItemEntry item = this.getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * 添加页面数据到列表最后
     */
    public void appendItems(List<USAListPOJO> list) {
        // A null or empty list returns at once without changing anything.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        int objCount = list.size();
        for (int i = 0; i < objCount; i++) {
            USAListPOJO item = list.get(i);
            // Type 0 is the goods row type that onBindViewHolder binds to a GLGoodsItemViewHolder.
            ItemEntry obj = new ItemEntry(0);
            obj.pojo = item;
            mData.add(obj);
        }
    }
}
