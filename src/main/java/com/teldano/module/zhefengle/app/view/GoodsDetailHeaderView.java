/*
 * Horizontal row of GoodsDetailHeaderTabItemView tabs built from a list of titles, with one
 * selected tab and click reporting. setTabDatas rebuilds every tab and clears the selection, and
 * setSelectedTab moves the highlight from the old tab to the new one. Taps go through
 * FastClickGuard to the OnTabClickListener with the tab view and its index. A tap does not change
 * the selection itself, so a listener that wants the highlight to follow must call setSelectedTab.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldano.module.zhefengle.app.R;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailHeaderView extends LinearLayout {

    private static final int DEFAULT_TAB_MARGIN = 40;
    /**
     * After setTabDatas with a non-empty list, mTitles and mTabViews have the same size and match
     * index for index.
     */
    private List<String> mTitles;
    private List<GoodsDetailHeaderTabItemView> mTabViews;
    /**
     * -1 means no tab is selected.
     */
    private int mSelectedTab = -1;
    private int mTabMargin;
    private OnTabClickListener mOnTabClickListener;

    public GoodsDetailHeaderView(Context context) {
        this(context, null);
    }

    public GoodsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setClickable(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetailHeaderView);
        // Gap between tabs in pixels, from the attribute at index 0 or 40 dp by default.
        mTabMargin = typedArray.getDimensionPixelOffset(0, DeviceUtils.dpToPx(DEFAULT_TAB_MARGIN));
        typedArray.recycle();
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public int getTabCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    /**
     * Ignored when there are no titles, when the index is already selected, or when it is past the
     * last tab. Only the upper bound is checked, so selectTab must be non-negative.
     */
    public void setSelectedTab(int selectTab) {
        if (CollectionUtils.isCollectionEmpty(mTitles)) {
            return;
        }

        if (selectTab == mSelectedTab) {
            return;
        }

        if (selectTab >= mTitles.size()) {
            return;
        }

        // The old tab is deselected first, so at most one tab shows as selected.
        if (mSelectedTab != -1) {
            mTabViews.get(mSelectedTab).setSelected(false);
        }
        mSelectedTab = selectTab;

        mTabViews.get(mSelectedTab).setSelected(true);
    }

    public void setTabDatas(List<String> titles) {
        // Old tabs are removed before the new titles are read, so the row never mixes old and new
        // tabs.
        removeAllViews();
        mTitles = titles;
        // Reset so an old index does not point into the new tabs.
        mSelectedTab = -1;
        if (!CollectionUtils.isCollectionEmpty(mTitles)) {
            mTabViews = new ArrayList<GoodsDetailHeaderTabItemView>();
            int tabCount = mTitles.size();
            for (int i = 0; i < tabCount; i++) {
                final GoodsDetailHeaderTabItemView tabItemView = new GoodsDetailHeaderTabItemView(getContext());
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Only gaps between tabs get the margin; three tabs get two margins and the last
                // tab has none.
                if (i < tabCount - 1) {
                    layoutParams.rightMargin = mTabMargin;
                }

                tabItemView.setLayoutParams(layoutParams);
                tabItemView.setText(mTitles.get(i));

                // Copied into a final local so each click handler reports its own index.
                final int finalI = i;
                // The listener is read at click time, so it may be set after setTabDatas; clicks
                // with no listener do nothing.
                FastClickGuard.setOnNoFastClickListener(tabItemView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        if (mOnTabClickListener != null) {
                            mOnTabClickListener.onTabClickListener(tabItemView, finalI);
                        }
                    }
                });

                mTabViews.add(tabItemView);
                addView(tabItemView);
            }
        }
    }

    public interface OnTabClickListener {

        /**
         * 当tabView点击时触发
         *
         * @param tabView 点击的tabView
         * @param position tabView的索引位置
         */
        void onTabClickListener(View tabView, int position);
    }
}
