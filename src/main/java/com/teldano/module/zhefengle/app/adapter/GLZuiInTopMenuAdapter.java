/*
 * Drives a bar of tag titles taken from ZuiInRecommendTypeListPOJO, with at most one tag drawn in
 * the highlight color. The index of that tag is kept in selectedPosition. It is set from the
 * recommended flag when a list is appended, can be changed through setSelectedPosition, and is
 * reset to -1 by clear(). Every bind compares the row position with it to pick the text color.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.List;

/**
 * description： 晒单圈--标签Adapter
 */
public class GLZuiInTopMenuAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInRecommendTypeListPOJO> {

    /**
     * -1 matches no row, so while it holds no tag is highlighted.
     */
    private int selectedPosition = -1;

    public GLZuiInTopMenuAdapter(Context context, ItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public void clear() {
        super.clear();
        // Runs after super.clear() so an old index cannot highlight a tag in the next data set.
        selectedPosition = -1;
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
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = this.mInflater.inflate(R.layout.item_top_menu, parent, false);
        return new TopMenuViewHolder(v, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        TopMenuViewHolder tagViewHolder = (TopMenuViewHolder) holder;
        // Only one holder type exists here, so the cast holds for holders made in
        // onCreateViewHolder.
        tagViewHolder.bindTag(position, getItem(position));
    }

    @Override
    public void appendData(ZuiInRecommendTypeListPOJO data) {
        super.appendData(data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, since both the previous and the new selected tag must be
        // recolored.
        notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ZuiInRecommendTypeListPOJO> data) {
        //推荐项作为选中位置
        if (CollectionUtils.isCollectionEmpty(data)) {
            // Null or empty input changes neither the rows nor the selection.
            return;
        }
        int length = data.size();
        ZuiInRecommendTypeListPOJO item;
        for (int i = 0; i < length; i++) {
            item = data.get(i);
            if (item.isRecommend()) {
                // The index counts from the start of this batch, so it equals the adapter position
                // only when the adapter was empty beforehand. If several items are flagged, the
                // last flagged item is selected. No refresh happens here.
                selectedPosition = i;
            }
            // Goes through the single-item appendData for each entry.
            appendData(item);
        }
    }

    public class TopMenuViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView tagText;

        public TopMenuViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            tagText = (TextView) ResUtil.findView(itemView, R.id.tv_tag);
            FastClickGuard.setOnNoFastClickListener(itemView, this);
            // The whole item and its text both route clicks to this holder through the fast-click
            // guard.
            FastClickGuard.setOnNoFastClickListener(tagText, this);
        }

        public void bindTag(int position, ZuiInRecommendTypeListPOJO tag) {
            // Updated on each bind because the holder is recycled across positions.
            mPosition = position;

            int selectedColor = Color.parseColor("#333333");
            int normalColor = Color.parseColor("#999999");

            tagText.setText(tag.getTitle());

            // A match gives the darker #333333 and anything else gets #999999, so a selection of
            // -1 leaves every tag in the lighter color.
            if (position == selectedPosition) {
                tagText.setTextColor(selectedColor);
            } else {
                tagText.setTextColor(normalColor);
            }
        }
    }
}
