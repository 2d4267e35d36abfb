/*
 * Builds the flat row list for a paged topic feed and binds each row to its view holder. Each page
 * added through appendPage contributes a spacer row, then an optional row holding the recommended
 * topics, then one row per topic; appendNoMore adds a closing row. appendTopics numbers topics
 * across pages with topicIndex and topicTotal and keeps the last topic's timestamp, which
 * getLastUpdateTimeStamp returns; clear resets all three before emptying the list. getItemViewType
 * reads the type stored on each GLZuiInListDataItem, and the create and bind methods switch on it.
 * Topic holders and recommend holders share one lazily created RecycledViewPool.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSpaceViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInRecommendTopicListViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInTopicListViewHolder;
import com.teldano.module.zhefengle.app.model.GLZuiInListDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;

import java.util.List;

public class GLZuiInListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInListDataItem> {

    /**
     * Timestamp of the last topic appended. It is 0 until the first non-empty topic batch, and
     * again after clear or resetTimeStamp.
     */
    private long lastUpdateTimeStamp = 0;
    /**
     * Created on first need and handed to both the topic list holders and the recommend holder, so
     * all of them share one pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Count of topics appended since the last clear, used as the next topic's mDataPosition. It
     * counts topic rows only, so it differs from the adapter position once spacer or recommend
     * rows exist.
     */
    private int topicIndex = 0;
    /**
     * Running total of topics appended. It is raised by a whole batch before that batch's rows are
     * made.
     */
    private int topicTotal = 0;

    public GLZuiInListAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    public void appendNoMore() {
        GLZuiInListDataItem dataItem = new GLZuiInListDataItem(ListItemType.TYPE_NO_MORE);
        mData.add(dataItem);
    }

    @Override
    public void clear() {
        // The counters are reset before super.clear, so topic numbering and the timestamp start
        // again from 0 for the next first page.
        resetTimeStamp();
        topicIndex = 0;
        topicTotal = 0;
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        GLZuiInListDataItem dataItem = getItem(position);
        if (dataItem != null) {
            return dataItem.mType;
        }
        return super.getItemViewType(position);
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public void resetTimeStamp() {
        lastUpdateTimeStamp = 0;
    }

    public void appendTopics(List<ZuiInTopicListPOJO> list) {
        // A null or empty list adds nothing and keeps the previous timestamp.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            int length = list.size();
            // Each row of a batch records the total after that batch. For example, a first batch
            // of 3 gives positions 0 to 2 with size 3. A second batch of 2 gives positions 3 and 4
            // with size 5, while the earlier rows keep size 3.
            topicTotal += length;
            for (int i = 0; i < length; i++) {
                ZuiInTopicListPOJO item = list.get(i);
                // Only the last topic of the batch sets the timestamp.
                if (i == length - 1) {
                    lastUpdateTimeStamp = item.getLastUpdateTimeStamp();
                }
                GLZuiInListDataItem dataItem = new GLZuiInListDataItem(0);
                dataItem.mDataPosition = topicIndex;
                dataItem.mDataSize = topicTotal;
                dataItem.mTopicList = item;
                mData.add(dataItem);
                topicIndex++;
            }
        }
    }

    public void appendPage(ZuiInListPOJO listPOJO) {
        // The spacer row is added for every page, even one with no topics or recommendations.
        GLZuiInListDataItem dataItem = new GLZuiInListDataItem(ListItemType.TYPE_SPACE);
        mData.add(dataItem);
        List<ZuiInTopicListPOJO> recommendList = listPOJO.getRecommendTopicList();
        // The recommend row holds the whole recommended list as one row, and it appears only when
        // that list is non-empty.
        if (!CollectionUtils.isCollectionEmpty(recommendList)) {
            dataItem = new GLZuiInListDataItem(ListItemType.TYPE_RECOMMEND);
            dataItem.mRecommendTopicLists = recommendList;
            mData.add(dataItem);
        }
        appendTopics(listPOJO.getTopicList());
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLZuiInListDataItem dataItem = getItem(position);
        int type = getItemViewType(position);
        // Types 2, 3 and spacer rows only need full span, and type 1 goes to the empty header
        // bind. TYPE_NO_MORE has no case here.
        switch (type) {
            case 2:
            case 3:
            case ListItemType.TYPE_SPACE: {
                setFullSpan(holder.itemView);
                break;
            }
            case 1: {
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case 0: {
                setFullSpan(holder.itemView);
                // The cast relies on type 0 holders being GLZuiInTopicListViewHolder, as
                // onCreateViewHolder(ViewGroup) builds them; any other class would throw
                // ClassCastException.
                GLZuiInTopicListViewHolder topicListViewHolder = (GLZuiInTopicListViewHolder) holder;
                topicListViewHolder.bindTopic(position, dataItem.mTopicList);
                break;
            }
            case ListItemType.TYPE_RECOMMEND: {
                setFullSpan(holder.itemView);
                GLZuiInRecommendTopicListViewHolder recommendTopicListViewHolder = (GLZuiInRecommendTopicListViewHolder) holder;
                recommendTopicListViewHolder.bindData(position, dataItem.mRecommendTopicLists);
                break;
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_zuiin_topic_list, parent, false);
        // The pool is also created lazily here, because either a topic row or the recommend row
        // may be created first.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        return new GLZuiInTopicListViewHolder(mContext, 100, view, mListItemClickListener, recycledViewPool);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the three custom types are built here. Type 0 topic rows and the base types fall to
        // the base implementation.
        switch (viewType) {
            case ListItemType.TYPE_RECOMMEND: {
                if (recycledViewPool == null) {
                    recycledViewPool = new RecyclerView.RecycledViewPool();
                }
                view = mInflater.inflate(R.layout.item_zuiin_recomment_topic_list, parent, false);
                return new GLZuiInRecommendTopicListViewHolder(mContext, view, mListItemClickListener, recycledViewPool);
            }
            case ListItemType.TYPE_NO_MORE: {
                view = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                // Full span is set on the new view here, since onBindViewHolder has no case for
                // this type.
                setFullSpan(view);
                return new UltimateRecyclerviewViewHolder(view);
            }
            case ListItemType.TYPE_SPACE: {
                view = mInflater.inflate(R.layout.item_view_space, parent, false);
                return new GLSpaceViewHolder(view);
            }
            default: {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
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
     * Row types beyond the base VIEW_TYPES. They sit beside the literals 0 to 3 in the
     * onBindViewHolder switch, where a duplicate value would not compile.
     */
    public final class ListItemType extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInListDataItem>.VIEW_TYPES {
        /**
         * 占位
         */
        public static final int TYPE_SPACE = 1000;
        public static final int TYPE_RECOMMEND = 1001;
        /**
         * 列表底部
         */
        public static final int TYPE_NO_MORE = 5;

        private ListItemType() {
            super();
        }
    }
}
