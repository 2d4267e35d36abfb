/*
 * Builds the rows for a series or author recommendation page in a RecyclerView laid out by a
 * StaggeredGridLayoutManager: poster, author header, spacer, goods rows (waterfall or single
 * column), an activity row, a search-miss header and a footer. Callers fill mData through the add
 * and bind methods. Each row is an AdapterItem whose itemType drives getItemViewType, the holder
 * chosen in onCreateViewHolder and the switch in onBindViewHolder. Non-goods rows are made full
 * span, while waterfall goods rows are not. The poster and activity views are single instances
 * held by the adapter and moved into whichever holder binds them, and authorRec, set by
 * bindAuthorRecommend, decides how a TYPE_RELATED row is built.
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
import com.teldano.module.zhefengle.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCustomViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemColum1ViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.RelatedAuthorRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchActivityResultPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.GLAuthorPosterView;
import com.teldano.module.zhefengle.app.view.GLFiltrateActivityView;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row types 0 (waterfall goods), 211 (single-column goods), 1–3 (handled by the base adapter) and
 * the ItemTypeConstants values 10–17 share one switch, so new constants must not reuse any of
 * these numbers.
 */
public class GLSeriesRecommendNewAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLSeriesRecommendNewAdapter.AdapterItem> {
    /**
     * These are the footerMode values. They select which footer row appendFooter,
     * bindAuthorRecommend and removeFooter manage, and which view FooterViewHolder wires for
     * clicks. Any other value, such as the -1 passed by the two-argument constructor, disables
     * footers.
     */
    public static final int FOOTER_TYPE_WATCH_MORE = 1;
    public static final int FOOTER_TYPE_KEFU = 2;

    /**
     * May be null, in which case FooterViewHolder ignores clicks.
     */
    private final OnFooterClickListener footerListener;
    private final int footerMode;
    /**
     * Single poster view reused by every TYPE_POSTER row. It is created in the constructor and
     * filled by bindAuthorHeader.
     */
    private GLAuthorPosterView posterView = null;
    /**
     * Set by bindAuthorRecommend. It is read when TYPE_RELATED rows are created and bound, to
     * choose between the related layout and the blank placeholder.
     */
    private AuthorRecPOJO authorRec;

    public String pageName = null;
    public String pageTag = null;
    /**
     * Passed to each goods view holder this adapter creates, so setReferId here reaches them
     * through the same object.
     */
    private final GLViewPageDataModel dataModel;
    /**
     * Decides the row type for goods added after it is set: true gives waterfall rows (0), false
     * gives single-column rows (211).
     */
    private boolean useGridLayout = true;
    /**
     * Created on the first TYPE_ACTIVITY bind and reused afterwards.
     */
    private GLFiltrateActivityView filtrateView;

    public GLSeriesRecommendNewAdapter(Context context, GLViewPageDataModel dataModel) {
        // footerMode -1 matches neither footer constant, so no footer row is ever added or
        // removed.
        this(context, -1, dataModel);
    }

    private GLSeriesRecommendNewAdapter(Context context, int footerMode, GLViewPageDataModel dataModel) {
        this(context, footerMode, dataModel, null);
    }

    public GLSeriesRecommendNewAdapter(Context context, int footerMode, GLViewPageDataModel dataModel, OnFooterClickListener listener) {
        super(context);
        this.footerListener = listener;
        this.footerMode = footerMode;
        this.dataModel = dataModel;
        ensurePosterView();
    }

