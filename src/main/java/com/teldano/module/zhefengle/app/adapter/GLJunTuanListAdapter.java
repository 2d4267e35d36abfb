/*
 * Feeds a RecyclerView with a mixed list of rows: an optional home-page header, a title image, a
 * poster strip of topics, product cards, an empty placeholder, spacers and a no-more footer.
 * Callers build the rows through setHomePageInfo, addHeaderSection, addPosterSection,
 * addProductItems, addEmptyView and appendNoMore. Each of these wraps its data in a
 * GLJunTuanListDataItem, and the item's type drives getItemViewType. onCreateViewHolder maps each
 * type to a layout and holder, and onBindViewHolder casts the holder back and hands it the
 * matching item fields. Of these builders only setHomePageInfo notifies the adapter; the caller
 * must refresh after the others.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHomePageItemHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLJunTuanListViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLPosterAutoViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSpaceViewHolder;
import com.teldano.module.zhefengle.app.model.GLJunTuanListDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicPOJO;
import com.teldano.module.zhefengle.app.pojo.LoveShowPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.AnalyticsEvents;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLJunTuanListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJunTuanListDataItem> {
    /**
     * Used only by getPosterColumnCount to pick how many columns the poster strip gets.
     */
    private final int listType;
    /**
     * Handed to every product-card holder, and used as the page name in the model sent when the
     * title image opens the album.
     */
    private final String pageName;
    private final GLPosterAutoView.OnPosterItemClickListener posterClickListener;
    /**
     * Read only when the home-header holder is created, so setSelfPage must be called before that
     * holder is built for the flag to reach it.
     */
    private boolean selfPage;

    public GLJunTuanListAdapter(Context context, int listType, String pageName, ItemClickListener itemClickListener, GLPosterAutoView.OnPosterItemClickListener posterClickListener) {
        super(context, itemClickListener);
        this.listType = listType;
        this.pageName = pageName;
        this.posterClickListener = posterClickListener;
    }


    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Each stored row carries its own type. When there is no item at the position, the
        // superclass decides the type instead.
        GLJunTuanListDataItem item = getItem(position);
        if (item != null) {
            return item.getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Product cards use this holder; onBindViewHolder casts type-0 rows back to
        // GLJunTuanListViewHolder.
        View view = mInflater.inflate(R.layout.item_juntuan_list_layout, parent, false);

        return new GLJunTuanListViewHolder(mContext, pageName, view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ItemTypes.TYPE_NO_MORE:
                View noMoreView = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                // The footer is made full span here because onBindViewHolder has no case for
                // TYPE_NO_MORE.
                setFullSpan(noMoreView);

                return new UltimateRecyclerviewViewHolder(noMoreView);
            case ItemTypes.TYPE_POSTER:
                View autoPosterView = mInflater.inflate(R.layout.item_poster_auto_layout, parent, false);
                // The column count is fixed into the poster holder when it is created, so listType
                // cannot change it later.
                int columnCount = getPosterColumnCount();

                return new GLPosterAutoViewHolder(mContext, autoPosterView, columnCount, posterClickListener);
            case ItemTypes.TYPE_HOME_HEADER:
                View headView = mInflater.inflate(R.layout.personal_homepage_list_head, parent, false);
                // selfPage is copied into the holder at creation time, not at bind time.
                return new GLHomePageItemHolder(mContext, headView, mListItemClickListener, selfPage);
            case ItemTypes.TYPE_EMPTY:
                View emptyView = mInflater.inflate(R.layout.item_empty_view, parent, false);

                // The item click listener is passed on so the empty image can report clicks
                // through this holder.
                return new EmptyViewHolder(emptyView, mListItemClickListener);
            case ItemTypes.TYPE_TITLE_IMG:
                View titleImgView = mInflater.inflate(R.layout.item_share_goods_product_img, parent, false);
                setFullSpan(titleImgView);
                return new HeaderImageViewHolder(titleImgView);

            case ItemTypes.TYPE_SPACE:
                View tipView = mInflater.inflate(R.layout.item_view_space, parent, false);
                return new GLSpaceViewHolder(tipView);
            // Types not listed here, including product rows of type 0, are created by the
            // superclass.
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Maps listType to a column count: 1002 gives 5, 1003 gives 6, 1004 gives -1, and any other
     * value keeps the default of 4.
     */
    private int getPosterColumnCount() {
        int spanCount = 4;
        switch (listType) {
            case 1002:
                spanCount = 5;
                break;
            case 1003:
                spanCount = 6;
                break;
            case 1004:
                spanCount = -1;
                break;
            default:
        }
        return spanCount;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The view type and the data item are read for the same position, so the cast below and
        // the item fields always match the type the holder was created for.
        final int type = getItemViewType(position);
        final GLJunTuanListDataItem dataItem = getItem(position);
        switch (type) {
            case ItemTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case ItemTypes.TYPE_TITLE_IMG:
                setFullSpan(holder.itemView);
                HeaderImageViewHolder headerImageViewHolder = (HeaderImageViewHolder) holder;
                // Passes the URL and the width-to-height ratio taken from LoveShowPOJO in
                // addHeaderSection.
                headerImageViewHolder.bindHeaderImage(position, dataItem.mTitleImg, dataItem.mTitleImgProportion);
                break;

            case ItemTypes.TYPE_EMPTY:
                setFullSpan(holder.itemView);
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // The whole item is passed because the holder reads its isSelf flag.
                emptyViewHolder.bindEmptyView(position, dataItem);
                break;
            case ItemTypes.TYPE_POSTER:
                setFullSpan(holder.itemView);
                GLPosterAutoViewHolder autoViewHolder = (GLPosterAutoViewHolder) holder;
                // Binds the jump list that toJumpInfos built, using the proportion taken from the
                // topic data.
                autoViewHolder.bind(position, dataItem.mProportion, dataItem.mJumpPOJOs);
                break;
            case ItemTypes.TYPE_HOME_HEADER:
                setFullSpan(holder.itemView);
                GLHomePageItemHolder itemHolder = (GLHomePageItemHolder) holder;
                // Full span is set again on every bind because the layout params are shared with
                // the recycled view.
                itemHolder.bindData(position, dataItem.mHomePageInfo);
                break;
            case 0:
                // The cast assumes a StaggeredGridLayoutManager and throws ClassCastException
                // under any other layout manager. Clearing full span keeps each product card to a
                // single column.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
                GLJunTuanListViewHolder junTuanListViewHolder = (GLJunTuanListViewHolder) holder;
                junTuanListViewHolder.bind(position, dataItem.mShowProductPOJO);
                break;
            case 1:
                setFullSpan(holder.itemView);
                // Stretches the row across all columns, then calls the header-binding hook, which
                // is empty in this class.
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                // Types 2 and 3 only need to span every column; nothing else is bound.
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
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void appendNoMore() {
        // Appends after all existing rows, so it belongs after the last page of products; anything
        // added later would appear below the footer.
        GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_NO_MORE);
        mData.add(item);
    }

    public void addEmptyView(boolean isSelf) {
        // The isSelf flag set below decides which message EmptyViewHolder shows and whether its
        // image is clickable.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_EMPTY);
        item.isSelf = isSelf;
        mData.add(item);
    }

    /**
     * @param mHomePageInfo 个人主页
     */
    public void setHomePageInfo(HomePageInfoPOJO mHomePageInfo) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // If row 0 is already a header, the same item is updated, removed and reinserted at 0. For
        // [header, p1] the list stays [header, p1]; for [p1, p2] it becomes [header, p1, p2]. A
        // null check guards the empty case.
        GLJunTuanListDataItem item = getItem(0);
        if (item != null && ItemTypes.TYPE_HOME_HEADER == item.getType()) {
            item.mHomePageInfo = mHomePageInfo;
            mData.remove(0);
        } else {
            item = new GLJunTuanListDataItem(ItemTypes.TYPE_HOME_HEADER);
            item.mHomePageInfo = mHomePageInfo;
        }
        mData.add(0, item);
        // A full refresh, because row 0 either changed content or was newly inserted.
        notifyDataSetChanged();
    }

    public void addHeaderSection(LoveShowPOJO dataPOJO) {
        // The title-image row is added only for a non-empty URL. The poster and product rows
        // follow either way.
        if (!TextUtils.isEmpty(dataPOJO.getTitleImg())) {
            GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_TITLE_IMG);
            item.mTitleImg = dataPOJO.getTitleImg();
            item.mTitleImgProportion = dataPOJO.getTitleImgProportion();
            mData.add(item);
        }
        addPosterSection(dataPOJO);
    }

    public void addPosterSection(LoveShowPOJO dataPOJO) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // The poster row is skipped when there are no topics, but the product list is still
        // appended after it.
        if (!CollectionUtils.isCollectionEmpty(dataPOJO.getTopicList())) {
            GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_POSTER);
            item.mJumpPOJOs = toJumpInfos(dataPOJO.getTopicList());
            item.mProportion = dataPOJO.getTopicProportion();
            mData.add(item);
        }
        List<ShowProductPOJO> rsList = dataPOJO.getRsList();
        addProductItems(rsList);
    }


    public void addProductItems(List<ShowProductPOJO> items) {

        if (mData == null) {
            mData = new ArrayList<>();
        }
        // A null or empty list adds nothing, but mData is still created first so later appends
        // have a list to use.
        if (CollectionUtils.isCollectionEmpty(items)) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ShowProductPOJO product = items.get(i);
            product.getImgUrl();
            // Type 0 is the product-card type that onBindViewHolder binds with
            // GLJunTuanListViewHolder.
            GLJunTuanListDataItem item = new GLJunTuanListDataItem(0);
            item.mShowProductPOJO = product;
            mData.add(item);
        }
    }

    private List<BasePageJumpPOJO> toJumpInfos(List<JunTuanTopicPOJO> topicList) {
        // Each topic's own transition object gets its index image and id copied onto it, and that
        // object is collected in topic order.
        List<BasePageJumpPOJO> infoPOJOs = new ArrayList<>();
        for (JunTuanTopicPOJO pojo : topicList) {
            BasePageJumpPOJO topicInfo = pojo.getTransitionInfo();
            topicInfo.setImageUrl(pojo.getIndexImg());
            topicInfo.setActId(pojo.getId());
            infoPOJOs.add(pojo.getTransitionInfo());
        }
        return infoPOJOs;
    }

    public void setSelfPage(boolean self) {
        this.selfPage = self;
    }

    public class EmptyViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView emptyImg;
        private final TextView emptyText;

        public EmptyViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            emptyImg = (ImageView) ResUtil.findView(view, R.id.ivEmptyImg);
            emptyText = (TextView) ResUtil.findView(view, R.id.tvEmptyText);
        }

        public void bindEmptyView(int position, GLJunTuanListDataItem dataItem) {
            // Stores the position so clicks routed through this holder can report it.
            mPosition = position;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Pushes the placeholder 120dp down from the top of its row.
            layoutParams.topMargin = DeviceUtils.dpToPx(120);
            itemView.setLayoutParams(layoutParams);
            emptyImg.setImageResource(R.drawable.zhu_ye_xiang_ji);
            if (dataItem.isSelf) {
                emptyText.setText(ResUtil.getString(R.string.self_juntuan_is_empty));
                // Only on the user's own page is the image clickable. FastClickGuard forwards the
                // click to this holder, which holds the item click listener.
                FastClickGuard.setOnNoFastClickListener(emptyImg, this);
            } else {
                emptyText.setText(ResUtil.getString(R.string.other_juntuan_is_empty));
                // The listener is cleared because a recycled holder may still carry the one set
                // for the user's own page.
                emptyImg.setOnClickListener(null);
            }

        }
    }

    public class HeaderImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView headerImg;

        public HeaderImageViewHolder(View itemView) {
            super(itemView);
            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
        }

        public void bindHeaderImage(int position, String imgUrl, double proportion) {
            // A proportion of zero or less leaves the current height unchanged. For example, on a
            // 1080px-wide screen where 18dp is 54px and the proportion is 2.0, the height is (1080
            // - 54) / 2.0 = 513px.
            if (proportion > 0) {
                ViewGroup.LayoutParams layoutParams = headerImg.getLayoutParams();
                int showHeight = (int) ((DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(18)) / proportion);
                // Layout params are reassigned only when the height changes, which avoids a
                // relayout on every rebind.
                if (layoutParams.height != showHeight) {
                    layoutParams.height = showHeight;
                    headerImg.setLayoutParams(layoutParams);
                }
            }
            Glide.with(mContext).load(imgUrl).into(headerImg);
            headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Does nothing for a visitor who is not logged in. Otherwise it opens the
                    // album with request code 1000 and a page model carrying pageName, then logs
                    // an analytics event.
                    if (ActivityLauncher.ensureLoggedIn(mContext)) {
                        GLViewPageDataModel model = new GLViewPageDataModel(pageName);
                        ActivityLauncher.openAlbum(mContext, 1000, model);
                        AnalyticsEvents.trackEventPair(mContext, "Show", "Interaction", "\u53d1\u5e03");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public class ItemTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJunTuanListDataItem>.VIEW_TYPES {
        /**
         * These values are returned as view types. They must differ from one another and from the
         * literal types 0 to 3 that onBindViewHolder also switches on.
         */
        public static final int TYPE_SPACE = 1000;
        public static final int TYPE_POSTER = 1001;
        public static final int TYPE_HOME_HEADER = 1002;
        public static final int TYPE_EMPTY = 1003;
        public static final int TYPE_NO_MORE = 5;
        public static final int TYPE_TITLE_IMG = 1004;

        private ItemTypes() {
            super();
        }
    }
}
