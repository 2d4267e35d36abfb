/*
 * Shows a grid of shop logos, four per row, inside one row of an outer list. The constructor sets
 * up the inner UltimateRecyclerView with a shared view pool, a GridLayoutManager, a divider
 * decoration and a GLShopLogoAdapter that reports clicks to this holder. bindData fixes the grid
 * height from the list size and replaces the adapter data. Inner clicks are forwarded with the
 * outer position only when the outer listener is a PositionItemClickListener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLShopLogoAdapter;
import com.teldano.module.zhefengle.app.pojo.SimpleShoplistPOJO;

import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

public class GLShopViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
    /**
     * Used for both the adapter and the layout manager, so the two agree on the column count.
     */
    private static final int SPAN_COUNT = 4;
    private final UltimateRecyclerView recyclerView;
    private final GLShopLogoAdapter adapter;

    public GLShopViewHolder(Context context, View view, ItemClickListener listener, RecyclerView.RecycledViewPool recycledViewPool) {
        super(view, listener);

        this.recyclerView = (UltimateRecyclerView) ResUtil.findView(view, R.id.urvList);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setSaveEnabled(true);
        this.recyclerView.setClipToPadding(false);
        // Inner grid items come from a pool passed in, so several holders can reuse each other's
        // logo views.
        this.recyclerView.setRecycledPool(recycledViewPool);

        // 设置Adapter
        this.adapter = new GLShopLogoAdapter(context, SPAN_COUNT, null, this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new GLDividerGridItemDecoration(context));

        // 包裹容器的margin
        final int margin = DeviceUtils.dpToPx(10);
        // The cast requires the item view to already carry RecyclerView.LayoutParams when the
        // holder is built; the grid then gets 10 dp above and below.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    public void bindData(int pos, List<SimpleShoplistPOJO> list) {
        this.mPosition = pos;

        // 重新计算高度
        long v = NumberUtil.ceilDivide(SPAN_COUNT, list.size()) * 96L;
        // Height is the ceilDivide result for the span count and list size times 96 dp, e.g. a
        // result of 2 gives 192 dp; list must not be null because size() is called on it.
        final int itemHeight = DeviceUtils.dpToPx((int) v);

        ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
        layoutParams.height = itemHeight;
        this.recyclerView.setLayoutParams(layoutParams);


        // 添加到Adapter
        this.adapter.clear();
        this.adapter.appendData(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View v) {
        PositionItemClickListener listener = null;
        // Any other listener type receives no callback.
        if (mListItemClickListener instanceof PositionItemClickListener) {
            listener = (PositionItemClickListener) mListItemClickListener;
        }

        if (listener != null) {
            listener.onClickItem(mPosition, position, v);
        }
    }
}
