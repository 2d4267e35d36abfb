/*
 * Lists JunTuanTopicInfoPOJO topics by name. Each row is inflated from the hot-topic layout into a
 * TopicViewHolder. Its title view forwards clicks, registered through FastClickGuard, to the
 * ItemClickListener given to the constructor. Data storage is inherited from the base adapter,
 * which getDataSize and getItem read.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class HotTopicChooseAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTopicInfoPOJO> {

    public HotTopicChooseAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder (View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Types are matched by raw number. Type 0 binds a topic row, 1 goes to the empty header
        // bind, and 2 and 3 only stretch the cell across the full span. Any other value is left
        // unbound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 0:
                ((TopicViewHolder) holder).bind(position, getItem(position));
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.juntuan_hot_topic_item, parent, false);
        return new TopicViewHolder(view, mListItemClickListener);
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


    public class TopicViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView titleView;

        public TopicViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            titleView = (TextView) ResUtil.findView(itemView, R.id.topic_name);
            FastClickGuard.setOnNoFastClickListener(titleView, this);
        }

        /**
         * Stores the adapter position in the inherited mPosition field before showing the topic
         * name. Rebinding after recycling keeps that position current.
         */
        public void bind(int position, JunTuanTopicInfoPOJO item) {
            this.mPosition = position;
            titleView.setText(item.getTopicName());
        }

    }


}
