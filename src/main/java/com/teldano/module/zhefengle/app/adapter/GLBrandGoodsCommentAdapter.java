/*
 * Shows a brand's goods comments as a typed row list. setComments rebuilds mData from the brand
 * comments in a GoodsBrandCommentPOJO, adding one type-0 row per comment and recording each
 * comment's row index in commentIndexById. appendNoMore adds a closing TYPE_NO_MORE row.
 * getItemViewType reads each row's stored type, and onBindViewHolder hands the matching payload to
 * its holder. No header holder is created, since onCreateHeaderViewHolder returns null.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsBrandCommentViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsCommentGoodsViewHolder;
import com.teldano.module.zhefengle.app.pojo.GoodsBrandCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentStatisticPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLBrandGoodsCommentAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLBrandGoodsCommentAdapter.CommentItem> {
    /**
     * Maps a comment id to that comment's row index in mData at the time the row was added, which
     * lets a caller find a comment's row by id.
     */
    public HashMap<Long, Integer> commentIndexById = new HashMap<>();
    public HashMap<Long, Integer> goodsIndexById = new HashMap<>();

    public GLBrandGoodsCommentAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View layout = mInflater.inflate(R.layout.item_barnd_goods_comment, parent, false);
        return new GLGoodsBrandCommentViewHolder(layout, mContext, mListItemClickListener);
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_NO_MORE gets its own layout here, held by a plain base holder.
        // onBindViewHolder's default branch leaves it unbound, and every other type is created by
        // the base adapter.
        if (viewType == ItemType.TYPE_NO_MORE) {
            View v = mInflater.inflate(R.layout.item_goods_comment_no_more, parent, false);
            return new UltimateRecyclerviewViewHolder(v);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // item may be null for a position with no row; only the data-bearing cases 0, 4 and 5
        // dereference it.
        CommentItem item = getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                GLGoodsBrandCommentViewHolder cvh = (GLGoodsBrandCommentViewHolder) holder;
                cvh.bindItem(position, item.comment);
                break;
            // 4 and 5 equal TYPE_GOODS_COMMENT and TYPE_BRAND_COMMENT_TITLE; they read the
            // statistic and text payloads respectively.
            case 4:
                GLGoodsCommentGoodsViewHolder gvh = (GLGoodsCommentGoodsViewHolder) holder;
                gvh.bindItem(position, item.statistic);
                break;
            case 5:
                CommentTitleViewHolder cvt = (CommentTitleViewHolder) holder;
                cvt.bind(position, item.text);
                break;
            case 1:
                // Type 1 is stretched and then handed to onBindHeaderViewHolder, which binds
                // nothing.
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        // Reads mData directly, so mData must be non-null before the list is laid out.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        CommentItem item = getItem(position);
        if (item != null) {
            return item.itemType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * data must be non-null. The old rows are cleared, but commentIndexById is not cleared here;
     * each comment id is put again with its new index.
     */
    public void setComments(GoodsBrandCommentPOJO data) {
        if (mData == null) mData = new ArrayList<>();
        mData.clear();
        List<GoodsCommentPOJO> comments = data.getBrandComments();
        if (!CollectionUtils.isCollectionEmpty(comments)) {
            // 品牌评论
            for (GoodsCommentPOJO goodsCommentPOJO : comments) {
                CommentItem item = new CommentItem(0);
                item.comment = goodsCommentPOJO;
                mData.add(item);
                // mData.size() - 1 is the index of the row just added, so the third comment gets
                // 2. No notify call is made, so the caller must refresh the view.
                commentIndexById.put(goodsCommentPOJO.getCommentId(), mData.size() - 1);
            }
        }
    }

    /**
     * Relies on mData already existing, which setComments ensures. Each call adds one more row.
     */
    public void appendNoMore() {
        CommentItem item = new CommentItem(ItemType.TYPE_NO_MORE);
        mData.add(item);
    }

    public class CommentItem {
        /**
         * Only the field that matches itemType is filled: comment for 0, statistic for 4, and text
         * for 5.
         */
        public int itemType;
        public GoodsCommentPOJO comment;
        public GoodsCommentStatisticPOJO statistic;
        public String text;

        public CommentItem(int type) {
            this.itemType = type;
        }
    }

    public class CommentTitleViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView titleView;

        public CommentTitleViewHolder(View view) {
            super(view);
            titleView = ResUtil.findView(view, R.id.comment_title);
        }

        public void bind(int position, String title) {
            this.mPosition = position;
            this.titleView.setText(title);
        }
    }

    public class ItemType extends VIEW_TYPES {
        public static final int TYPE_GOODS_COMMENT = 4;
        public static final int TYPE_BRAND_COMMENT_TITLE = 5;
        public static final int TYPE_NO_MORE = 6;

        private ItemType() {
            super();
        }
    }

}
