/*
 * Shows a paging poster banner with a dot indicator that turns pages by itself when it holds more
 * than one poster. The constructor inflates the layout and binds the adapter, pager and indicator
 * once. setPosterValue sizes the container from the screen width and an aspect ratio, swaps the
 * adapter's items, and starts the timer the first time it sees two or more posters. The timer is a
 * self-reposting WeakHandler message with what 0: each delivery moves the pager and posts the next
 * one 3000 ms later, so removing message 0 ends the loop. Taps reported by the adapter come back
 * through onClickItem.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLPosterAutoAdapter;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;

import app.callback.ItemClickListener;
import app.common.WeakHandler;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.AdvertClickAction;
import app.util.ResUtil;

import java.util.List;

/**
 * @Description: 首页活动广告
 */
public class GLPosterAutoView extends FrameLayout implements WeakHandler.MessageCallback, ItemClickListener {
    /**
     * Values for mState, which startAuto flips between and setTimerTask forces to STATE_START.
     */
    private static final int STATE_START = 0;
    private static final int STATE_STOP = 1;

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final int mWidth;
    /**
     * 海报
     */
    private FrameLayout flPosterContainer = null;
    private CycleViewPager vpPosterPager = null;
    private GLCirclePageIndicator indicatorPoster = null;
    private GLPosterAutoAdapter mPosterAdapter = null;
    private int mState = STATE_STOP;
    /**
     * Keeps repeated setPosterValue calls from starting a second loop; cancel does not reset it,
     * so a later setPosterValue after cancel does not restart turning.
     */
    private boolean isStartTimerTask = false;
    //自动轮播第一次
    private boolean isFristStart = false;
    /**
     * Delivers the timer messages to handleMessage on this view, since the view is passed as the
     * callback.
     */
    private final WeakHandler<GLPosterAutoView> mHandler;
    private OnPosterItemClickListener mOnPosterItemClickListener = null;

    public GLPosterAutoView(Context context) {
        this(context, null, 0);
    }