    private void ensurePosterView() {
        if (posterView == null) {
            posterView = new GLAuthorPosterView(mContext);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the AdapterItems in mData.
        return getDataSize();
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
        // A row reports its own itemType; a position with no AdapterItem falls back to the base
        // adapter's type.
        AdapterItem item = getItem(position);
        return item != null ? item.itemType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Holder for waterfall goods rows. Case 0 in onBindViewHolder casts to
        // GLGoodsItemViewHolder, so this overload must keep returning that class.
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, mContext, dataModel);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemTypeConstants.TYPE_POSTER) {
            // Poster rows get an empty full-width RelativeLayout, and the shared posterView is
            // attached to it at bind time.
            ViewGroup.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(params);
            return new GLCustomViewHolder(layout);
        } else if (viewType == ItemTypeConstants.TYPE_AUTHOR_HEADER) {
            View view = mInflater.inflate(R.layout.item_author_header_layout, parent,
                    false);
            // The header content arrives later through bindAuthor, with the AuthorPOJO built in
            // bindAuthorHeader.
            return new GLAuthorHeaderViewHolder(view, mContext, null);
        } else if (viewType == ItemTypeConstants.TYPE_FOOTER_KEFU) {
            View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent,
                    false);
            // FooterViewHolder wires the click target chosen by footerMode, not by viewType.
            return new FooterViewHolder(view, mContext);
        } else if (viewType == ItemTypeConstants.TYPE_RELATED) {
            // The choice is made from authorRec at creation time. A non-empty related list
            // inflates the related layout, and a null authorRec or null list inflates the blank
            // placeholder. A non-null but empty list matches neither branch and falls through to
            // the base adapter's onCreateViewHolder.
            if (authorRec != null && authorRec.getRelatedAuthorRecommend() != null) {
                if (authorRec.getRelatedAuthorRecommend().size() > 0) {
                    View view = mInflater.inflate(R.layout.item_relate_recommend,
                            parent, false);
                    return new FooterViewHolder(view, mContext);
                }

            } else {  //如果没有关联推荐，就占用一位显示空白view
                View view = mInflater.inflate(R.layout.item_recom_blank, parent,
                        false);
                return new BlankViewHolder(view, mListItemClickListener);
            }

        } else if (viewType == ItemTypeConstants.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent,
                    false);
            return new GLHorSpaceViewHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_ACTIVITY) {
            // Same empty full-width container as the poster row; filtrateView is moved into it at
            // bind time.
            ViewGroup.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(params);
            return new GLCustomViewHolder(layout);
        } else if (viewType == ItemTypeConstants.TYPE_SEARCH_HEADER) {
            TextView header = new TextView(mContext);
            header.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12dp converted to pixels and truncated by the int cast: density 2.0 gives 24px, and
            // density 2.625 gives 31px (31.5 truncated).
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding);
            return new UltimateRecyclerviewViewHolder(header);
        } else if (viewType == 211) {  //单列商品
            // Single-column goods layout. Case 211 in onBindViewHolder casts to
            // GLGoodsItemColum1ViewHolder.
            View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout_colum1, parent, false);
            return new GLGoodsItemColum1ViewHolder(view, mContext, dataModel, "category");
        }

        // Any other type, including the base adapter's 1 to 3, is created by the superclass.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Shifts by one when the base adapter shows a header, so dataPos indexes mData: with a
        // header, position 5 reads item 4.
        int dataPos = hasHeaderView() ? position - 1 : position;

        AdapterItem item = getItem(dataPos);
        // The type is looked up from the adapter position, not from dataPos.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0: {  //瀑布流商品
                GLGoodsItemViewHolder goodsViewHolder = (GLGoodsItemViewHolder) holder;
                StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams();
                // Cleared explicitly so a waterfall cell takes one column of the staggered grid.
                // The cast requires the RecyclerView to use StaggeredGridLayoutManager.
                param.setFullSpan(false);
                // Receives the adapter position, not dataPos.
                goodsViewHolder.bindAtPosition(item.goodsItem, position);
                break;
            }
            case ItemTypeConstants.TYPE_RELATED: {
                // Uses the adapter-wide authorRec, not item.relatedAuthors. The same test as in
                // onCreateViewHolder decides which holder class is expected here.
                AuthorRecPOJO dataItem = authorRec;
                setFullSpan(holder.itemView);
                if (dataItem != null && dataItem.getRelatedAuthorRecommend() != null) {
                    if (dataItem.getRelatedAuthorRecommend().size() > 0) {
                        FooterViewHolder viewHolder = (FooterViewHolder) holder;
                    }
                } else {
                    BlankViewHolder viewHolder = (BlankViewHolder) holder;
                }
                break;
            }
            case ItemTypeConstants.TYPE_FOOTER_KEFU: {
                setFullSpan(holder.itemView);
                break;
            }
            case ItemTypeConstants.TYPE_AUTHOR_HEADER: {
                setFullSpan(holder.itemView);
                GLAuthorHeaderViewHolder viewHolder = (GLAuthorHeaderViewHolder) holder;
                // item.authorInfo is the AuthorPOJO assembled in bindAuthorHeader.
                viewHolder.bindAuthor(dataPos, item.itemType, item.authorInfo);
                break;
            }
            case ItemTypeConstants.TYPE_POSTER: {
                setFullSpan(holder.itemView);
                GLCustomViewHolder customHolder = (GLCustomViewHolder) holder;
                // Clears the recycled container first so it never keeps a view from an earlier
                // bind.
                customHolder.rootLayout.removeAllViews();
                if (posterView != null) {
                    // A View can have only one parent, and addView throws if it already has one.
                    // So the shared poster is detached from whichever holder showed it before.
                    if (posterView.getParent() != null) {
                        ((ViewGroup) posterView.getParent()).removeView(posterView);
                    }
                    customHolder.rootLayout.addView(posterView);
                }
                break;
            }
            case ItemTypeConstants.TYPE_SPACE: {
                setFullSpan(holder.itemView);
                GLHorSpaceViewHolder spaceHolder = (GLHorSpaceViewHolder) holder;
                spaceHolder.setPositionAndLog(position, item.backgroundColor);
                break;
            }
            case ItemTypeConstants.TYPE_ACTIVITY: {
                setFullSpan(holder.itemView);
                GLCustomViewHolder customHolder = (GLCustomViewHolder) holder;
                customHolder.rootLayout.removeAllViews();
                // The activity list is applied only when the view is first created. Later binds
                // reuse the same view with that first list.
                if (filtrateView == null) {
                    filtrateView = new GLFiltrateActivityView(mContext);
                    filtrateView.setActivityList(item.activities);
                }
                // Same detach-then-add step as the poster, since the single filtrateView moves
                // between recycled holders.
                if (filtrateView.getParent() != null) {
                    ((ViewGroup) filtrateView.getParent()).removeView(filtrateView);
                }
                customHolder.rootLayout.addView(filtrateView);
                break;
            }
            case ItemTypeConstants.TYPE_SEARCH_HEADER: {
                setFullSpan(holder.itemView);
                // backgroundColor is used as a resource id here. keyword is never null, because
                // addSearchHeader replaces null with an empty string.
                holder.itemView.setBackgroundResource(item.backgroundColor);
                ((TextView) holder.itemView).setText("没有找到“" + item.keyword + "”相关的商品，为你推荐以下商品");
                break;
            }
            case 211: {  //单列商品
                // Full span so each single-column goods row fills the width.
                setFullSpan(holder.itemView);
                GLGoodsItemColum1ViewHolder viewHolder = (GLGoodsItemColum1ViewHolder) holder;
                viewHolder.bind(item.goodsItem);
                break;
            }
            case 1: {  //头部
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case 2:
            case 3: {
                // Base adapter types 2 and 3 span the full width and need no data binding here.
                setFullSpan(holder.itemView);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Placeholder row used for TYPE_RELATED when authorRec or its related list is null. It
     * receives the adapter's mListItemClickListener.
     */
    public class BlankViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView imageView;

        public BlankViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.img_default);
        }

    }

    /**
     * Footer row for TYPE_RELATED and TYPE_FOOTER_KEFU. As an inner class it reads the adapter's
     * footerMode and footerListener. Only the view matching footerMode is looked up and given a
     * click handler, so with footerMode -1 the row has no click target.
     */
    public class FooterViewHolder extends UltimateRecyclerviewViewHolder implements FastClickGuard.OnNoFastClickListener {
        private TextView watchMoreView = null;
        private TextView kefuView = null;

        public FooterViewHolder(View itemView, Context context) {
            super(itemView);
            switch (footerMode) {
                case FOOTER_TYPE_WATCH_MORE:
                    watchMoreView = (TextView) ResUtil.findView(itemView, R.id.tvWatchMore);
                    if (watchMoreView != null) {
                        FastClickGuard.setOnNoFastClickListener(watchMoreView, this);
                    }
                    break;
                case FOOTER_TYPE_KEFU:
                    kefuView = (TextView) ResUtil.findView(itemView, R.id.tvKefu);
                    if (kefuView != null) {
                        FastClickGuard.setOnNoFastClickListener(kefuView, this);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onNoFastClick(View view) {
            // Clicks passed on by FastClickGuard arrive here and are forwarded with the clicked
            // view; without a listener nothing happens.
            if (footerListener != null) {
                footerListener.onFooterClick(view);
            }
        }

        public void refreshFooter() {
        }
    }

    /**
     * Receives the clicked footer view, tvWatchMore or tvKefu depending on footerMode.
     */
    public interface OnFooterClickListener {
        void onFooterClick(View view);
    }

    /**
     * These values serve both as AdapterItem.itemType and as RecyclerView view types.
     */
    public class ItemTypeConstants extends VIEW_TYPES {
        public static final int TYPE_POSTER = 10;
        public static final int TYPE_AUTHOR_HEADER = 11;
        public static final int TYPE_FOOTER_KEFU = 12;
        public static final int TYPE_RELATED = 13;
        public static final int TYPE_SPACE = 15;
        public static final int TYPE_ACTIVITY = 16;
        public static final int TYPE_SEARCH_HEADER = 17;
    }

    /**
     * One row of mData; only the fields for its itemType are filled. goodsItem is set for 0 and
     * 211, authorInfo for the author header, backgroundColor for the spacer and search header,
     * activities for the activity row, keyword for the search header, and relatedAuthors for a
     * related row added by bindAuthorRecommend.
     */
    public class AdapterItem {
        /**
         * Not final because toggleGoodsLayout swaps 0 and 211 in place.
         */
        public int itemType;
        public AuthorPOJO authorInfo;
        public USAListPOJO goodsItem;
        public List<RelatedAuthorRecommendPOJO> relatedAuthors;
        /**
         * A color resource id such as R.color.standard_white, since the search header passes it to
         * setBackgroundResource.
         */
        public int backgroundColor;
        public List<SearchActivityResultPOJO> activities;
        public String keyword;

        public AdapterItem(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Appends one goods row per item, in order, typed by useGridLayout at call time. A spacer row
     * goes before the first item only when isContinuation is false and addSpace is true. A null or
     * empty list adds nothing, not even the spacer. Example: three items with isContinuation false
     * and addSpace true add space, goods, goods, goods; the same call with isContinuation true
     * adds only the three goods rows.
     */
    public void addUsaListItems(List<USAListPOJO> items, boolean isContinuation, boolean addSpace, int backgroundColor) {
        if (CollectionUtils.isCollectionEmpty(items)) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            USAListPOJO usaListPOJO = items.get(i);
            if (!isContinuation && i == 0 && addSpace) {
                AdapterItem spaceItem = new AdapterItem(ItemTypeConstants.TYPE_SPACE);
                spaceItem.backgroundColor = backgroundColor;
                mData.add(spaceItem);
            }
            AdapterItem dataItem = new AdapterItem(useGridLayout ? 0 : 211);
            dataItem.goodsItem = usaListPOJO;
            mData.add(dataItem);
        }
    }

    /**
     * Adds the footer row for footerMode unless the last row already is one, so repeated calls
     * leave a single footer. The row carries no data; a TYPE_RELATED row added here is laid out
     * from authorRec when it is created and bound.
     */
    public void appendFooter() {
        int dataSize = getDataSize();
        if (mData != null) {
            AdapterItem lastItem = getItem(dataSize - 1);
            switch (footerMode) {
                case FOOTER_TYPE_WATCH_MORE: {
                    if (lastItem == null || lastItem.itemType != ItemTypeConstants.TYPE_RELATED) {
                        AdapterItem dataItem = new AdapterItem(ItemTypeConstants.TYPE_RELATED);
                        mData.add(dataItem);
                    }
                    break;
                }
                case FOOTER_TYPE_KEFU: {
                    if (lastItem == null || lastItem.itemType != ItemTypeConstants.TYPE_FOOTER_KEFU) {
                        AdapterItem dataItem = new AdapterItem(ItemTypeConstants.TYPE_FOOTER_KEFU);
                        mData.add(dataItem);
                    }
                    break;
                }
            }


        }
    }

    /**
     * Stores authorRec before adding the row, so TYPE_RELATED holders created afterwards see it.
     * Footer handling matches appendFooter, except that the related list is copied into the new
     * row. In watch-more mode authorRec must not be null, since its list is read. If a footer row
     * already ends the list, only authorRec changes.
     */
    public void bindAuthorRecommend(AuthorRecPOJO authorRec) {
        int dataSize = getDataSize();
        this.authorRec = authorRec;
        if (mData != null) {
            AdapterItem lastItem = getItem(dataSize - 1);
            switch (footerMode) {
                case FOOTER_TYPE_WATCH_MORE: {
                    if (lastItem == null || lastItem.itemType != ItemTypeConstants.TYPE_RELATED) {
                        AdapterItem dataItem = new AdapterItem(ItemTypeConstants.TYPE_RELATED);
                        dataItem.relatedAuthors = authorRec.getRelatedAuthorRecommend();
                        mData.add(dataItem);
                    }
                    break;
                }
                case FOOTER_TYPE_KEFU: {
                    if (lastItem == null || lastItem.itemType != ItemTypeConstants.TYPE_FOOTER_KEFU) {
                        AdapterItem dataItem = new AdapterItem(ItemTypeConstants.TYPE_FOOTER_KEFU);
                        mData.add(dataItem);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Calls release on the single poster instance; the adapter keeps the same instance afterwards.
     */
    public void releasePoster() {
        if (posterView != null) {
            posterView.release();
        }
    }

    /**
     * Swaps goods row types in place: true turns every waterfall row (0) into a single-column row
     * (211), and false turns 211 back into 0. Other rows are untouched. It neither changes the
     * useGridLayout field nor notifies the RecyclerView, so later addUsaListItems calls still
     * follow that field.
     */
    public void toggleGoodsLayout(boolean useGridLayout) {
        int nums = mData.size();
        if (useGridLayout) {
            for (int i = 0; i < nums; i++) {
                AdapterItem item = mData.get(i);
                if (item.itemType == 0) {
                    item.itemType = 211;
                }
            }
        } else {
            for (int i = 0; i < nums; i++) {
                AdapterItem item = mData.get(i);
                if (item.itemType == 211) {
                    item.itemType = 0;
                }
            }
        }
    }

    /**
     * Removes the last row only when it is the footer type for footerMode. A footer that is not
     * last stays in place, and with footerMode -1 nothing is removed.
     */
    public void removeFooter() {
        int dataSize = getDataSize();
        if (mData != null) {
            int position = dataSize - 1;
            AdapterItem lastItem = getItem(position);
            switch (footerMode) {
                case FOOTER_TYPE_WATCH_MORE: {
                    if (lastItem != null && lastItem.itemType == ItemTypeConstants.TYPE_RELATED) {
                        mData.remove(position);
                    }
                    break;
                }
                case FOOTER_TYPE_KEFU: {
                    if (lastItem != null && lastItem.itemType == ItemTypeConstants.TYPE_FOOTER_KEFU) {
                        mData.remove(position);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Creates mData if needed, then appends one TYPE_ACTIVITY row carrying the list; a null or
     * empty list adds no row. Only the list of the first row bound reaches the view, as
     * filtrateView is built once.
     */
    public void addActivityList(List<SearchActivityResultPOJO> activities) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(activities)) {
            AdapterItem item = new AdapterItem(ItemTypeConstants.TYPE_ACTIVITY);
            item.activities = activities;
            mData.add(item);
        }
    }

    /**
     * Builds the top of an author page from one recommendation. A null authorInfo only ensures
     * mData exists.
     */
    public void bindAuthorHeader(AuthorRecPOJO authorInfo) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (authorInfo == null) {
            return;
        }
        // getImageNew is preferred, and getImage is used when it is empty. A poster row is added
        // only if one of them is non-empty, and the shared posterView then gets the whole
        // recommendation.
        String image = authorInfo.getImageNew();
        boolean spaceVisible = true;
        if (TextUtils.isEmpty(image)) {
            image = authorInfo.getImage();
        }
        if (!TextUtils.isEmpty(image)) {
            AdapterItem p = new AdapterItem(ItemTypeConstants.TYPE_POSTER);
            mData.add(p);
            if (posterView != null) {
                posterView.setData(authorInfo);
            }
        }

        // A non-empty description adds an author header row. Its AuthorPOJO is assembled here,
        // reusing the avatar as display image and the author name as display title, with id 0 and
        // an empty time.
        String desc = authorInfo.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            String headerUrl = authorInfo.getUserAvatar();
            String authorName = authorInfo.getAuthorName();
            AdapterItem header = new AdapterItem(ItemTypeConstants.TYPE_AUTHOR_HEADER);
            AuthorPOJO item = new AuthorPOJO();
            item.setAuthorRecId(0L);
            item.setUserAvatar(headerUrl);
            item.setAuthorName(authorName);
            item.setDesc(desc);
            item.setTime("");
            item.setDisplayImageUrl(headerUrl);
            item.setDisplayTitle(authorName);
            item.setSkipInfomation(null);
            header.authorInfo = item;
            mData.add(header);
            // A header row stands in place of the spacer before the goods.
            spaceVisible = false;
        }

        // Example: an image, an empty desc and two shares give poster, white spacer, goods, goods.
        // With a desc, they give poster, header, goods, goods.
        addUsaListItems(authorInfo.getShares(), false, spaceVisible, R.color.standard_white);
    }

    /**
     * A full-width row naming the keyword that found nothing, placed ahead of the recommended goods.
     */
    public void addSearchHeader(String keyword, int backgroundColor) {
        AdapterItem item = new AdapterItem(ItemTypeConstants.TYPE_SEARCH_HEADER);
        // Null becomes an empty string, so the concatenated text never contains the word null.
        item.keyword = keyword == null ? "" : keyword;
        item.backgroundColor = backgroundColor;
        // Unlike addActivityList, this does not create mData, so mData must already exist.
        mData.add(item);
    }

    /**
     * Affects only goods rows added later; existing rows keep their type until toggleGoodsLayout
     * changes them.
     */
    public void setUseGridLayout(boolean useGridLayout) {
        this.useGridLayout = useGridLayout;
    }

    public void appendShares(AuthorRecPOJO authorInfo) {
        // Adds further goods with no spacer; authorInfo must not be null.
        addUsaListItems(authorInfo.getShares(), false, false, R.color.standard_white);
    }

    public void setReferId(long referId) {
        // The same dataModel object is handed to the goods view holders this adapter creates, so
        // they share the new id.
        dataModel.setReferId(referId);
    }
}
