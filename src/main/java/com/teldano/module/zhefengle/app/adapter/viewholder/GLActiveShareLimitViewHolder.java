/*
 * Shows a limited-time activity module with a title image, an hour/minute/second countdown with a
 * status label, and a horizontal goods list, all taken from the first
 * LayoutActiveShareTimeLimitPOJO of the bound list. bindData stores the data, then
 * updateCurrentState checks the wall clock: an ended activity asks the ReloadListener to reload,
 * otherwise showCurrentActivity fills the adapter and starts a CountDownTimer. There is one timer
 * per activity, current and next, and isCurrent picks which one writes the digits. Timers stop
 * when the item view leaves the window and are rebuilt from the clock when it returns, and the
 * horizontal scroll position is kept across data swaps.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveShareTimeGoodsAdapter;
import com.teldano.module.zhefengle.app.pojo.ActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.callback.ModuleActionListener;
import app.callback.ReloadListener;
import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 *  限时活动
 */
public class GLActiveShareLimitViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Goods adapter, created once per holder; its click callback sends goods taps to the
     * ModuleActionListener and see-more taps to the first layout's jump.
     */
    private GLActiveShareTimeGoodsAdapter adapter;

    /**
     * 当前活动开始或结束的剩余时间
     */
    private long currentRemaining;
    /**
     * 下一活动开始或结束的剩余时间
     */
    private long nextRemaining;

    /**
     * Timer for the current activity; null when none is running, so the detach listener can tell
     * whether anything needs resuming.
     */
    private CountDownTimer currentTimer;
    /**
     * Timer for the next activity; it only writes the digits while isCurrent is false.
     */
    private CountDownTimer nextTimer;

    private TextView hour, minute, seconds;
    private TextView moreText;
    private TextView statusText;

    /**
     * State codes last computed by updateCurrentState and updateNextState; updateCountDownText
     * reads the one matching isCurrent to pick the status label.
     */
    private int currentState;
    private int nextState;

    /**
     * Instance fields used as constants; stateNone means the layout has no activity of that kind.
     */
    private int stateNone = 0;
    // 活动未开始
    private int stateNotStarted = 1;
    // 活动已结束
    private int stateEnded = 2;
    // 活动进行中
    private int stateInProgress = 3;

    /**
     * Chooses which activity is on screen: true after showCurrentActivity, false after
     * showNextActivity.
     */
    private boolean isCurrent = true;

    private Context context;
    private ModuleActionListener actionListener;
    private ReloadListener reloadListener;

    private ModulePOJO module;
    /**
     * Bound activity layouts; every lookup reads only element 0.
     */
    private List<LayoutActiveShareTimeLimitPOJO> layoutList;

    private LinearLayoutManager layoutManager;
    private ImageView titleImage;
    private LinearLayout headerLayout;
    private RecyclerView recyclerView;
    /**
     * First visible adapter position and its left edge in pixels, saved when scrolling changes
     * state and reapplied after each data swap.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;
    /**
     * True when timers were stopped because the view left the window; they restart on reattach.
     */
    private boolean timersPaused = false;
    private View rootView;
    /**
     * Index passed to ModuleActionListener with goods taps, separate from mPosition, which is
     * passed to the ReloadListener.
     */
    private int listIndex;

    public GLActiveShareLimitViewHolder(@NonNull View itemView, ModuleActionListener actionListener, ReloadListener reloadListener) {
        super(itemView);
        rootView = itemView;
        this.context = itemView.getContext();
        this.actionListener = actionListener;
        this.reloadListener = reloadListener;
        titleImage = ResUtil.findView(itemView, R.id.item_active_limit_img);
        headerLayout = ResUtil.findView(itemView, R.id.item_active_limit_header);
        statusText = ResUtil.findView(itemView, R.id.item_active_limit_status);
        hour = ResUtil.findView(itemView, R.id.item_active_limit_time_hour);
        minute = ResUtil.findView(itemView, R.id.item_active_limit_time_minute);
        seconds = ResUtil.findView(itemView, R.id.item_active_limit_time_seconds);
        moreText = ResUtil.findView(itemView, R.id.item_active_limit_next);
        recyclerView = ResUtil.findView(itemView, R.id.item_active_limit_list);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GLActiveShareTimeGoodsAdapter(context, new ItemClickListener() {

            @Override
            public void onClickItem(int position, View view) {
                // Both the goods row and the see-more placeholder come through this callback, and
                // the clicked view's id picks the action.
                final int id = view.getId();
                switch (id) {
                    case R.id.llScrollGoodsView:
                        final SharePOJO item = adapter.getItem(position);
                        if (item != null) {
                            if (actionListener != null) {
                                actionListener.onModuleAction(listIndex, module, item);
                                // Tracking runs only when a listener is present, and it
                                // dereferences module, so it relies on bindData having run first.
                                SensorsTracker.trackClickNum(context, module.getModuleName());
                            }
                        }
                        break;
                    case R.id.seeMore:
                        if (!CollectionUtils.isCollectionEmpty(layoutList)) {
                            LayoutActiveShareTimeLimitPOJO firstLayout = layoutList.get(0);
                            final BasePageJumpPOJO jump = firstLayout.getJump();
                            AdvertClickAction.handleClick(context, jump);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the left edge of the first laid-out child, which may be partly scrolled
                // off (a negative value), so restoreScrollPosition can return to the same pixel
                // offset.
                View firstView = layoutManager.getChildAt(0);
                int lastOffset = firstView.getLeft();
                scrollOffset = lastOffset;
                AppLog.debug("lastOffset", "" + scrollOffset);
                scrollPosition = layoutManager.getPosition(firstView);
            }
        });

        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Only resumes if timers were running at detach, so a holder that never started a
                // countdown stays idle.
                if (timersPaused) {
                    timersPaused = false;
                    resumeCountDown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The flag must be set before cancelTimers clears both timers, or it would always
                // end up false.
                timersPaused = currentTimer != null || nextTimer != null;
                cancelTimers();
            }
        });
    }

    private void cancelTimers() {
        if (currentTimer != null) {
            currentTimer.cancel();
            currentTimer = null;
        }
        if (nextTimer != null) {
            nextTimer.cancel();
            nextTimer = null;
        }
    }

    /**
     * Recomputes the remaining time from the clock instead of reusing the value saved at cancel
     * time, so time spent detached is counted. An activity that ended while detached gets 1 ms, so
     * the new timer finishes at once and its onFinish runs the usual end handling.
     */
    private void resumeCountDown() {
        if (isCurrent) {
            if (updateCurrentState() == stateEnded) {
                currentRemaining = 1;
            }
            startCurrentCountDown();
        } else {
            if (updateNextState() == stateEnded) {
                nextRemaining = 1;
            }
            startNextCountDown();
        }
    }


    private void startCurrentCountDown() {
        // The old timer is cancelled but the field is only replaced when remaining time is
        // positive, so with zero left no new timer starts.
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        if (currentRemaining > 0) {
            // Ticks every DateFormatter.MILLIS_PER_SECOND and saves each tick into
            // currentRemaining, which keeps the value current if the view is detached and resumed.
            currentTimer = new CountDownTimer(currentRemaining, DateFormatter.MILLIS_PER_SECOND) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AppLog.debug("time--", "ontick");
                    if (context == null) {
                        cancel();
                        return;
                    }
                    currentRemaining = millisUntilFinished;
                    if (isCurrent) {
                        updateCountDownText(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (context == null) {
                        cancel();
                        return;
                    }
                    /**
                     * 活动结束，触发refresh，并将位置复原。
                     */
                    resetScrollState();
                    reloadListener.onReloadData(mPosition);
                }
            }.start();
        }
    }


    private void startNextCountDown() {
        if (nextTimer != null) {
            nextTimer.cancel();
        }
        if (nextRemaining > 0) {
            nextTimer = new CountDownTimer(nextRemaining, DateFormatter.MILLIS_PER_SECOND) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (context == null) {
                        cancel();
                        return;
                    }
                    nextRemaining = millisUntilFinished;
                    if (!isCurrent) {
                        updateCountDownText(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (context == null) {
                        cancel();
                        return;
                    }

                    // While the current activity is on screen, the end of the next activity's
                    // countdown changes nothing.
                    if (isCurrent) {
                        return;
                    }
                    // Re-reads the next activity from the clock. In progress switches the list to
                    // it, no activity leaves things as they are, and not-started or ended asks for
                    // a reload.
                    int state = updateNextState();
                    if (state == stateInProgress) {
                        showNextActivity();
                    } else if (state == stateNone) {
                        // 无活动了
                    } else {
                        reloadListener.onReloadData(mPosition);
                    }
                }
            }.start();
        }
    }


    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3,725,000 ms
     * gives 1 h, (3,725,000 − 3,600,000) / 60,000 = 2 min, 125,000 − 120,000 = 5,000 ms = 5 s,
     * shown as 01 02 05. Hours are not wrapped at 24 and can exceed two digits.
     */
    private void updateCountDownText(long millisUntilFinished) {
        long hour = millisUntilFinished / (1000 * 60 * 60);
        long minute = (millisUntilFinished - hour * 1000 * 60 * 60) / (1000 * 60);
        long seconds = (millisUntilFinished - hour * 1000 * 60 * 60 - minute * 1000 * 60) / 1000;
        this.hour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
        this.minute.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
        this.seconds.setText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        // 设置状态
        if ((isCurrent && currentState == stateInProgress) || (!isCurrent && nextState == stateInProgress)) {
            statusText.setText(R.string.detail_active_only);
        } else if ((isCurrent && currentState == stateNotStarted) || (!isCurrent && nextState == stateNotStarted)) {
            statusText.setText(R.string.detail_active_start_distance);
        }
    }

    /**
     * Requires a non-empty layoutList and looks only at its first element. now == endTime counts
     * as ended. currentRemaining changes only for the not-started and in-progress states.
     * For stateNone, currentState is set to stateNone and currentRemaining to 0.
     */
    private int updateCurrentState() {
        LayoutActiveShareTimeLimitPOJO layout = layoutList.get(0);
        ActiveShareTimeLimitPOJO activity = layout.getCurrentActivity();
        if (activity == null) {
            currentState = stateNone;
            currentRemaining = 0;
            return stateNone;
        }
        long startTime = activity.getActivityStartTime();
        long endTime = activity.getActivityEndTime();
        if (System.currentTimeMillis() >= endTime) {
            currentState = stateEnded;
        } else if (startTime > System.currentTimeMillis()) {
            currentRemaining = startTime - System.currentTimeMillis();
            currentState = stateNotStarted;
        } else {
            currentRemaining = endTime - System.currentTimeMillis();
            currentState = stateInProgress;
        }
        return currentState;
    }

    private void resetScrollState() {
        scrollPosition = 0;
        scrollOffset = 0;
    }


    /**
     * Same clock rules as updateCurrentState, but for the next activity. With no next activity it
     * hides the more label and returns stateNone without changing nextState or nextRemaining.
     */
    private int updateNextState() {

        LayoutActiveShareTimeLimitPOJO layout = layoutList.get(0);
        ActiveShareTimeLimitPOJO activity = layout.getNextActivity();
        if (activity == null) {

            // The visibility check skips a redundant set when the label is already gone.
            if (moreText.getVisibility() != View.GONE) {
                moreText.setVisibility(View.GONE);
            }

            return stateNone;
        }
        long startTime = activity.getActivityStartTime();
        long endTime = activity.getActivityEndTime();
        if (System.currentTimeMillis() >= endTime) {
            nextState = stateEnded;
        } else if (startTime > System.currentTimeMillis()) {
            nextRemaining = startTime - System.currentTimeMillis();
            nextState = stateNotStarted;
        } else {
            nextRemaining = endTime - System.currentTimeMillis();
            nextState = stateInProgress;
        }
        return nextState;
    }

    /**
     * Scans from the end because the placeholder is appended last. This stops repeated binds of
     * the same data from adding a second see-more item.
     */
    private boolean hasPlaceholderShare(ActiveShareTimeLimitPOJO pojo) {
        List<SharePOJO> shareList = pojo.getActivityShareList();
        for (int i = shareList.size() - 1; i >= 0; i--) {
            if (shareList.get(i).getType() == GLActiveShareTimeGoodsAdapter.TYPE_SEE_MORE) {
                return true;
            }
        }
        return false;
    }

    private void showNextActivity() {
        // Sets isCurrent before starting the timer so the first tick already writes the next
        // activity's digits.
        isCurrent = false;
        setMoreLabel();
        startNextCountDown();
        adapter.clear();
        int size = layoutList == null ? 0 : layoutList.size();
        if (size > 0) {
            LayoutActiveShareTimeLimitPOJO layout = layoutList.get(0);
            ActiveShareTimeLimitPOJO nextActivity = layout.getNextActivity();
            if (null != nextActivity) {
                List<SharePOJO> list = nextActivity.getActivityShareList();
                if (!hasPlaceholderShare(nextActivity)) {
                    SharePOJO shareSeeMore = new SharePOJO(GLActiveShareTimeGoodsAdapter.TYPE_SEE_MORE);
                    // Adds the see-more entry to the list the activity returns, so later checks by
                    // hasPlaceholderShare see it.
                    list.add(shareSeeMore);
                }
                adapter.appendData(list);
            }
        }
        adapter.notifyDataSetChanged();
        // Applies the saved position after notifyDataSetChanged so it targets the new items.
        restoreScrollPosition();
    }

    public void setMoreLabel() {
        moreText.setText(R.string.more_see);
    }


    private void restoreScrollPosition() {
        layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
    }

    private void showCurrentActivity() {

        AppLog.debug("ggg", "setCurrentPage");

        isCurrent = true;

        // 更新更多的文案
        setMoreLabel();

        // Starting the timer here uses currentRemaining as set by the preceding updateCurrentState
        // call. For stateNone it is 0, so no timer runs.
        startCurrentCountDown();

        adapter.clear();
        int size = layoutList == null ? 0 : layoutList.size();
        if (size > 0) {

            LayoutActiveShareTimeLimitPOJO layout = layoutList.get(0);

            ActiveShareTimeLimitPOJO currentActivity = layout.getCurrentActivity();
            if (null != currentActivity) {
                List<SharePOJO> list = currentActivity.getActivityShareList();
                if (!hasPlaceholderShare(currentActivity)) {
                    SharePOJO shareSeeMore = new SharePOJO(GLActiveShareTimeGoodsAdapter.TYPE_SEE_MORE);
                    list.add(shareSeeMore);
                }
                adapter.appendData(list);
            }
        }
        adapter.notifyDataSetChanged();
        restoreScrollPosition();
    }


    /**
     * Call on each (re)bind. Cancelling first stops a recycled holder's timers from the previous
     * item, and clearing timersPaused stops a later reattach from resuming them.
     */
    public void bindData(final int position, final int itemPosition, /** 位置 **/
                         ModulePOJO module, /** 模块信息 **/
                         List<LayoutActiveShareTimeLimitPOJO> list/** 活动列表 **/) {
        cancelTimers();
        timersPaused = false;
        this.mPosition = position;
        this.listIndex = itemPosition;
        this.module = module;
        this.layoutList = list;

        int bottomPadding = module.getBottomPadding();
        AppLog.debug("bottomPadding", bottomPadding + "");
        // Bottom padding is always reapplied, halved through NumberUtil.halfScaled; the background
        // colour changes only when padding is positive and a colour string is given.
        rootView.setPadding(0, 0, 0, NumberUtil.halfScaled(bottomPadding));
        if (bottomPadding > 0) {
            String colorString = module.getBottomPaddingColor();
            AppLog.debug("colorString", colorString);
            if (!TextUtils.isEmpty(colorString)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                int color = Color.parseColor(colorString);
                rootView.setBackgroundColor(color);
            }
        }


        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) titleImage.getLayoutParams();
        // Height follows the screen width divided by the proportion, e.g. 1080 / 2.0 = 540 px.
        // Layout params are set only when the height differs, which avoids a needless relayout.
        int height = (int) (DeviceUtils.getScreenWidth() / module.getTitleImageProportion());
        if (ll.height != height) {
            ll.height = height;
            titleImage.setLayoutParams(ll);
        }

        Glide.with(context).load(module.getImage()).into(titleImage);

        FastClickGuard.setOnNoFastClickListener(moreText, new FastClickGuard.OnNoFastClickListener() {

            @Override
            public void onNoFastClick(View view) {
                // Uses the list passed to this bind, not the field, so the label opens the jump of
                // the data it was bound with.
                if (!CollectionUtils.isCollectionEmpty(list)) {
                    LayoutActiveShareTimeLimitPOJO firstLayout = list.get(0);
                    final BasePageJumpPOJO jump = firstLayout.getJump();
                    AdvertClickAction.handleClick(context, jump);
                }
            }
        });

        if (list != null && list.size() > 0) {
            int state = updateCurrentState();
            // An activity that has already ended is not shown; the holder resets scroll and asks
            // for fresh data for this position.
            if (state == stateEnded) {
                // 活动结束的话，处理ui

                /**
                 * 活动结束，触发refresh，并将位置复原。
                 */
                resetScrollState();
                reloadListener.onReloadData(position);
            } else {
                showCurrentActivity();
            }
        }
    }


}
