/*
 * Lists shops under sticky index headers for a screening page. generateHeaderId groups rows by
 * each item's keyId, and the header shows the item's key unless that key is all digits. Rows show
 * the shop name, turn red when selected, and lay out category labels. Taps reach the shared
 * ItemClickListener through each holder's mPosition. setData swaps the backing list and redraws.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class ShopIndexListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenShopChildPOJO> {

    public ShopIndexListAdapter(Context context, List<ScreenShopChildPOJO> list, ItemClickListener itemClickListener) {
        super(context, list, itemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        // Rows sharing a keyId share one sticky header, so the data must be ordered with equal
        // keys next to each other.
        return mData == null ? 0 : mData.get(position).getKeyId();
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, viewGroup, false);
        return new ShopHeaderHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.screen_item, viewGroup, false);
        return new ShopItemHolder(view, mListItemClickListener);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int i) {
        ShopHeaderHolder shopHeaderHolder = (ShopHeaderHolder) viewHolder;
        ScreenShopChildPOJO pojo = getItem(i);
        // Numeric keys hide the index letter: a key "A" is shown, a key "12" is hidden. Visibility
        // is set in both branches because header holders are recycled.
        boolean digitsOnly = TextUtils.isDigitsOnly(pojo.getKey());
        if (digitsOnly) {
            shopHeaderHolder.indexView.setVisibility(View.GONE);
        } else {
            shopHeaderHolder.indexView.setVisibility(View.VISIBLE);
            shopHeaderHolder.indexView.setText(pojo.getKey());
        }
    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int i) {
        // Positions past the item count, and the custom header and load-more footer, are ignored.
        if (i < getItemCount() && viewHolder instanceof ShopItemHolder) {
            // With a custom header view, adapter position 1 maps to data index 0.
            int position = customHeaderView != null ? i - 1 : i;
            ScreenShopChildPOJO pojo = mData.get(position);
            ShopItemHolder shopItemHolder = (ShopItemHolder) viewHolder;
            // The adapter position, not the data index, is stored as mPosition and is later
            // reported on click.
            shopItemHolder.bind(i,pojo);
        }
    }

    public class ShopItemHolder extends UltimateRecyclerviewViewHolder {

        private final TextView nameView;
        private final RelativeLayout labelLayout;
        /**
         * Each holder owns its own label layouter, built from the adapter's context.
         */
        private final ProductLabelLayouter labelHelper = new ProductLabelLayouter(ShopIndexListAdapter.this.mContext);

        public ShopItemHolder(View view,ItemClickListener listener) {
            super(view,listener);
            nameView = (TextView) ResUtil.findView(view, R.id.itemName);
            labelLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList);
            FastClickGuard.setOnNoFastClickListener(view,this);
        }

        public void bind(int position, ScreenShopChildPOJO screenShopChildPOJO) {
            this.mPosition = position;
            nameView.setText(screenShopChildPOJO.getShopName());
            if (screenShopChildPOJO.isSelect()) {
                nameView.setTextColor(ResUtil.getColor(R.color.standard_red));
            } else {
                nameView.setTextColor(ResUtil.getColor(R.color.standard_text_black));
            }
            // The labels are filled again on every bind, so a recycled holder shows only this
            // shop's labels.
            labelHelper.fillCategoryLabels(labelLayout, screenShopChildPOJO.getLabels());
        }
    }

    public class ShopHeaderHolder extends UltimateRecyclerviewViewHolder {

        public TextView indexView;

        public ShopHeaderHolder(View view, ItemClickListener listener) {
            super(view, listener);
            indexView = (TextView) view.findViewById(R.id.item_index);
        }
    }


    /**
     * 传入新数据 刷新UI的方法
     */
    public void setData(List<ScreenShopChildPOJO> screenShopChildPOJOList) {
        // A null list is ignored and the old data stays. A non-null list is held by reference, so
        // later changes to it show up after the next notify.
        if (screenShopChildPOJOList != null) {
            mData = screenShopChildPOJOList;
            notifyDataSetChanged();
        }
    }
}
