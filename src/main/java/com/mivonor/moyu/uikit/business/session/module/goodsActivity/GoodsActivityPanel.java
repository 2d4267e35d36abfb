/*
 * Drives a horizontal goods strip shown above a chat message list for an activity: it fills the
 * strip, shows or hides it, and keeps the message list pushed below it. On construction the strip
 * either opens with a five-second countdown on the toggle button, recording the start time in
 * CountdownStore, or starts collapsed if the store reports the countdown as already shown. The
 * button toggles the strip, and an upward drag on the goods root slides it up; on release it
 * either hides or animates back. Every show and hide path ends in setFirstItemTopMargin, and every
 * hide path stops the countdown through onDestroy.
 */
package com.mivonor.moyu.uikit.business.session.module.goodsActivity;

import app.config.base.data.local.store.CountdownStore;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.adapter.MOYUGoodsListAdapter;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.business.session.view.GoodsActivityViewGroup;
import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品活动面板
 */
public class GoodsActivityPanel {

    /**
     * 活动标题
     */
    private String activityTitle;


    //控制按钮容器
    private LinearLayout llShowBtn;

    //控制按钮
    private TextView showGoods;

    //触摸区域
    private GoodsActivityViewGroup mGoodsRoot;

    //商品布局
    private LinearLayout.LayoutParams mGoodsParams;

    //商品列表
    private LinearLayout listGoods;

    //商品描述
    private TextView mTvGoodDes;

    //商品列表
    private RecyclerView rvGoods;

    //消息列表
    private RecyclerView rvMessage;

    /**
     * Supplies the activity used for the layout manager, the adapter and drawable lookups.
     */
    public Container container;

    public View view;

    /**
     * Measured strip height, refreshed on every touch event; drag and animation math use it as the
     * full collapse distance and as the message list's resting offset.
     */
    private int goodListHeight;

    private MOYUGoodsListAdapter adapter;

    /**
     * True while the strip is expanded; it decides what a click does and whether a drag may move
     * the strip.
     */
    private boolean isShowGoods = true;

    /**
     * Countdown ticker, started only by showPanel(true) and kept so onDestroy can stop it.
     */
    public Subscription subscription;

    public GoodsActivityPanel(Container container, View view, MOYUActivityData moyuActivityData) {
        this.container = container;
        this.view = view;
        this.activityTitle = moyuActivityData.getTitle();
        listGoods = view.findViewById(R.id.listGoods);
        showGoods = view.findViewById(R.id.showGoods);
        mGoodsRoot = view.findViewById(R.id.llGoodsRoot);
        mTvGoodDes = view.findViewById(R.id.tv_hor_goods_des);
        rvGoods = view.findViewById(R.id.rv_goods);
        llShowBtn = view.findViewById(R.id.llShowBtn);
        rvMessage = view.findViewById(R.id.messageListView);
        // Captured once here and reused by the drag handler to shift the strip through mGoodsRoot.
        mGoodsParams = (LinearLayout.LayoutParams) listGoods.getLayoutParams();
        mGoodsRoot.setVisibility(View.VISIBLE);
        initListener();
        LinearLayoutManager goodsManager = new LinearLayoutManager(container.activity);
        goodsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGoods.setLayoutManager(goodsManager);
        //末尾追加一个带跳转的item
        MOYUActivityData.GoodsData goodsData = new MOYUActivityData.GoodsData();
        goodsData.setJump(moyuActivityData.getJump());
        // The extra entry carries only the activity's jump and is added to the caller's own item
        // list, so the adapter renders it after the real goods.
        moyuActivityData.getItemList().add(goodsData);
        adapter = new MOYUGoodsListAdapter(container.activity, container, moyuActivityData.getItemList());
        rvGoods.setAdapter(adapter);
        mTvGoodDes.setText(String.format("以下商品已参加“%s”活动", activityTitle));
        // Only when the store says the countdown has not been shown yet does the strip open with a
        // countdown; otherwise it starts collapsed without one.
        if (!CountdownStore.hasCountdownShown(System.currentTimeMillis())) {
            //尚未倒计时 正常显示并开始倒计时
            showPanel(true);
        } else {
            //隐藏商品 不触发倒计时
            hidePanel();
        }
    }

    private void initListener() {
        //绑定按钮事件
        llShowBtn.setOnClickListener(this::toggleGoodsPanel);
        //绑定上滑隐藏事件
        mGoodsRoot.setOnTouchListener(new GoodsUpTouchListener());
    }

