/*
 * Pages through a set of prebuilt views: createItem adds the view for a position to the container
 * and returns that same view as the page key, isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;

/**
 * @Description 商品详情页面主体部分图片滑动组件
 */
public class GLGoodsDetailImgAdapter extends GLBasePagerAdapter<View> {

    public GLGoodsDetailImgAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object createItem(@NonNull ViewGroup container, int position) {
        // The view must have no parent when added, which destroyItem's removal ensures when the
        // page is created again.
        View view = getItem(position);
        container.addView(view);
        return view;
    }
}
