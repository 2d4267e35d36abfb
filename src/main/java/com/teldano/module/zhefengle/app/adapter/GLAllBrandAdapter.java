/*
 * Lists brands with sticky index headers, where rows that share a key id fall under one header
 * showing that item's key. Each row shows a circle-cropped logo, the brand name and category
 * labels. Clicks go to the ItemClickListener passed to the constructor. setData swaps the whole
 * list and refreshes. When a custom header view is present, adapter positions run one ahead of
 * indexes into mData, and onBindViewHolder corrects for this.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.BrandIndexInnerPOJO;
import app.common.util.CircleCropTransformation;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

public class GLAllBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder,BrandIndexInnerPOJO> {

    private final DisplayImageOptions imageOptions;

    /**
     * Constructor
     *
     * @param context 上下文
     * @param data 要显示的数据
     * @param listener 每个item的点击事件
     */
    public GLAllBrandAdapter(Context context, List<BrandIndexInnerPOJO> data, ItemClickListener listener) {
        super(context, data, listener);
        imageOptions = ImageUtil.defaultOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg);
    }

    @Override
    public long generateHeaderId(int position) {
        // Consecutive items returning the same key id are grouped under one header; only a null
        // list is guarded, not the range of position.
        if(this.mData == null) {
            return 0;
        }
       return   this.mData.get(position).getKeyId();
    }

   @Override
    public int getAdapterItemCount() {
        if(this.mData == null) {
            return 0;
        }
        return this.mData.size();
    }

    public void setData(List<BrandIndexInnerPOJO> innerPOJOs) {
        // Null input is ignored and the current list stays; otherwise the caller's list is kept by
        // reference rather than copied.
        if(innerPOJOs!=null){
            this.mData=innerPOJOs;
            this.notifyDataSetChanged();
        }
    }


    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder creates IndexHeaderViewHolder; getItem
        // may return null, which bind tolerates.
        IndexHeaderViewHolder hd = (IndexHeaderViewHolder) holder;
        BrandIndexInnerPOJO item = getItem(position);
        hd.bind(position,item);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
         // Only brand rows are bound here; with a custom header, position 1 reads mData[0], and
         // positions that map outside mData are skipped.
         if(position<getItemCount() && holder instanceof BrandViewHolder){
             int index = customHeaderView!=null?(position-1):position;
             if(index<0 || index>=getAdapterItemCount()){
                 return;
             }
             BrandIndexInnerPOJO item = mData.get(index);
             BrandViewHolder vh = (BrandViewHolder) holder;
                vh.bind(position,item);

         }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        // Header and row holders both receive the constructor's click listener.
        return new IndexHeaderViewHolder(view,mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new BrandViewHolder(view,mListItemClickListener);
    }


    public class BrandViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView icon;
        private final TextView nameText;
        private final RelativeLayout labelLayout;
        private final ProductLabelLayouter labelAdapter = new ProductLabelLayouter(GLAllBrandAdapter.this.mContext);

        public BrandViewHolder(View view,ItemClickListener clickListener) {
            super(view,clickListener);
            this.icon = (ImageView) ResUtil.findView(view, R.id.itemIcon);
            this.nameText = (TextView) ResUtil.findView(view, R.id.itemName);
            this.labelLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList);
            // Clicks on the row go through FastClickGuard, with this holder as the listener.
            FastClickGuard.setOnNoFastClickListener(view,this);

        }

        /**
         * Makes the icon visible again on each bind, loads the logo with a circle crop and a white
         * circle on error, then fills the label area.
         */
        public void bind(int position,BrandIndexInnerPOJO obj) {
            this.mPosition=position;
            this.icon.setVisibility(View.VISIBLE);
            Glide.with(GLAllBrandAdapter.this.mContext)
                    .load(obj.getBrandImg())
                    .apply(GlideLoader.baseOptions().error(R.drawable.shape_circle_white).transform(new CircleCropTransformation(GLAllBrandAdapter.this.mContext)))
                    .into(icon);

            this.nameText.setText(obj.getBrandName());
            this.labelAdapter.fillCategoryLabels(this.labelLayout, obj.getLabels());
        }
    }

    public class IndexHeaderViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView indexText;

        public IndexHeaderViewHolder(View view, ItemClickListener clickListener) {
            super(view,clickListener);
            this.indexText = (TextView) ResUtil.findView(view, R.id.item_index);
        }

        /**
         * Leaves the previous text in place when the item is null.
         */
        public void bind(int position,BrandIndexInnerPOJO item) {
            this.mPosition=position;
            if (item != null) {
                this.indexText.setText(item.getKey());
            }
        }
    }
}
