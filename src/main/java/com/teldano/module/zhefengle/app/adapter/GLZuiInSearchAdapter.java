/*
 * Builds and binds the rows of a search result list: a spacer, a titled row of matching topics,
 * and a titled run of information rows that can grow page by page. appendSearchResult adds the
 * spacer and topic rows, then passes the information list to appendInformation. appendInformation
 * adds the information title only once and records the last item's timestamp and id for
 * getLastUpdateTimeStamp and getLastInformationId. clear resets those values and the title flag
 * before emptying the list. Each row's stored type drives both holder creation and binding, and
 * topic rows use a RecycledViewPool created on first need.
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
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInInformationDetailTitleViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInInformationViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInRecommendTopicListViewHolder;
import com.teldano.module.zhefengle.app.model.GLZuiinSearchDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInSearchResultPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInSearchAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiinSearchDataItem> {
    /**
     * Created when the first topics row is inflated, then kept for all later topic rows.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private long lastUpdateTimeStamp = 0;
    /**
     * Id of the last information item appended. It is 0 until a non-empty batch arrives, and again
     * after clear or resetLastInformationId.
     */
    private long lastInformationId = 0;
    /**
     * Set once the related information title row exists, so later pages add their rows under that
     * same title until clear.
     */
    private boolean titleAdded = false;

    public GLZuiInSearchAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void clear() {
        resetLastUpdateTimeStamp();
        resetLastInformationId();
        titleAdded = false;
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own type. If getItem gives null for a position, the base class
        // decides the type.
        GLZuiinSearchDataItem dataItem = getItem(position);
        if (dataItem != null) {
            return dataItem.mType;
        }
        return super.getItemViewType(position);
    }

    public long getLastInformationId() {
        return lastInformationId;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public void resetLastInformationId() {
        lastInformationId = 0;
    }

    public void resetLastUpdateTimeStamp() {
        lastUpdateTimeStamp = 0;
    }

    public void appendInformation(List<ZuiInInformationListPOJO> list) {
        // A null or empty batch adds nothing: no title, and no change to the stored timestamp and
        // id.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            if(!titleAdded) {
                titleAdded = true;
                GLZuiinSearchDataItem dataItem = new GLZuiinSearchDataItem(SearchItemType.TYPE_TITLE);
                dataItem.mItemTitle = ResUtil.getString(R.string.related_information);
                mData.add(dataItem);
            }
            int length = list.size();
            for (int i = 0; i < length; i++) {
                ZuiInInformationListPOJO item = list.get(i);
                // Only the last item sets both stored values. For example, a batch of 20 leaves
                // the timestamp and id of the item at index 19.
                if (i == length - 1) {
                    lastUpdateTimeStamp = item.getLastUpdateTimeStamp();
                    lastInformationId = item.getInformationId();
                }
                // Information rows use the base NORMAL type, which the custom creation switch
                // leaves to its default branch.
                GLZuiinSearchDataItem dataItem = new GLZuiinSearchDataItem(VIEW_TYPES.NORMAL);
                dataItem.mInformationListPOJO = item;
                mData.add(dataItem);
            }
        }
    }

    public void appendSearchResult(ZuiInSearchResultPOJO searchResultPOJO) {
        // Each call adds a spacer first, whatever the result holds.
        GLZuiinSearchDataItem dataItem = new GLZuiinSearchDataItem(SearchItemType.TYPE_SPACE);
        mData.add(dataItem);
        List<ZuiInTopicListPOJO> list = searchResultPOJO.getTopicList();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            // The topics title has no flag, so every result with topics adds its own title row,
            // followed by one row holding the whole topic list.
            dataItem = new GLZuiinSearchDataItem(SearchItemType.TYPE_TITLE);
            dataItem.mItemTitle = ResUtil.getString(R.string.related_topics);
            mData.add(dataItem);

            dataItem = new GLZuiinSearchDataItem(SearchItemType.TYPE_TOPICS);
            dataItem.mTopicListPOJOs = list;
            mData.add(dataItem);
        }
        // Information is appended after the topics. Its title is added only on the first non-empty
        // batch, so it follows the topic rows.
        appendInformation(searchResultPOJO.getInformationList());
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLZuiinSearchDataItem dataItem = getItem(position);
        int type = getItemViewType(position);
        // Footer, changed footer and spacer rows only get full span, and HEADER goes to the empty
        // header bind. Every other row is cast to the holder its creation branch builds, so a
        // mismatch between type and holder throws ClassCastException.
        switch (type) {
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
            case SearchItemType.TYPE_SPACE: {
                setFullSpan(holder.itemView);
                break;
            }
            case VIEW_TYPES.HEADER: {
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case VIEW_TYPES.NORMAL: {
                setFullSpan(holder.itemView);
                GLZuiInInformationViewHolder informationViewHolder = (GLZuiInInformationViewHolder) holder;
                informationViewHolder.bindData(position, dataItem.mInformationListPOJO);
                break;
            }
            case SearchItemType.TYPE_TITLE: {
                setFullSpan(holder.itemView);
                GLZuiInInformationDetailTitleViewHolder titleViewHolder = (GLZuiInInformationDetailTitleViewHolder) holder;
                titleViewHolder.bindData(position, dataItem.mItemTitle);
                break;
            }
            case SearchItemType.TYPE_TOPICS: {
                setFullSpan(holder.itemView);
                GLZuiInRecommendTopicListViewHolder topicListViewHolder = (GLZuiInRecommendTopicListViewHolder) holder;
                topicListViewHolder.bindData(position, dataItem.mTopicListPOJOs);
                break;
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_zuiin_information_list, parent, false);
        return new GLZuiInInformationViewHolder(view, 1002, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the spacer, title and topics types are built here. NORMAL and the base types fall
        // to the base implementation.
        switch(viewType) {
            case SearchItemType.TYPE_SPACE: {
                view = mInflater.inflate(R.layout.item_view_space, parent, false);
                return new GLSpaceViewHolder(view);
            }
            case SearchItemType.TYPE_TITLE: {
                view = mInflater.inflate(R.layout.item_zuiin_information_detail_title, parent, false);
                return new GLZuiInInformationDetailTitleViewHolder(view);
            }
            case SearchItemType.TYPE_TOPICS: {
                view = mInflater.inflate(R.layout.item_zuiin_recomment_topic_list, parent, false);
                // The pool is created with the first topics row and reused for every later one.
                if (recycledViewPool == null) {
                    recycledViewPool = new RecyclerView.RecycledViewPool();
                }
                return new GLZuiInRecommendTopicListViewHolder(mContext, view, mListItemClickListener, recycledViewPool);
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
     * Extra row types beside the base VIEW_TYPES. The bind switch lists them with VIEW_TYPES
     * constants, so a value equal to any of those would not compile.
     */
    public final class SearchItemType extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiinSearchDataItem>.VIEW_TYPES {
        /**
         * 占位
         */
        public static final int TYPE_SPACE = 100;
        public static final int TYPE_TITLE = 101;
        public static final int TYPE_TOPICS = 102;

        private SearchItemType() {
            super();
        }
    }
}
