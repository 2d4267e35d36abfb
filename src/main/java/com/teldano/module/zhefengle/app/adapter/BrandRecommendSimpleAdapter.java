/*
 * Lists brands under sticky index headers on top of UltimateViewAdapter. generateHeaderId groups
 * rows under a header by each item's keyId, and onBindHeaderViewHolder labels the group with the
 * item's key. onBindViewHolder shows each brand name in red when selected and in black otherwise.
 * When the base class's customHeaderView is set, adapter position 0 is that header and data
 * positions shift by one.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import app.callback.ItemClickListener;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandChildPOJO;
import app.util.FastClickGuard;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class BrandRecommendSimpleAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenBrandChildPOJO> {

    public BrandRecommendSimpleAdapter(Context context, List<ScreenBrandChildPOJO> data,
                                       ItemClickListener i) {
        super(context, data, i);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ItemViewHolder(v, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int customHeaderViewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data items; mData must not be null here.
        return mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        if (mData == null) {
            return 0;
        }
        // Rows that return the same keyId share one header.
        return mData.get(position).getKeyId();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view;
        view = mInflater
                .inflate(R.layout.brand_recommend_index_header, parent, false);
        return new HeaderViewHolder(view, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // With a custom header the bindable range is 1..size; without one it is 0..size-1.
        // Example: with a custom header and three brands, positions 1 to 3 bind mData[0] to
        // mData[2], and position 0 returns at the next check.
        if (position < getItemCount() && (customHeaderView != null ? position <= mData.size() : position < mData.size())) {
            if (customHeaderView != null && !(position > 0)) { //检查Header
                return;
            }
            // The holder receives the adapter position, not the data index, so with a custom
            // header mPosition is one more than the item's index in mData.
            ScreenBrandChildPOJO pojo = mData.get(customHeaderView != null ? position - 1 : position);
            ((ItemViewHolder) holder).bind(position, pojo);
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        HeaderViewHolder mHeader = (HeaderViewHolder) holder;
        // Reads mData at the given position as is. An empty or null key hides the index label.
        ScreenBrandChildPOJO pojo = mData.get(position);
        if (TextUtils.isEmpty(pojo.getKey())) {
            mHeader.indexView.setVisibility(View.GONE);
        } else {
            mHeader.indexView.setVisibility(View.VISIBLE);
            mHeader.indexView.setText(pojo.getKey());
        }
    }


    /**
     * A null list, or a null current mData, leaves the data unchanged. Otherwise the list
     * reference replaces mData and every row is redrawn.
     */
    public void updateData(List<ScreenBrandChildPOJO> list) {
        if (mData == null || list == null) {
            return;
        }
        mData = list;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView nameView;

        public ItemViewHolder(View itemView, ItemClickListener i) {
            super(itemView, i);
            nameView = (TextView) ResUtil.findView(itemView, R.id.itemName);
            // Clicks on the whole item view go through FastClickGuard, with this holder as the
            // listener.
            FastClickGuard.setOnNoFastClickListener(itemView, this);
        }

        public void bind(int position, ScreenBrandChildPOJO pojo) {
            // Stored in the base holder's mPosition on each bind, so a recycled holder reports its
            // current row.
            this.mPosition = position;
            TextViewUtil.applyAppTypeface(nameView);

            nameView.setText(pojo.getBrandName());
            // The color is set in both branches, so a recycled view does not keep the red of a
            // previously selected brand.
            if (pojo.isSelect()) {
                nameView.setTextColor(ResUtil.getColor(R.color.standard_red));
            } else {
                nameView.setTextColor(ResUtil.getColor(R.color.standard_text_black));

            }
        }
    }

    public class HeaderViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView indexView;

        public HeaderViewHolder(View itemView, ItemClickListener i) {
            super(itemView, i);
            indexView = (TextView) itemView.findViewById(R.id.item_index);
        }
    }

}
