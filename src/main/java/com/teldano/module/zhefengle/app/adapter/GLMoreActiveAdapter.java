/*
 * Turns a list of AuthorRecActivityListPOJO entries into activity cards, each of which may carry a
 * horizontal strip of shared goods. addActivityList wraps each entry that has an image URL in a
 * type-0 GLMoreActiveDataItem and registers a countdown in activityCache. onBindViewHolder sends
 * type-0 rows to ViewHolder.bind, which sizes the picture, draws labels, loads the image, attaches
 * the countdown views and fills the nested share list. All nested lists draw from one
 * RecycledViewPool. Taps on nested cells come back to the holder's onClickItem, which opens a
 * detail page and passes along the pageDataModel set through setPageDataModel.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLClosetScrollDataItem;
import com.teldano.module.zhefengle.app.model.GLMoreActiveDataItem;
import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ActivityCache;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.Md5Util;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 商品更多活动列表使用的适配器
 *
 */
public class GLMoreActiveAdapter
        extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLMoreActiveDataItem> {

    /**
     * Bottom margin in pixels, 10dp, given to a card only when it has no shares.
     */
    private final int spacing;
    /**
     * Card width in pixels: screen width minus 20dp. If the screen is 1080px and dpToPx(20)
     * returns 60, this is 1020.
     */
    private final int itemWidth;
    /**
     * Holds the countdown timers registered in addActivityList and bound again on every bind,
     * until releaseCache clears them.
     */
    private final ActivityCache<AuthorRecActivityListPOJO> activityCache;
    private final DisplayImageOptions imageOptions;
    /**
     * Stays null until setPageDataModel is called; both detail launches in onClickItem pass it as
     * it stands.
     */
    private GLViewPageDataModel pageDataModel = null;
    /**
     * Created once here and handed to every holder's nested list, so share cells can be reused
     * across different cards.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    // 默认宽高比
    private final double defaultProportion;

    public GLMoreActiveAdapter(Context context,
                               double defaultProportion,
                               List<GLMoreActiveDataItem> demoList, ItemClickListener mItemClickListener) {
        super(context, demoList, mItemClickListener);
        this.defaultProportion = defaultProportion;
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // The same drawable is used for all three placeholder states, and images are drawn with a
        // 5px rounded corner.
        imageOptions = ImageUtil.displayerOptions(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                new RoundedBitmapDisplayer(5));
        itemWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20);
        spacing = DeviceUtils.dpToPx(10);
        activityCache = new ActivityCache<>();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * 释放缓存
     */
    public void releaseCache() {
        // Clears every registered timer; after this, bind still calls setRatio and bindTimer on
        // the same cache object.
        if (activityCache != null) {
            activityCache.clear();
        }
        System.gc();
    }

    /**
     * One holder per activity card. It is also the click listener for its own nested share
     * adapter, which is why it implements ItemClickListener.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {

        //父容器
        private final RelativeLayout containerLayout;
        //框的布局(整个图片内容)
        private final FrameLayout imageFrame;
        private final ImageView activityPic;
        //境外同步活动，活动时间的联合布局
        public final LinearLayout activeTimeLayout;
        public final TextView activeOnlyText;
        public final TextView activeMinuteText;
        public final TextView activeHourText;
        public final TextView activeTipsText;
        //境外同步活动，大家一起晒
        private final UltimateRecyclerView shareList;
        //水平滑动的中间那块布局(境外同步活动，才会出现)
        private final GLClosetGoodsScrollAdapter shareAdapter;
        private final RelativeLayout labelLayout;
        private final ProductLabelLayouter labelRenderer;

        /**
         * Finds the card's views, then sets up the nested horizontal share list with the shared
         * pool and an adapter that starts empty. Both the picture frame and the picture are wired
         * through FastClickGuard to this holder.
         */
        public ViewHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView, mItemClickListener);
            this.containerLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlContainer);
            this.labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
            this.imageFrame = (FrameLayout) ResUtil.findView(itemView, R.id.flView);
            this.activityPic = (ImageView) ResUtil.findView(itemView, R.id.ivOvserseaActivePic);
            this.activeTimeLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llActiveTime);
            this.activeOnlyText = (TextView) ResUtil.findView(itemView, R.id.tvActiveOnly);
            this.activeMinuteText = (TextView) ResUtil.findView(itemView, R.id.tvActiveTime);
            this.activeHourText = (TextView) ResUtil.findView(itemView, R.id.tvActiveHour);
            this.activeTipsText = (TextView) ResUtil.findView(itemView, R.id.tvActiveTips);
            //境外同步活动 才会出现的
            shareList = (UltimateRecyclerView) ResUtil.findView(itemView, R.id.urvList);
            shareList.setHasFixedSize(true);
            shareList.setSaveEnabled(true);
            shareList.setClipToPadding(false);
            shareList.setRecycledPool(recycledViewPool);
            LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(mContext);
            goodsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            shareList.setLayoutManager(goodsLayoutManager);
            // Passing this holder as the listener makes taps on share cells arrive at onClickItem
            // below.
            shareAdapter = new GLClosetGoodsScrollAdapter(mContext, null, this);
            shareList.setAdapter(shareAdapter);

            this.labelRenderer = new ProductLabelLayouter(mContext);

            FastClickGuard.setOnNoFastClickListener(imageFrame, this);
            FastClickGuard.setOnNoFastClickListener(activityPic, this);
        }

        //打开活动详情页
        private void openActivity(long actId, double proportion, String url) {
            ActivityLauncher.openActiveDetail(mContext, actId, proportion, url, pageDataModel);
        }

        /**
         * type is passed through to the share adapter, and model must not be null.
         */
        public void bind(int position, int type, AuthorRecActivityListPOJO model) {
            this.mPosition = position;
            double proportion = model.getProportion();
            // A zero or negative proportion falls back to defaultProportion, which also keeps the
            // division below from being by zero.
            if (proportion <= 0) {
                proportion = defaultProportion;
            }
            // The float product is divided by a double, and the result is truncated by the int
            // cast. For example, 1020 / 1.5 gives 680, and 1000 / 3 gives 333.
            int itemHeight = (int) (1.0f * itemWidth / proportion);
            activityCache.setImageSize(itemWidth, itemHeight);
            ViewGroup.LayoutParams lp = imageFrame.getLayoutParams();
            // Layout params are only reassigned when the size has changed, because setLayoutParams
            // requests a new layout pass on each call.
            if (lp.width != itemWidth || lp.height != itemHeight) {
                lp.width = itemWidth;
                lp.height = itemHeight;
                imageFrame.setLayoutParams(lp);
            }
            // 修改图片高宽
            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) activityPic.getLayoutParams();
            if (ivParams.width != itemWidth || ivParams.height != itemHeight) {
                ivParams.width = itemWidth;
                ivParams.height = itemHeight;
                activityPic.setLayoutParams(ivParams);
            }
            ImageUtil.setImageViewScale(itemWidth, itemHeight, activityPic);

            // 标签
            labelLayout.setVisibility(View.GONE);
            // The holder is reused across rows, so labels from the previous row are hidden and
            // removed before this row's labels are laid out.
            labelLayout.removeAllViews();
            List<LabelPOJO> labelList = model.getLabelPOJOList();
            labelRenderer.layoutLabelsAbsolute(labelLayout, itemWidth, itemHeight, labelList);


            String startTime = model.getStartTime();
            String endTime = model.getEndTime();

            ImageLoaderHelper.displayWithOptions(model.getImgUrl(), activityPic, imageOptions);

            // When both times are empty the countdown area is hidden and no timer is attached.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                activeTimeLayout.setVisibility(View.GONE);
            } else {
                // The same string is written to the minute text view, the model and the timer view
                // model, which links the three together.
                String authorId = String.valueOf(model.getAuthorRecId());
                activeMinuteText.setTag(authorId);
                model.setTag(authorId);
                model.setPosition(position);
                GLTimerViewModel timerViewModel = model.getTimerViewModel();
                // An existing timer view model on the model is reused, so a new one is only
                // created the first time this model is bound.
                if (timerViewModel == null) {
                    timerViewModel = new GLTimerViewModel();
                }
                timerViewModel.setTag(authorId);
                // Views are reattached on every bind, because a recycled holder's views may have
                // belonged to another model before.
                timerViewModel.setLlActiveTime(activeTimeLayout);
                timerViewModel.setTvTimeHour(activeHourText);
                timerViewModel.setTvActiveOnly(activeOnlyText);
                timerViewModel.setTvTimeMinute(activeMinuteText);
                timerViewModel.setTvTimeStatus(activeTipsText);
                model.setTimerViewModel(timerViewModel);
                // This adapter passes 2 as the first argument, where GLMoreOverseaActiveAdapter
                // passes 1.
                activityCache.setRatio(2, model.getRatio(), model);
                activityCache.bindTimer(timerViewModel, model);
            }

            // This local list shadows the shareList field, which is why the nested view is reached
            // through this.shareList below.
            List<SharePOJO> shareList = model.getShares();
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // With no shares, the strip is hidden and the card gets the spacing margin. With
            // shares, the margin is zero and the strip is shown.
            if (CollectionUtils.isCollectionEmpty(shareList)) {
                this.shareList.setVisibility(View.GONE);
                itemParams.bottomMargin = spacing;
                itemView.setLayoutParams(itemParams);
            } else {
                itemParams.bottomMargin = 0;
                itemView.setLayoutParams(itemParams);
                this.shareList.setVisibility(View.VISIBLE);
                // Clears the previous row's items and sets the adapter again before adding this
                // row's items and notifying.
                shareAdapter.clear();
                this.shareList.setAdapter(shareAdapter);
                shareAdapter.addOverseaItems(type, model, shareList);
                shareAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClickItem(int position, View view) {
            // Looks the tapped cell up in the nested adapter. It may be null, and each branch
            // checks for that before using it.
            GLClosetScrollDataItem item = shareAdapter.getItem(position);

            int id = view.getId();
            // The "more" cell opens the activity detail page from the item's oversea model.
            // Nothing happens when the model is null or the request URL is empty.
            if (id == R.id.llClosetMore) {
                if (item == null) {
                    return;
                }
                AuthorRecActivityListPOJO overseaModel = item.mOverseaModel;
                if (overseaModel != null) {
                    double proportion = overseaModel.getProportion();
                    long actId = overseaModel.getActId();
                    String url = overseaModel.getRequestUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    openActivity(actId, proportion, url);
                }

            } else if (id == R.id.llScrollGoodsView) {
                if (item == null) {
                    return;
                }
                SharePOJO sharePOJO = item.mItemPOJO;
                // Share ids of zero or below are treated as having no goods page to open.
                if (sharePOJO.getShareId() <= 0) {
                    return;
                }
                ActivityLauncher.openGoodsDetailSimple(mContext, sharePOJO.getShareId(), pageDataModel);
            }
        }
    }

    public void setPageDataModel(GLViewPageDataModel model) {
        // Stores a copy made with this list page's label instead of the caller's instance. A null
        // model throws NullPointerException here.
        pageDataModel = model.copy("海外同步活动列表页");
    }

    /**
     * Appends to the list without notifying the adapter, so callers must refresh the view
     * themselves. mData is created even when the input is empty.
     */
    public void addActivityList(List<AuthorRecActivityListPOJO> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AuthorRecActivityListPOJO activityListPOJO = list.get(i);
            // Entries without an image URL are skipped entirely: they get no row and no timer.
            if (TextUtils.isEmpty(activityListPOJO.getImgUrl())) {
                continue;
            }
            GLMoreActiveDataItem dataItem = new GLMoreActiveDataItem(0);
            dataItem.mActivityListPOJO = activityListPOJO;
            mData.add(dataItem);

            String startTime = activityListPOJO.getStartTime();
            String endTime = activityListPOJO.getEndTime();
            // The key is the MD5 of start, end and image URL joined with "_". For start "s", end
            // "e" and URL "u", that is md5("s_e_u"). A null time becomes the text "null" in the
            // joined string.
            String key = Md5Util.md5String(startTime + "_" + endTime + "_" + activityListPOJO.getImgUrl());

            activityCache.addTimer(key, activityListPOJO, startTime, endTime);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        GLMoreActiveDataItem item = getItem(position);

        // Types 1, 2 and 3 span the full width. Type 0 is cast to ViewHolder, which holds because
        // onCreateViewHolder only ever creates ViewHolder.
        int viewType = getItemViewType(position);
        // 1: 头部；0: 活动条目
        switch (viewType) {
            case 1:
                setFullSpan(viewHolder.itemView);
                onBindHeaderViewHolder(viewHolder, position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            case 0:
                ((ViewHolder)viewHolder).bind(position, item.mType, item.mActivityListPOJO);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with the parent but not attaching gives the root RecyclerView.LayoutParams,
        // which bind casts itemView's params to.
        View v = mInflater.inflate(R.layout.item_fight_alone_view, parent, false);
        return new ViewHolder(v, mListItemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets the same header id, 0.
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewholder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }
}
