/*
 * Shows a list of topic cards, one per ZuiInTopicListPOJO, each with a rounded image, a name and a
 * post count. onCreateViewHolder inflates every row as a TopicViewHolder, and onBindViewHolder
 * passes it the topic at its position. The holder reads the adapter's data size to choose the
 * outer margins of the first and last cards, so it is an inner class tied to this adapter.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;

/**
 * description： 晒单圈 -- 兴趣区/话题二级页面 -- 话题列表Item适配器
 */
public class GLZuiInSubjectTopicListItemAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInTopicListPOJO> {

    public GLZuiInSubjectTopicListItemAdapter(Context context, ItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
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
    public int getItemViewType(int position) {
        // Adds nothing to the base lookup; topic rows are bound in the type-0 branch below.
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = this.mInflater.inflate(R.layout.item_zuiin_topic_list_item, parent, false);
        return new TopicViewHolder(v, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Type 0 is the topic row. This adapter's own code never produces types 1, 2 and 3;
            // they only get full span.
            case 0:
                setFullSpan(holder.itemView);
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                topicViewHolder.bindTopic(position, getItem(position));
                break;
            case 1:
                setFullSpan(holder.itemView);
                this.onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Non-static so bindTopic can call the adapter's getDataSize() to find the last card.
     */
    public class TopicViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView topicImage;
        private final TextView topicName;
        private final TextView informationNum;
        private final RelativeLayout layout;

        public TopicViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            layout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlTopicItem);
            topicImage = (ImageView) ResUtil.findView(itemView, R.id.ivTopicImg);
            topicName = (TextView) ResUtil.findView(itemView, R.id.tvTopicName);
            informationNum = (TextView) ResUtil.findView(itemView, R.id.tvInformationNum);
            // Clicks on the card, image and name reach this holder through the fast-click guard;
            // the post count text has no listener of its own.
            FastClickGuard.setOnNoFastClickListener(layout, this);
            FastClickGuard.setOnNoFastClickListener(topicImage, this);
            FastClickGuard.setOnNoFastClickListener(topicName, this);
        }

        public void bindTopic(int position, ZuiInTopicListPOJO topic) {
            // Refreshed on every bind because the holder is reused for different positions.
            mPosition = position;

            // 第一个Item左边距20dp, 最后一个Item右边距20dp, 其余左边距10dp
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Both margins are set in every branch because a recycled holder keeps the previous
            // row's params. With three topics, position 0 gets left 20dp and right 0, position 1
            // left 10dp and right 0, and position 2 left 10dp and right 20dp. A single topic gets
            // 20dp on both sides.
            if (position == 0) {
                layoutParams.leftMargin = DeviceUtils.dpToPx(20f);
                layoutParams.rightMargin = position == getDataSize() - 1 ? DeviceUtils.dpToPx(20f) : 0;
            } else {
                layoutParams.leftMargin = DeviceUtils.dpToPx(10f);
                if (position == getDataSize() - 1) {
                    layoutParams.rightMargin = DeviceUtils.dpToPx(20f);
                } else {
                    layoutParams.rightMargin = 0;
                }
            }
            itemView.setLayoutParams(layoutParams);

            // topic must be non-null; the post count is shown as a plain number with no
            // formatting.
            ImageLoaderHelper.displayRounded(topic.getTopicImg(), topicImage);
            topicName.setText(topic.getTopicName());
            informationNum.setText(String.valueOf(topic.getInformationNum()));
        }
    }
}
