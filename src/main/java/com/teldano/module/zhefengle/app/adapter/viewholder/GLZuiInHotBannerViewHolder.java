/*
 * Sizes a full-width banner row from the screen width and an aspect ratio once at construction,
 * then hands ads support and poster lists to the GLZuiInHotPosterView it contains.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotBannerPOJO;
import com.teldano.module.zhefengle.app.view.GLZuiInHotPosterView;

import app.common.util.AdRequestBuilder;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInHotBannerViewHolder extends UltimateRecyclerviewViewHolder {
    private final GLZuiInHotPosterView posterView;
    private Context context;

    public GLZuiInHotBannerViewHolder(Context context, View view, double ratio) {
        super(view);
        this.context = context;

        final int width = DeviceUtils.getScreenWidth();

        double bannerWidth = width;
        double bannerRatio = 1.875d;

        // A ratio of 0 falls back to 1.875; the height is the screen width divided by the ratio,
        // e.g. 1080 px / 1.875 = 576 px.
        if (ratio != 0) {
            bannerRatio = ratio;
        }

        bannerWidth = bannerWidth / bannerRatio;

        // The item view must already have layout params here, or this line throws.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) bannerWidth;

        view.setLayoutParams(layoutParams);

        this.posterView = (GLZuiInHotPosterView) ResUtil.findView(view, R.id.flImageScroll);
    }

    public void setAdsHelper(AdRequestBuilder adsHelper) {
        this.posterView.setAdsHelper(adsHelper);
    }

    public void bindPosters(int pos, List<ZuiInHotBannerPOJO> list) {
        this.mPosition = pos;
        // Poster binding is left entirely to the poster view, which also receives the context kept
        // from construction.
        this.posterView.setPosterValue(this.context, list);
    }
}
