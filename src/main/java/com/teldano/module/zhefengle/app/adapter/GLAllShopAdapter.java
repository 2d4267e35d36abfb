/*
 * Backs a list of shops grouped under index headers. Each ShopIndexInnerPOJO row shows its shop
 * name and category labels, and the header for a row shows that item's key text. generateHeaderId
 * hands out the item's key id as the header id, so rows that carry the same key id get the same
 * header id. Data comes in through the constructor or through replaceData, which swaps the list
 * reference and redraws every row.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ShopIndexInnerPOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.List;

/**
 * 用途：全部商铺
 */
public class GLAllShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopIndexInnerPOJO> {

    public GLAllShopAdapter(Context context, List<ShopIndexInnerPOJO> mData, ItemClickListener mItemClickListener) {
        super(context, mData, mItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        // Header holders get the shared click listener as well, so a tap on a group header reaches
        // the same ItemClickListener as a tap on a shop row.
        return new IndexViewHolder(v, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ShopViewHolder(v, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
                                 int position) {
        if (position < getItemCount()) {
            // When a custom header view takes adapter position 0, the data index is one less; for
            // example, position 3 reads mData.get(2). The holder still records the unadjusted
            // position in mPosition.
            int realPosition = customHeaderView != null ? position - 1 : position;
            ShopIndexInnerPOJO itemData = mData.get(realPosition);
            ((ShopViewHolder) holder).bind(position, itemData);
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder,
                                       int position) {
        ShopIndexInnerPOJO itemData = getItem(position);
        IndexViewHolder ivh = (IndexViewHolder) holder;
        ivh.bind(position, itemData);
    }

    @Override
    public long generateHeaderId(int position) {
        // A null list gives header id 0 for every position instead of throwing.
        if (mData == null) {
            return 0;
        } else {
            return mData.get(position).getKeyId();
        }
    }

    @Override
    public int getAdapterItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    /**
     * A null argument is ignored and the current list stays. Otherwise the given list object
     * itself is kept, so later edits to it show up after the next notify call.
     */
    public void replaceData(List<ShopIndexInnerPOJO> mData) {
        if (mData != null) {
            this.mData = mData;
            notifyDataSetChanged();
        }
    }

    /**
     * 分组view
     */
    public class IndexViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView indexView;

        public IndexViewHolder(View view, ItemClickListener listener) {
            super(view, listener);
            indexView = ResUtil.findView(view, R.id.item_index);
            // Clicks on the header's item view are routed through FastClickGuard, with this holder
            // as the handler.
            FastClickGuard.setOnNoFastClickListener(itemView, this);
        }

        public void bind(int position, ShopIndexInnerPOJO item) {
            mPosition = position;
            indexView.setText(item.getKey());
        }
    }

    /**
     * 商铺的view
     */
    public class ShopViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView itemNameView;
        private final RelativeLayout labelLayout;
        private final ProductLabelLayouter labelHelper;

        public ShopViewHolder(View view, ItemClickListener listener) {
            super(view, listener);
            // Each shop holder owns its own ProductLabelLayouter. bind reuses it to refill
            // labelLayout with the current item's labels whenever the view is rebound.
            this.labelHelper = new ProductLabelLayouter(mContext);
            itemNameView = ResUtil.findView(view, R.id.itemName);
            labelLayout = ResUtil.findView(view, R.id.rlLableList);
            FastClickGuard.setOnNoFastClickListener(view, this);
        }

        public void bind(int position, ShopIndexInnerPOJO item) {
            mPosition = position;
            itemNameView.setText(item.getShopName());
            labelHelper.fillCategoryLabels(labelLayout, item.getLabels());
        }
    }
}
