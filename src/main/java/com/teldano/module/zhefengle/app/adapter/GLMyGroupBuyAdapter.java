/*
 * Feeds a RecyclerView with the user's group-buy list: a spacer row, an optional carousel row and
 * one row per group-buy entry, each row kind picked by the mType of its GLGroupBuyListDataItem.
 * addCarouselAndGroupBuys and addGroupBuyItems wrap a GroupBuyListPOJO into those items and, for
 * every entry, start a countdown in the shared activeTimer keyed by a freshly generated unique
 * tag. GroupBuyViewHolder sizes the poster, shows the join count and status, and stores its views
 * and that tag on the entry, so the timer's end-of-activity callback can update the row that
 * currently shows it. releaseMemory cancels every running countdown.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGroupBuyOrderTypeViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLPosterAutoViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSpaceViewHolder;
import com.teldano.module.zhefengle.app.model.GLGroupBuyListDataItem;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyListPOJO;
import com.teldano.module.zhefengle.app.view.GLActiveTimeDownView;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;

import app.callback.ItemClickListener;
import app.util.GroupBuyCountdown;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.Md5Util;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 描述：我的拼团列表
 **/
public class GLMyGroupBuyAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGroupBuyListDataItem> {
    // 活动倒计时管理
    private final GroupBuyCountdown<GroupBuyInfoListPOJO> activeTimer;
    // 轮播图点击监听器
    private final GLPosterAutoView.OnPosterItemClickListener posterClickListener;


    /**
     * Sets up the one countdown manager shared by every holder and entry of this adapter, with
     * display mode 2 and a string resource used as the text before an activity begins.
     */
    public GLMyGroupBuyAdapter(Context contex, ItemClickListener listItemClickListener, GLPosterAutoView.OnPosterItemClickListener posterClickListener) {
        super(contex, listItemClickListener);
        this.posterClickListener = posterClickListener;
        activeTimer = new GroupBuyCountdown<>();
        activeTimer.setDisplayMode(2);
        activeTimer.setStartText(ResUtil.getString(R.string.start_from_the_distance));
    }

