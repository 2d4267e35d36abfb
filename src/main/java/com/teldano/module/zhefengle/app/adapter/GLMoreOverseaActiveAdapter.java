/*
 * Turns AuthorRecActivityListPOJO entries into full-width image cards with labels and an optional
 * countdown. There are no nested lists. addActivityList wraps each entry that has an image URL in
 * a type-0 GLMoreActiveDataItem and registers its timer in activityCache under an MD5 key.
 * getItemViewType reads each item's mType. onBindViewHolder sends type-0 rows to ViewHolder.bind,
 * which sizes the whole row from the screen width and the entry's proportion, then attaches its
 * countdown views through the cache.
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

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLMoreActiveDataItem;
import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ActivityCache;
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
public class GLMoreOverseaActiveAdapter
                extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLMoreActiveDataItem> {
    /**
     * Top margin of every row, 10dp, and also the bottom margin of the last row.
     */
    private final int spacing;
    /**
     * Row and picture width: screen width minus 20dp, for example 1080 − 60 = 1020 when dpToPx(20)
     * returns 60.
     */
    private final int itemWidth;
    private final ActivityCache<AuthorRecActivityListPOJO> activityCache;
    private final DisplayImageOptions imageOptions;
    // 默认宽高比
    private final double defaultProportion;

    public GLMoreOverseaActiveAdapter(Context context,
                                      double defaultProportion, List<GLMoreActiveDataItem> demoList,
                                      ItemClickListener mItemClickListener) {
        super(context, demoList, mItemClickListener);
        this.defaultProportion = defaultProportion;
        // One drawable serves as the loading, empty and failure placeholder. Images get a 5px
        // rounded corner.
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
     * A row's view type comes from its item's mType, and falls back to the base class when no item
     * exists at that position.
     */
    @Override
    public int getItemViewType(int position) {
        GLMoreActiveDataItem item = getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    /**
     * 释放缓存
     */
    public void releaseCache() {
        // Clears all registered timers. bind keeps using this same cache afterwards.
        if (activityCache != null) {
            activityCache.clear();
        }
        System.gc();
    }

    /**
     * One holder per card. The picture frame and the picture are both registered with
     * FastClickGuard, with this holder as the listener.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder
                    implements FastClickGuard.OnNoFastClickListener {
        //父容器
        private final RelativeLayout containerLayout;
        private final RelativeLayout labelLayout;
        //框的布局(整个图片内容)
        private final FrameLayout imageFrame;
        private final ImageView activityPic;
        //境外同步活动，活动时间的联合布局
        public final LinearLayout activeTimeLayout;
        public final TextView activeOnlyText;
        public final TextView activeMinuteText;
        public final TextView activeHourText;
        public final TextView activeTipsText;
        private final ProductLabelLayouter labelRenderer;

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
            this.labelRenderer = new ProductLabelLayouter(mContext);
            FastClickGuard.setOnNoFastClickListener(imageFrame, this);
            FastClickGuard.setOnNoFastClickListener(activityPic, this);
        }

        /**
         * model must not be null. The row height follows from itemWidth and the proportion, with
         * defaultProportion used when the proportion is zero or below.
         */
        public void bind(int position, AuthorRecActivityListPOJO model) {
            this.mPosition = position;
            double proportion = model.getProportion();
            if (proportion <= 0) {
                proportion = defaultProportion;
            }
            //每个Item的高度
            int itemHeight = (int) (1.0f * itemWidth / proportion);
            activityCache.setImageSize(itemWidth, itemHeight);
            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) activityPic.getLayoutParams();
            ivParams.width = itemWidth;
            ivParams.height = itemHeight;
            activityPic.setLayoutParams(ivParams);
            // The row itself is set to the picture's size. Unlike the picture and frame params,
            // the row params are reassigned on every bind.
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemParams.width = itemWidth;
            itemParams.height = itemHeight;
            itemParams.topMargin = spacing;
            itemParams.bottomMargin = 0;
            // Only the row whose position equals getItemCount() - 1 gets a bottom margin. With 5
            // rows, position 4 gets it.
            if (position == getItemCount() - 1) {
                itemParams.bottomMargin = spacing;
            }
            itemView.setLayoutParams(itemParams);

            ViewGroup.LayoutParams lp = imageFrame.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            imageFrame.setLayoutParams(lp);
            ImageUtil.setImageViewScale(itemWidth, itemHeight, activityPic);
            // 标签
            labelLayout.setVisibility(View.GONE);
            labelLayout.removeAllViews();
            List<LabelPOJO> labelList = model.getLabelPOJOList();
            labelRenderer.layoutLabelsAbsolute(labelLayout, itemWidth, itemHeight, labelList);

            String startTime = model.getStartTime();
            String endTime = model.getEndTime();
            ImageLoaderHelper.displayWithOptions(model.getImgUrl(), activityPic, imageOptions);

            // Both times empty hides the countdown area, and no timer is bound.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                activeTimeLayout.setVisibility(View.GONE);
            } else {
                // The author rec id, as a string, tags the minute text view, the model and the
                // timer view model alike.
                String authorId = String.valueOf(model.getAuthorRecId());
                activeMinuteText.setTag(authorId);
                model.setTag(authorId);
                model.setPosition(position);
                GLTimerViewModel timerViewModel = model.getTimerViewModel();
                // The model keeps its timer view model between binds, so a new one is made only
                // when none exists yet.
                if (timerViewModel == null) {
                    timerViewModel = new GLTimerViewModel();
                }
                timerViewModel.setTag(authorId);
                // The current holder's views are attached each time, because recycled views may
                // have belonged to another row.
                timerViewModel.setLlActiveTime(activeTimeLayout);
                timerViewModel.setTvTimeHour(activeHourText);
                timerViewModel.setTvActiveOnly(activeOnlyText);
                timerViewModel.setTvTimeMinute(activeMinuteText);
                timerViewModel.setTvTimeStatus(activeTipsText);
                model.setTimerViewModel(timerViewModel);

                // Passes 1 as the first argument, where GLMoreActiveAdapter passes 2.
                activityCache.setRatio(1, model.getRatio(), model);
                activityCache.bindTimer(timerViewModel, model);
            }
        }
    }


    /**
     * Adds rows for entries that have an image URL and does not notify the adapter. mData is
     * created even when the input list is empty.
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
            if (TextUtils.isEmpty(activityListPOJO.getImgUrl())) {
                continue;
            }
            GLMoreActiveDataItem dataItem = new GLMoreActiveDataItem(0);
            dataItem.mActivityListPOJO = activityListPOJO;
            mData.add(dataItem);

            String startTime = activityListPOJO.getStartTime();
            String endTime = activityListPOJO.getEndTime();
            // Key is the MD5 of "start_end_imageUrl". Null times appear as "null" in that string.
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

        // Header and types 2 and 3 span the full width. Type 0 is cast to ViewHolder, which
        // onCreateViewHolder always returns.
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
                //    把每一条活动的数据模型写进去（时间，图片）
                ((ViewHolder)viewHolder).bind(position, item.mActivityListPOJO);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Not attaching to the parent still gives RecyclerView.LayoutParams, which bind relies on
        // when it casts itemView's params.
        View v = mInflater.inflate(R.layout.item_more_ovsersea_active_layout, parent, false);
        return new ViewHolder(v, mListItemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        // All positions share header id 0.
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
