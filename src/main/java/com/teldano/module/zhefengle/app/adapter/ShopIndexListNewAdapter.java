/*
 * Adapts a list of ScreenShopChildPOJO rows for a recycler list with sticky group headers: each
 * row shows a shop name, a check icon and category labels, and rows with the same getKeyId share a
 * header that shows their key. onCreateViewHolder and onBindViewHolder build and fill
 * ItemViewHolder rows. generateHeaderId and onBindHeaderViewHolder supply the grouping and the
 * header text. The rows live in the inherited mData, which setData replaces and which the count,
 * bind and header methods all read, with a null mData counted as empty.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ScreenShopChildPOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.List;

public class ShopIndexListNewAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenShopChildPOJO> {
    public ShopIndexListNewAdapter(Context context, List<ScreenShopChildPOJO> dataList, ItemClickListener listener) {
        super(context, dataList, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ItemViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View indexView = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new HeaderViewHolder(indexView, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int itemCount = getItemCount();
        // When a custom header view is present it takes adapter position 0, so data indexes shift
        // down by one: position 3 reads mData index 2.
        int index = customHeaderView != null ? position - 1 : position;
        // Binds only when the shifted index falls inside mData and the holder is a data row; any
        // other position is left as it was created.
        if (position < itemCount && index >= 0 && index < getAdapterItemCount()
                && holder instanceof ItemViewHolder) {
            ScreenShopChildPOJO data = mData.get(index);
            ((ItemViewHolder) holder).bind(position, data);
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        ScreenShopChildPOJO pojo = getItem(position);
        // A key made only of digits hides the header text; any other key is shown as the header
        // label.
        if (TextUtils.isDigitsOnly(pojo.getKey())) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(pojo.getKey());
        }

    }

    @Override
    public long generateHeaderId(int i) {
        // With no list set, every position reports header id 0; otherwise consecutive rows with
        // equal getKeyId values fall under one header.
        if (mData == null) {
            return 0;
        }
        return mData.get(i).getKeyId();
    }

    public class ItemViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView nameText;
        private final RelativeLayout labelLayout;
        /**
         * One label layouter per holder, created from the adapter context and reused on every
         * bind.
         */
        private final ProductLabelLayouter labelHelper = new ProductLabelLayouter(mContext);
        private final ImageView checkIcon;

        public ItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            nameText = (TextView) ResUtil.findView(itemView, R.id.itemName);
            labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
            checkIcon = (ImageView) ResUtil.findView(itemView, R.id.itemChecks);
            FastClickGuard.setOnNoFastClickListener(itemView, this);
        }

        public void bind(int position, ScreenShopChildPOJO pojo) {
            // Stored on each bind because a holder is reused for different rows as the list
            // scrolls.
            mPosition = position;
            nameText.setText(pojo.getShopName());
            // Both branches set the text colour and the icon visibility, so a recycled holder
            // never keeps the previous row's selected look.
            if (pojo.isSelect()) {
                nameText.setTextColor(ResUtil.getColor(R.color.standard_red));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                nameText.setTextColor(ResUtil.getColor(R.color.standard_text_black));
                checkIcon.setVisibility(View.GONE);
            }
            // Labels are refilled on every bind from this row's own label list.
            labelHelper.fillCategoryLabels(labelLayout, pojo.getLabels());

        }
    }

    public class HeaderViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView indexText;

        public HeaderViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);

            indexText = (TextView) itemView.findViewById(R.id.item_index);
        }
    }

    @Override
    public int getAdapterItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * A null argument is ignored and the current rows stay; otherwise the given list reference
     * becomes the data and the whole list is redrawn.
     */
    public void setData(List<ScreenShopChildPOJO> data) {
        if (null != data) {
            mData = data;
            notifyDataSetChanged();
        }
    }
}