    public GLPosterAutoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLPosterAutoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Read once at construction, so poster width is the full screen width whatever width this
        // view is given.
        mWidth = DeviceUtils.getScreenWidth();
        mHandler = new WeakHandler<GLPosterAutoView>(this, this);
        initAdsView();
    }

    // ==================================== 轮播区域 开始 ====================================
    /**
     * 初始化轮播区域
     */
    private void initAdsView() {
        View posterView = mInflater.inflate(R.layout.item_poster_layout, this, false);
        flPosterContainer = (FrameLayout) ResUtil.findView(posterView, R.id.flPosterContainer);
        vpPosterPager = (CycleViewPager) ResUtil.findView(posterView, R.id.vpPosterPager);
        indicatorPoster = (GLCirclePageIndicator) ResUtil.findView(posterView, R.id.indicatorPoster);
        // The adapter starts with a null list and this view as its click listener, so taps arrive
        // in onClickItem and items arrive later through setPosterValue.
        mPosterAdapter = new GLPosterAutoAdapter(mContext, null, this);
        indicatorPoster.setSnap(true);
        vpPosterPager.setAdapter(mPosterAdapter);
        // Bound only here; later data changes rely on requestLayout in setPosterValue rather than
        // rebinding.
        indicatorPoster.setViewPager(vpPosterPager);
        addView(posterView);
    }

    /**
     * 设置自动轮播方法
     */
    private void setTimerTask() {
        // Clears any pending tick first; otherwise two chains of messages would run and pages
        // would turn twice per period.
        stopAutoMove();
        mState = STATE_START;
        startAutoMove();
    }

    private void startAuto() {
        if (mState == STATE_STOP) {
            // 开始自动播放
            mState = STATE_START;
            startAutoMove();
        } else {
            // 停止自动播放
            mState = STATE_STOP;
            stopAutoMove();
        }
    }

    private void startAutoMove() {
        // Sent with no delay, so the first tick runs right away and, through startMove, selects
        // page 0 instead of advancing.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 自动轮播
     */
    private void startMove() {
        // The first tick after start selects page 0; every later tick calls setNextItem, so page 0
        // is shown for a full 3 s before the first turn.
        if (!isFristStart) {
            isFristStart = true;
            vpPosterPager.setCurrentItem(0);
        } else {
            vpPosterPager.setNextItem();
        }
    }

    /**
     * 停止轮播
     */
    private void stopAutoMove() {
        // Every timer message uses what 0, so removing it leaves nothing to repost and the loop
        // stops.
        mHandler.removeMessages(0);
    }

    /**
     * Stops the loop and switches the pager out of recycle mode; the handler check guards a field
     * that the constructor has always set.
     */
    public void cancel() {
        if (mHandler != null) {
            stopAutoMove();
            mHandler.removeCallbacks(null);
        }
        if (vpPosterPager != null) {
            vpPosterPager.setRecycleMode(false);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        startMove();
        // Reposting after each move is what keeps the loop alive: ticks fall at 0, 3000, 6000 ms
        // and so on until stopAutoMove removes the pending one.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }
    // ==================================== 轮播区域 结束 ====================================

    @Override
    public void onClickItem(int clickPosition, View clickView) {
        // A listener that has been set replaces the default AdvertClickAction handling.
        BasePageJumpPOJO jumpPOJO = mPosterAdapter.getItem(clickPosition);
        if (mOnPosterItemClickListener != null) {
            mOnPosterItemClickListener.onPosterItemClick(jumpPOJO);
        } else {
            AdvertClickAction.handleClick(mContext, jumpPOJO);
        }
    }

    /**
     * 海报的点击事件
     */
    public interface OnPosterItemClickListener {
        public void onPosterItemClick(BasePageJumpPOJO itemPOJO);
    }

    /**
     * Passing null brings back the AdvertClickAction handling in onClickItem.
     */
    public void setOnPosterItemClickListener(OnPosterItemClickListener onPosterItemClickListener) {
        this.mOnPosterItemClickListener = onPosterItemClickListener;
    }

    public void setPosterValue(double proportion, List<BasePageJumpPOJO> posters) {
        // Passes a null listener, which clears any listener set earlier.
        setPosterValue(proportion, posters, null);
    }

    public void setPosterValue(double proportion, List<BasePageJumpPOJO> posters, OnPosterItemClickListener onPosterItemClickListener) {
        // The listener is replaced before the empty check, so even a null or empty poster list
        // changes it while leaving posters, size and timer as they were.
        setOnPosterItemClickListener(onPosterItemClickListener);
        if (CollectionUtils.isCollectionEmpty(posters)) {
            return;
        }
        // Height follows width over the ratio: with a 1080 px screen and proportion 2.0 the banner
        // is 540 px high.
        int posterHeight = (int) (mWidth * 1.0f / proportion);
        // The casts need the container and pager to sit in FrameLayout parents in
        // item_poster_layout; other parents would throw ClassCastException here.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) flPosterContainer.getLayoutParams();
        frameLayoutParams.width = mWidth;
        frameLayoutParams.height = posterHeight;
        flPosterContainer.setLayoutParams(frameLayoutParams);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vpPosterPager.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = posterHeight;
        vpPosterPager.setLayoutParams(layoutParams);
        // The adapter gets the same size so its pages fill the resized pager.
        mPosterAdapter.setWidth(mWidth);
        mPosterAdapter.setHeight(posterHeight);
        // Clearing first makes the call a replacement, not an append.
        mPosterAdapter.clearItems();
        mPosterAdapter.addItems(posters);
        // The indicator was bound to the pager at start; its width holds one dot per page.
        indicatorPoster.requestLayout();
        // Returns to the first page without animation whenever new data arrives.
        vpPosterPager.setCurrentItem(0, false);
        // With two or more posters the indicator shows, swiping is allowed and the timer starts
        // once; with one, the indicator hides and swiping stops, but a loop that is already
        // running is left going.
        if (mPosterAdapter.getCount() > 1) {
            indicatorPoster.setVisibility(VISIBLE);
            vpPosterPager.setCanScroll(true);
            if (!isStartTimerTask) {
                isStartTimerTask = true;
                setTimerTask();
            }
        } else {
            indicatorPoster.setVisibility(GONE);
            vpPosterPager.setCanScroll(false);
        }


    }

}
