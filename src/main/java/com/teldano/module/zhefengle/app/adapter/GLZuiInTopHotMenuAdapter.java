/*
 * Shows a row of text tags, one per ZuiInRecommendTypeListPOJO, and marks one of them as selected
 * by text color. selectedPosition is the shared state. appendData(List) sets it from the item
 * flagged as recommended, setSelectedPosition changes it and redraws every row, and bindTag
 * compares each row's position against it. clear() drops the data and resets the selection to -1,
 * meaning none.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * description： 晒单圈 -- 头部标签适配器
 */
public class GLZuiInTopHotMenuAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInRecommendTypeListPOJO> {

    /**
     * No position ever equals -1, so while it holds every tag shows the normal color.
     */
    private int selectedPosition = -1;

    public GLZuiInTopHotMenuAdapter(Context context, ItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting here keeps an old index from highlighting whichever tag lands at that position
        // in the next data set.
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
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {}

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_top_menu, parent, false);
        return new TopHotMenuViewHolder(v, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        TopHotMenuViewHolder tagViewHolder = (TopHotMenuViewHolder) holder;
        // Every row uses the same holder type, so this cast holds for any holder built in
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
        // A full refresh is needed because both the old and the new selected rows must be
        // recolored.
        notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ZuiInRecommendTypeListPOJO> data) {
        // 推荐项作为选中位置
        if (CollectionUtils.isCollectionEmpty(data)) {
            // Null or empty input leaves both the data and the selection unchanged.
            return;
        }
        int length = data.size();
        ZuiInRecommendTypeListPOJO item;
        for (int i = 0; i < length; i++) {
            item = data.get(i);
            if (item.isRecommend()) {
                // i is the index within this batch, so it matches the adapter position only when
                // the adapter starts empty, as after clear(). If several items are flagged, the
                // last one wins; if none is, the earlier selection stays. No refresh is triggered
                // here.
                selectedPosition = i;
            }
            // Each item is added through the single-item appendData, one at a time.
            appendData(item);
        }
    }

    public class TopHotMenuViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView tagText;

        private final LinearLayout tagLayout;

        public TopHotMenuViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            tagLayout = (LinearLayout) ResUtil.findView(itemView, R.id.ll_tag);
            tagText = (TextView) ResUtil.findView(itemView, R.id.tv_tag);
            FastClickGuard.setOnNoFastClickListener(itemView, this);
            FastClickGuard.setOnNoFastClickListener(tagText, this);
        }

        public void bindTag(int position, ZuiInRecommendTypeListPOJO tag) {
            mPosition = position;
            // Both colors are parsed on every bind: the selected tag uses the darker #333333 and
            // all others use #999999.
            int selectedColor = Color.parseColor("#333333");
            int normalColor = Color.parseColor("#999999");
            tagText.setText(tag.getTitle());
            if (position == selectedPosition) {
                tagText.setTextColor(selectedColor);
            } else {
                tagText.setTextColor(normalColor);
            }
        }
    }
}
