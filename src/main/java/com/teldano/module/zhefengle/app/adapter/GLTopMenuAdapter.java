/*
 * Adapter for a list of JunTuanTagPOJO tags in which at most one tag is shown as selected.
 * selectedPosition holds that index. bind paints the matching row's text #333333 and every other
 * row #999999. Appending a list selects the last boutique tag in it. setSelectedPosition moves the
 * selection and redraws all rows, and clear resets to no selection. Taps on a row or its text are
 * routed to the holder as listener.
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
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.List;

public class GLTopMenuAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTagPOJO> {

    /**
     * -1 matches no row index, so no tag is highlighted.
     */
    private int selectedPosition = -1;

    public GLTopMenuAdapter (Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }


    /**
     * 子项的holder
     */
    public class TopMenuViewHolder extends UltimateRecyclerviewViewHolder {

        private final LinearLayout tagLayout;

        private final TextView tagText;

        public TopMenuViewHolder (View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            tagLayout = ResUtil.findView(itemView, R.id.ll_tag);
            tagText = ResUtil.findView(itemView, R.id.tv_tag);

            FastClickGuard.setOnNoFastClickListener(itemView, this);
            FastClickGuard.setOnNoFastClickListener(tagText, this);
        }

        public void bind(int position, JunTuanTagPOJO tagPOJO) {
            mPosition = position;
            int selectedColor = Color.parseColor("#333333");
            int normalColor = Color.parseColor("#999999");

            tagText.setText(tagPOJO.getTagName());

            // The color is set on both branches because a recycled holder would otherwise keep the
            // color from its previous row.
            if (position == selectedPosition) {
                tagText.setTextColor(selectedColor);
            } else {
                tagText.setTextColor(normalColor);
            }
        }
    }

    @Override
    public void clear() {
        // Resetting here stops an old index from highlighting a row of the next data set.
        super.clear();
        selectedPosition = -1;
    }

    @Override
    public int getAdapterItemCount () {
        return getDataSize();
    }

    @Override
    public void appendData(JunTuanTagPOJO item) {
        super.appendData(item);
    }

    public int getSelectedPosition () {
        return selectedPosition;
    }

    public void setSelectedPosition (int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the old and the new selected rows must change
        // color.
        this.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<JunTuanTagPOJO> item) {
        // An empty list appends nothing and leaves the selection as it was.
        if (CollectionUtils.isCollectionEmpty(item)) {
            return;
        }
        int size = item.size();
        for (int i = 0; i < size; i++) {
            JunTuanTagPOJO tagPOJO = item.get(i);
            // Later boutique tags overwrite earlier ones, so the last one wins. For example,
            // boutique tags at 1 and 3 select 3. i counts from 0 within this list only.
            if (tagPOJO.isBoutique()) {
                selectedPosition = i;
            }
            // Each tag goes through the single-item override, which delegates to the base class.
            appendData(tagPOJO);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder (View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder (UltimateRecyclerviewViewHolder holder, int position) {
        // The cast relies on the holder coming from onCreateViewHolder, which builds a
        // TopMenuViewHolder.
        TopMenuViewHolder viewHolder = (TopMenuViewHolder) holder;
        JunTuanTagPOJO tagPOJO = getItem(position);

        viewHolder.bind(position, tagPOJO);
    }

    @Override
    public long generateHeaderId (int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder (ViewGroup viewGroup) {
        View itemView = mInflater.inflate(R.layout.item_top_menu, viewGroup, false);
        return new TopMenuViewHolder(itemView, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder (ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder (UltimateRecyclerviewViewHolder holder, int position) {

    }
}
