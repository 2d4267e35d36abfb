/*
 * Supplies a text-only pull-to-refresh header for PtrFrameLayout whose label cycles between
 * pull-down, release and loading prompts. onUIPositionChange compares the indicator's current and
 * last Y offsets with the frame's refresh offset to pick the prompt. Together with prepare and
 * reset, it writes every prompt both to the label and, when a UIRefreshBeginCallback is set, to
 * onRefreshText. The callback also receives the last pull distance on each position change. The
 * label is hidden at prepare and at refresh begin, so the callback is how a host can show the
 * prompt while the label is hidden.
 */
package com.teldano.module.zhefengle.app.view.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshNewHeader extends LinearLayout implements PtrUIHandler {

    private Animation animation;
    private final LayoutInflater mInflater;
    private AnimationDrawable animationDrawable;
    /**
     * Label holding the current prompt; its text keeps changing even while it is GONE.
     */
    private TextView refreshLoading;
    private UIRefreshBeginCallback mUIRefreshBeginCallback = null;

    public PullRefreshNewHeader(Context context) {
        this(context, null);
    }

    public PullRefreshNewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshNewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false so the params set below are applied before addView.
        View header = mInflater.inflate(R.layout.pull_load_new_header, this, false);
        refreshLoading = ResUtil.findView(header, R.id.refreshLoading);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dpToPx(30));
        header.setLayoutParams(lp);
        header.measure(0, 0);
        LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(hlp);
        addView(header);
    }

    /**
     * 松开刷新
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        AppLog.debug("PullRefreshNewHeader", "onUIRefreshBegin");
        // Hides the label once refresh starts; the prompt is still reported through onRefreshText.
        refreshLoading.setVisibility(GONE);
    }

    /**
     * 刷新完成
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        AppLog.debug("PullRefreshNewHeader", "onUIRefreshComplete");
    }

    /**
     * 位置变化
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
            byte status, PtrIndicator ptrIndicator) {
        AppLog.debug("PullRefreshNewHeader", "onUIPositionChange-----" + isUnderTouch + "    " + status);
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        AppLog.debug("currentPos", currentPos + "");
        // The callback receives lastPos, the previous Y offset, not currentPos, so it reports the
        // offset before this move.
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onPullDownDistanceY(lastPos);
        }

        AppLog.debug("========", (currentPos < mOffsetToRefresh) + "   " + (lastPos >= mOffsetToRefresh));
        /**
         * 从刷新高度以上退回到刷新高度以下
         */
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // While the finger is still down in the prepare state,
            // crossRotateLineFromBottomUnderTouch picks the prompt; after release during loading,
            // the prompt becomes the loading text.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
            } else if (!isUnderTouch && status == PtrFrameLayout.PTR_STATUS_LOADING) {
                refreshLoading.setText("加载中");
                if(this.mUIRefreshBeginCallback != null) {
                    this.mUIRefreshBeginCallback.onRefreshText("加载中");
                }
            }
        }

        /**
         * 列表已到达刷新高度，但是没有松手
         */
        else if (currentPos > mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                // In PtrFrameLayout, pull-to-refresh mode starts refreshing once the offset is
                // reached without waiting for release, so the loading prompt is shown instead of
                // asking the user to let go.
                if (!frame.isPullToRefresh()) {
                    AppLog.debug("crossRotateLineFromBottomUnderTouch", "松开刷新");
                    if(this.mUIRefreshBeginCallback != null) {
                        this.mUIRefreshBeginCallback.onRefreshText("松开刷新");
                    }
                    refreshLoading.setText("松开刷新");
                } else {
                    if(this.mUIRefreshBeginCallback != null) {
                        this.mUIRefreshBeginCallback.onRefreshText("加载中");
                    }
                    refreshLoading.setText("加载中");
                }
            } else if (!isUnderTouch && status == PtrFrameLayout.PTR_STATUS_LOADING) {
                refreshLoading.setText("加载中");
                if(this.mUIRefreshBeginCallback != null) {
                    this.mUIRefreshBeginCallback.onRefreshText("加载中");
                }
            }
        }
    }

    /**
     * 刷新开始前的一些准备操作
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        AppLog.debug("PullRefreshNewHeader", "onUIRefreshPrepare");
        // Resets the prompt to pull-down for a new gesture and hides the label; the callback gets
        // onUIRefreshPrepare first and then the same prompt text.
        refreshLoading.setText("下拉刷新");
        refreshLoading.setVisibility(GONE);
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onUIRefreshPrepare();
            this.mUIRefreshBeginCallback.onRefreshText("下拉刷新");
        }
    }

    /**
     * 刷新结束重置
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Restores the pull-down prompt after a refresh cycle so the next pull starts from it, and
        // mirrors it to the callback after onUIReset.
        refreshLoading.setText("下拉刷新");
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onUIReset();
            this.mUIRefreshBeginCallback.onRefreshText("下拉刷新");
        }
        AppLog.debug("PullRefreshNewHeader", "onUIReset");
    }

    /**
     * Sets the release prompt only when the frame is not in pull-to-refresh mode; in that mode the
     * label and callback are left untouched.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            refreshLoading.setText("松开刷新");
            if(this.mUIRefreshBeginCallback != null) {
                this.mUIRefreshBeginCallback.onRefreshText("松开刷新");
            }
        }
    }

    /**
     * Chooses the prompt when a drag moves back below the refresh offset: the release prompt in
     * pull-to-refresh mode, the pull-down prompt otherwise. Label and callback always receive the
     * same string.
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
        	AppLog.debug("crossRotateLineFromBottomUnderTouch", "松开刷新");
            
            if(this.mUIRefreshBeginCallback != null) {
                this.mUIRefreshBeginCallback.onRefreshText("松开刷新");
            }
            refreshLoading.setText("松开刷新");
        } else {
        	AppLog.debug("crossRotateLineFromBottomUnderTouch", "下拉刷新");
            if(this.mUIRefreshBeginCallback != null) {
                this.mUIRefreshBeginCallback.onRefreshText("下拉刷新");
            }
            refreshLoading.setText("下拉刷新");
        }
    }

    /**
     * A host must implement all four methods; onRefreshText receives exactly the string written to
     * the label, and onPullDownDistanceY receives the last Y offset in pixels from the indicator.
     */
    public static interface  UIRefreshBeginCallback {
        public void onUIRefreshPrepare();
        public void onUIReset();
        public void onRefreshText(String text);
        public void onPullDownDistanceY(int y);
    }

    public void setUIRefreshBeginCallback(UIRefreshBeginCallback callback) {
        mUIRefreshBeginCallback = callback;
    }

}
