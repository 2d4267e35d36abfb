/*
 * Binds recommended topics as cards, each showing a rounded image, the topic name and a follow
 * icon whose drawable depends on whether the topic is followed. onCreateViewHolder makes a
 * TopicItemViewHolder per card, onBindViewHolder sends type 0 rows to its bind, and the holder
 * sets each card's side margins from its place in the data list. Taps on the card, image, name and
 * follow icon all reach the shared ItemClickListener through the holder.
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
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;

public class GLZuiInRecommendTopicItemAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInTopicListPOJO> {
    public GLZuiInRecommendTopicItemAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Types 2 and 3 get full span, and type 1 goes to the empty header bind. Unlike the rows
        // of the other adapters, topic cards are bound without setFullSpan.
        int type = getItemViewType(position);
        switch (type) {
            case 2:
            case 3: {
                setFullSpan(holder.itemView);
                break;
            }
            case 1: {
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case 0: {
                // The cast relies on the type 0 holder being a TopicItemViewHolder, as
                // onCreateViewHolder builds it; any other class would throw ClassCastException.
                TopicItemViewHolder topicItemViewHolder = (TopicItemViewHolder) holder;
                topicItemViewHolder.bind(position, getItem(position));
                break;
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_recomment_topic_item, parent, false);
        return new TopicItemViewHolder(view, mListItemClickListener);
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

    /**
     * It is an inner class so that bind can call the adapter's getDataSize to find the last card.
     */
    public class TopicItemViewHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout layout;
        private final ImageView image;
        private final TextView name;
        private final ImageView followIcon;

        public TopicItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            layout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlTopicItem);
            image = (ImageView) ResUtil.findView(itemView, R.id.ivTopicImg);
            name = (TextView) ResUtil.findView(itemView, R.id.tvTopicName);
            followIcon = (ImageView) ResUtil.findView(itemView, R.id.ivRecommentFollow);

            // All four views register the same holder through FastClickGuard, so a tap on any of
            // them goes to one click handler with the position stored by bind.
            FastClickGuard.setOnNoFastClickListener(layout, this);
            FastClickGuard.setOnNoFastClickListener(image, this);
            FastClickGuard.setOnNoFastClickListener(name, this);
            FastClickGuard.setOnNoFastClickListener(followIcon, this);
        }

        public void bind(int position, ZuiInTopicListPOJO topicListPOJO) {
            // The position must be stored on every bind, because a recycled holder still carries
            // the position of its previous topic.
            this.mPosition = position;
            // Margins are set on itemView, the view the RecyclerView lays out directly, so the
            // cast to RecyclerView.LayoutParams matches.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Every card gets 10dp on the left, and only the last card gets 10dp on the right. For
            // example, with 3 cards the margins are 10/0, 10/0 and 10/10. A single card takes the
            // first branch and gets no right margin.
            if (position == 0) {
                lp.leftMargin = DeviceUtils.dpToPx(10.0F);
                lp.rightMargin = 0;
            } else {
                lp.leftMargin = DeviceUtils.dpToPx(10.0F);
                if (position == getDataSize() - 1) {
                    lp.rightMargin = DeviceUtils.dpToPx(10.0F);
                } else {
                    lp.rightMargin = 0;
                }
            }
            itemView.setLayoutParams(lp);

            ImageLoaderHelper.displayRounded(topicListPOJO.getTopicImg(), image);
            name.setText(topicListPOJO.getTopicName());
            boolean isFollowed = topicListPOJO.isFollowed();
            // The icon is chosen on every bind, so a recycled card never keeps the previous
            // topic's follow state.
            followIcon.setImageResource(isFollowed ? R.drawable.icon_followed_grey : R.drawable.icon_follow_red);
        }
    }
}