    private void showPanel(boolean isShowDefault) {
        if (isShowDefault) {
            //默认开启倒计时
            int seconds = 5;
            // Records the countdown start in the same store the constructor consults.
            CountdownStore.saveCountdownTime(System.currentTimeMillis());
            // Emits 0, 1, 2, … starting after 1 ms and then every 1000 ms, observed on the main
            // thread because updateCountdown changes views.
            subscription = Observable.interval(1, 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((currentCount) -> updateCountdown(seconds, currentCount));
        } else {
            // A manual open shows a plain collapse label, without a countdown.
            showGoods.setText("收起");
        }
        isShowGoods = true;
        setDrawableLeft(showGoods, R.drawable.icon_show);
        listGoods.setVisibility(View.VISIBLE);

        // Posted so the height is read after the now-visible strip has been laid out; reading it
        // immediately could return the size from before, such as 0 while it was gone.
        listGoods.post(this::syncFirstItemMargin);
    }

    /**
     * Animates the strip's top margin from start to end over 300 ms; both values are zero or
     * negative, so an end below the start means sliding up to collapse.
     */
    private void transAnimation(int start, final int end) {
        // 创建位移动画
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The margin goes back to 0 whichever way the strip moved, so a hidden strip
                // reopens at its full position.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listGoods.getLayoutParams();
                params.topMargin = 0;
                // start > end marks a collapse, e.g. -200 to -300 for a 300 px strip, which hides
                // the strip as hidePanel does; otherwise it slid back to 0 and the message list
                // returns to the full strip height.
                if (start > end) {
                    onDestroy();
                    listGoods.setVisibility(View.GONE);
                    isShowGoods = false;
                    showGoods.setText(String.format("查看%s商品", activityTitle));
                    setDrawableLeft(showGoods, R.drawable.icon_hide);
                    setFirstItemTopMargin(0);
                } else {
                    listGoods.setVisibility(View.VISIBLE);
                    setDrawableLeft(showGoods, R.drawable.icon_show);
                    listGoods.setVisibility(View.VISIBLE);
                    setFirstItemTopMargin(goodListHeight);
                }
                listGoods.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Each frame moves the strip and the message list together.
        animator.addUpdateListener(animation -> applyAnimatedMargin(animation));
        animator.start();
    }

    /**
     * With seconds 5, ticks 0 to 4 show 5s down to 1s; tick 5 gives 0 and calls hidePanel, which
     * unsubscribes, so the strip stays open about five seconds.
     */
    private void updateCountdown(int seconds, Long currentCount) {
        long countdown = seconds - currentCount;
        if (countdown <= 0) {
            hidePanel();
            return;
        }
        showGoods.setText(String.format("收起(%ss)", countdown));
    }

    private void syncFirstItemMargin() {
        int height = listGoods.getMeasuredHeight();
        setFirstItemTopMargin(height);
    }

    private void applyAnimatedMargin(ValueAnimator animation) {
        LinearLayout.LayoutParams currentParams = (LinearLayout.LayoutParams) listGoods.getLayoutParams();
        int value = (int) animation.getAnimatedValue();
        currentParams.topMargin = value;
        listGoods.setLayoutParams(currentParams);
        // value is the negative margin, so goodListHeight + value is the part of the strip still
        // visible; a 300 px strip at -120 puts the message list 180 px down.
        setFirstItemTopMargin(goodListHeight + value);
    }

    private void hidePanel() {
        // The countdown stops first so a pending tick cannot relabel the button after it has
        // switched to the view-goods text.
        onDestroy();
        isShowGoods = false;
        setDrawableLeft(showGoods, R.drawable.icon_hide);
        showGoods.setText(String.format("查看%s商品", activityTitle));
        listGoods.setVisibility(View.GONE);
        setFirstItemTopMargin(0);
    }

    private void setDrawableLeft(TextView view, int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would have no size.
        Drawable showCountIcon = container.activity.getResources().getDrawable(resId);
        showCountIcon.setBounds(0, 0, showCountIcon.getMinimumWidth(),
                showCountIcon.getMinimumHeight());
        view.setCompoundDrawables(showCountIcon, null, null, null);
    }

    /**
     * 隐藏商品容器
     */
    private void setGoodsGone() {
        onDestroy();
        // Unlike hidePanel, this also clears the drag offset on listGoods, so the strip is not
        // left shifted when it reopens.
        LinearLayout.LayoutParams listGoodsParams = (LinearLayout.LayoutParams) listGoods.getLayoutParams();
        listGoodsParams.topMargin = 0;
        listGoods.setLayoutParams(listGoodsParams);
        listGoods.setVisibility(View.GONE);
        isShowGoods = false;
        showGoods.setText(String.format("查看%s商品", activityTitle));
        setDrawableLeft(showGoods, R.drawable.icon_hide);
        setFirstItemTopMargin(0);
    }

    /**
     * 设置消息列表的距顶距离,保证消息列表始终在商品列表下方,适应商品容器形变
     */
    private void setFirstItemTopMargin(int margin) {
        ConstraintLayout.LayoutParams rvParams = (ConstraintLayout.LayoutParams) rvMessage.getLayoutParams();
        rvParams.topMargin = margin;
        rvMessage.setLayoutParams(rvParams);
        //底部始终留一个高度
        rvMessage.setPadding(0, 0, 0, margin);
    }

    /**
     * 隐藏和显示商品面板
     */
    @SensorsDataInstrumented
    private void toggleGoodsPanel(View view) {
        // Opening by click passes false, so no new countdown starts.
        if (isShowGoods) {
            hidePanel();
        } else {
            showPanel(false);
        }
        // Reports the click to the Sensors Data analytics SDK after the panel state has changed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 销毁计时器
     */
    public void onDestroy() {
        // Calling this when no ticker was started, or after it has stopped, does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 商品面板触摸监听
     */
    public class GoodsUpTouchListener implements View.OnTouchListener {
        //需要移动的距离
        private int moveLimit = ScreenUtil.dip2px(60);
        /**
         * Raw screen Y of the first move event in a gesture; 0 means no start point has been
         * recorded yet.
         */
        private int mTouchStartY;
        private int mStartY;
        /**
         * Returned from onTouch: true only while a drag is shifting the strip, so the event is
         * consumed then and not otherwise.
         */
        private boolean isMove;

        //超出标识
        private boolean moveOutSide = false;

        private GoodsUpTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //添加动态计算商品容器高度
            goodListHeight = listGoods.getMeasuredHeight();
            int curY = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The start point comes from the first MOVE, since DOWN is ignored.
                    if (0 == mTouchStartY) {
                        isMove = false;
                        mTouchStartY = (int) event.getRawY();
                    } else {
                        curY = (int) event.getRawY();
                        if (curY > mTouchStartY) {
                            //向下滑动 不移动
                            isMove = false;
                        } else {
                            // Upward distance dragged so far; reaching the full strip height
                            // collapses it at once.
                            int limit = Math.abs(mTouchStartY - curY);
                            if (limit >= goodListHeight) {
                                setGoodsGone();
                                isMove = false;
                                // Stays set until ACTION_UP, so the rest of this gesture cannot
                                // drag the collapsed strip again.
                                moveOutSide = true;
                            } else {
                                if (!moveOutSide && isShowGoods) {
                                    // A negative top margin slides the strip up by the dragged
                                    // distance, and the message list rises by the same amount.
                                    mGoodsParams.topMargin = -limit;
                                    mGoodsRoot.updateViewLayout(listGoods, mGoodsParams);
                                    setFirstItemTopMargin(goodListHeight - limit);
                                    isMove = true;
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Clearing the flag lets the next gesture drag again.
                    moveOutSide = false;
                    curY = (int) event.getRawY();
                    // Nothing happens if nothing was dragged (margin still 0, also after
                    // setGoodsGone); a finger that ended below its start point slides back.
                    if (mGoodsParams.topMargin == 0) {
                        mTouchStartY = 0;
                        break;
                    }
                    // For a 300 px strip released after 200 px up, diffY 200 > 150, so it finishes
                    // collapsing through transAnimation(-200, -300); after 100 px it animates from
                    // -100 back to 0 and stays open.
                    int diffY = Math.max(0, mTouchStartY - curY);
                    if (diffY >= goodListHeight) {
                        setGoodsGone();
                    } else if (diffY > goodListHeight / 2) {
                        transAnimation(-diffY, -goodListHeight);
                    } else {
                        transAnimation(-diffY, 0);
                    }
                    // Resetting to 0 makes the next gesture record a fresh start point.
                    mTouchStartY = 0;
                    break;
            }
            return isMove;
        }
    }


}
