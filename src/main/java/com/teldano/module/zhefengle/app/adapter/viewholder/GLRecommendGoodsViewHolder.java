/*
 * Hosts a horizontal UltimateRecyclerView of closet goods as one row of a module and acts as the
 * click listener of its inner GLClosetGoodsScrollAdapter. bindData sets the row's bottom spacing,
 * empties the adapter and refills it from the given module, closet layout and item list. Clicks
 * from the inner cards come back through onClickItem, which looks up the adapter item and turns it
 * into a ModuleActionListener call.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLClosetGoodsScrollAdapter;
import com.teldano.module.zhefengle.app.model.GLClosetScrollDataItem;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.callback.ModuleActionListener;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

public class GLRecommendGoodsViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
    private final UltimateRecyclerView recyclerView;
    private final View spaceView;
    private final GLClosetGoodsScrollAdapter adapter;
    private final ModuleActionListener listener;

    public GLRecommendGoodsViewHolder(Context context, View view, ModuleActionListener listener) {
        // No click listener goes to the base class; clicks arrive only through the inner adapter.
        super(view);
        this.listener = listener;

        this.recyclerView = (UltimateRecyclerView) ResUtil.findView(view, R.id.urvList);
        this.spaceView = ResUtil.findView(view, R.id.viewSpace);

        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setSaveEnabled(true);
        this.recyclerView.setClipToPadding(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);

        // 设置Adapter
        this.adapter = new GLClosetGoodsScrollAdapter(context, null, this);
        // The adapter starts with null data and this holder as its click listener; it is filled on
        // each bind.
        this.recyclerView.setAdapter(this.adapter);
    }

    public void bindData(int pos, int i, int count, boolean isOnlyOne, int viewType, ModulePOJO modulePOJO, LayoutClosetPOJO layoutClosetPOJO, List<SharePOJO> itemList) {
        this.mPosition = pos;

        final int bottomPadding = modulePOJO.getBottomPadding();
        // The spacer shows only under the last row of a module that has more than one row and a
        // positive bottom padding; for count 3 it can appear when i is 2, never for i 0 or 1.
        if (!isOnlyOne && i == count - 1 && bottomPadding > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.spaceView.getLayoutParams();
            layoutParams.height = NumberUtil.halfScaled(bottomPadding);
            this.spaceView.setLayoutParams(layoutParams);
            this.spaceView.setVisibility(View.VISIBLE);
        } else {
            this.spaceView.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
        // The last row gets a 10 dp bottom margin, every other row 20 dp.
        if (i == count - 1) {
            layoutParams.bottomMargin = DeviceUtils.dpToPx(10);
        } else {
            layoutParams.bottomMargin = DeviceUtils.dpToPx(20);
        }
        this.recyclerView.setLayoutParams(layoutParams);

        // 添加到Adapter
        this.adapter.clear();
        // Setting the same adapter again after clearing it makes the RecyclerView drop its current
        // child views before the new items are added.
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.addClosetItems(viewType, modulePOJO, layoutClosetPOJO, itemList);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View v) {
        // getItem may yield null, so both branches check the item before reading its fields.
        GLClosetScrollDataItem item = this.adapter.getItem(position);
        int id = v.getId();
        // The more button always reports the fixed action code 2002 with the closet layout; a
        // goods card reports its item's own view type as the code, along with the SharePOJO.
        if (id == R.id.llClosetMore) {
            if (item != null) {
                ModulePOJO modulePOJO = item.mModulePOJO;
                LayoutClosetPOJO closetPOJO = item.mClosetPOJO;
                if (this.listener != null) {
                    this.listener.onModuleAction(2002, modulePOJO, closetPOJO);
                }
            }
        } else if (id == R.id.llScrollGoodsView) {
            if (item != null) {
                int viewType = item.mViewType;
                ModulePOJO modulePOJO = item.mModulePOJO;
                SharePOJO itemPOJO = item.mItemPOJO;
                if (this.listener != null) {
                    this.listener.onModuleAction(viewType, modulePOJO, itemPOJO);
                }
            }
        }
    }
}
