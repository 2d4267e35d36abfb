/*
 * Shows a row of text tabs built from a list of strings, with a colored bar along the bottom that
 * slides to the selected tab. setTabDatas clears the old state with resetStatus and adds one
 * TextView per string. It then posts the creation of the indicator, because the bar's width needs
 * the measured width of this view. setSelectedTab flips the selected state, which drives text
 * color through a ColorStateList, and animates the bar's translationX. A tab click only reports to
 * OnTabClickListener, so the caller must call setSelectedTab to move the selection; the style
 * setters take effect only when tabs or the bar are next built.
 */
package com.teldano.module.zhefengle.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;

import java.util.List;

public class GoodsDetailHeaderViewNew extends FrameLayout {

    /**
     * The value is in dp and is turned into pixels once, when the field mIndicatorHeight is set
     * up.
     */
    private static final float DEFAULT_INDICATOR_HEIGHT = 2.0f; // 底部指示器高度，单位：dp
    private static final int DEFAULT_TAB_MARGIN = 40; // Tab之间的间距，单位：dp
    private static final int DEFAULT_SELECTED_COLOR = 0xFF333333; // 默认选中字体颜色
    private static final int DEFAULT_NORMAL_COLOR = 0xFF666666; // 默认未选中字体颜色
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF333333;
    private static final int DEFAULT_TEXT_SIZE = 16;

    private List<String> mTabDataList;
    private LinearLayout mTabContainer;
    private View mIndicatorView;

    /**
     * -1 means no tab is selected; selectTab and setSelectedTab both treat it as that marker.
     */
    private int mSelectedTab = -1;

    /**
     * The default is converted from dp at construction, but setTabMargin stores its argument as
     * pixels without converting it.
     */
    private int mTabMargin = DeviceUtils.dpToPx(DEFAULT_TAB_MARGIN);
    private int mIndicatorHeight = DeviceUtils.dpToPx(DEFAULT_INDICATOR_HEIGHT);
    private int mIndicatorColor = DEFAULT_INDICATOR_COLOR;

    private int mTextSelectedColor = DEFAULT_SELECTED_COLOR;
    private int mTextNormalColor = DEFAULT_NORMAL_COLOR;
    /**
     * This is passed to TextView.setTextSize(float), which reads it as sp.
     */
    private int mTextSize = DEFAULT_TEXT_SIZE;

    /**
     * The running slide animation is kept so that a newer selection can cancel it before it starts
     * its own.
     */
    private ObjectAnimator mAnimation;

    private OnTabClickListener mOnTabClickListener;

