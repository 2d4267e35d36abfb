/*
 * Floating column of two buttons, back-to-top and customer service, inflated from one layout in
 * the constructor. Both buttons route taps through FastClickGuard to onNoFastClick, which reports
 * BUTTON_BACK_TOP or BUTTON_KE_FU to an optional IFloatViewClickListener. Back-to-top fades in and
 * out through setBackTopVisibility, which setShowBackTopButton can switch off entirely. The
 * service button requires a logged-in user and opens a chat carrying the goods and page referrer
 * set earlier through setGoodsPojo and setStrPageRefer.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;

import app.util.RongCloudUtil;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLFloatView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    /**
     * Codes passed to IFloatViewClickListener.onFloatViewClick to tell which button was tapped.
     */
    public static final int BUTTON_BACK_TOP = 1;
    public static final int BUTTON_KE_FU = 2;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private IFloatViewClickListener mFloatViewClickListener = null;
    private ImageView ivBackTop = null;
    private ImageView ivKefu = null;
    /**
     * Goods attached to the service chat; null until setGoodsPojo is called.
     */
    private GoodsPojo mGoodsPojo = null;
    private String strPageRefer = null;
    /**
     * When false, setBackTopVisibility does nothing, so later calls cannot bring the button back.
     */
    private boolean isBackTopButton = true;

    public GLFloatView(Context context) {
        this(context, null);
    }

    public GLFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        initView();
    }

    /**
     * Uses whatever goods and referrer are set at tap time, so the setters must run before the
     * user taps.
     */
    private void contactUs() {

        GLViewPageDataModel currPageDataModel = new GLViewPageDataModel(strPageRefer);

        RongCloudUtil.getInstance(mContext).startServiceChatWithGoods(mGoodsPojo, currPageDataModel);
    }

    private void initView() {
        View rootView = mInflater.inflate(R.layout.item_float_view, this, false);
        ivBackTop = (ImageView) ResUtil.findView(rootView, R.id.ivBackTop);
        ivKefu = (ImageView) ResUtil.findView(rootView, R.id.ivKefu);
        FastClickGuard.setOnNoFastClickListener(ivBackTop, this);
        FastClickGuard.setOnNoFastClickListener(ivKefu, this);
        addView(rootView);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            // The listener is notified first, then the button hides itself.
            case R.id.ivBackTop:
                if (mFloatViewClickListener != null) {
                    mFloatViewClickListener.onFloatViewClick(BUTTON_BACK_TOP);
                }
                setBackTopVisibility(GONE);
                break;
            case R.id.ivKefu:
                // If ensureLoggedIn returns false, neither the chat nor the listener is triggered.
                if (!ActivityLauncher.ensureLoggedIn(mContext)) {
                    break;
                }
                contactUs();
                if (mFloatViewClickListener != null) {
                    mFloatViewClickListener.onFloatViewClick(BUTTON_KE_FU);
                }
                break;
        }
    }

    /**
     * Fades the back-to-top button over 500 ms only when its state actually changes, so repeated
     * calls with the same value start no new animation. Any value other than VISIBLE, such as
     * INVISIBLE, is treated as hide.
     */
    public void setBackTopVisibility(int visibility) {
        if (ivBackTop != null && isBackTopButton) {
            if (visibility == View.VISIBLE) {
                if (ivBackTop.getVisibility() != View.VISIBLE) {
                    // Re-attaches the click handler, because the hide branch clears it.
                    FastClickGuard.setOnNoFastClickListener(ivBackTop, this);
                    AlphaAnimation showAni = new AlphaAnimation(0f, 1f);
                    showAni.setDuration(500);
                    showAni.setFillAfter(true);
                    showAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivBackTop.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Visibility is set before the animation starts; setFillAfter keeps the final
                    // alpha once it ends.
                    ivBackTop.setVisibility(View.VISIBLE);
                    ivBackTop.startAnimation(showAni);
                }
            } else {
                if (ivBackTop.getVisibility() == View.VISIBLE) {
                    // Clearing the listener keeps a fading button from accepting taps.
                    ivBackTop.setOnClickListener(null);
                    AlphaAnimation showAni = new AlphaAnimation(1f, 0f);
                    showAni.setDuration(500);
                    showAni.setFillAfter(true);
                    showAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivBackTop.setVisibility(View.GONE);
                            ivBackTop.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Set GONE right away so getVisibility reports hidden and a second hide call
                    // is skipped; onAnimationEnd repeats it and clears the filled-after animation.
                    ivBackTop.setVisibility(View.GONE);
                    ivBackTop.startAnimation(showAni);
                }
            }
        }

    }

    public void setFloatViewClickListener(IFloatViewClickListener mFloatViewClickListener) {
        this.mFloatViewClickListener = mFloatViewClickListener;
    }

    public void setGoodsPojo(GoodsPojo mGoodsPojo) {
        this.mGoodsPojo = mGoodsPojo;
    }

    /**
     * Sets visibility directly without animation and stores the flag that gates
     * setBackTopVisibility.
     */
    public void setShowBackTopButton(boolean isButton) {
        isBackTopButton = isButton;
        if (ivBackTop != null) {
            ivBackTop.setVisibility(isButton ? VISIBLE : GONE);
        }
    }

    /**
     * Takes a raw View visibility constant, so INVISIBLE keeps the button's space while GONE
     * removes it.
     */
    public void setShowKefuButton(int visibility) {
        ivKefu.setVisibility(visibility);
    }

    public void setShowKefuButton(boolean isVisibility) {
        if (ivKefu != null) {
            ivKefu.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setStrPageRefer(String srtPageRefer) {
        strPageRefer = srtPageRefer;
    }

    /**
     * Implemented by the host to react to taps; button is BUTTON_BACK_TOP or BUTTON_KE_FU.
     */
    public interface IFloatViewClickListener {
        void onFloatViewClick(int button);
    }
}
