/*
 * A pull-to-refresh header or footer whose only content is a LoadingView. The constructor inflates
 * the layout into this view and finds the LoadingView inside fl_inner. The state callbacks then
 * drive it: onPull passes the pull scale, refreshing turns the animation on, and reset turns it
 * off and resets it. pullToRefresh, releaseToRefresh and the label, drawable, typeface and colour
 * setters do nothing here.
 */
package com.mivonor.moyu.uikit.common.ui.ptr2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

public class CustomLoadingLayout extends LoadingLayout {

    private LoadingView loadingView;
    private FrameLayout contentLayout;

    public CustomLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.moyu_pull_to_refresh_header_custom,this);
        contentLayout = (FrameLayout) findViewById(R.id.fl_inner);
        // The LoadingView sits inside fl_inner, so it is looked up from contentLayout after
        // inflation. Every callback below assumes it is non-null.
        loadingView = (LoadingView) contentLayout.findViewById(R.id.custom_loading);
    }

    @Override
    public int getContentSize() {
        // A fixed 30dp in pixels. PullToRefreshLayout divides the pull distance by this value, so
        // at density 2 (60px) a 90px pull gives a scale of 1.5.
        return ScreenUtil.dip2px(30);
    }

    @Override
    public void hideAllViews() {
        // Only a VISIBLE view is hidden, and it becomes INVISIBLE rather than GONE, so it keeps
        // its space. showInvisibleViews reverses exactly this case and leaves a GONE view alone.
        if (loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // Receives distance divided by getContentSize(), so 1.0 means the view was pulled by one
        // content height.
        loadingView.setBaseX(scaleOfLayout);
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshing() {
        loadingView.setNeedAnimation(true);
    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void reset() {
        // Turns off the animation that refreshing() turned on, then returns the view to its
        // starting state.
        loadingView.setNeedAnimation(false);
        loadingView.resetAnimation();
    }

    @Override
    public void showInvisibleViews() {
        if (View.INVISIBLE == loadingView.getVisibility()){
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    //--------------below methods are unnecessary.--------------//

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {

    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    @Override
    public void setTextTypeface(Typeface tf) {

    }

    @Override
    public void setTextColor(ColorStateList color) {

    }
}
