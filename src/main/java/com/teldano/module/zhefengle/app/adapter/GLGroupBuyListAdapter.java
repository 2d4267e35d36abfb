/*
 * Builds and binds a group-buy list whose rows are typed items in mData. The rows are a spacer, an
 * optional carousel and an order-type selector, followed, for each group-buy entry, by an info row
 * and then a countdown row. setGroupBuyData appends the leading rows and calls addTimerItems,
 * which starts one countdown per entry in a shared GroupBuyCountdown keyed by buildTaskKey. When a
 * countdown row is bound, its view is reset and attached to that same manager under the same key,
 * so it follows a timer that was started when the data was added rather than one tied to the
 * recycled holder. releaseTimers cancels every timer the manager holds.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGroupBuyInfoListViewHolder;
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
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.GroupBuyCountdown;
import app.util.Md5Util;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购列表适配器 使用 UltimateRecyclerView
 * <p/>
 * 条目类型：0 团购信息, 1000 间隔, 1001 轮播图, 1002 排序方式, 1003 倒计时
 */
public class GLGroupBuyListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGroupBuyListDataItem> {

    /**
     * Passed to each carousel holder so that poster taps reach the caller.
     */
    private GLPosterAutoView.OnPosterItemClickListener posterClickListener;
    // 倒计时任务管理
    private GroupBuyCountdown<GroupBuyInfoListPOJO> timerTaskManager;

    /**
     * The countdown manager is created here and lives as long as the adapter; every started timer
     * and every countdown row share it.
     */
    public GLGroupBuyListAdapter(Context ctx, ItemClickListener clickListener, GLPosterAutoView.OnPosterItemClickListener posterClickListener) {
        super(ctx, clickListener);
        this.posterClickListener = posterClickListener;
        this.timerTaskManager = new GroupBuyCountdown<>();
        // 设置 显示模式
        this.timerTaskManager.setDisplayMode(2);
        this.timerTaskManager.setStartText(ResUtil.getString(R.string.start_from_the_distance));
    }

    /**
     * 获取 条目数量
     *
     * @return 条目数量
     */
    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * 根据位置 获取条目类型
     *
     * @param position 需要获取类型的 条目位置
     * @return 条目类型
     */
    @Override
    public int getItemViewType(int position) {
        GLGroupBuyListDataItem item = getItem(position);
        if (null != item) {
            // Each data item carries its own type, so row types follow the order in which
            // setGroupBuyData and addTimerItems appended them.
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    /**
     * 释放掉定时器
     */
    public void releaseTimers() {
        // 释放掉
        if (null != timerTaskManager) {
            // Stops every timer started by addTimerItems; the rows themselves stay in mData.
            timerTaskManager.cancelAll();
        }
        System.gc();
    }

    /**
     * 添加团购列表，并为每条启动倒计时
     */
    public void addTimerItems(GroupBuyListPOJO pojo) {
        if (null == pojo) {
            return;
        }

        List<GroupBuyInfoListPOJO> groupBuyInfoList = pojo.getGroupBuyInfoList();
        // A null pojo or an empty list adds no rows and starts no timers.
        if (!CollectionUtils.isCollectionEmpty(groupBuyInfoList)) {
            int groupBuyInfoListSize = groupBuyInfoList.size();
            for (int i = 0; i < groupBuyInfoListSize; i++) {
                GroupBuyInfoListPOJO _pojo = groupBuyInfoList.get(i);
                // Each entry yields two rows in a fixed order, info first and countdown second,
                // and both refer to the same entry object; three entries, for example, add six
                // rows.
                GLGroupBuyListDataItem infoItem = new GLGroupBuyListDataItem(VIEW_TYPES.NORMAL);
                infoItem.mGroupBuyInfoList = _pojo;
                infoItem.mGroupBuyProportion = pojo.getGroupBuyProportion();
                mData.add(infoItem);

                GLGroupBuyListDataItem timerItem = new GLGroupBuyListDataItem(1003);
                timerItem.mGroupBuyInfoList = _pojo;
                mData.add(timerItem);

                // A timer is started for every appended entry whether or not its row is ever
                // shown, and its key matches the one the countdown row builds when it is bound.
                timerTaskManager.startTimer(buildTaskKey(_pojo), _pojo, _pojo.getStartTime(), _pojo.getEndTime());
            }
        }
    }

    /**
     * 添加 间隔、轮播图、排序方式和团购列表到 mData
     */
    public void setGroupBuyData(GroupBuyListPOJO listData, int mOrderType) {
        // Rows are appended to what mData already holds and nothing is cleared, so calling this
        // twice lists the leading rows twice.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (null == listData) {
            return;
        }

        // Example with a carousel and two entries: this appends 1000, 1001, 1002, then 0, 1003, 0,
        // 1003, seven rows in all. With no carousel the 1001 row is skipped and six rows are
        // added.
        GLGroupBuyListDataItem spaceInfo = new GLGroupBuyListDataItem(1000);
        mData.add(spaceInfo);

        List<BasePageJumpPOJO> carouselFigureList = listData.getCarouselFigureList();
        if (!CollectionUtils.isCollectionEmpty(carouselFigureList)) {
            // 广告推荐位 --- 轮播广告图位
            GLGroupBuyListDataItem carouselItem = new GLGroupBuyListDataItem(1001);
            carouselItem.mCarouselFigureList = carouselFigureList;
            carouselItem.mCarouselFigureProportion = listData.getCarouselFigureProportion();
            mData.add(carouselItem);
        }

        // 排序方式
        GLGroupBuyListDataItem orderType = new GLGroupBuyListDataItem(1002);
        orderType.mOrderType = mOrderType;
        mData.add(orderType);

        // 商品列表信息
        addTimerItems(listData);
    }

    /**
     * 用于构建倒计时任务的标记
     */
    private String buildTaskKey(GroupBuyInfoListPOJO info) {
        // The same start, end, image and id always give the same key, so the timer started in
        // addTimerItems and the one named in GroupBuyTimerViewHolder.bind match. Two entries
        // identical in all four fields would share one key.
        return Md5Util.md5String(info.getStartTime() + "_"
                + info.getEndTime() + "_"
                + info.getImgUrl() + "_"
                + info.getId());
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLGroupBuyListDataItem data = getItem(position);
        int viewType = getItemViewType(position);

        // Spacer, carousel, order-type, header and footer rows are set to span the full width,
        // while info and countdown rows keep the normal span.
        switch (viewType) {
            case 1000:
                setFullSpan(holder.itemView);
                break;
            case 1003:
                ((GroupBuyTimerViewHolder) holder).bind(position, data.mGroupBuyInfoList);
                break;
            case VIEW_TYPES.NORMAL:
                ((GLGroupBuyInfoListViewHolder) holder).bindData(position, data.mGroupBuyProportion, data.mGroupBuyInfoList);
                break;
            case 1001:
                setFullSpan(holder.itemView);
                ((GLPosterAutoViewHolder) holder).bind(position, data.mCarouselFigureProportion, data.mCarouselFigureList);
                break;
            case 1002:
                setFullSpan(holder.itemView);
                ((GLGroupBuyOrderTypeViewHolder) holder).updateSelection(position, data.mOrderType);
                break;
            // onBindHeaderViewHolder does nothing here, so header rows only get the full span.
            case VIEW_TYPES.HEADER:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_group_buy_info_list_layout, parent, false);
        // Info rows of type NORMAL need this holder for the cast in onBindViewHolder, and this is
        // the only place it is built.
        return new GLGroupBuyInfoListViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1000) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            return new GLSpaceViewHolder(view);
        }

