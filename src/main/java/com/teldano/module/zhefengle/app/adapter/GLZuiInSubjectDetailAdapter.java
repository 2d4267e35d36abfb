/*
 * Builds the flat row list for a topic page in a recycler view: a spacer row, a topic header row,
 * then one row per post, with a topic list row inserted after a chosen post and an optional
 * end-of-list row. All rows are GLSubjectDetailDataItem entries in the inherited mData, and each
 * item's mType drives the view type, the holder that is created and the bind branch.
 * setTopicDetail starts a page and records where the topic list goes. Later appendInformationList
 * calls add more pages and keep counting posts across them until clear() resets that state.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSpaceViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInInformationViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInSubjectDetailTopicListViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInTopicInfoDetailViewHolder;
import com.teldano.module.zhefengle.app.model.GLSubjectDetailDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import app.callback.PositionItemClickListener;
import app.callback.PosterHeightListener;
import app.util.CollectionUtils;

import java.util.List;

/**
 * description： 晒单圈 -- 兴趣区/话题二级页面 -- 适配器
 */
public class GLZuiInSubjectDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLSubjectDetailDataItem> {

    /**
     * Used only by the topic header holder; post and topic list holders get the base click
     * listener instead.
     */
    private final PosterHeightListener shareItemClickListener;

    /**
     * 最新上推帖子的时间戳
     */
    private long lastUpdateTimeStamp = 0;

    /**
     * 话题列表显示的位置
     */
    private int topicListPosition = -1;

    /**
     * 话题列表数据
     */
    private List<ZuiInTopicListPOJO> topicList = null;

    /**
     * 帖子数量
     */
    private int informationCount = 0;

