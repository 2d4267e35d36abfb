/*
 * Shows a heads-up banner for unread chat messages in a system overlay window at the top of the
 * screen. showNotify is the entry point. When no banner is up, it inflates and fills the layout,
 * adds it to the WindowManager, slides it down and starts a 3-second timer. When a banner is
 * already up, it only rewrites the texts in place. animDismiss slides the banner up and away; the
 * timer, a tap or a vertical drag of more than 40 px triggers it, and when it ends the view is
 * removed and isShow cleared, so the next message builds a fresh window. All of this state lives
 * in one shared instance returned by getInstance.
 */
package com.teldano.module.zhefengle.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivonor.moyu.uikit.business.session.activity.P2PMessageActivity;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.manager.MOYUServicesManager;
import com.teldano.module.zhefengle.app.pojo.MyUnReadMsg;

import app.share.ActivityNavigator;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.common.NetworkToastUtil;

public class GLNotifyMessageContral {
    /**
     * Root view of the banner; a new one is inflated for every fresh show, and the dismiss and
     * update paths act on whichever view is current.
     */
    private View overlayContent = null;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private GestureDetector mGestureListener;
    private int downX;
    private int downY;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GLNotifyMessageContral instance;
    /**
     * Auto-dismiss timer started by countDownOperate; cancelled when the slide-out animation ends
     * so it cannot trigger a second dismiss.
     */
    public CountDownTimer countDownTimer;
    private static final int ANIM_DURATION = 600;
    /**
     * Pixel offset above the resting position; it is the start of the slide-in and the end of the
     * slide-out.
     */
    private static final int TRANSLATIONY_DISTANCE = 1000;
    private static final int ANIM_DISMISSS_DURATION = 2000;
    /**
     * Current slide-out animator; it is non-null while it runs, so animDismiss can ignore repeat
     * requests, and it is cleared on end or cancel.
     */
    public ObjectAnimator animator;
    private TextView tvUnread;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * True from countDownOperate until the slide-out ends or is cancelled; showNotify uses it to
     * choose between building a new window and updating the current one.
     */
    private boolean isShow = false;

    /**
     * Receives gestures that handleTouch feeds to the GestureDetector from the banner's touch
     * listener.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {
        private GestureListener() {
        }

        /**
         * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * 用户轻触触摸屏，尚未松开或拖动，由一个1个MotionEvent ACTION_DOWN触发
         * 注意和onDown()的区别，强调的是没有松开或者拖动的状态
         */
        @Override
        public void onShowPress(MotionEvent e) {

        }

        /**
         * 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap starts the slide-out at once, and it opens the chat screen unless
            // FastClickGuard reports a rapid repeat; returning true consumes the tap.
            AppLog.debug("touch__", "onSingleTapUp: ");
            animDismiss();
            if (!FastClickGuard.isFastClick()) {
                jumpMessageActivity();
            }
            return true;
        }

        /**
         * 用户按下触摸屏，并拖动，由1个MotionEvent
         * ACTION_DOWN, 多个ACTION_MOVE触发
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AppLog.debug("touch__", "onScroll: " + e1.getRawY() + "  " + e2.getRawY());
            // For example, a drag from rawY 200 to 250 differs by 50, which is more than 40, so
            // the banner is dismissed; onScroll fires many times per drag, but animDismiss drops
            // calls while its animator is running.
            if (Math.abs(e2.getRawY() - e1.getRawY()) > 40) {
                AppLog.debug("anim__", "animDismiss");
                animDismiss();
            }
            return true;
        }

        /**
         * 用户长按触摸屏，由1个MotionEvent ACTION_DOWN触发
         */
        @Override
        public void onLongPress(MotionEvent e) {
        }

