/*
 * Builds the rows of a detail screen in a staggered-grid list from one ShowProductPOJO and binds
 * each row to its holder. resetItems flattens the model into ItemData rows in a fixed order: a
 * header, related goods, comments and then experience entries, each row tagged with a view type.
 * onCreateViewHolder and onBindViewHolder switch on that tag to pick a layout and holder and to
 * decide whether the row spans every column. The adapter also tracks the comment-title row index,
 * so the count can be changed in place, and the create timestamp of the last experience entry
 * appended.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLJunTuanDetailActivity;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCommentListViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLJunTuanDetailHeaderViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLJunTuanListViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLJuntuanDetailItemTitleViewHolder;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.view.GLJunTuanImageTagView;

import app.callback.ItemClickListener;
import app.callback.TagTopicClickListener;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLJunTuanDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJunTuanDetailAdapter.ItemData> {

    /**
     * Index in mData of the COMMENT_TITLE row, set by resetItems; with a header at 0, a goods
     * title at 1 and two goods at 2 and 3, the title lands at 4.
     */
    private int lastCommentPosition = 0;
    /**
     * Create timestamp of the last entry in the most recent batch passed to addExperienceItems; it
     * stays 0 until an entry is appended and goes back to 0 on clear.
     */
    private long lastTimestamp = 0;

    private final String pageSource;
    /**
     * Assigned only in the constructor and read back through getReferId when a goods row opens its
     * detail page.
     */
    private long referId;
    private final GLJunTuanImageTagView.ImageTagClickListener imageTagListener;
    private final TagTopicClickListener headerListener;

    public GLJunTuanDetailAdapter(Context context,String pageSource, ItemClickListener itemClickListener, long referId,
                                  GLJunTuanImageTagView.ImageTagClickListener imageTagListener,
                                  TagTopicClickListener headerListener) {
        super(context, itemClickListener);
        this.pageSource = pageSource;
        this.referId = referId;
        this.imageTagListener = imageTagListener;
        this.headerListener = headerListener;
    }

    /**
     * These static accessors take the adapter as an argument and return its mContext (or referId);
     * the inner GoodsViewHolder reaches the outer instance through them.
     */
    public static Context getPriceContext(GLJunTuanDetailAdapter adapter) {
        return adapter.mContext;
    }

    public static long getReferId(GLJunTuanDetailAdapter adapter) {
        return adapter.referId;
    }

    public static Context getShareContext(GLJunTuanDetailAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getShareFallbackContext(GLJunTuanDetailAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getSeeDetailContext(GLJunTuanDetailAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getInteractionContext(GLJunTuanDetailAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Resets the comment index and the timestamp before the superclass empties the data, so a
     * refill starts from zero.
     */
    @Override
    public void clear() {
        resetLastTimestamp();
        lastCommentPosition = 0;
        super.clear();
    }

    /**
     * Every position gets header id 0, so all rows share one header group.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Rows built here carry their own type; if getItem returns null for a position, the superclass
     * decides the type.
     */
    @Override
    public int getItemViewType(int position) {
        final ItemData item = getItem(position);
        if (item != null) return item.viewType;
        return super.getItemViewType(position);
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void resetLastTimestamp() {
        lastTimestamp = 0;
    }

    /**
     * Rebuilds the whole list in place; a null pojo leaves it empty. Rows are added in this order:
     * header, goods title and goods, comment title, comments and "all comments" footer, experience
     * title, then experience entries.
     */
    public void resetItems(ShowProductPOJO pojo) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (pojo == null) return;
        ItemData item = new ItemData(ItemType.HEADER);
        item.product = pojo;
        mData.add(item);

        // Goods rows are inserted before the comment block, so they shift where the comment title
        // lands.
        addShareItems(pojo);

        // The title row depends on getCommentNum, not on the list, so a positive count with an
        // empty comment list gives a title with no comments and no footer.
        long totalComment = pojo.getCommentNum();
        if (totalComment > 0) {
            ItemData commentTitle = new ItemData(ItemType.COMMENT_TITLE);
            commentTitle.commentCount = totalComment;
            mData.add(commentTitle);
            // The index is taken right after adding the title, so it points at that row and not at
            // the comments that follow.
            lastCommentPosition = mData.size() - 1;
            List<CommentListPOJO> commentList = pojo.getCommentList();
            addCommentItems(commentList);
        }

        //体验列表
        List<ShowProductPOJO> experienceList = pojo.getExperienceList();
        // The title is added only when entries exist; an empty server title falls back to the
        // related_experience string.
        if (!CollectionUtils.isCollectionEmpty(experienceList)) {
            String experienceTitle = pojo.getExperienceTitle();
            if (TextUtils.isEmpty(experienceTitle)) {
                experienceTitle = ResUtil.getString(R.string.related_experience);
            }
            ItemData itemData = new ItemData(ItemType.EXPERIENCE_TITLE);
            itemData.title = experienceTitle;
            mData.add(itemData);
        }
        // Called even for an empty list, which adds nothing and leaves lastTimestamp as it was.
        addExperienceItems(experienceList);

    }

    /**
     * Each comment records its index and the batch size so its holder can tell the last row; the
     * ALL_COMMENT footer follows only a non-empty list.
     */
    private void addCommentItems(List<CommentListPOJO> commentList) {
        if (!CollectionUtils.isCollectionEmpty(commentList)) {
            int i = 0;
            final int size = commentList.size();
            for (CommentListPOJO comment : commentList) {
                ItemData itemData = new ItemData(ItemType.COMMENT);
                itemData.comment = comment;
                itemData.position = i;
                itemData.itemCount = size;
                mData.add(itemData);
                i++;
            }
            ItemData allComment = new ItemData(ItemType.ALL_COMMENT);
            mData.add(allComment);
        }
    }

    /**
     * Adds the ITEM_TITLE row and then one GOODS row per share, each with its index and count;
     * nothing is added for an empty list.
     */
    private void addShareItems(ShowProductPOJO pojo) {
        List<SharePOJO> shareList = pojo.getShareList();
        if (!CollectionUtils.isCollectionEmpty(shareList)) {
            ItemData itemData = new ItemData(ItemType.ITEM_TITLE);
            itemData.title = ResUtil.getString(R.string.related_goods);
            mData.add(itemData);
            int i = 0;
            final int size = shareList.size();
            for (SharePOJO share : shareList) {
                ItemData shareItem = new ItemData(ItemType.GOODS);
                shareItem.share = share;
                shareItem.position = i;
                shareItem.itemCount = size;
                mData.add(shareItem);
                i++;
            }
        }
    }

    /**
     * Public so later batches can be appended; each call numbers its entries from 0 within that
     * batch and uses view type 0, which onBindViewHolder treats as a single-column cell.
     */
    public void addExperienceItems(List<ShowProductPOJO> experienceList) {
        if (!CollectionUtils.isCollectionEmpty(experienceList)) {
            int i = 0;
            final int size = experienceList.size();
            for (ShowProductPOJO experience : experienceList) {
                // Only the final entry sets the timestamp; with three entries that is i == 2, so
                // lastTimestamp takes the third entry's create time.
                if (i == size - 1) {
                    lastTimestamp = experience.getCreateTimestamp();
                }
                // 普通列表项
                ItemData experienceItem = new ItemData(0);
                experienceItem.product = experience;
                experienceItem.position = i;
                experienceItem.itemCount = size;
                mData.add(experienceItem);
                i++;
            }
        }
    }

    /**
     * 更新评论数显示
     */
    public void updateCommentCount(long commentCount) {
        final ItemData item = getItem(lastCommentPosition);
        // The view-type check makes this a no-op when the stored index no longer holds a comment
        // title, for example when the list had no comments and index 0 is the header.
        if (item != null && item.viewType == ItemType.COMMENT_TITLE) {
            item.commentCount = commentCount;
            notifyItemChanged(lastCommentPosition);
        }
    }


    /**
     * Row type codes beginning at 7; the codes 0 to 3 that onBindViewHolder also handles come from
     * elsewhere.
     */
    public class ItemType extends VIEW_TYPES {
        public static final int HEADER = 7;
        public static final int GOODS = 8;
        public static final int COMMENT_TITLE = 9;
        public static final int COMMENT = 10;
        public static final int ITEM_TITLE = 11;
        public static final int ALL_COMMENT = 12;
        public static final int EXPERIENCE_TITLE = 13;

        private ItemType() {
            super();
        }
    }

    /**
     * Wraps any view in the plain holder type, with no per-type setup.
     */
    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * The layout used for the type-0 experience cells, which are bound as GLJunTuanListViewHolder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_juntuan_list_layout, parent, false);
        return new GLJunTuanListViewHolder(mContext, pageSource, v, mListItemClickListener);
    }

    /**
     * Returns null and onBindHeaderViewHolder does nothing, so this adapter creates no separate
     * header through these hooks.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Inflates a layout per row type; any code not listed, including 0, is passed to the
     * superclass overload.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        UltimateRecyclerviewViewHolder vh = null;
        switch (viewType) {
            case ItemType.HEADER:
                v = mInflater.inflate(R.layout.juntuan_detail_header_item, parent, false);
                vh = new GLJunTuanDetailHeaderViewHolder(mContext, v, mListItemClickListener);
                break;
            case ItemType.GOODS:
                v = mInflater.inflate(R.layout.juntuan_goods_item, parent, false);
                vh = new GoodsViewHolder(v, mListItemClickListener);
                break;
            case ItemType.COMMENT_TITLE:
                v = mInflater.inflate(R.layout.item_comment_title, parent, false);
                vh = new CommentTitleViewHolder(v);
                break;
            case ItemType.COMMENT:
                v = mInflater.inflate(R.layout.item_zuiin_comment_layout, parent, false);
                vh = new GLCommentListViewHolder(mContext, v, mListItemClickListener, "菌团详情页");
                break;
            case ItemType.ALL_COMMENT:
                v = mInflater.inflate(R.layout.item_juntuan_detail_all_comment, parent, false);
                vh = new AllCommentViewHolder(v, mListItemClickListener);
                break;
            case ItemType.ITEM_TITLE:
                v = mInflater.inflate(R.layout.item_juntuan_detail_item_title, parent, false);
                vh = new GLJuntuanDetailItemTitleViewHolder(v);
                break;
            case ItemType.EXPERIENCE_TITLE:
                v = mInflater.inflate(R.layout.item_juntuan_detail_experience_title, parent, false);
                vh = new GLJuntuanDetailItemTitleViewHolder(v);
                break;
            // v stays null here, since the superclass does its own inflation.
            default:
                vh = super.onCreateViewHolder(parent,viewType);
        }
        return vh;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Every row except the type-0 experience cells spans all columns. Each cast assumes the holder
     * came from the matching case in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final ItemData item = getItem(position);
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case ItemType.HEADER:
                setFullSpan(holder.itemView);
                ((GLJunTuanDetailHeaderViewHolder)holder).bind(position, item.product, imageTagListener, headerListener);
                break;
            case ItemType.GOODS:
                setFullSpan(holder.itemView);
                ((GoodsViewHolder)holder).bind(position, item.share, item.position, item.itemCount);
                break;
            case ItemType.COMMENT:
                setFullSpan(holder.itemView);
                ((GLCommentListViewHolder)holder).bind(position, item.comment, item.position, item.itemCount);
                break;
            case ItemType.ALL_COMMENT:{
                setFullSpan(holder.itemView);
                ((AllCommentViewHolder) holder).setPosition(position);
                break;}
            case ItemType.COMMENT_TITLE:
                setFullSpan(holder.itemView);
                ((CommentTitleViewHolder)holder).bindCommentCount(item.commentCount);
                break;
            case ItemType.ITEM_TITLE:
            case ItemType.EXPERIENCE_TITLE:
                setFullSpan(holder.itemView);
                ((GLJuntuanDetailItemTitleViewHolder)holder).bindTitle(position, item.title);
                break;
            // 普通列表项
            case 0:
                // Assumes a StaggeredGridLayoutManager owns the list; other layout params would
                // throw ClassCastException here. Setting the span to false again matters because
                // recycled views may carry a full-span flag.
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.setFullSpan(false);
                ((GLJunTuanListViewHolder)holder).bind(position, item.product);
                break;
            // 头部
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // Types 2 and 3 get new MATCH_PARENT by WRAP_CONTENT params with full span, replacing
            // whatever the view had.
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams fullSpanParams = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fullSpanParams.setFullSpan(true);
                holder.itemView.setLayoutParams(fullSpanParams);
                break;

        }
    }

    /**
     * One flattened row; viewType is fixed and only the payload fields for that type are filled.
     */
    public class ItemData {

        public final int viewType;
        public ShowProductPOJO product;
        public SharePOJO share;
        /**
         * Index of the row within its own group (goods, comments or an experience batch) and the
         * size of that group, used to spot the last row.
         */
        public int position;
        public int itemCount;
        public CommentListPOJO comment;
        public long commentCount;
        public String title; //标题

        public ItemData(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Shows one related product with image, sold-out mask, title, price and shop name.
     */
    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private ImageView goodsImage;
        private TextView imageMask;
        private TextView goodsTitle;
        private TextView goodsPrice;
        private TextView goodsShop;
        private final View bottomLine;

        public GoodsViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            goodsImage = (ImageView) ResUtil.findView(view, R.id.goods_image);
            imageMask = (TextView) ResUtil.findView(view, R.id.goods_image_mask);
            goodsTitle = (TextView) ResUtil.findView(view, R.id.goods_title);
            goodsPrice = (TextView) ResUtil.findView(view, R.id.goods_price);
            goodsShop = (TextView) ResUtil.findView(view, R.id.goods_shop);
            bottomLine = ResUtil.findView(view, R.id.viewBottomLine);
        }

        public void bind(int position, final SharePOJO share, int idx, int itemCount) {
            mPosition = position;
            // The divider is hidden only on the last row of the group; with 3 goods, the one at
            // idx 2 has none.
            if (idx == itemCount - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            ImageLoaderHelper.displayDefault(share.getImgUrl(), goodsImage);
            // Any non-zero sold-out value shows the mask.
            imageMask.setVisibility(share.getSoldOut() != 0 ? View.VISIBLE : View.GONE);
            goodsTitle.setText(share.getItemTitle());
            // The double is joined to a string before it goes into the unit_price format, so a
            // value such as 12.5 prints as 12.5 with no trailing zero.
            double price = NumberUtil.roundToTwoDecimals(share.getPrice());
            goodsPrice.setText(String.format(getPriceContext(GLJunTuanDetailAdapter.this).getString(R.string.unit_price), "" + price));
            goodsShop.setText(share.getShopName());

            // The listener is set again on every bind, so it always captures the share currently
            // shown by a recycled holder.
            FastClickGuard.setOnNoFastClickListener(itemView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    GLViewPageDataModel model = new GLViewPageDataModel("菌团详情页");
                    model.setPageRefer(GLPageReferEnum.REFER_LOVER_SHOW.value);
                    model.setReferId(getReferId(GLJunTuanDetailAdapter.this));
                    // The record-aware launch is used only when both static ids on the activity
                    // are non-zero; otherwise the simple launch opens the same share id and page
                    // model.
                    if (GLJunTuanDetailActivity.spRecordId != 0 && GLJunTuanDetailActivity.spUserId != 0){
                        ActivityLauncher.openGoodsDetailWithRecordDefault(getShareContext(GLJunTuanDetailAdapter.this), share.getShareId(), model, GLJunTuanDetailActivity.spRecordId, GLJunTuanDetailActivity.spUserId);
                    }else {
                        ActivityLauncher.openGoodsDetailSimple(getShareFallbackContext(GLJunTuanDetailAdapter.this), share.getShareId(), model);
                    }
                    // Both analytics events fire after the launch, whichever branch ran.
                    AnalyticsEvents.trackSimpleEvent(getSeeDetailContext(GLJunTuanDetailAdapter.this), "SeeGoodsDetail");
                    AnalyticsEvents.trackEventPair(getInteractionContext(GLJunTuanDetailAdapter.this), "ShowDetail", "Interaction", "查看关联商品");
                }
            });
        }
    }

    /**
     * Renders the comment count in parentheses, so 5 shows as "(5)".
     */
    public class CommentTitleViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView commentCountView;

        public CommentTitleViewHolder(View view) {
            super(view);
            commentCountView = (TextView) ResUtil.findView(view, R.id.tvCommentCount);
        }

        public void bindCommentCount(long commentCount) {
            commentCountView.setText("(" + String.valueOf(commentCount) + ")");
        }
    }

    /**
     * The footer row that leads to the full comment list.
     */
    public class AllCommentViewHolder extends UltimateRecyclerviewViewHolder {
        private RelativeLayout allCommentLayout;

        public AllCommentViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            allCommentLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlAllComment);
            // The holder itself is passed as the click handler for the layout, so the handling
            // comes from its supertype.
            FastClickGuard.setOnNoFastClickListener(allCommentLayout, this);
        }

        /**
         * Called on each bind because holders are recycled and mPosition must match the row now
         * shown.
         */
        public void setPosition(int position) {
            mPosition = position;
        }
    }

}
