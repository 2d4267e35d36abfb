/*
 * Wraps each ZuiInInformationListPOJO in a DataItem of type 0 and can add a type 5 no-more row at
 * the end. getItemViewType reads the type back from each item. onCreateViewHolder(parent,
 * viewType) inflates the no-more layout for type 5 and hands every other type to the base class.
 * Type 0 rows are bound through GLZuiInInformationViewHolder.bindData. Neither append method sends
 * a change notification.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInInformationViewHolder;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;

import app.callback.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社圈- 关注数据源
 */
public class GLZuiInFollowListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInFollowListAdapter.DataItem> {


    public GLZuiInFollowListAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Holds only the view type constant for the no-more row. Its private constructor keeps it from
     * being built outside this adapter.
     */
    public class NoMoreViewHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, DataItem>.VIEW_TYPES {
        public static final int VIEW_TYPE_NO_MORE = 5;

        private NoMoreViewHolder() {
            super();
        }
    }

    public void appendNoMore() {
        // The row carries no data, only its type.
        DataItem dataItem = new DataItem(NoMoreViewHolder.VIEW_TYPE_NO_MORE);
        mData.add(dataItem);
    }

    @Override
    public int getAdapterItemCount() {
        return this.getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        DataItem dataItem = this.getItem(position);

        // When getItem gives no DataItem for the position, the base class decides the type.
        if (dataItem != null)
            return dataItem.mType;
        else
            return super.getItemViewType(position);
    }

    public void appendInformationList(List<ZuiInInformationListPOJO> infoList) {

        // Creating the list first lets appends work before any data has been set.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // A null or empty list adds nothing.
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                // Type 0 marks an information row, matched by case 0 in onBindViewHolder.
                DataItem dataItem = new DataItem(0);
                dataItem.inInformationListPOJO = infoList.get(i);
                mData.add(dataItem);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type comes from the DataItem. A type 5 row matches no case and needs nothing beyond
        // its static layout.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;

            case 0:
                DataItem dataItem = this.getItem(position);
                // The cast assumes type 0 rows received a GLZuiInInformationViewHolder, such as
                // onCreateViewHolder(ViewGroup) builds.
                GLZuiInInformationViewHolder informationViewHolder = (GLZuiInInformationViewHolder) holder;
                informationViewHolder.bindData(position, dataItem.inInformationListPOJO);
                break;

            // Types 2 and 3 only take the full span and bind no data.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;

            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.item_zuiin_information_list, viewGroup, false);
        return new GLZuiInInformationViewHolder(view, 1001, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Only the no-more type is handled here. Every other type goes to the base
            // implementation.
            case NoMoreViewHolder.VIEW_TYPE_NO_MORE: {
                View view = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                return new UltimateRecyclerviewViewHolder(view);
            }
            default:
                break;
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    public class DataItem implements Serializable {

        /**
         * Set only for type 0 rows. It stays null on the no-more row.
         */
        public ZuiInInformationListPOJO inInformationListPOJO;

        /**
         * Read by getItemViewType. This adapter creates it as 0 for information rows or 5 for the
         * no-more row.
         */
        public int mType;

        public DataItem(int mType) {
            this.mType = mType;
        }

    }
}
