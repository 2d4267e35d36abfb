/*
 * Caps a LinearLayout's width at the display width minus 125 dp by replacing whatever width spec
 * its parent passes.
 */
package com.mivonor.moyu.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

/**
 *
 * 灵活的线性容器，最大宽度不超过界面宽度-125dp
 */
public class FlexLinearLayout extends LinearLayout {

    public FlexLinearLayout(Context context) {
        super(context);
    }

    public int getMaxWidth() {
        return ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(125);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming width spec is discarded, so even an exact or match_parent width becomes "at
        // most" the cap. For example, with a 1080 px display and 125 dp worth 375 px, the layout
        // and its children get at most 705 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxWidth(), MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    public FlexLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
