/*
 * Wraps a GoodsViewHolder helper in an UltimateRecyclerviewViewHolder so an UltimateRecyclerView
 * adapter can hold the row. Each constructor builds the helper once on the row view, and bind
 * passes the data straight to the helper's bindData, which keeps all per-row view work.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import app.goods.item.GoodsViewHolder;

public class GLGoodsItemColum1ViewHolder extends UltimateRecyclerviewViewHolder {
    private final GoodsViewHolder helper;

    public GLGoodsItemColum1ViewHolder(View itemView, Context ctx, GLViewPageDataModel dataModel) {
        super(itemView);
        helper = new GoodsViewHolder(itemView, ctx, dataModel);
    }

    /**
     * Same as the first constructor, but also hands layoutCode to the helper unchanged.
     */
    public GLGoodsItemColum1ViewHolder(View itemView, Context ctx, GLViewPageDataModel dataModel, String layoutCode) {
        super(itemView);
        helper = new GoodsViewHolder(itemView, ctx, dataModel, layoutCode);
    }

    public void bind(USAListPOJO data) {
        helper.bindData(data);
    }
}
