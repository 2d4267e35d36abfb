/*
 * Follows one ViewPager at a time and rewrites its own text each time a page is selected.
 * setViewPager detaches the previous pager before attaching the new one and shows the current
 * place at once, without waiting for a page change.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pager's place as "current/total", counted from 1.
 */
public class NumberPageIndicator extends AppCompatTextView implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    public NumberPageIndicator(Context context) {
        super(context);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            onPageSelected(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The count is read from the adapter on every selection, so a changed page count shows at
        // the next selection.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Taking the position modulo the count keeps the shown place within 1..count: position 7
        // with 5 pages shows "3/5"; no pager, no adapter or no pages gives empty text.
        setText(count == 0 ? "" : (position % count + 1) + "/" + count);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
