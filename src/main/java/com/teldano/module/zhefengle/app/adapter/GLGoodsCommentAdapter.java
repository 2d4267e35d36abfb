/*
 * Holds a flat list of CommentItem rows for a goods comment screen and renders each row according
 * to its itemType. setCommentListData rebuilds the list from a GoodsCommentListPOJO: a statistics
 * row comes first, then the chosen comments, then the newest comments. appendNewestComments and
 * appendNoMore add rows to the end. getItemViewType reads itemType, onCreateViewHolder(parent,
 * viewType) picks a layout and holder for that type, and onBindViewHolder casts the holder back,
 * so an item's itemType must match the holder created for it. commentPositions is cleared and
 * refilled together with the rows in setCommentListData.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsCommentGoodsViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsCommentViewHolder;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentStatisticPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are CommentItem objects: an itemType of 0 marks a plain comment row, and the
 * CommentViewTypes constants mark the other kinds.
 */
public class GLGoodsCommentAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGoodsCommentAdapter.CommentItem> {

    public GLGoodsCommentAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Extra row types numbered 4 to 6, above the 0 to 3 that onBindViewHolder handles, so the
     * switch cases stay distinct.
     */
    public class CommentViewTypes extends VIEW_TYPES {

        public static final int TYPE_GOODS = 4;

        public static final int TYPE_NO_MORE = 6;

        public static final int TYPE_TITLE = 5;

        private CommentViewTypes() {
            super();
        }
    }

    /**
     * Which field is read depends on itemType: comment for 0, statistics for TYPE_GOODS, title for
     * TYPE_TITLE, and none for TYPE_NO_MORE.
     */
    public class CommentItem {

        public GoodsCommentPOJO comment;

        public int itemType;
        public String title;

        public GoodsCommentStatisticPOJO statistics;

        public CommentItem(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Maps a newest comment's id to its adapter position as recorded by setCommentListData; a
     * repeated id keeps the later position because put overwrites.
     */
    public HashMap<Long, Integer> commentPositions = new HashMap<>();

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows report their own itemType; the base type is used only when getItem yields null for
        // this position.
        CommentItem commentItem = getItem(position);
        if (commentItem != null) {
            return commentItem.itemType;
        }

        return super.getItemViewType(position);
    }

    public void appendNoMore() {
        // Footer row with no data fields set; onBindViewHolder falls to its default case for it,
        // so nothing is bound.
        CommentItem commentItem = new CommentItem(CommentViewTypes.TYPE_NO_MORE);
        mData.add(commentItem);
    }

    public void appendNewestComments(GoodsCommentListPOJO pojo) {
        // pojo must be non-null, and an empty or missing newest list adds nothing; this loop
        // writes no entries into commentPositions.
        List<GoodsCommentPOJO> newestComments = pojo.getNewestComments();
        if (!CollectionUtils.isCollectionEmpty(newestComments)) {
            for (GoodsCommentPOJO comment : newestComments) {
                CommentItem commentItem = new CommentItem(0);
                commentItem.comment = comment;
                mData.add(commentItem);

            }
        }
    }

    public void setCommentListData(GoodsCommentListPOJO pojo) {
        // Creates the list if absent so the clear and adds below have a target.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();
        commentPositions.clear();

        // The statistics row goes first even when getCommentStatistics returns null, so comments
        // start at position 1.
        CommentItem commentStatisticItem = new CommentItem(CommentViewTypes.TYPE_GOODS);
        commentStatisticItem.statistics = pojo.getCommentStatistics();
        mData.add(commentStatisticItem);


        List<GoodsCommentPOJO> chosenComments = pojo.getChosenComments();
        if (!CollectionUtils.isCollectionEmpty(chosenComments)) {
            for (GoodsCommentPOJO comment : chosenComments) {
                CommentItem commentItem = new CommentItem(0);
                commentItem.comment = comment;
                mData.add(commentItem);
            }

        }

        List<GoodsCommentPOJO> newestComments = pojo.getNewestComments();
        if (!CollectionUtils.isCollectionEmpty(newestComments)) {
            for (GoodsCommentPOJO comment : newestComments) {
                CommentItem commentItem = new CommentItem(0);
                commentItem.comment = comment;
                mData.add(commentItem);
                // Records the row's index right after adding it; with 2 chosen comments, three
                // newest ones land at positions 3, 4 and 5 and are stored under their comment ids.
                commentPositions.put(comment.getCommentId(), mData.size() - 1);
            }
        }
    }

    public List<CommentItem> getCommentItems() {
        // Returns a new list of only the plain comment rows (itemType 0) in display order; adding
        // to or removing from it leaves the adapter's rows unchanged.
        List<CommentItem> items = new ArrayList<>();
        for (CommentItem commentItem : mData) {
            if (commentItem.itemType == 0) {
                items.add(commentItem);
            }
        }

        return items;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        CommentItem item = getItem(position);
        // The switch uses the same type that chose the holder in onCreateViewHolder, so each cast
        // below matches the holder built for the row.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                ((GLGoodsCommentViewHolder) holder).bindItem(position, item.comment);
                break;
            case 1:
                // Types 1 to 3 get a full-span layout; only type 1 is also passed to the empty
                // header bind.
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case CommentViewTypes.TYPE_GOODS:
                ((GLGoodsCommentGoodsViewHolder) holder).bindItem(position, item.statistics);
                break;
            case CommentViewTypes.TYPE_TITLE:
                ((CommentTitleViewHolder) holder).bindTitle(position, item.title);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position, @NonNull List<Object> payloads) {
        //局部刷新
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind.
            onBindViewHolder(holder, position);
        } else {
            CommentItem item = getItem(position);
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 0:
                    ((GLGoodsCommentViewHolder) holder).bindZanState(position, item.comment);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_comment, parent, false);
        return new GLGoodsCommentViewHolder(view, mContext, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CommentViewTypes.TYPE_NO_MORE) {
            View view = mInflater.inflate(R.layout.item_goods_comment_no_more, parent, false);
            return new UltimateRecyclerviewViewHolder(view);
        } else if (viewType == CommentViewTypes.TYPE_GOODS) {
            View view = mInflater.inflate(R.layout.item_comment_goods_layout, parent, false);
            return new GLGoodsCommentGoodsViewHolder(mContext, view, mListItemClickListener);
        } else if (viewType == CommentViewTypes.TYPE_TITLE) {
            View view = mInflater.inflate(R.layout.item_comment_title_layout, parent, false);
            return new CommentTitleViewHolder(view);
        }
        // Any type other than 4, 5 or 6 goes to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    public class CommentTitleViewHolder extends UltimateRecyclerviewViewHolder {

        private TextView titleView;

        public CommentTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ResUtil.findView(itemView, R.id.comment_title);
        }

        public void bindTitle(int position, String title) {
            this.mPosition = position;
            titleView.setText(title);
        }
    }
}
