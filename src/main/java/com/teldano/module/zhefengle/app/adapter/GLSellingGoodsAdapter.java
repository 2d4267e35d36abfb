/*
 * Lists USAListPOJO items in an UltimateRecyclerView, each shown by a GLSellingGoodsViewHolder
 * built from the item_selling_goods layout. Before each goods row is bound, the holder receives
 * the page model, then the position and item.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSellingGoodsViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import java.util.List;

/**
 * 热卖单品适配器
 */
public class GLSellingGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, USAListPOJO> {
    private final GLViewPageDataModel pageModel;

    public GLSellingGoodsAdapter(Context context, List<USAListPOJO> list, GLViewPageDataModel pageModel) {
        super(context, list);
        this.pageModel = pageModel;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // Type 0 rows are goods. Types 1, 2 and 3 only take the full row width, and type 1 also
        // calls the empty onBindHeaderViewHolder.
        switch (viewType) {
            case 0:
                GLSellingGoodsViewHolder sellingGoodsViewHolder = (GLSellingGoodsViewHolder) holder;
                // The page model is set on every bind before bindItem, so a recycled holder has it
                // ready when binding.
                sellingGoodsViewHolder.setDataModel(pageModel);
                sellingGoodsViewHolder.bindItem(position, getItem(position));
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_selling_goods, parent, false);
        return new GLSellingGoodsViewHolder(mContext, view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created, and every position shares header id 0, so the sticky-header
        // hooks are inert.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


}
