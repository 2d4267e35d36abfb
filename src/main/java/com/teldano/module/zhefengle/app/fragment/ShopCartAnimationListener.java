/*
 * Listens for an animation on the cart fragment's top layout and makes that layout visible once
 * the animation ends. It reaches the layout through the fragment's static accessor, and its start
 * and repeat callbacks do nothing.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.view.View;
import android.view.animation.Animation;

public class ShopCartAnimationListener implements Animation.AnimationListener {
    public final ShopCartFragment fragment;

    public ShopCartAnimationListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ShopCartFragment.getTopLayout(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
