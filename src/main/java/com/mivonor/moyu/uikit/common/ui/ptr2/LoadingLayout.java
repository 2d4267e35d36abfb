package com.mivonor.moyu.uikit.common.ui.ptr2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * The header or footer of a pull-to-refresh list: told how far it is pulled and which state the
 * pull is in.
 */
public abstract class LoadingLayout extends FrameLayout {
    public LoadingLayout(Context context) {
        super(context);
    }

    /** the pull distance (px) that counts as one full pull */
    public abstract int getContentSize();

    public abstract void hideAllViews();

    public abstract void showInvisibleViews();

    /** scale = pull distance / content size */
    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setTextTypeface(Typeface tf);

    public abstract void setTextColor(ColorStateList color);
}
