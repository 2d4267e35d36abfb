/*
 * Adapts GoodsItemViewHolder to the UltimateRecyclerView holder type. Each constructor creates the
 * helper once on the given row view. Both bind methods only forward their arguments, so the helper
 * holds all the row's view state and display logic.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import app.goods.item.GoodsItemViewHolder;

public class GLGoodsItemViewHolder extends UltimateRecyclerviewViewHolder {
    private final GoodsItemViewHolder helper;

    public GLGoodsItemViewHolder(View view, Context context, GLViewPageDataModel pageModel) {
        super(view);
        helper = new GoodsItemViewHolder(view, context, pageModel);
    }

    public void bind(USAListPOJO pojo) {
        helper.bind(pojo);
    }

    /**
     * Forwards the data and the item count unchanged to the helper's bindAtPosition.
     */
    public void bindAtPosition(USAListPOJO pojo, int itemCount){
        helper.bindAtPosition(pojo, itemCount);
    }

    public GLGoodsItemViewHolder(View view, Context context, GLViewPageDataModel pageModel, String layoutCode) {
        super(view);
        helper = new GoodsItemViewHolder(view, context, pageModel, layoutCode);
    }
}
