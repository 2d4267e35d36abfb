/*
 * Shows a home-page banner carousel: a cycling ViewPager filled by GLImageScrollAdapter, with
 * either a dot indicator or a number indicator. setPosterValue loads the posters, sizes the items
 * from the screen width and the module's proportion, and broadcasts the first background color.
 * When there is more than one poster it also starts a Timer that ticks once per second and
 * advances a page every third tick while the application's isFirstRun flag is set; dragging resets
 * the tick count. Each page selection broadcasts a color transition and records an ad impression
 * at most once per poster. The timer is cancelled on detach and recreated on reattach once it has
 * been started.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.GLImageScrollAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.common.util.AdRequestBuilder;
import app.callback.ModuleActionListener;
import app.callback.PosterHeightListener;
import app.common.WeakHandler;
import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.AppLog;
import app.util.ResUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页轮播样式
 */
public class GLNewHomePosterView extends FrameLayout implements WeakHandler.MessageCallback {

    /**
     * setMode shows the dot indicator only for MODE_CIRCLE and treats any other value as number
     * mode.
     */
    public static final int MODE_CIRCLE = 1;
    public static final int MODE_NUMBER = 2;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private FrameLayout flPosterContainer = null;
    private CycleViewPager vpPosterPager = null;
    private GLCirclePageIndicator indicatorPoster = null;
    private GLImageScrollAdapter mPosterAdapter = null;
    private final int mWidth;
    private static final int STATE_START = 0;
    private static final int STATE_STOP = 1;
    /**
     * startAuto toggles this between STATE_START and STATE_STOP to switch the handler loop on or
     * off.
     */
    private int mState = STATE_STOP;
    private final WeakHandler<GLNewHomePosterView> mHandler;
    /**
     * Set the first time more than one poster is loaded; from then on, onAttachedToWindow
     * recreates the timer.
     */
    private boolean isStartTimerTask = false;
    private boolean isFristStart = false;
    private AdRequestBuilder mAdsHelper;
    // 轮播图指示器模式
    private int mMode = MODE_CIRCLE;
    private NumberPageIndicator mNumberPageIndicator;
    private long mLastClickTime = 0;
    public Timer timer;
    /**
     * Tick counter shared by the timer task and the drag callback; both touch it on the UI thread.
     */
    public int count = 0;
    private int refreshPostion;

    public GLNewHomePosterView(Context context) {
        this(context, null);
    }

