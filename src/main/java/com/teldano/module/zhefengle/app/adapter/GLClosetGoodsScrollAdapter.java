/*
 * Builds a flat list of goods entries for an UltimateViewAdapter. Each add call appends one goods
 * item per SharePOJO, then one footer item, and all of them carry the same context objects. An
 * item's mType picks both the holder that is created and the branch that binds it. Goods rows get
 * GLClosetGoodsScrollViewHolder and footers get GLCloseGoodsScrollMoreViewHolder, and both receive
 * the adapter's click listener. The header hooks return a fixed id of 0 and a null holder.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCloseGoodsScrollMoreViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLClosetGoodsScrollViewHolder;
import com.teldano.module.zhefengle.app.model.GLClosetScrollDataItem;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 衣橱商品Adapter
 */
public class GLClosetGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem> {

    /**
     * Created once from the constructor's context and shared by both onCreateViewHolder overloads.
     */
    private final LayoutInflater inflater;

    public GLClosetGoodsScrollAdapter(Context context, List<GLClosetScrollDataItem> dataItems, ItemClickListener itemClickListener) {
        super(context, dataItems, itemClickListener);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        GLClosetScrollDataItem item = getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    /**
     * recommendItems must be non-null because it is iterated directly. mViewType stores the
     * caller's module type on every item and is separate from mType, which drives layout choice.
     * Items are appended after existing data, so repeated calls produce consecutive
     * goods-plus-footer groups.
     */
    public void addClosetItems(int mViewType, ModulePOJO mModulePOJO, LayoutClosetPOJO mClosetPOJO, List<SharePOJO> recommendItems) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (SharePOJO itemPOJO:recommendItems){
            GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
            item.mViewType = mViewType;
            item.mModulePOJO = mModulePOJO;
            item.mClosetPOJO = mClosetPOJO;
            item.mItemPOJO = itemPOJO;
            mData.add(item);
        }
        // The footer carries the module and closet objects but no SharePOJO.
        GLClosetScrollDataItem item = new GLClosetScrollDataItem(MoreFooterViewHolder.VIEW_TYPE_MORE);
        item.mViewType = mViewType;
        item.mModulePOJO = mModulePOJO;
        item.mClosetPOJO = mClosetPOJO;
        mData.add(item);
    }

    /**
     * Follows the same pattern as addClosetItems, but each item carries the oversea model in place
     * of the module and closet objects.
     */
    public void addOverseaItems(int mViewType, AuthorRecActivityListPOJO mOverseaModel, List<SharePOJO> recommendItems) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (SharePOJO itemPOJO:recommendItems){
            GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
            item.mViewType = mViewType;
            item.mOverseaModel = mOverseaModel;
            item.mItemPOJO = itemPOJO;
            mData.add(item);
        }
        GLClosetScrollDataItem item = new GLClosetScrollDataItem(MoreFooterViewHolder.VIEW_TYPE_MORE);
        item.mViewType = mViewType;
        item.mOverseaModel = mOverseaModel;
        mData.add(item);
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

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLClosetScrollDataItem item = getItem(position);
        // Types 1, 2 and 3 take the row's full span. Type 1 then calls the empty header binder,
        // while 2 and 3 bind nothing. Any other type gets no binding.
        switch (getItemViewType(position)) {
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 0:
                ((GLClosetGoodsScrollViewHolder) holder).bind(position, item.mItemPOJO);
                break;
            case MoreFooterViewHolder.VIEW_TYPE_MORE:
                ((GLCloseGoodsScrollMoreViewHolder) holder).bind(position);
                break;
            case 2:
                setFullSpan(holder.itemView);

                break;
            case 3:
                setFullSpan(holder.itemView);

                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer items get their own layout and holder. Every other type is left to the base
        // class.
        if (viewType == MoreFooterViewHolder.VIEW_TYPE_MORE) {
            View v = inflater.inflate(R.layout.item_fight_alone_more_view, parent, false);
            return new GLCloseGoodsScrollMoreViewHolder(v, mListItemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {

        View v = inflater.inflate(R.layout.item_fight_alone_scroll_view, parent, false);

        return new GLClosetGoodsScrollViewHolder(mContext, v, mListItemClickListener);
    }

    /**
     * Exists only to hold VIEW_TYPE_MORE, and its private constructor keeps it from being built
     * elsewhere. The constant must stay different from 0 through 3, because onBindViewHolder uses
     * all of them as case labels in a single switch.
     */
    public class MoreFooterViewHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem>.VIEW_TYPES {
        public static final int VIEW_TYPE_MORE = 100;

        private MoreFooterViewHolder() {
            super();
        }
    }
}