    public GLZuiInSubjectDetailAdapter(Context context, PositionItemClickListener onItemClickListener, PosterHeightListener onShareItemClickListener) {
        super(context, onItemClickListener);
        shareItemClickListener = onShareItemClickListener;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts every stored row, including the spacer, header, topic list and no-more rows,
        // because they all sit in the same data list.
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null because the spacer and topic header here are ordinary data rows, not
        // base-class headers.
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
        // Each row carries its own type, so the mixed list needs no position arithmetic; a null
        // item falls back to the base type.
        GLSubjectDetailDataItem dataItem = getItem(position);
        if (dataItem != null) {
            return dataItem.mType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = this.mInflater.inflate(R.layout.item_zuiin_information_list_sub, parent, false);
        // Inflates the post layout and wraps it in the post holder that the type-0 branch of
        // onBindViewHolder casts to.
        return new GLZuiInInformationViewHolder(v, 1002, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder vh;
        View v;
        // The custom row types get their own layout and holder here; any other type, including the
        // post type 0, goes to the base implementation.
        switch (viewType) {
            case ItemTypes.TYPE_NO_MORE:
                v = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                // The no-more row gets full span at creation because onBindViewHolder has no
                // branch for TYPE_NO_MORE.
                setFullSpan(v);
                vh = new UltimateRecyclerviewViewHolder(v);
                return vh;
            case ItemTypes.TYPE_SPACE:
                v = mInflater.inflate(R.layout.item_view_space, parent, false);
                vh = new GLSpaceViewHolder(v);
                return vh;
            case ItemTypes.TYPE_TOPIC_INFO:
                v = mInflater.inflate(R.layout.item_zuiin_topic_info_detail, parent, false);
                vh = new GLZuiInTopicInfoDetailViewHolder(v, shareItemClickListener);
                return vh;
            case ItemTypes.TYPE_TOPIC_LIST:
                v = mInflater.inflate(R.layout.item_zuiin_subject_detail_topic_list, parent, false);
                vh = new GLZuiInSubjectDetailTopicListViewHolder(mContext, v, mListItemClickListener);
                return vh;
            default:
                break;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLSubjectDetailDataItem item = getItem(position);
        // Each branch casts the holder without a check, so this type must match the holder built
        // in onCreateViewHolder; a mismatch throws ClassCastException.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ItemTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case ItemTypes.TYPE_TOPIC_INFO:
                setFullSpan(holder.itemView);
                GLZuiInTopicInfoDetailViewHolder topicInfoViewHolder = (GLZuiInTopicInfoDetailViewHolder) holder;
                // mTopicDetailPOJO is only filled on header rows, by setTopicDetail.
                topicInfoViewHolder.bindData(position, item.mTopicDetailPOJO);
                break;
            case 0:
                // 帖子
                setFullSpan(holder.itemView);
                GLZuiInInformationViewHolder informationViewHolder = (GLZuiInInformationViewHolder) holder;
                informationViewHolder.bindData(position, item.mInformationListPOJO);
                break;
            case ItemTypes.TYPE_TOPIC_LIST:
                GLZuiInSubjectDetailTopicListViewHolder topicListViewHolder = (GLZuiInSubjectDetailTopicListViewHolder) holder;
                // Unlike the other custom rows, the topic list row is not set to full span here.
                topicListViewHolder.bindData(position, item.mTopicListPOJOs);
                break;
            case 1:
                setFullSpan(holder.itemView);
                // Types 1, 2 and 3 are not defined in ItemTypes; 1 goes to the empty header
                // binder, and 2 and 3 only get full span.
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
     * 清空
     */
    @Override
    public void clear() {
        // Resets the post counter, topic list slot and timestamp along with the rows, so the next
        // setTopicDetail counts posts from zero. A leftover informationCount would shift the topic
        // list row or skip it.
        resetLastUpdateTimeStamp();
        topicList = null;
        topicListPosition = -1;
        informationCount = 0;
        super.clear();
    }

    /**
     * 添加"没有更多"Item
     */
    public void appendNoMore() {
        GLSubjectDetailDataItem noMoreDataItem = new GLSubjectDetailDataItem(ItemTypes.TYPE_NO_MORE);
        // Adds to mData directly; no change notification is sent here.
        mData.add(noMoreDataItem);
    }

    /**
     * 上推帖子
     */
    private void addInformationItem(int size, int position, ZuiInInformationListPOJO informationListPOJO) {
        // 最后一条帖子记录时间戳
        if (position == size - 1) {
            // Only the last post of each batch writes the timestamp. For a batch of 10 posts,
            // index 9 sets it and indices 0 to 8 leave it alone.
            lastUpdateTimeStamp = informationListPOJO.getLastUpdateTimeStamp();
        }

        GLSubjectDetailDataItem dataItem = new GLSubjectDetailDataItem(0);
        dataItem.mInformationListPOJO = informationListPOJO;
        mData.add(dataItem);
    }

    public long getLastUpdateTimeStamp() {
        // Holds the value from the last post of the most recent non-empty batch, or 0 after
        // clear() or resetLastUpdateTimeStamp().
        return lastUpdateTimeStamp;
    }

    public void resetLastUpdateTimeStamp() {
        lastUpdateTimeStamp = 0;
    }

    /**
     * 上推帖子
     */
    public void appendInformationList(List<ZuiInInformationListPOJO> data) {
        // 有帖子的情况
        if (CollectionUtils.isCollectionEmpty(data)) {
            // A null or empty batch leaves the timestamp, post count and rows unchanged.
            return;
        }

        final int size = data.size();
        for (int i = 0; i < size; i++) {
            ZuiInInformationListPOJO topic = data.get(i);
            addInformationItem(size, i, topic);

            // The check runs after each post is added, so a topicListPosition of N puts the topic
            // list right after the Nth post overall. With N = 3 the count at the check is 0, 1,
            // then 2, and the third post matches 3 == 2 + 1. The count runs across batches, so the
            // slot can fall on a later page. N of 0 or less never matches.
            if (topicListPosition == informationCount + 1 && !CollectionUtils.isCollectionEmpty(topicList)) {
                GLSubjectDetailDataItem dataItem = new GLSubjectDetailDataItem(ItemTypes.TYPE_TOPIC_LIST);
                dataItem.mTopicListPOJOs = topicList;
                mData.add(dataItem);
            }

            informationCount++;
        }
    }

    /**
     * 填充话题主题帖
     */
    public void setTopicDetail(ZuiInTopicDetailPOJO topicDetailPOJO) {
        // 添加Item空格 (用于占位)
        GLSubjectDetailDataItem spaceDataItem = new GLSubjectDetailDataItem(ItemTypes.TYPE_SPACE);
        // The spacer and header are added before any post from this topic detail, so they sit
        // above those posts.
        mData.add(spaceDataItem);

        // 添加话题Item
        GLSubjectDetailDataItem topicDataItem = new GLSubjectDetailDataItem(ItemTypes.TYPE_TOPIC_INFO);
        topicDataItem.mTopicDetailPOJO = topicDetailPOJO;
        mData.add(topicDataItem);

        // The slot and topic list are stored before the posts are appended, so the first batch can
        // already place the topic list row. topicDetailPOJO must be non-null.
        topicListPosition = topicDetailPOJO.getShowTopicListPosition();
        topicList = topicDetailPOJO.getTopicList();

        appendInformationList(topicDetailPOJO.getInformationList());
    }

    /**
     * The custom values must stay distinct from 0, which is used for posts, and from 1, 2 and 3,
     * which onBindViewHolder handles separately.
     */
    public final class ItemTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLSubjectDetailDataItem>.VIEW_TYPES {

        /**
         * 空 (占位)
         */
        public static final int TYPE_SPACE = 100;

        /**
         * 话题主贴类型
         */
        public static final int TYPE_TOPIC_INFO = 101;

        /**
         * 话题列表类型
         */
        public static final int TYPE_TOPIC_LIST = 102;

        /**
         * This type has no bind branch; its row is fully set up in onCreateViewHolder.
         */
        public static final int TYPE_NO_MORE = 5;

        private ItemTypes() {
            super();
        }
    }
}
