/*
 * Shows a list of ads in a rolling pager in the user center. bindAds sets the pager height from
 * the first ad's proportion and adds a dot indicator only when there is more than one ad. It
 * builds one cropped ImageView per ad with a guarded click, then installs a new adapter that
 * serves those views. The imageViews list is shared between bindAds and the adapter it creates.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.UserCenterNewPOJO;

import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心轮播广告
 *
 */
public class RollPagerViewHolder extends UltimateRecyclerviewViewHolder {

    private RollPagerView rollPager;
    /**
     * Cleared and refilled on each bind. The adapter reads this field at call time, so it always
     * sees the latest views.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    public RollPagerViewHolder(View itemView) {
        super(itemView);
        rollPager = (RollPagerView) itemView.findViewById(R.id.pager);
    }

    public void bindAds(int index, final List<UserCenterNewPOJO.AdLinkInfoPOJO> list) {
        // With an empty list the method returns before touching the pager, so the ads from the
        // previous bind stay on screen.
        if (CollectionUtils.isCollectionEmpty(list)) return;
        // Only the first ad's proportion (width over height) sizes the pager. For example, a 1080
        // px screen and a proportion of 2.5 give a height of 432. A value of zero or less skips
        // resizing, which avoids dividing by zero.
        double proportion = list.get(0).getProportion();
        if (proportion > 0) {
            double wd = DeviceUtils.getScreenWidth() / proportion;
            int height = (int) wd;
            // Layout params are set only when the height changes, which avoids an extra layout
            // pass on rebind.
            if (height != rollPager.getHeight()) {
                ViewGroup.LayoutParams params = rollPager.getLayoutParams();
                params.height = height;
                rollPager.setLayoutParams(params);
            }
        }

        // A single ad gets no indicator; two or more get colored dots.
        if (list.size() > 1) {
            rollPager.setHintView(new ColorPointHintView(rollPager.getContext(), Color.parseColor("#e61128"), Color.WHITE));
        } else {
            rollPager.setHintView(null);
        }

        imageViews.clear();
        for (int i = 0; i < list.size(); i++) {
            final UserCenterNewPOJO.AdLinkInfoPOJO adInfoPOJO = list.get(i);
            ImageView imageView = new ImageView(rollPager.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(rollPager.getContext()).load(adInfoPOJO.getImage()).into(imageView);
            FastClickGuard.setOnNoFastClickListener(imageView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    AdvertClickAction.handleClick(rollPager.getContext(), adInfoPOJO.getJump());
                }
            });
            imageViews.add(imageView);
        }
        // A new adapter on every bind makes the pager drop the pages built from the old list.
        rollPager.setAdapter(new StaticPagerAdapter() {
            @Override
            public View getView(ViewGroup container, int position) {
                return imageViews.get(position);
            }

            @Override
            public int getCount() {
                return imageViews.size();
            }
        });
    }
}
