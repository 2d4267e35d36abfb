/*
 * Feeds a sticky-header list of screening categories: each ScreenCategoryPOJO row is drawn as a
 * second-category item, and rows are grouped under first-category headers by their first-category
 * id. updateData swaps in the caller's list and redraws everything. setScreenValues supplies the
 * current selection, and each item compares itself against it to choose red or black text. Item
 * taps pass through FastClickGuard to the ItemClickListener given at construction. setScreenValues
 * must be called before any item binds, because item binding reads the selection directly.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

public class CategoryIndexAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenCategoryPOJO> {

    /**
     * Current selection; every SecondCategoryHolder bind reads it, so it must be set before the
     * first layout pass.
     */
    private ScreenValues screenValues;

    public CategoryIndexAdapter(Context mContext, ItemClickListener listener) {
        super(mContext, listener);
    }

    /**
     * The header id is the row's first-category id, so adjacent rows sharing that id share one
     * header. A row with id -1 still gets a header slot, which onBindHeaderViewHolder then hides.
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
     * Keeps a reference to the caller's list instead of copying it. The call is ignored when
     * either the new list or the current data is null, which leaves the old rows on screen.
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
        // A first-category id of -1 collapses the header with GONE instead of filling it. The
        // other branch must set VISIBLE again because header holders are recycled.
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
        // Items get the base adapter's click listener, so taps reach the ItemClickListener passed
        // to the constructor.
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

        public SecondCategoryHolder(View view, ItemClickListener listener) {
            super(view, listener);
            itemName = ResUtil.findView(view, R.id.itemName);
            // Registers the holder itself as the row's click handler through FastClickGuard
            // instead of a plain View listener.
            FastClickGuard.setOnNoFastClickListener(view, this);
        }

        public void bind(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            TextViewUtil.applyAppTypeface(itemName);
            itemName.setText(pojo.getSecondCateName());

            boolean isCheck;
            // Position 0 is judged only by whether the selection's first id is -1, while every
            // other row must match both ids. Example: with first id 3 and second id 7, a row at
            // position 4 with ids 3 and 7 turns red. A row at position 0 stays black unless the
            // first id is -1.
            if(mPosition < 1) {    //如果是第一个位置
                isCheck = -1 == screenValues.getFirstId();
            } else {
                isCheck = (screenValues.getFirstId() == pojo.getFirstCateId())
                        && (screenValues.getSecondId() == pojo.getSecondCateId());
            }
            int color = ResUtil.getColor(isCheck ? R.color.standard_red : R.color.standard_text_black);
            itemName.setTextColor(color);
        }


    }
}
