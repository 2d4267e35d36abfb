/*
 * Hosts one row of an outer list that contains a horizontal nested list of closet goods. The
 * constructor sets up the inner list with a horizontal LinearLayoutManager and an initially empty
 * GLClosetGoodsScrollAdapter, and registers this holder as that adapter's ItemClickListener. bind
 * then sets the row's spacer and bottom margin from its position among its sibling rows, and
 * refills the adapter. onClickItem maps a tapped inner item back to its adapter data and forwards
 * it to the ModuleActionListener. The inner list holds no items until bind has run, so clicks only
 * resolve to data after a bind.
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

public class GLClosetGoodsViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener{
    
    
    /**
     * Spacer under the row; it is shown only for the final row of a non-last level when the module
     * has a positive bottom padding.
     */
    private final View spaceView;
    private final UltimateRecyclerView goodsRecyclerView;
    private final GLClosetGoodsScrollAdapter goodsAdapter;
    /**
     * May be null, in which case clicks on inner items are dropped silently.
     */
    private final ModuleActionListener goodsClickListener;
    
    public GLClosetGoodsViewHolder(Context context, View itemView, ModuleActionListener goodsClickListener) {
        super(itemView);
        this.goodsClickListener = goodsClickListener;
        goodsRecyclerView = ResUtil.findView(itemView, R.id.urvList);
        spaceView = ResUtil.findView(itemView, R.id.viewSpace);
        // The inner item count changes on every bind, so the list is not declared fixed-size.
        goodsRecyclerView.setHasFixedSize(false);
        goodsRecyclerView.setSaveEnabled(true);
        // With clipToPadding off, items scroll into the list's padding area instead of being cut
        // at the padding edge.
        goodsRecyclerView.setClipToPadding(false);


        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置为横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // 为列表设置layoutmanager、adapter
        goodsRecyclerView.setLayoutManager(layoutManager);
        // Data starts as null and is supplied by addClosetItems in bind; passing this routes inner
        // item clicks to onClickItem.
        goodsAdapter = new GLClosetGoodsScrollAdapter(context,null, this);
        goodsRecyclerView.setAdapter(goodsAdapter);
        

        
    }
    
    
    /**
     * indexLocation is this row's index among totalLocations rows. Example: totalLocations = 3,
     * indexLocation = 2 gives the last row, so the bottom margin is 10dp, and the spacer shows if
     * isLastLevel is false and bottomPadding > 0.
     */
    public void bind(int viewHolderPosition, int indexLocation, int totalLocations, boolean isLastLevel, int closetIndex,
                     ModulePOJO modulePOJO, LayoutClosetPOJO layoutClosetPOJO, List<SharePOJO> sharePOJOList) {
        this.mPosition = viewHolderPosition;
        
        // 底部空格间距
        int bottomPadding = modulePOJO.getBottomPadding();
        // 非最后一级的最后一个item且有底部间距时，显示间距view
        if (!isLastLevel && indexLocation == totalLocations-1 && bottomPadding>0) {
            // The module's bottom padding is converted through NumberUtil.halfScaled and used as
            // the spacer height in pixels.
            int measuredHeight = NumberUtil.halfScaled(bottomPadding);
            // The cast requires the spacer's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams spaceViewLayoutParams = (LinearLayout.LayoutParams)spaceView.getLayoutParams();
            spaceViewLayoutParams.height = measuredHeight;
            spaceView.setLayoutParams(spaceViewLayoutParams);
            spaceView.setVisibility(View.VISIBLE);
        }else{
            // Hidden explicitly so that a recycled holder that last showed the spacer does not
            // keep it.
            spaceView.setVisibility(View.GONE);
        }
        
        LinearLayout.LayoutParams goodsListViewLayoutParams = (LinearLayout.LayoutParams)goodsRecyclerView.getLayoutParams();
        

        // The last row gets a 10dp bottom margin and every other row gets 20dp.
        if(indexLocation == totalLocations-1){
            goodsListViewLayoutParams.bottomMargin = DeviceUtils.dpToPx(10f);
        }else{
            goodsListViewLayoutParams.bottomMargin = DeviceUtils.dpToPx(20f);
        }
        
        goodsRecyclerView.setLayoutParams(goodsListViewLayoutParams);
        
        // Cleared before the new items are added, so a recycled holder's previous goods do not
        // accumulate.
        goodsAdapter.clear();
        goodsRecyclerView.setAdapter(goodsAdapter);
        
        // 添加数据
        goodsAdapter.addClosetItems(closetIndex,modulePOJO,layoutClosetPOJO,sharePOJOList);
        // Redraws the whole inner list after addClosetItems has replaced its content.
        goodsAdapter.notifyDataSetChanged();

    }

    /**
     * Resolves the tapped position to its adapter item; a null item makes the click a no-op in
     * both branches.
     */
    @Override
    public void onClickItem(int pos, View view) {
        GLClosetScrollDataItem tempDataItem = goodsAdapter.getItem(pos);
        switch (view.getId()) {
            // The "more" entry sends the fixed action code 402 together with the item's closet
            // POJO.
            case R.id.llClosetMore: {
                if (tempDataItem != null) {
                    ModulePOJO itemModulePOJO = tempDataItem.mModulePOJO;
                    LayoutClosetPOJO itemPOJO = tempDataItem.mClosetPOJO;
                    if (goodsClickListener != null) {
                        goodsClickListener.onModuleAction(402, itemModulePOJO, itemPOJO);
                    }
                }
                break;
            }
            // A goods card sends the item's own view type as the action code, with its SharePOJO
            // as the payload.
            case R.id.llScrollGoodsView: {
                if (tempDataItem != null) {
                    int viewType = tempDataItem.mViewType;
                    ModulePOJO itemModulePOJO = tempDataItem.mModulePOJO;
                    SharePOJO sharePOJO = tempDataItem.mItemPOJO;
                    if (goodsClickListener != null) {
                        goodsClickListener.onModuleAction(viewType, itemModulePOJO, sharePOJO);
                    }
                }
                break;
            }
        }
    }
}
