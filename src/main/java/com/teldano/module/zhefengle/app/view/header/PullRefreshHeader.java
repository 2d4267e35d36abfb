/*
 * Supplies a pull-to-refresh header view for the ptr library's PtrFrameLayout. The constructor
 * inflates a layout holding a loading image and starts that image's frame animation. As a
 * PtrUIHandler, the header shows the image when a pull is prepared and restarts the frame
 * animation when refresh begins. It also forwards the prepare and reset events to an optional
 * callback registered through setUIRefreshBeginCallback.
 */
package com.teldano.module.zhefengle.app.view.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldano.module.zhefengle.app.R;

import app.util.DeviceUtils;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends LinearLayout implements PtrUIHandler {

	/**
	 * Loaded in init with a linear interpolator; onUIRefreshBegin uses its non-null state as the
	 * guard before restarting the frame animation.
	 */
	private Animation animation;
    private final LayoutInflater mInflater;
    private AnimationDrawable animationDrawable;
    private ImageView refreshLoading;
    /**
     * Optional listener; while null, prepare and reset events are simply not forwarded.
     */
    private UIRefreshBeginCallback mUIRefreshBeginCallback = null;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Must run from the constructor, because refreshLoading and animationDrawable are assigned
     * here and the UI callbacks dereference refreshLoading.
     */
    private void init() {
        View header = mInflater.inflate(R.layout.pull_load_header, this, false);
        refreshLoading = ResUtil.findView(header, R.id.refreshLoading);
        // Stays hidden until onUIRefreshPrepare or onUIRefreshBegin makes it visible.
        refreshLoading.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dpToPx(100));
        header.setLayoutParams(lp);
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the header computes its
        // natural size before it is added.
        header.measure(0, 0);
        LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(hlp);
        addView(header);

        // The refreshLoading view in the layout must have an AnimationDrawable background,
        // otherwise this cast fails during construction.
        animationDrawable = (AnimationDrawable) refreshLoading.getBackground();
        // Stopping first lets start() restart the frames from the beginning, since start() does
        // nothing while the animation is already running.
        animationDrawable.stop();
        animationDrawable.start();

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if(animation != null) {
            refreshLoading.setVisibility(View.VISIBLE);
            animationDrawable.stop();
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
            byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Shows the loading image as soon as a pull is prepared, before refresh begins, and only
        // then notifies the callback.
        refreshLoading.setVisibility(View.VISIBLE);
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if(this.mUIRefreshBeginCallback != null) {
            this.mUIRefreshBeginCallback.onUIReset();
        }
    }

    /**
     * Lets the host react to prepare and reset; each method is called only after the header has
     * made its own view changes.
     */
    public static interface  UIRefreshBeginCallback {
        public void onUIRefreshPrepare();
        public void onUIReset();
    }

    public void setUIRefreshBeginCallback(UIRefreshBeginCallback callback) {
        mUIRefreshBeginCallback = callback;
    }

}
