package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.apmem.tools.layouts.FlowLayout;

/**
 * A flow layout whose children are added in a batch: the callers add them with addViewInLayout
 * and lay out once with requestLayout at the end.
 */
public class AUFlowLayout extends FlowLayout {

    public AUFlowLayout(Context context) {
        super(context);
    }

    public AUFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }
}
