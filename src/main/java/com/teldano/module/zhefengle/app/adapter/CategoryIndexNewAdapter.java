/*
 * Feeds a sticky-header list of screening categories: each ScreenCategoryPOJO row is drawn as a
 * second-category item, grouped under first-category headers by its first-category id. updateData
 * swaps in the caller's list and redraws everything. setScreenValues supplies the current
 * selection, which may be left unset. Each item compares its ids with that selection to pick red
 * text and a visible check mark, or black text with the mark hidden. Item taps pass through
 * FastClickGuard to the ItemClickListener given at construction.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class CategoryIndexNewAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenCategoryPOJO> {

    /**
     * Current selection. It may be null, in which case no row is marked.
     */
    private ScreenValues screenValues;

    public CategoryIndexNewAdapter(Context mContext, ItemClickListener listener) {
        super(mContext, listener);
    }

    /**
     * Adjacent rows with the same first-category id share one header. Rows with id -1 still get a
     * header slot, and onBindHeaderViewHolder hides it.
     */
    @Override
    public long generateHeaderId(int position) {
        ScreenCategoryPOJO pojo = mData.get(position);
        return pojo.getFirstCateId();
    }

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    /**
     * Holds the caller's list by reference without copying it. Nothing changes when either the new
     * list or the current data is null.
     */
    public void updateData(List<ScreenCategoryPOJO> dataList) {
        if(mData == null || dataList == null) {
            return;
        }
        mData = dataList;
        notifyDataSetChanged();
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        FirstCategoryHolder viewHolder = (FirstCategoryHolder) holder;
        ScreenCategoryPOJO pojo = mData.get(position);
        // An id of -1 collapses the header with GONE. The VISIBLE branch is needed because
        // recycled header holders may have been hidden for an earlier row.
        if( -1 == pojo.getFirstCateId()) {
            viewHolder.itemIndex.setVisibility(View.GONE);
        } else {
            viewHolder.itemIndex.setVisibility(View.VISIBLE);
            viewHolder.bind(position, pojo);
        }



    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        SecondCategoryHolder viewHolder = (SecondCategoryHolder) holder;
        ScreenCategoryPOJO pojo = mData.get(position);
        viewHolder.bind(position, pojo);

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new FirstCategoryHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        // Items receive the base adapter's click listener, so taps reach the ItemClickListener
        // given to the constructor.
        return new SecondCategoryHolder(view, mListItemClickListener);
    }


    public class FirstCategoryHolder extends UltimateRecyclerviewViewHolder {

        public TextView itemIndex;

        public FirstCategoryHolder(View view) {
            super(view);
            itemIndex = ResUtil.findView(view, R.id.item_index);

        }

        public void bind(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            itemIndex.setText(pojo.getFirstCateName());
        }
    }

    public class SecondCategoryHolder extends UltimateRecyclerviewViewHolder{

        public TextView itemName;

        /**
         * Check mark image, visible only on the selected row.
         */
        private final ImageView itemChecks;

        public SecondCategoryHolder(View view, ItemClickListener listener) {
            super(view, listener);
            itemName = ResUtil.findView(view, R.id.itemName);
            itemChecks = ResUtil.findView(view, R.id.itemChecks);
            // The holder itself is registered as the click handler, with FastClickGuard in
            // between.
            FastClickGuard.setOnNoFastClickListener(view, this);
        }

        public void bind(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            TextViewUtil.applyAppTypeface(itemName);
            itemName.setText(pojo.getSecondCateName());

            boolean isCheck;
            // A row is selected only when a selection exists and both its first and second ids
            // match. Position plays no part, so row 0 follows the same rule. Example: a selection
            // of 3/7 marks the row with ids 3/7 but not the row with 3/8.
            if( screenValues==null || (screenValues.getFirstId() != pojo.getFirstCateId())
                    || (screenValues.getSecondId() != pojo.getSecondCateId())) {
                isCheck = false;
            } else {
                isCheck = true;
            }
            int color = ResUtil.getColor(isCheck ? R.color.standard_red : R.color.standard_text_black);
            // Visibility is set in both branches because holders are recycled and would otherwise
            // keep the check mark from an earlier row.
            if(isCheck) {
                itemChecks.setVisibility(View.VISIBLE);
            } else {
                itemChecks.setVisibility(View.GONE);
            }
            itemName.setTextColor(color);
        }


    }
}
