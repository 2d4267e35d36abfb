/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each position shows the view at that index,
 * added full size to the container when instantiated and removed when destroyed. The view itself
 * serves as the page key, so isViewFromObject is an identity check. A null list yields zero pages.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ChooseGoodsPageAdapter extends PagerAdapter {
    private List<View> pageViews;

    public ChooseGoodsPageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    /**
     * 释放页面
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (null != object)
            container.removeView((View) object);
    }


    public int getCount() {
        return null == pageViews ? 0 : pageViews.size();
    }


    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }


    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
}
