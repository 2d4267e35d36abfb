/*
 * Feeds a horizontal list of SellHotListPOJO brand entries, optionally ending with a see-more
 * entry. addDataWithSeeMore appends the brands through addData and then, if asked, adds a sentinel
 * POJO built with TYPE_SEE_MORE. getItemViewType detects that sentinel by its type,
 * onCreateViewHolder(parent, viewType) gives it a SeeMoreViewHolder, and onBindViewHolder binds
 * rows reporting type 0 with GLGoodsDetailBrandScrollViewHolder.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsDetailBrandScrollViewHolder;
import com.teldano.module.zhefengle.app.pojo.SellHotListPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 商品详情页品牌滚动视图列表适配器
 */
public class GLGoodsDetailBrandScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SellHotListPOJO> {

    public GLGoodsDetailBrandScrollAdapter(Context context, List<SellHotListPOJO> mData,
                                           ItemClickListener itemClickListener) {
        super(context, mData, itemClickListener);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Negative, so it never matches the type 0 used by ordinary brand rows in onBindViewHolder.
     */
    public static final int TYPE_SEE_MORE = -1;

    private final LayoutInflater inflater;

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads each item's own type, so any entry whose getType() is -1 shows as see-more,
        // whether or not addDataWithSeeMore added it.
        if (mData.get(position).getType() == TYPE_SEE_MORE) {
            return TYPE_SEE_MORE;
        }
        return super.getItemViewType(position);
    }


    /**
     * Appends in order without clearing; the argument must not be null because the loop iterates
     * it, and the adapter's list is created on first use.
     */
    public void addData(List<SellHotListPOJO> mData) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        for (SellHotListPOJO data : mData) {
            this.mData.add(data);
        }
    }

    public void addDataWithSeeMore(List<SellHotListPOJO> mData, boolean seeMore) {
        addData(mData);
        // The sentinel goes after the brands just added, so calling this twice with seeMore true
        // leaves a see-more row in the middle of the list.
        if (seeMore) {
            this.mData.add(new SellHotListPOJO(TYPE_SEE_MORE));
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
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
        SellHotListPOJO data = getItem(position);

        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                ((GLGoodsDetailBrandScrollViewHolder) holder).bindItem(position, data, getDataSize());
                break;
            case TYPE_SEE_MORE:
                ((SeeMoreViewHolder) holder).bind();
                break;
            default:
                break;

        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_goods_brand_brand, parent, false);
        return new GLGoodsDetailBrandScrollViewHolder(mContext, view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEE_MORE) {
            View view = inflater.inflate(R.layout.item_brander_header_see_more, parent, false);
            return new SeeMoreViewHolder(view, mListItemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public class SeeMoreViewHolder extends UltimateRecyclerviewViewHolder {

        private LinearLayout seeMoreLayout;

        public SeeMoreViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // Clicks on the see-more layout pass through FastClickGuard to this holder, which was
            // built with the adapter's click listener.
            seeMoreLayout = (LinearLayout) ResUtil.findView(itemView, R.id.seeMore);
            FastClickGuard.setOnNoFastClickListener(seeMoreLayout, this);
        }


        public void bind() {

        }
    }

    public class BrandViewTypes extends VIEW_TYPES {

        public static final int TYPE_BRAND = 100;

        private BrandViewTypes() {
            super();
        }
    }
}