    /**
     * Derives the entry's timer key as the MD5 of its start time, end time, image URL, id and a
     * random UUID; the UUID makes the key differ on every call, so the same entry added twice gets
     * two separate keys and timers.
     */
    private void generateUniqueTag(GroupBuyInfoListPOJO item) {
        String str = item.getStartTime() + "_" + item.getEndTime() + "_" + item.getImgUrl() + "_" + item.getId() + "_" + UUID.randomUUID().toString();
        item.setUniqueTag(Md5Util.md5String(str));
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * No header view is supplied; the header bind below is empty and the header id is fixed at
     * zero.
     */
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
     * Row kind comes from the data item's mType (1000 spacer, 1001 carousel, 1002 order type, or a
     * VIEW_TYPES value); a null item at this position falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        GLGroupBuyListDataItem item = getItem(position);
        if (item != null) {
            return item.mType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Stops every countdown held by activeTimer, then asks the JVM for a garbage collection, which
     * it is free to ignore.
     */
    public void releaseMemory() {
        if (activeTimer != null) {
            activeTimer.cancelAll();
        }
        System.gc();
    }

    /**
     * Builds the holder for normal group-buy rows; onBindViewHolder casts NORMAL holders to
     * GroupBuyViewHolder, so this layout and class must stay paired.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.item_my_group_buy_list_layout, viewGroup, false);
        return new GroupBuyViewHolder(view, this.mListItemClickListener);
    }

    /**
     * Builds the spacer (1000) and carousel (1001) holders here and passes every other type to the
     * base adapter; the carousel holder receives the poster click listener given to the
     * constructor.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 1000) {
            View view = mInflater.inflate(R.layout.item_view_space, viewGroup, false);
            return new GLSpaceViewHolder(view);
        }

        if (type == 1001) {
            View view = mInflater.inflate(R.layout.item_poster_auto_layout, viewGroup, false);
            return new GLPosterAutoViewHolder(mContext, view, 2, posterClickListener);
        }

        return super.onCreateViewHolder(viewGroup, type);
    }

    /**
     * Dispatches on the same type getItemViewType returned; every kind except NORMAL is stretched
     * across the full span, and NORMAL rows need a non-null item because its proportion and entry
     * are read directly.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        GLGroupBuyListDataItem item = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPES.HEADER:
                // 头部
                setFullSpan(viewHolder.itemView);
                onBindHeaderViewHolder(viewHolder, position);
                break;
            case VIEW_TYPES.NORMAL:
                // 普通
                GroupBuyViewHolder tempHolder = (GroupBuyViewHolder) viewHolder;
                tempHolder.bindData(position, item.mGroupBuyProportion, item.mGroupBuyInfoList);
                break;
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
                // 底部
                setFullSpan(viewHolder.itemView);
                break;
            case 1001:
                // 轮播图
                setFullSpan(viewHolder.itemView);
                GLPosterAutoViewHolder atuoViewHolder = (GLPosterAutoViewHolder) viewHolder;
                atuoViewHolder.bind(position, item.mCarouselFigureProportion, item.mCarouselFigureList);
                break;

            case 1000:
                // 空的Space类型
                setFullSpan(viewHolder.itemView);
                break;

            case 1002:
                // 订单类型
                setFullSpan(viewHolder.itemView);
                GLGroupBuyOrderTypeViewHolder orderTypeViewHolder = (GLGroupBuyOrderTypeViewHolder) viewHolder;
                orderTypeViewHolder.updateSelection(position, item.mOrderType);
                break;
        }

    }

    /**
     * 批量添加拼团数据
     */
    public void addGroupBuyItems(GroupBuyListPOJO groupBuyListPOJO) {
        // Appends one NORMAL item per entry, all sharing the list's image proportion, and starts a
        // countdown for each; a null POJO or an empty entry list adds nothing. mData must already
        // exist, as this method does not create it.
        if (groupBuyListPOJO == null) {
            return;
        }

        List<GroupBuyInfoListPOJO> list = groupBuyListPOJO.getGroupBuyInfoList();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                GroupBuyInfoListPOJO item = list.get(i);
                GLGroupBuyListDataItem itemData = new GLGroupBuyListDataItem(VIEW_TYPES.NORMAL);
                itemData.mGroupBuyInfoList = item;
                itemData.mGroupBuyProportion = groupBuyListPOJO.getGroupBuyProportion();
                this.mData.add(itemData);
                // The tag is generated before startTimer because the timer is keyed by it, and
                // bindData later copies the same tag onto the row's views.
                generateUniqueTag(item);
                activeTimer.startTimer(item.getUniqueTag(), item, item.getStartTime(), item.getEndTime());
            }
        }
    }

    /**
     * 批量添加上轮播和拼团
     */
    public void addCarouselAndGroupBuys(GroupBuyListPOJO groupBuyListPOJO) {
        // Builds a page in order: a spacer, then a carousel row only when the carousel list is
        // non-empty, then the group-buy rows. mData is created first if needed, so a null POJO
        // still leaves a list in place but adds nothing. Example: two banners and three entries
        // append five items.
        if (mData == null) {
            mData = new ArrayList<GLGroupBuyListDataItem>();
        }
        if (groupBuyListPOJO == null) {
            return;
        }

        // 添加空的View类型
        GLGroupBuyListDataItem zoreSpaceItem = new GLGroupBuyListDataItem(1000);
        mData.add(zoreSpaceItem);

        List<BasePageJumpPOJO> list = groupBuyListPOJO.getCarouselFigureList();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            // 轮播图
            GLGroupBuyListDataItem carouselItem = new GLGroupBuyListDataItem(1001);
            carouselItem.mCarouselFigureList = list;
            carouselItem.mCarouselFigureProportion = groupBuyListPOJO.getCarouselFigureProportion();
            mData.add(carouselItem);
        }

        // 拼团
        addGroupBuyItems(groupBuyListPOJO);
    }

    /**
     * Row holder for one group-buy entry; it is the click target for the poster area, status image
     * and invite button, and a status listener on the shared activeTimer. Timer callbacks arrive
     * with only the entry, so the update methods work through the views the entry stores rather
     * than this holder's own fields.
     */
    public class GroupBuyViewHolder extends UltimateRecyclerviewViewHolder implements GroupBuyCountdown.TimeStatusListener<GroupBuyInfoListPOJO> {

        private final FrameLayout imageContainer;
        private final ImageView posterImage;
        private final ImageView statusImage;
        /**
         * Poster width in pixels, fixed per holder; the height is derived from it on each bind.
         */
        private final int imageWidth;
        private final TextView joinPeopleText;
        private final View timeDownLayout;
        private final Button inviteFriendButton;
        private final GLActiveTimeDownView<GroupBuyInfoListPOJO> timeDownView;
        private final View finishLayout;
        private final TextView finishHintText;

        /**
         * Uses the same white rounded shape for each of the three drawable slots and draws loaded
         * bitmaps with 5-pixel rounded corners.
         */
        private final DisplayImageOptions imageOptions = ImageUtil.displayerOptions(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5));

        public GroupBuyViewHolder(View itemView, ItemClickListener listItemClickListener) {
            super(itemView, listItemClickListener);
            imageContainer = (FrameLayout) ResUtil.findView(itemView, R.id.flGroupBuyImg);
            posterImage = (ImageView) ResUtil.findView(itemView, R.id.ivGroupBuyImg);
            joinPeopleText = (TextView) ResUtil.findView(itemView, R.id.tvJoinPeople);
            statusImage = (ImageView) ResUtil.findView(itemView, R.id.ivStatusImage);
            timeDownLayout = ResUtil.findView(itemView, R.id.time_down_layout);
            timeDownView = (GLActiveTimeDownView) ResUtil.findView(itemView, R.id.time_down);
            inviteFriendButton = (Button) ResUtil.findView(itemView, R.id.invite_friend);
            finishLayout = ResUtil.findView(itemView, R.id.finish_layout);
            finishHintText = (TextView) ResUtil.findView(itemView, R.id.finish_hint);

            // 设置点击监听器
            FastClickGuard.setOnNoFastClickListener(imageContainer, this);
            FastClickGuard.setOnNoFastClickListener(posterImage, this);
            FastClickGuard.setOnNoFastClickListener(statusImage, this);
            FastClickGuard.setOnNoFastClickListener(inviteFriendButton, this);

            // Registers this holder as a TimeStatusListener on the shared activeTimer; every newly
            // created holder makes this call.
            activeTimer.setListener(this);

            // 规定图片宽高
            imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20);
            statusImage.setVisibility(View.VISIBLE);

            // 设置活动时间配置(GLActiveTimeDownView)
            timeDownView.setTimeDownGravity(Gravity.CENTER_VERTICAL);
            timeDownView.setTimeFormat(2);
            timeDownView.setActiveStatusFormatFontColor(ResUtil.getColor(R.color.zfl_black));
            timeDownView.setTimeFormatFontColor(ResUtil.getColor(R.color.zfl_black));
        }

        /**
         * Negative counts are shown as 0; the count is formatted into an HTML string resource and
         * parsed so its markup is rendered in the text view.
         */
        private void setJoinPeopleText(int joinPeopleCount) {
            if (joinPeopleCount <= 0) {
                joinPeopleCount = 0;
            }
            Spanned spanned = Html.fromHtml(String.format(ResUtil.getString(R.string.join_people_text), joinPeopleCount));
            joinPeopleText.setText(spanned);
        }

        /**
         * Sets the status badge and which of the countdown and finish layouts is visible, but only
         * while the entry still owns its recorded views: the check passes only when the countdown
         * layout's tag equals the entry's getTag() value, and bindData rewrites that tag on every
         * bind. Once the timer status is 2 the group status is settled from the counts: with 3
         * people needed, 5 joined gives 1 (success) and 2 joined gives 2 (failed). Any other group
         * status keeps the in-progress badge and leaves visibilities unchanged.
         */
        private void updateStatusImage(GroupBuyInfoListPOJO item) {
            if (item == null) {
                return;
            }

            String numUid = item.getTag();
            View timeDownLayout = item.getTimeDownLayout();
            if (timeDownLayout == null) {
                return;
            }
            Object tag = timeDownLayout.getTag();
            if (tag == null || !tag.equals(numUid)) {
                return;
            }
            View finishLayout = item.getFinishLayout();
            ImageView ivStatusImage = item.getIvStatusImage();

            int startPeople = item.getStartPeople();
            int joinPeople = item.getJoinPeople();
            if (item.getTimerStatus() == 2) {
                // 活动已经结束(判断拼团是否成功或失败)
                if (joinPeople >= startPeople) {
                    item.setGroupStatus(1);
                } else {
                    item.setGroupStatus(2);
                }
            }

            int statusResId = R.drawable.group_buying;
            switch (item.getGroupStatus()) {
                case 0:
                    // 进行中
                    statusResId = R.drawable.group_buying;
                    timeDownLayout.setVisibility(View.VISIBLE);
                    finishLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 拼团成功
                    statusResId = R.drawable.group_buy_successd;
                    timeDownLayout.setVisibility(View.VISIBLE);
                    finishLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    // 拼团失败
                    statusResId = R.drawable.group_buy_failed;
                    timeDownLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    break;
            }
            ivStatusImage.setImageResource(statusResId);
        }

        /**
         * Acts only after the timer status reaches 2 and the same tag check passes; it then hides
         * the countdown, shows the finish layout, and shows the finish hint, with this holder as
         * the finish layout's click target, only while the group status is still 0.
         */
        private void updateFinishLayout(GroupBuyInfoListPOJO item) {
            if (item == null) {
                return;
            }

            int timerStatus = item.getTimerStatus();
            if (timerStatus != 2) {
                return;
            }

            String numUid = item.getTag();
            View timeDownLayout = item.getTimeDownLayout();
            if (timeDownLayout == null) {
                return;
            }
            Object tag = timeDownLayout.getTag();
            if (tag == null || !tag.equals(numUid)) {
                return;
            }

            View finishLayout = item.getFinishLayout();
            TextView finishHintText = item.getFinishHintText();
            timeDownLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
            if (item.getGroupStatus() == 0) {
                finishHintText.setVisibility(View.VISIBLE);
                FastClickGuard.setOnNoFastClickListener(finishLayout, this);
            } else {
                finishHintText.setVisibility(View.GONE);
            }

        }

        /**
         * Called by the shared timer with the entry whose status changed; only status 2 is acted
         * on, and both updates go through the entry's stored views, so a row is refreshed only if
         * it still shows that entry.
         */
        @Override
        public void onTimeStatus(int status, GroupBuyInfoListPOJO item) {
            if (status != 2) {
                // 不处理其它为结束状态直接返回
                return;
            }

            updateStatusImage(item);
            updateFinishLayout(item);
        }

        /**
         * Lays out and fills the row, then ties the entry to this holder's views; the tags and
         * view references set here are what the timer callback later checks and uses, so they must
         * be in place before setTimerTask and the two updates. Running the updates here shows an
         * already-ended entry correctly right away, without waiting for a callback.
         */
        public void bindData(final int mPosition, double proportion, GroupBuyInfoListPOJO item) {
            this.mPosition = mPosition;
            // Height keeps the list's width-to-height proportion: with imageWidth 1020 and
            // proportion 2.0 the height is 510. A proportion of 0 gives an infinite quotient,
            // which the int cast turns into Integer.MAX_VALUE.
            int imageHeight = (int) (imageWidth * 1.0f / proportion);

            // 设置拼团图片容器宽高
            LinearLayout.LayoutParams imgContainerLayoutParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            imgContainerLayoutParams.width = imageWidth;
            imgContainerLayoutParams.height = imageHeight;
            imageContainer.setLayoutParams(imgContainerLayoutParams);

            // 设置拼团Image宽高
            FrameLayout.LayoutParams posterLayoutParams = (FrameLayout.LayoutParams) posterImage.getLayoutParams();
            posterLayoutParams.width = imageWidth;
            posterLayoutParams.height = imageHeight;
            posterImage.setLayoutParams(posterLayoutParams);

            // 重新设置背景图宽高
            ImageUtil.setImageViewScale(imageWidth, imageHeight, posterImage);
            // 加载拼团图片
            ImageLoaderHelper.displayWithOptions(item.getImgUrl(), posterImage, imageOptions);

            // 设置参团人数文字
            setJoinPeopleText(item.getJoinPeople());

            // 情况显示内容
            timeDownView.reset();

            // 设置拼团状态ImageView(根据时间状态进行切换)
            String numUid = item.getUniqueTag();
            // The unique tag generated when the entry was added goes on each view, so an entry
            // whose recorded views have since been rebound to another entry no longer matches
            // them.
            timeDownLayout.setTag(numUid);
            finishLayout.setTag(numUid);
            finishHintText.setTag(numUid);
            statusImage.setTag(numUid);
            item.setTimeDownLayout(timeDownLayout);
            item.setFinishLayout(finishLayout);
            item.setFinishHintText(finishHintText);
            item.setIvStatusImage(statusImage);

            // Hands the countdown view the position, the entry's start and end times, its key, the
            // entry itself and the shared activeTimer.
            timeDownView.setTimerTask(mPosition, item.getStartTime(), item.getEndTime(), numUid, item, activeTimer);
            updateStatusImage(item);
            updateFinishLayout(item);
        }

    }
}