    public GLNewHomePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLNewHomePosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mWidth = DeviceUtils.getScreenWidth();
        // The view is its own MessageCallback, so messages sent to this handler arrive in
        // handleMessage.
        mHandler = new WeakHandler<GLNewHomePosterView>(this, this);
        initAdsView();
    }

    private void initAdsView() {
        AppLog.debug("initAdsView", "initAdsView");
        // Inflated with attachToRoot false and added explicitly at the end of this method.
        View view = mInflater.inflate(R.layout.item_poster_layout, this, false);
        flPosterContainer = (FrameLayout) ResUtil.findView(view, R.id.flPosterContainer);
        vpPosterPager = (CycleViewPager) ResUtil.findView(view, R.id.vpPosterPager);
        indicatorPoster = (GLCirclePageIndicator) ResUtil.findView(view, R.id.indicatorPoster);
        mNumberPageIndicator = (NumberPageIndicator) ResUtil.findView(view, R.id.indicatorPoster_number);
        // Starts with no items; setPosterValue fills it.
        mPosterAdapter = new GLImageScrollAdapter(mContext, null);

        indicatorPoster.setSnap(true);
        vpPosterPager.setAdapter(mPosterAdapter);
        vpPosterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 滚动状态：
             * 0 空闲
             * 1 正在被拖动
             * 2 正在滑向目标页
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                AppLog.debug("onPageScrollStateChanged", state + "   ");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset > 0 && positionOffset < 1) {
                    AppLog.debug("positionOffsetPixels", position + "   " + positionOffset + "     " + positionOffsetPixels);
                }
            }

            /**
             * 广播从上一页背景色过渡到当前页背景色
             */
            @Override
            public void onPageSelected(int position) {
                // The impression is recorded before the color broadcast, using the same position.
                sendExposureEvent(position);
                LayoutBaseGridPOJO pojo = mPosterAdapter.getItem(position);
                String bgColor = pojo.getBackgroundColor();
                AppLog.debug("LayoutBaseGridPOJO", "onPageSelected      " + pojo.getStaticName());

                AppLog.debug("onPageSelected", position + "   ");
                Intent intent = new Intent();
                // lastColor still holds the previous page's color here, so the broadcast describes
                // a transition from the old page to the new one. It is updated only after sending,
                // so the next selection starts from this page's color.
                intent.putExtra("startColor", lastColor);
                intent.putExtra("endColor", bgColor);
                intent.putExtra("channel", "com.teldano.module.zhefenglepink.app");
                intent.setAction("modulezhefengle.cn.notify_banner_selected_color");
                mContext.sendBroadcast(intent);
                lastColor = bgColor;
            }
        });

        vpPosterPager.setMotionCallBack(new CycleViewPager.MotionCallBack() {
            @Override
            public void up() {

            }

            @Override
            public void move() {
                // Dragging restarts the count, so after a drag the next auto-advance waits three
                // more full ticks.
                count = 0;
            }
        });

        indicatorPoster.setPadding(30.0F);

        addView(view);
    }

    /**
     * Each call creates a new Timer, because a cancelled Timer cannot be scheduled again; callers
     * cancel the old one first.
     */
    private void initTimer(int delay) {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((GLParentActivity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int size = ActivityNavigator.getInstance().getActivityCount();
                        AppLog.debug("size__", size + "");
                        // With no activities left, the timer is cancelled, but the rest of this
                        // run still executes.
                        if (size == 0) {
                            timer.cancel();
                        }

                        if (ZFLApplication.getApplication().isFirstRun) {
                            count++;
                            AppLog.debug("coundown", count + "");
                            // For example, ticks 1 and 2 only increment the count; on tick 3 the
                            // count is 3, 3 % 3 == 0, so the page advances and the count returns
                            // to 0. With delay 0 the first advance comes about 3 s after
                            // scheduling.
                            if (count % 3 == 0) {
                                count = 0;
                                AppLog.debug("startMove", "startMove");
                                startMove();
                            }
                        } else {
                            // While isFirstRun is false, the count is held at 0 and nothing
                            // advances.
                            count = 0;
                        }
                    }
                });
            }
        };
        // First run after delay ms, then every 1000 ms.
        timer.schedule(task, delay, 1000);
    }

    private String lastColor;

    private void sendExposureEvent(int position) {
        // Inside GLMainActivity, impressions count only on tab 0 while the activity is in front;
        // any other context always proceeds.
        if (mContext instanceof GLMainActivity) {
            GLMainActivity activity = (GLMainActivity) mContext;
            if (activity.getSelectedTab() != 0 || !activity.mIsInFront) {
                return;
            }
        }
        // position must lie within the adapter's items.
        LayoutBaseGridPOJO pojo = mPosterAdapter.getItems().get(position);
        sendExposureEvent(pojo);
    }

    private void sendExposureEvent(LayoutBaseGridPOJO pojo) {
        // Null and non-ad posters are ignored. If no helper has been set, the poster is left
        // unmarked, so its impression can still be recorded later.
        if (pojo != null && pojo.isAds()) {
            if (mAdsHelper == null) {
                return;
            }
            if (!pojo.isExposure()) {
                pojo.setExposure(true);
                // The isExposure flag ensures each ad poster's impression URLs are sent at most
                // once.
                mAdsHelper.trackClicks(pojo.getImp_tracking_urls());
            }
        }
    }

    private void setTimerTask() {
        initTimer(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is restarted only if setPosterValue has already started it.
        if (isStartTimerTask) {
            if (timer != null) {
                timer.cancel();
            }
            setTimerTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so the task stops posting work to the activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 开启/暂停轮播
     */
    private void startAuto() {
        if (mState == STATE_STOP) {
            mState = STATE_START;
            startAutoMove();
        } else {
            mState = STATE_STOP;
            stopAutoMove();
        }
    }

    /**
     * 开始轮播图切换
     */
    private void startAutoMove() {
        AppLog.debug("ppp", "startAutoMove");
        // What 0 is the only message this view uses; stopAutoMove and reStart remove it.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 切换到下一张轮播图
     */
    private void startMove() {
        if (!isFristStart) {
            isFristStart = !isFristStart;
        }
        vpPosterPager.setNextItem();
    }

    /**
     * 停止轮播图切换
     */
    private void stopAutoMove() {
        AppLog.debug("ppp", "stopAutoMove");
        mHandler.removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        AppLog.debug("handleMessage", "handleMessage");
        startMove();
        // Re-posting itself keeps the loop advancing every 3000 ms until removeMessages(0) is
        // called.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 重新开始轮播
     */
    public void reStart() {
        mHandler.removeMessages(0);
        // Jumps without animation to the last adapter position before restarting; the immediate
        // first message then advances from there.
        vpPosterPager.setCurrentItem(mPosterAdapter.getCount() - 1, false);
        startAutoMove();
    }

    public void setAdsHelper(AdRequestBuilder adsHelper) {
        mAdsHelper = adsHelper;
        // The same helper handles poster clicks in the adapter.
        mPosterAdapter.setClickListener(adsHelper);
    }

    public void setIndicatorGravity(int hotScrollGravity) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNumberPageIndicator.getLayoutParams();
        // 1 places the number indicator at bottom center, 2 at bottom end, and any other value at
        // bottom start.
        switch (hotScrollGravity) {
            case 1:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case 2:
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            default:
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                break;
        }

        mNumberPageIndicator.setLayoutParams(layoutParams);
    }

    /**
     * setPosterValue reads the mode to pick which indicator to bind and show, so the mode should
     * be set before posters are loaded.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mMode == MODE_CIRCLE) {
            mNumberPageIndicator.setVisibility(GONE);
            indicatorPoster.setVisibility(VISIBLE);
        } else {
            mNumberPageIndicator.setVisibility(VISIBLE);
            indicatorPoster.setVisibility(GONE);
        }
    }

    public void setPosterValue(final int bannerPosition,
                               final ModulePOJO pojo,
                               List<LayoutBaseGridPOJO> posters,
                               ModuleActionListener listener,
                               PosterHeightListener heightListener,
                               int refreshPostion) {
        // A null or empty list leaves the current posters unchanged.
        if (CollectionUtils.isCollectionEmpty(posters)) {
            return;
        }
        AppLog.debug("setPosterValue", refreshPostion + "");
        // 已有数据时，只有 refreshPostion 为 -1 才重新设置
        if (refreshPostion != -1 && mPosterAdapter.getCount() != 0) {
            return;
        }
        AppLog.debug("setPosterValue", "setPosterValue");
        // Announces the first poster's color with an empty end color before any page has been
        // selected.
        lastColor = posters.get(0).getBackgroundColor();
        Intent intent = new Intent();
        intent.putExtra("startColor", lastColor);
        intent.putExtra("endColor", "");
        intent.putExtra("channel", "com.teldano.module.zhefenglepink.app");
        intent.setAction("modulezhefengle.cn.notify_banner_selected_color");
        mContext.sendBroadcast(intent);

        double proportion = pojo.getProportion() <= 0 ? 1.0 : pojo.getProportion();
        // For example, width 1080 px and 20 dp = 60 px give 1020 / 2.0 = 510 px. The listener
        // still receives the full mWidth. A missing or non-positive proportion falls back to 1.0,
        // as the holder's poster height does.
        int height = (int) ((1.0f * (mWidth - DensityUtils.dpToPx(mContext, 20.0F))) / proportion);
        if (heightListener != null) {
            heightListener.onPoserHeight(mWidth, height);
        }
        mPosterAdapter.setItemWidth(mWidth);
        mPosterAdapter.setItemHeight(height);
        mPosterAdapter.setBannerState(bannerPosition, pojo, listener);
        // Clearing and then adding replaces the posters rather than appending to them.
        mPosterAdapter.clearItems();
        mPosterAdapter.addItems(posters);
        vpPosterPager.setCurrentItem(0, false);
        // The first poster's impression is recorded explicitly after resetting to page 0.
        sendExposureEvent(0);
        int num = mPosterAdapter.getCount();
        // A single poster hides the active indicator and disables swiping; the timer starts only
        // once there is something to rotate.
        if (num > 1) {
            if (mMode == MODE_CIRCLE) {
                indicatorPoster.setVisibility(VISIBLE);
            } else {
                mNumberPageIndicator.setVisibility(VISIBLE);
            }
            vpPosterPager.setCanScroll(true);
            // This guard starts the timer at most once per view; later reloads reuse the running
            // timer.
            if (!isStartTimerTask) {
                isStartTimerTask = true;
                setTimerTask();
            }
        } else {
            if (mMode == MODE_CIRCLE) {
                indicatorPoster.setVisibility(GONE);
            } else {
                mNumberPageIndicator.setVisibility(GONE);
            }
            vpPosterPager.setCanScroll(false);
        }
        if (mMode == MODE_CIRCLE) {
            // The chosen indicator is bound only after the adapter holds the new posters.
            indicatorPoster.setViewPager(vpPosterPager);
        } else {
            mNumberPageIndicator.setViewPager(vpPosterPager);
        }
    }

}
