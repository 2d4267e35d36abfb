/*
 * Pager adapter for ZuiInHotBannerPOJO banners. Each page is a center-cropped ImageView showing
 * the banner's information image. A tap runs the banner's transition info through
 * AdvertClickAction. For ad banners, the tap also sends their click tracking URLs through the
 * optional AdRequestBuilder, at most once per banner object. Finally the click is reported to
 * Sensors Data.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotBannerPOJO;

import app.common.util.AdRequestBuilder;
import app.util.ImageLoaderHelper;
import app.util.AdvertClickAction;
import app.util.ImageUtil;

import java.util.List;

public class GLZuiHotScrollAdapter extends GLBasePagerAdapter<ZuiInHotBannerPOJO> {

    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT. Unless setItemWidth or setItemHeight is
     * called, the page fills the container in that direction.
     */
    private int itemWidth = -1;

    private int itemHeight = -1;

    private List<ZuiInHotBannerPOJO> banners;

    /**
     * 图片加载的参数
     */
    private final DisplayImageOptions displayOptions;

    /**
     * banner 的点击统计
     */
    private AdRequestBuilder adTrackingListener;

    public GLZuiHotScrollAdapter (Context context, List<ZuiInHotBannerPOJO> mBanners) {
        super(context, mBanners, null);
        this.context = context;
        this.banners = mBanners;
        displayOptions = ImageUtil.placeholderOptionsRgb565();
    }

    @Override
    public Object createItem (ViewGroup container, int position) {
        ImageView ivBg = new ImageView(context);
        ivBg.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final ZuiInHotBannerPOJO banner = getItem(position);
        // A null banner gives a blank page with no click handler.
        if (banner != null) {
            ImageLoaderHelper.displayWithOptions(banner.getInformationImg(), ivBg,displayOptions);

            ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick (View v) {
                    AdvertClickAction.handleClick(context, banner.getTransitionInfo());
                    // The clicked flag is kept on the banner object. A second tap still navigates
                    // but does not report again. Reporting is skipped while no tracking listener
                    // is set.
                    if (banner.isAds() && adTrackingListener != null && !banner.isClicked()) {
                        banner.setClicked(true);
                        adTrackingListener.trackImpressions(banner.getClick_tracking_urls());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Adding without sizes keeps the layout params set when the view was created.
        container.addView(ivBg);

        return ivBg;
    }

    public void setItemWidth (int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight (int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setAdTrackingListener (AdRequestBuilder listener) {
        this.adTrackingListener = listener;
    }
}