        if (viewType == 1001) {
            View view = mInflater.inflate(R.layout.item_poster_auto_layout, parent, false);
            return new GLPosterAutoViewHolder(mContext, view, 1, posterClickListener);
        }

        if (viewType == 1002) {
            View view = mInflater.inflate(R.layout.item_group_buy_order_type_layout, parent, false);
            return new GLGroupBuyOrderTypeViewHolder(view, mListItemClickListener);
        }

        if (viewType == 1003) {
            View view = mInflater.inflate(R.layout.item_group_buy_list_timer_task_layout, parent, false);
            return new GroupBuyTimerViewHolder(view, mListItemClickListener);
        }

        // Every other type, NORMAL included, is left to the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    // ----- Header -----
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) { return; }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) { return null; }

    /**
     * 团购倒计时条目
     */
    public class GroupBuyTimerViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Assigned once in the constructor; bind reuses it for whichever entry the recycled holder
         * now shows.
         */
        private GLActiveTimeDownView<GroupBuyInfoListPOJO> timeDownView = null;

        public GroupBuyTimerViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);

            RelativeLayout rlTimeDownModule = (RelativeLayout) ResUtil.findView(itemView, R.id.rlTimeDownModule);
            timeDownView = (GLActiveTimeDownView) ResUtil.findView(itemView, R.id.flTimeDownView);
            TextView tvInvitation = (TextView) ResUtil.findView(itemView, R.id.tvInvitation);
            TextView tvGoToTheGroup = (TextView) ResUtil.findView(itemView, R.id.tvGoToTheGroup);

            // 邀请  /   去拼团
            FastClickGuard.setOnNoFastClickListener(tvInvitation, this);
            FastClickGuard.setOnNoFastClickListener(tvGoToTheGroup, this);

            // Visibility, gravity, format and colours are set once per holder, since none of them
            // depend on the bound entry.
            rlTimeDownModule.setVisibility(View.VISIBLE);
            timeDownView.setTimeDownGravity(Gravity.CENTER_VERTICAL);
            timeDownView.setTimeFormat(2);
            timeDownView.setActiveStatusFormatFontColor(ResUtil.getColor(R.color.zfl_black));
            timeDownView.setTimeFormatFontColor(ResUtil.getColor(R.color.zfl_black));
        }

        public void bind(int position, GroupBuyInfoListPOJO activeData) {
            this.mPosition = position;
            // Clears the state left by the entry this holder showed before it was recycled, then
            // attaches the view to the manager's task for the new entry through its key.
            timeDownView.reset();
            timeDownView.setTimerTask(position, activeData.getStartTime(), activeData.getEndTime(), buildTaskKey(activeData), activeData, timerTaskManager);
        }
    }
}
