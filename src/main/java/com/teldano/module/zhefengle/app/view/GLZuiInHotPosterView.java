/*
 * Shows a swipeable carousel of banner posters with a page indicator, moves it one page every 3000
 * ms while the window is visible, and reports ad impressions. setPosterValue fills the adapter
 * and, once a list has more than one item, starts the timer. handleMessage then moves the pager
 * and re-posts message 0, forming a loop that stopAutoMove breaks by removing the pending message.
 * Window visibility changes and detaching stop or restart that loop. Each page selection and each
 * new list go through sendExposureEvent, which marks an ad banner as exposed so this view sends
 * its tracking URLs only once.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.GLZuiHotScrollAdapter;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotBannerPOJO;

import app.common.util.AdRequestBuilder;
import app.common.WeakHandler;
import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInHotPosterView extends FrameLayout implements WeakHandler.MessageCallback {
    private static final int STATE_START = 0;
    private static final int STATE_STOP = 1;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final WeakHandler<GLZuiInHotPosterView> mHandler;
    private FrameLayout flPosterContainer = null;
    private CycleViewPager vpPosterPager = null;
    private GLCirclePageIndicator indicatorPoster = null;
    private GLZuiHotScrollAdapter mPosterAdapter = null;
    private AdRequestBuilder mAdsHelper;

    /**
     * Records whether the loop was last started or stopped; setTimerTask and startAuto set it, but
     * handleMessage does not read it, so a tick runs whenever message 0 is pending.
     */
    private int mState = STATE_STOP;

    /**
     * Set once a list with more than one item arrives; it lets onWindowVisibilityChanged restart
     * the loop and stops setPosterValue from starting a second one.
     */
    private boolean isStartTimerTask = false;
    /**
     * False until the first tick, which jumps to page 0; later ticks call setNextItem instead.
     */
    private boolean isFristStart = false;

    public GLZuiInHotPosterView(Context context) {
        this(context, null);
    }

    public GLZuiInHotPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLZuiInHotPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mHandler = new WeakHandler<>(this, this);
        initAdsView();
    }

    private void initAdsView() {
        // Inflated without attaching, so child views are looked up in the inflated tree; the tree
        // is added to this view at the end.
        View flAdsView = mInflater.inflate(R.layout.item_poster_layout, this, false);
        flPosterContainer = ResUtil.findView(flAdsView, R.id.flPosterContainer);
        vpPosterPager = ResUtil.findView(flAdsView, R.id.vpPosterPager);
        indicatorPoster = ResUtil.findView(flAdsView, R.id.indicatorPoster);
        // The adapter is created with null as its second argument; setPosterValue fills it later.
        mPosterAdapter = new GLZuiHotScrollAdapter(mContext, null);
        indicatorPoster.setSnap(true);
        vpPosterPager.setAdapter(mPosterAdapter);
        vpPosterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Runs for swipes and for timer moves alike, so either may report the new page's
                // exposure.
                sendExposureEvent(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Bound after the adapter is set, so the indicator reads the pager's adapter.
        indicatorPoster.setViewPager(vpPosterPager);
        indicatorPoster.setPadding(30F);
        addView(flAdsView);
    }


    /**
     * In GLMainActivity this reports only while getSelectedTab() returns 3 and mIsInFront is true;
     * other contexts skip both checks. pos indexes the adapter's item list directly, so it must
     * lie within that list. A null or non-ad banner is ignored, and an ad is reported only when
     * mAdsHelper is set and the banner is not yet marked exposed. The flag is set before tracking,
     * so selecting the same page again sends nothing.
     */
    private void sendExposureEvent(int pos) {
        if (mContext instanceof GLMainActivity) {
            GLMainActivity activity = (GLMainActivity) mContext;
            if (activity.getSelectedTab() != 3) {
                return;
            }
            if (!activity.mIsInFront) {
                return;
            }
        }
        ZuiInHotBannerPOJO banner = mPosterAdapter.getItems().get(pos);
        if (null != banner) {
            if (banner.isAds()) {
                if (null != mAdsHelper && !banner.isExposure()) {
                    banner.setExposure(true);
                    mAdsHelper.trackClicks(banner.getImp_tracking_urls());
                }
            }
        }
    }

    /**
     * Removes any pending tick before posting one, so a call from here does not leave two ticks
     * queued.
     */
    private void setTimerTask() {
        stopAutoMove();
        mState = STATE_START;
        startAutoMove();
    }

    /**
     * Toggles the loop: from the stopped state it posts a tick, otherwise it records the stopped
     * state and removes pending ticks.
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

    private void startAutoMove() {
        // Message code 0 is the only code this view uses. Sending it without delay makes the first
        // move happen on the next pass of the message loop.
        mHandler.sendEmptyMessage(0);
    }

    private void startMove() {
        if (!isFristStart) {
            isFristStart = true;
            vpPosterPager.setCurrentItem(0);
        } else {
            vpPosterPager.setNextItem();
        }
    }

    private void stopAutoMove() {
        mHandler.removeMessages(0);
    }

    /**
     * Ticks stop whenever the window is not visible. They restart only if setPosterValue has
     * started them before, so a carousel that has never held more than one item gets no timer
     * here.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (isStartTimerTask) {
                setTimerTask();
            }
        } else {
            stopAutoMove();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the tick before detaching keeps handleMessage from moving a pager that is no
        // longer on screen.
        stopAutoMove();
        super.onDetachedFromWindow();
    }

    @Override
    public void handleMessage(Message message) {
        // Each tick re-posts itself 3000 ms after it runs, so the interval counts from the end of
        // the previous move.
        startMove();
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void setAdsHelper(AdRequestBuilder helper) {
        mAdsHelper = helper;
        // The same helper also goes to the adapter, which uses it for its own ad tracking.
        mPosterAdapter.setAdTrackingListener(helper);
    }

    public void setPosterValue(Context context, List<ZuiInHotBannerPOJO> list) {

        // An empty or null list is ignored and the current posters stay.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        mPosterAdapter.clearItems();
        mPosterAdapter.addItems(list);
        // The indicator was bound to the pager at start; its width holds one dot per page.
        indicatorPoster.requestLayout();
        // Jumps to page 0 without animation, then reports that page's exposure here as well.
        vpPosterPager.setCurrentItem(0, false);
        sendExposureEvent(0);
        if (mPosterAdapter.getCount() > 1) {
            indicatorPoster.setVisibility(VISIBLE);
            vpPosterPager.setCanScroll(true);
            // Only the first multi-item list starts the loop; later lists rely on the running loop
            // or on onWindowVisibilityChanged to restart it.
            if (!isStartTimerTask) {
                isStartTimerTask = true;
                setTimerTask();
            }
        } else {
            // With a single poster the indicator is hidden and swiping is turned off.
            indicatorPoster.setVisibility(GONE);
            vpPosterPager.setCanScroll(false);
        }

    }
}
