/*
 * Hosts a styled countdown view for a detail-page activity and turns status callbacks from a
 * GroupBuyCountdown into broadcasts. The constructor creates the countdown helper with this view
 * as its listener, then initView inflates and styles the layout. onTimeStatus sends selected
 * status codes as intents with the action DETAIL_VIEW_ACTION. The query methods read mTimeTask,
 * and release cancels both it and the helper.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;

import app.album.logic.TimeTaskLogic;
import app.util.GroupBuyCountdown;
import app.util.ResUtil;

/**
 * 详情页自定义控件：活动分享券
 */

public class GLDetailActiveShareLimitView extends FrameLayout implements GroupBuyCountdown.TimeStatusListener<GoodsDetailPOJO> {
    private final Context mContext;

    private TextView tvActiveTypeText = null;
    private GLActiveTimeDownView<GoodsDetailPOJO> flTimeDownView = null;
    private final GroupBuyCountdown<GoodsDetailPOJO> mTimerTaskUtil;
    private TimeTaskLogic mTimeTask = null;
    public GoodsDetailPOJO mGoodsDetailPOJO = null;
    /**
     * Shared by status codes 1 and 5: once either has been broadcast the flag stays true, so
     * neither is broadcast again by this instance.
     */
    private boolean isSendActiveStatusBroadcast = false;

    /* 活动状态改变广播 */
    private static final String DETAIL_VIEW_ACTION = "module.zhefengle.cn.on_detailActiveShareLimit_action";

    public GLDetailActiveShareLimitView(Context context) {
        this(context, null);
    }

    public GLDetailActiveShareLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailActiveShareLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The helper is created before initView and calls back into onTimeStatus with this view as
        // listener.
        mTimerTaskUtil = new GroupBuyCountdown<>(this);
        mTimerTaskUtil.setDisplayMode(2);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false and then added with addView, so the root is attached
        // once and gets its layout params from this FrameLayout.
        View rootView = inflater.inflate(R.layout.item_detail_active_share_limit_layout, this, false);
        tvActiveTypeText = (TextView) ResUtil.findView(rootView, R.id.tvActiveTypeText);
        flTimeDownView = (GLActiveTimeDownView) ResUtil.findView(rootView, R.id.flTimeDownView);
        flTimeDownView.setViewIncludeFontPadding(true);
        flTimeDownView.setTimeDownGravity(Gravity.CENTER_VERTICAL);
        flTimeDownView.setTimeFormat(2);
        flTimeDownView.setActiveStatusFormatFontColor(ResUtil.getColor(R.color.standard_red));
        flTimeDownView.setActiveStatusFormatFontSize(14.0F);
        flTimeDownView.setTimeFormatFontColor(ResUtil.getColor(R.color.zfl_black));
        flTimeDownView.setTimeFormatFontSize(10.0F);
        flTimeDownView.setTimeFontColor(ResUtil.getColor(R.color.standard_white));
        flTimeDownView.setTimeFontSize(10.0F);
        flTimeDownView.setTimeFontStyle(Typeface.NORMAL);
        flTimeDownView.setTimeViewBackground(R.drawable.shape_not_round_white);
        flTimeDownView.setTimeViewWH(101);
        addView(rootView);
    }

    @Override
    public void onTimeStatus(int secondUntilFinished, GoodsDetailPOJO obj) {
        // Although named as seconds, the value is switched on as a status code. 1 and 5 are
        // broadcast at most once between them, 2 is broadcast each time it arrives, and any other
        // value is ignored. Example: 5, then 1, then 2, then 2 sends three broadcasts, carrying 5,
        // 2 and 2.
        switch (secondUntilFinished) {
            case 1:
            case 5:
                if (!isSendActiveStatusBroadcast) {
                    isSendActiveStatusBroadcast = true;
                    sendActiveStatusBroadcast(secondUntilFinished);
                }
                break;
            case 2:
                sendActiveStatusBroadcast(secondUntilFinished);
                break;
        }
    }

    private void sendActiveStatusBroadcast(int statusCode){
        Intent intent = new Intent();
        intent.setAction(DETAIL_VIEW_ACTION);
        // Receivers read the code from the "param-value" int extra; the broadcast goes out through
        // the context given to the constructor.
        intent.putExtra("param-value", statusCode);
        mContext.sendBroadcast(intent);
    }

    public int getActiveShareLimitStatus() {
        // Returns -1 when no time task is held, so callers can tell that case apart from the
        // task's own state values.
        if (mTimeTask != null) {
            return mTimeTask.getStateValue();
        }
        return -1;
    }

    /**
     * 活动分享限制是否已结束
     */
    public boolean isActiveShareLimitOver() {
        // Gives false while no task is held, as well as while the task has not ended.
        if (mTimeTask != null && mTimeTask.isEnded()) {
            return true;
        }
        return false;
    }

    public void release() {
        // Cancels the time task if one is held, then all countdowns of the helper.
        if (mTimeTask != null) {
            mTimeTask.cancel();
        }
        if (mTimerTaskUtil != null) {
            mTimerTaskUtil.cancelAll();
        }
    }
}
