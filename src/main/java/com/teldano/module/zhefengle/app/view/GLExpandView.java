/*
 * Wraps a single content view in a FrameLayout that animates between expanded and collapsed.
 * mIsExpand holds the target state and flips as soon as collapse or expand is called. Visibility
 * changes only when an animation ends: VISIBLE after expanding, and INVISIBLE after collapsing,
 * which keeps the space the view takes. Starting expanded, a call that asks for the current state
 * does nothing.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

/**
 * 可展开/折叠控件，增加可展开/折叠动画
 */
public class GLExpandView extends FrameLayout {

    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    /**
     * Starts true, so expand() is a no-op until collapse() has run once.
     */
    private boolean mIsExpand = true;

    public GLExpandView(@NonNull Context context) {
        this(context, null);
    }

    public GLExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpandView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExpandView();
    }
    /**
     * Both animations are loaded once and reused by every later collapse and expand call.
     */
    private void initExpandView() {
        mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mCollapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE, not GONE, so the collapsed view still holds its place in the layout.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void collapse() {
        if (mIsExpand) {
            // Flipped before the animation starts, so isExpand reports the target state while the
            // animation is still running.
            mIsExpand = false;
            // Clears any running animation before starting the new one, for example when
            // collapsing in the middle of an expand.
            clearAnimation();
            startAnimation(mCollapseAnimation);
        }
    }

    public void expand() {
        if (!mIsExpand) {
            mIsExpand = true;
            clearAnimation();
            startAnimation(mExpandAnimation);
        }
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setContentView(View contentView) {
        // Always clears the old content; a null view leaves the frame empty.
        removeAllViews();
        if (contentView == null) {
            return;
        }
        addView(contentView);
    }
}
