package com.mivonor.moyu.uikit.common.media.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teldano.module.zhefengle.app.photoview.HackyViewPager;

/**
 * The kit's picture pager: a ViewPager that survives the "pointerIndex out of range" error a
 * zoomable child can cause (the app's HackyViewPager).
 */
public class ViewPagerFixed extends HackyViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