        /**
         * 用户按下触摸屏、快速移动后松开,由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE, 1个ACTION_UP触发
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling only logs; any dismiss comes from the onScroll calls that precede it.
            AppLog.debug("touch__", "onFling: " + e1.getRawY() + "  " + e2.getRawY());
            return true;
        }
    }

    private GLNotifyMessageContral() {

    }

    /**
     * The GestureDetector's return value decides whether the banner's touch listener consumes the
     * event.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        return mGestureListener.onTouchEvent(event);
    }

    private synchronized void animDismiss() {
        if (null == overlayContent && overlayContent.getParent() != null)
            return;
        // A second dismiss request during the 600 ms slide-out is dropped, so only one animation
        // and one removal happen.
        if (null != animator && animator.isRunning())
            return;
        AppLog.debug("00__", "ll__");
        // Moves the banner from its resting place to 1000 px above it over ANIM_DURATION (600 ms).
        animator = ObjectAnimator.ofFloat(overlayContent, "translationY", 0, -TRANSLATIONY_DISTANCE);
        animator.setDuration(ANIM_DURATION);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.debug("00__", "onAnimationStart__");
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.debug("00__", "onAnimationEnd__");
                super.onAnimationEnd(animation);
                // End of slide-out: stop the timer, hide the view, clear animator and isShow, then
                // detach the window, so a later showNotify starts from scratch.
                if (null != countDownTimer)
                    countDownTimer.cancel();
                overlayContent.setVisibility(View.GONE);
                animator = null;
                isShow = false;
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, the state is reset but the view stays attached to the window.
                AppLog.debug("00__", "onAnimationCancel__");
                animator = null;
                isShow = false;
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.debug("00__", "onAnimationRepeat__");
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                AppLog.debug("00__", "onAnimationPause__");
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                AppLog.debug("00__", "onAnimationResume__");
                super.onAnimationResume(animation);
            }
        });
    }

    /**
     * Marks the banner as shown and runs a 3000 ms timer with 1000 ms ticks; the ticks do nothing,
     * and only onFinish acts.
     */
    private void countDownOperate() {
        isShow = true;
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reads the field, which each fresh show replaces, then starts the same slide-out
                // a tap would.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    animDismiss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Removes the view only while it is attached; WindowManager.removeView throws
     * IllegalArgumentException for a view it does not hold.
     */
    private void dismiss() {
        if (null != overlayContent && overlayContent.getParent() != null)
            mWindowManager.removeView(overlayContent);
    }

    public static GLNotifyMessageContral getInstance() {
        if (null == instance) {
            instance = new GLNotifyMessageContral();
        }
        return instance;
    }

    /**
     * Builds a new gesture detector, layout params and view on every fresh show; the window spans
     * the full width, wraps its height and is anchored to the top-left.
     */
    private void initWindowManager(MyUnReadMsg msg) {
        mGestureListener = new GestureDetector(new GestureListener());
        mWindowManager = (WindowManager) ZFLApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // NOT_TOUCH_MODAL lets touches outside the banner reach the app below, NOT_FOCUSABLE keeps
        // the keyboard and key events away from it, and SHOW_WHEN_LOCKED lets it appear over the
        // lock screen.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ERROR. Both need the overlay permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        overlayContent = LayoutInflater.from(ZFLApplication.getApplication()).inflate(R.layout.layout_notify_message_top, null, false);
        tvUnread = overlayContent.findViewById(R.id.tvUnread);
        tvTime = overlayContent.findViewById(R.id.tvTime);
        tvContent = overlayContent.findViewById(R.id.tvContent);
        // The texts are filled before addView, so the first frame already shows the message.
        setVaule(msg);
        mWindowManager.addView(overlayContent, mLayoutParams);

        overlayContent.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    /**
     * Slides the new banner from 1000 px above down to 0 over 600 ms; this animator is local, so
     * animDismiss's running check does not see it.
     */
    private void setHeadToastViewAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlayContent, "translationY", -TRANSLATIONY_DISTANCE, 0);
        animator.setDuration(ANIM_DURATION);
        animator.start();
    }

    /**
     * Used while a banner is shown: new texts go into the same view with the same params, and the
     * timer is not restarted, so the banner still leaves on the original schedule.
     */
    private void updateOverlayContent(MyUnReadMsg msg) {
        if (mWindowManager != null) {
            setVaule(msg);
            mWindowManager.updateViewLayout(overlayContent, mLayoutParams);
        }
    }

    /**
     * Acts only when a current activity is known: it opens P2PMessageActivity, then attaches the
     * services manager to the activity that was in front. Any exception is swallowed, so a tap
     * never crashes the app.
     */
    public void jumpMessageActivity() {
        try {
            Activity currentActivity =
                    ActivityNavigator.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                ActivityNavigator.getInstance().startActivity(P2PMessageActivity.class);
                MOYUServicesManager.getInstance().attach(currentActivity).start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs the views from initWindowManager. The unread count is turned into text by string
     * concatenation, the time is shown as given, and the last message payload goes through
     * MoonUtil.identifyFaceExpression into tvContent.
     */
    public void setVaule(MyUnReadMsg msg) {
        tvUnread.setText("" + msg.getUnReadMessageCount());
        tvTime.setText(msg.getTime());
        MoonUtil.identifyFaceExpression(tvContent.getContext(), tvContent, msg.getLastSessionMessagePayload(), 0);
    }

    /**
     * Does nothing when no network is available; otherwise it builds and animates a new banner, or
     * refreshes the one already shown.
     */
    public void showNotify(MyUnReadMsg msg) {
        if (!NetworkToastUtil.isNetworkAvailable(ZFLApplication.getApplication()))
            return;
        if (!isShow) {
            initWindowManager(msg);
            setHeadToastViewAnim();
            countDownOperate();
        } else {
            updateOverlayContent(msg);
        }
    }
}