    public GoodsDetailHeaderViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailHeaderViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailHeaderViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTabContainer = new LinearLayout(context);
        mTabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabContainer);
    }

    /**
     * Removes the old tabs and the bar and drops the animation reference, so a rebuilt row starts
     * with no selection.
     */
    private void resetStatus() {
        mAnimation = null;
        mSelectedTab = -1;
        mTabContainer.removeAllViews();
        if (mIndicatorView != null) {
            removeView(mIndicatorView);
            mIndicatorView = null;
        }
    }

    /**
     * The caller must pass a valid child index; the old tab is cleared only when its index still
     * points at an existing child.
     */
    private void selectTab(int position) {
        mTabContainer.getChildAt(position).setSelected(true);
        if (mSelectedTab >= 0 && mSelectedTab < mTabContainer.getChildCount()) {
            mTabContainer.getChildAt(mSelectedTab).setSelected(false);
        }
        mSelectedTab = position;
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public int getTabCount() {
        // This counts the data list rather than the children; the two match once setTabDatas has
        // run.
        return null == mTabDataList ? 0 : mTabDataList.size();
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        mIndicatorColor = indicatorColor;
    }

    /**
     * The value is read as pixels and only when the bar is next created.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public void setSelectedTab(int position) {
        // Out-of-range and repeated positions are ignored; before any tabs exist the child count
        // is 0, so every call returns here.
        if (position < 0 || position >= mTabContainer.getChildCount() || mSelectedTab == position) {
            return;
        }

        // The bar does not exist yet because the posted runnable has not run; that runnable later
        // places it under whichever tab is selected by then.
        if (mIndicatorView == null) {
            selectTab(position);
            return;
        }

        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.cancel();
        }
        View selectedView = mTabContainer.getChildAt(mSelectedTab);
        View currentView = mTabContainer.getChildAt(position);

        // If no tab was selected yet, getChildAt(-1) returns null. The indicator then slides
        // from its current offset.
        int distanceX = selectedView == null ? (int) mIndicatorView.getTranslationX() : selectedView.getLeft();
        // Both offsets are left edges in the tab container, for example 0 for the first tab and
        // its width plus mTabMargin for the second.
        int currDistanceX = currentView == null ? -1 : currentView.getLeft();
        // If either offset is negative no animation runs, but the selection below still changes.
        if (distanceX >= 0 && currDistanceX >= 0) {
            mAnimation = ObjectAnimator.ofFloat(mIndicatorView, "translationX", distanceX, currDistanceX);
            mAnimation.setDuration(200);
            mAnimation.start();
        }
        selectTab(position);
    }

    /**
     * A null or empty list leaves the row empty, with no bar and no selection.
     */
    public void setTabDatas(List<String> tabDataList) {
        mTabDataList = tabDataList;
        resetStatus();
        if (!CollectionUtils.isCollectionEmpty(mTabDataList)) {

            final int size = mTabDataList.size();

            for (int i = 0; i < size; i++) {

                final TextView tabItemView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // Only gaps between tabs get a margin, so n tabs have n-1 gaps, which the
                // bar-width formula below relies on.
                if (i < size - 1) {
                    params.rightMargin = mTabMargin;
                }
                tabItemView.setLayoutParams(params);
                tabItemView.setText(mTabDataList.get(i));
                tabItemView.setTextSize(mTextSize);
                // The first matching state set wins: selected tabs take mTextSelectedColor, and
                // every other state falls to the second entry.
                tabItemView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {0}}, new int[]{mTextSelectedColor, mTextNormalColor}));

                // The index is copied into a final local so the anonymous listener can report it.
                final int finalI = i;
                FastClickGuard.setOnNoFastClickListener(tabItemView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        if (mOnTabClickListener != null) {
                            mOnTabClickListener.onTabClickListener(tabItemView, finalI);
                        }
                    }
                });

                mTabContainer.addView(tabItemView);
            }

            // 指示器宽度需要在布局测量完成后才能计算
            mTabContainer.post(new Runnable() {
                @Override
                public void run() {
                    // If setTabDatas ran twice before the posts ran, an earlier runnable may
                    // already have added a bar; it is removed here so only one remains.
                    if (mIndicatorView != null) {
                        removeView(mIndicatorView);
                    }
                    mIndicatorView = new View(getContext());
                    // Width is (this view's width − all gaps) / tab count, e.g. (360 − 2·40) / 3 =
                    // 93 px with integer division; this uses the whole view's width, not each
                    // tab's text width.
                    LayoutParams params = new LayoutParams((getMeasuredWidth() - mTabMargin * (size - 1)) / size, mIndicatorHeight);
                    mIndicatorView.setLayoutParams(params);

                    // The gravity is set on the same params object and applied again, so
                    // FrameLayout puts the bar along the bottom edge.
                    params.gravity = Gravity.BOTTOM;
                    mIndicatorView.setLayoutParams(params);
                    mIndicatorView.setBackgroundColor(mIndicatorColor);
                    addView(mIndicatorView);
                    // A tab chosen before this ran gets the bar placed at its left without
                    // animation; with -1, getChildAt returns null and the bar stays at 0.
                    View selectedView = mTabContainer.getChildAt(mSelectedTab);
                    if (selectedView != null) {
                        mIndicatorView.setTranslationX(selectedView.getLeft());
                    }
                }
            });
        }
    }

    public void setTabMargin(int tabMargin) {
        mTabMargin = tabMargin;
    }

    public void setTextNormalColor(int textNormalColor) {
        mTextNormalColor = textNormalColor;
    }

    public void setTextSelectedColor(@ColorInt int textSelectedColor) {
        mTextSelectedColor = textSelectedColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * The listener receives the clicked TextView and its index in the data list.
     */
    public interface OnTabClickListener {
        void onTabClickListener(View tabView, int position);
    }
}
