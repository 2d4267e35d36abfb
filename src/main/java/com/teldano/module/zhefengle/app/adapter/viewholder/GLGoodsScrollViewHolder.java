/*
 * Hosts a horizontal, nested list of scrolling goods inside one row of an outer list. The
 * constructor treats the row view itself as the inner UltimateRecyclerView and gives it the shared
 * recycled-view pool, a horizontal LinearLayoutManager and a GLGoodsScrollAdapter created with no
 * data. bindData then refills that single adapter for whichever module is bound to the row.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.adapter.GLGoodsScrollAdapter;
import com.teldano.module.zhefengle.app.pojo.LayoutGoodsScrollPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.util.NumberUtil;

import java.util.List;

public class GLGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private UltimateRecyclerView recyclerView;
    private GLGoodsScrollAdapter adapter = null;

    public GLGoodsScrollViewHolder(Context context, View view, ModuleActionListener moduleActionListener, RecyclerView.RecycledViewPool viewPool) {
        super(view);

        // The row view must itself be an UltimateRecyclerView, or this cast throws
        // ClassCastException.
        recyclerView = (UltimateRecyclerView) view;
        recyclerView.setHasFixedSize(false);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The pool passed in is shared, so inner item views can be reused across several scroll
        // rows instead of being inflated separately for each row.
        recyclerView.setRecycledPool(viewPool);

        // 实例化滚动商品适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets the inner list size itself from its children, which a wrap_content
        // height inside the outer list needs.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GLGoodsScrollAdapter(context, null, moduleActionListener);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(int position, int priority, ModulePOJO modulePOJO, List<LayoutGoodsScrollPOJO> goodsScrollPOJOList) {
        this.mPosition = position;

        int bottomSpacing = modulePOJO.getBottomPadding();
        // Only a positive padding is scaled through halfScaled; zero or a negative value goes to
        // setPadding as it is.
        if (bottomSpacing > 0) {
            bottomSpacing = NumberUtil.halfScaled(bottomSpacing);
        }
        recyclerView.setPadding(0, 0, 0, bottomSpacing);//下边的padding底边距
        // append goods scroll data
        adapter.clear();
        adapter.setModuleInfo(priority, modulePOJO);
        adapter.appendData(goodsScrollPOJOList);
        adapter.notifyDataSetChanged();
    }
}
