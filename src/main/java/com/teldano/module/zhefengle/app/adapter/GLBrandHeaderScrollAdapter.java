/*
 * Feeds a horizontal brand strip from a list of SellHotListPOJO entries, which can end with a "see
 * more" tile. The tile is an ordinary entry in mData whose type is VIEW_TYPE_SEE_MORE.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all route it by that marker, while
 * other entries fall through to the base class type and the brand layout. Callers fill the list
 * through addItems or addItemsWithSeeMore, and the count reported to the list is the size of the
 * data.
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
import com.teldano.module.zhefengle.app.adapter.viewholder.GLBrandHeaderScrollViewHolder;
import com.teldano.module.zhefengle.app.pojo.SellHotListPOJO;

import app.callback.ItemClickListener;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 品牌横向滚动列表adapter，末尾可追加“查看更多”
 */

public class GLBrandHeaderScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SellHotListPOJO> {

    private final LayoutInflater inflater;

    /**
     * Marker stored as an entry's type and also returned as its view type; it is negative, so it
     * stays apart from type 0, which the bind switch treats as a brand entry.
     */
    public static final int VIEW_TYPE_SEE_MORE = -1;

    public GLBrandHeaderScrollAdapter(Context context, List<SellHotListPOJO> items, ItemClickListener listener) {
        super(context, items, listener);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mData directly, so the position must index an existing entry; a see-more entry is
        // recognised by its type field alone.
        SellHotListPOJO item = mData.get(position);
        if (item.getType() == VIEW_TYPE_SEE_MORE) {
            return VIEW_TYPE_SEE_MORE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Appends without clearing, so two calls keep both batches; the list is created first when
     * none exists. A null items list throws in the loop, and the caller is left to notify the list
     * of the change.
     */
    public void addItems(List<SellHotListPOJO> items) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (SellHotListPOJO item : items) {
            mData.add(item);
        }
    }

    /**
     * The tile goes after the new batch: three items with showSeeMore true grow the data by four,
     * with the tile last. Calling again with true adds a second tile.
     */
    public void addItemsWithSeeMore(List<SellHotListPOJO> items, boolean showSeeMore) {
        addItems(items);
        if (showSeeMore) {
            SellHotListPOJO seeMoreItem = new SellHotListPOJO(VIEW_TYPE_SEE_MORE);
            mData.add(seeMoreItem);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        SellHotListPOJO item = getItem(position);
        // The type is read again from the entry, so the cast below matches the holder that
        // onCreateViewHolder built for the same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_SEE_MORE:
                SeeMoreViewHolder seeMoreViewHolder = (SeeMoreViewHolder) holder;
                seeMoreViewHolder.updateLayoutMargins();
                break;
            case 0:
                GLBrandHeaderScrollViewHolder scrollViewHolder = (GLBrandHeaderScrollViewHolder) holder;
                // The holder receives the total data size, and that size counts any see-more tile.
                int itemCount = getDataSize();
                scrollViewHolder.bind(position, item, itemCount);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // See-more entries get their own layout; every other type is left to the base class.
        if (viewType == VIEW_TYPE_SEE_MORE) {
            View v = inflater.inflate(R.layout.item_brander_header_see_more, parent, false);
            return new SeeMoreViewHolder(v, this.mListItemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Builds the holder for ordinary brand entries from item_brand_header, passing the adapter's
     * context and click listener.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_brand_header, parent, false);
        return new GLBrandHeaderScrollViewHolder(mContext, v, this.mListItemClickListener);
    }

    /**
     * The header hooks return fixed or empty results: a single header id and no header holder.
     */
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

    /**
     * Holder for the see-more tile; clicks on the seeMore layout pass through FastClickGuard to
     * this holder, which was given the adapter's listener.
     */
    public class SeeMoreViewHolder extends UltimateRecyclerviewViewHolder {
        private LinearLayout seeMoreLayout;

        public SeeMoreViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);

            seeMoreLayout = (LinearLayout) ResUtil.findView(itemView, R.id.seeMore);
            FastClickGuard.setOnNoFastClickListener(seeMoreLayout, this);
        }

        /**
         * Applies 5dp top and bottom margins and a 10dp right margin on each bind, converted with
         * the adapter's context. Setting the params back makes the changed margins take effect.
         */
        public void updateLayoutMargins() {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) seeMoreLayout.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(mContext, 5f);
            params.bottomMargin = DensityUtils.dpToPx(mContext, 5f);
            params.rightMargin = DensityUtils.dpToPx(mContext, 10f);
            seeMoreLayout.setLayoutParams(params);
        }
    }

    /**
     * Holds a type constant, VIEW_TYPE_PLACEHOLDER with the value 100, in a subclass of
     * VIEW_TYPES; its constructor is private to this adapter.
     */
    public class PlaceholderViewHolder extends VIEW_TYPES {
        public static final int VIEW_TYPE_PLACEHOLDER = 100;

        private PlaceholderViewHolder() {
            super();
        }
    }

}
