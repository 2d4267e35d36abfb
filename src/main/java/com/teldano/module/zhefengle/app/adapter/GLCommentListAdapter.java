/*
 * Keeps a list of comment rows, each wrapped in a DataItem whose mType picks its layout, and
 * optionally a trailing footer row of type TYPE_NO_MORE. setData appends a batch and
 * prependComment inserts one comment at the top. appendNoMore adds the footer. After setData or
 * prependComment, updateLastUpdateTime reads the timestamp of the last real comment into
 * lastUpdateTime, which getLastUpdateTime exposes. clear resets that value.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCommentDetailListViewHolder;
import com.teldano.module.zhefengle.app.pojo.CommentListPOJO;

import app.callback.ItemClickListener;

import java.io.Serializable;
import java.util.List;

public class GLCommentListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCommentListAdapter.DataItem> {
    private final String juntuanId;
    private long lastUpdateTime = 0;

    /**
     * Keeps juntuanId, which every comment view holder created later receives.
     */
    public GLCommentListAdapter(Context context, String juntuanId, List<CommentListPOJO> list, ItemClickListener listener) {
        super(context, listener);
        this.juntuanId = juntuanId;
    }

    @Override
    public long generateHeaderId(int pos) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewholder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_juntuan_comments_layout, parent, false);
        return new GLCommentDetailListViewHolder(mContext, v, mListItemClickListener, juntuanId);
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
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        // The data index trails the adapter position by one when a header is shown, so position 3
        // maps to item 2.
        int realPosition = position;
        if (hasHeaderView()) {
            realPosition = position - 1;
        }

        switch (getItemViewType(position)) {
            // Type 0 rows come only from DataItem(0), as built by setData and prependComment; bind
            // gets the data index, the comment, the adapter position and the total row count.
            case 0: {
                // comment item
                ((GLCommentDetailListViewHolder) holder).bind(realPosition, getItem(realPosition).commentListPOJO, position, getDataSize());
                break;
            }
            // Types 2 and 3 bind no data; they are only stretched across all columns.
            case 2:
            case 3: {
                setFullSpan(holder.itemView);
                break;
            }
            case 1: {
                // header
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets a plain holder around the no-more layout; every other type, including 0,
        // is left to the base adapter.
        if (viewType == NoMoreItem.TYPE_NO_MORE) {
            View v = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
            return new UltimateRecyclerviewViewHolder(v);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A row's type is its DataItem's mType: comments report 0 and the footer reports
        // TYPE_NO_MORE (5). With a header shown, the data index is one behind the position.
        DataItem item = getItem(hasHeaderView() ? position - 1 : position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }


    /**
     * Row wrapper: mType feeds getItemViewType, and commentListPOJO stays null for the footer.
     */
    public class DataItem implements Serializable {

        public int mType;
        public CommentListPOJO commentListPOJO;

        public DataItem(int type) {
            mType = type;
        }


    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void resetLastUpdateTime() {
        lastUpdateTime = 0;
    }

    /**
     * Takes the timestamp from the last comment and skips a trailing footer: for [c1, c2, noMore]
     * the footer has no comment, so c2 at index size-2 is used. For [noMore] alone the value is
     * left unchanged.
     */
    private void updateLastUpdateTime() {
        if (getItem(getDataSize() - 1) != null) {
            if (getItem(getDataSize() - 1).commentListPOJO == null) { //底部有个noMore
                if (getDataSize() > 1) {
                    lastUpdateTime = getItem(getDataSize() - 2).commentListPOJO.getLastUpdateTimeStamp();
                }
            } else {
                lastUpdateTime = getItem(getDataSize() - 1).commentListPOJO.getLastUpdateTimeStamp();
            }
        }
    }

    /**
     * A null comment inserts nothing, but the timestamp is still recomputed from the tail, which a
     * head insert changes only when the list was empty.
     */
    public void prependComment(CommentListPOJO pojo) {
        if (pojo != null) {
            DataItem item = new DataItem(0);
            item.commentListPOJO = pojo;
            mData.add(0, item);
        }
        updateLastUpdateTime();
    }

    /**
     * Appends rather than replaces. A null list leaves the timestamp as it was, while an empty
     * list still recomputes it.
     */
    public void setData(List<CommentListPOJO> list) {
        if (list != null) {
            if (list.size() > 0) {
                for (CommentListPOJO pojo : list) {
                    DataItem item = new DataItem(0);
                    item.commentListPOJO = pojo;
                    mData.add(item);
                }
            }
            updateLastUpdateTime();
        }
    }

    /**
     * Adds the footer without touching lastUpdateTime; later recomputations step over it.
     */
    public void appendNoMore() {
        DataItem item = new DataItem(NoMoreItem.TYPE_NO_MORE);
        mData.add(item);
    }

    /**
     * Only supplies the TYPE_NO_MORE constant; its constructor is private.
     */
    public class NoMoreItem extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, DataItem>.VIEW_TYPES {
        public static final int TYPE_NO_MORE = 5;

        private NoMoreItem() {
            super();
        }
    }

    @Override
    public void clear() {
        // The timestamp is reset together with the rows, so the next setData starts from 0 again.
        resetLastUpdateTime();
        super.clear();
    }
}
