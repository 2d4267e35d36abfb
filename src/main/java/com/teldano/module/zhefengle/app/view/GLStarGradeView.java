/*
 * Keeps one rating from 0 to STAR_COUNT and shows it as a row of ImageViews: refreshStars gives
 * the "on" image to each child whose index is below the rating and the "off" image to the rest.
 * initStar builds the star children and their click handlers, and setRating, both image setters
 * and initStar all end in refreshStars. setWeight takes effect only at the next initStar call, and
 * until initStar runs there are no children, so a rating or images set earlier only appear once
 * the stars exist.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分控件：点亮前 rating 颗星。允许点击时，点第 n 颗星把评分设为 n 并回调。
 */
public class GLStarGradeView extends LinearLayout {

    public static final int STAR_COUNT = 5;

    public interface StarRatingChangeListener {
        void onStarRatingChanged(int currentStarRating);
    }

    private int mStarOnResId;
    private int mStarOffResId;
    /**
     * Starts full: the review screen's append mode never sets its hidden first-review stars, yet
     * checks that they are not 0 before it submits.
     */
    private int mRating = STAR_COUNT;
    private boolean mAllowClickStar = true;
    private boolean mWeight = false;
    private StarRatingChangeListener mListener;

    public GLStarGradeView(Context context) {
        super(context);
        init();
    }

    public GLStarGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setStarOnResId(int resId) {
        mStarOnResId = resId;
        refreshStars();
    }

    public void setStarOffResId(int resId) {
        mStarOffResId = resId;
        refreshStars();
    }

    public void setAllowClickStar(boolean allow) {
        mAllowClickStar = allow;
    }

    /**
     * true 时五颗星按权重平分控件宽度，false 时按星的宽度依次排列
     */
    public void setWeight(boolean weight) {
        mWeight = weight;
    }

    public void setStarRatingChangeListener(StarRatingChangeListener listener) {
        mListener = listener;
    }

    /**
     * 生成五颗星，每颗 width x height 像素，星与星之间留四分之一星宽
     */
    public void initStar(int width, int height) {
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With weight, width 0 and weight 1 split the row's width equally among the five
            // stars, and the width argument is ignored.
            LayoutParams params = mWeight ? new LayoutParams(0, height, 1) : new LayoutParams(width, height);
            if (i > 0 && !mWeight) {
                // Gap before stars 2 to 5 only, by integer division: width 40 gives a 10 px
                // margin, width 3 gives 0.
                params.leftMargin = width / 4;
            }
            // A fresh copy per star, so the first star sets rating 1 and the last sets 5.
            final int rating = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mAllowClickStar) {
                        return;
                    }
                    setRating(rating);
                    // Only a tap notifies the listener; calling setRating from code changes the
                    // stars silently.
                    if (mListener != null) {
                        mListener.onStarRatingChanged(rating);
                    }
                }
            });
            addView(star, params);
        }
        refreshStars();
    }

    public void setRating(int rating) {
        // Clamps to 0..STAR_COUNT: 7 becomes 5 and -2 becomes 0.
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        refreshStars();
    }

    public int getRating() {
        return mRating;
    }

    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            // Rating 3 lights children 0, 1 and 2 and leaves 3 and 4 off.
            int resId = i < mRating ? mStarOnResId : mStarOffResId;
            ImageView star = (ImageView) getChildAt(i);
            // An id of 0 clears the star's image instead of loading a resource.
            if (resId != 0) {
                star.setImageResource(resId);
            } else {
                star.setImageDrawable(null);
            }
        }
    }
}
