/*
 * Feeds a banner pager in which each page is an ImageView that loads its item's image. On a
 * guarded tap, the page hands the banner position, module and item to a ModuleActionListener. The
 * same tap sends a banner-click broadcast, counts clicks with SensorsTracker and, for ad items,
 * fires click tracking once per item through an AdRequestBuilder. Page size, banner state and
 * tracker come in through setters and are read when a page is created, so they must be set before
 * the pager builds its pages.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.common.util.AdRequestBuilder;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.SensorsTracker;

import java.util.List;

public class GLImageScrollAdapter extends GLBasePagerAdapter<LayoutBaseGridPOJO> {

    // 监听事件，模块行为处理
    private ModuleActionListener callback = null;

    // 模块信息
    private ModulePOJO module = null;

    /**
     * Position of this banner, passed back unchanged to the action listener on each tap.
     */
    private int bannerPosition;

    /**
     * Width and height of each page view, read in createItem; both stay 0 until their setters are
     * called.
     */
    private int itemWidth;

    private int itemHeight;

    /**
     * Used only for ad click tracking; with none set, ad taps skip tracking.
     */
    private AdRequestBuilder clickListener;

    private final DisplayImageOptions imageOptions;

    public GLImageScrollAdapter(Context context, List<LayoutBaseGridPOJO> dataList) {
        super(context, dataList, null);
        this.context = context;
        imageOptions = ImageUtil.placeholderOptionsRgb565();
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 资源加载
        final LayoutBaseGridPOJO item = getItem(position);
        // With no item at this position, the page stays blank and has no click handler, but it is
        // still added to the container.
        if (item != null) {

            ImageLoaderHelper.displayWithOptions(item.getImageUrl(), imageView, imageOptions);

            // 绑定点击事件
            FastClickGuard.setOnNoFastClickListener(imageView, new  FastClickGuard.OnNoFastClickListener() {

                // Without a listener a tap does nothing at all, because the action call, the
                // broadcast, the counts and ad tracking all sit inside the callback check.
                @Override
                public void onNoFastClick(View v) {
                    // 点击事件
                    if (callback != null) {
                        callback.onModuleAction(bannerPosition, module, item);
                        Intent intent1 = new Intent();
                        intent1.setAction("modulezhefengle.cn.notify_banner_click");
                        context.sendBroadcast(intent1);

                        // 点击统计
                        SensorsTracker.trackClickNum(context, item.isAds() ? "adxingbanner" : item.getStaticName());

                        // Ads are counted under one shared name and other items under their static
                        // name. When a module is set, its name adds a second count for the same
                        // tap.
                        if (module != null) {
                            SensorsTracker.trackClickNum(context, module.getModuleName());
                        }

                        // Marking the item clicked before sending means each ad item sends its
                        // click-tracking URLs at most once, however often it is tapped.
                        if (item.isAds() && clickListener != null && !item.isClicked()) {
                            item.setClicked(true);
                            clickListener.trackImpressions(item.getClick_tracking_urls());
                        }
                    }
                }
            });
        }

        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return imageView;
    }

    public void setClickListener(AdRequestBuilder clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Sets the values passed back on every tap; a null listener turns tap handling off.
     */
    public void setBannerState(int bannerPosition, ModulePOJO module, ModuleActionListener actionListener) {
        this.bannerPosition = bannerPosition;
        this.module = module;
        this.callback = actionListener;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

}
