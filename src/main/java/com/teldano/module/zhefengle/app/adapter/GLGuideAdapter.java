/*
 * Pages through a fixed array of guide drawables, one image per page. Only the last page's image
 * responds to taps. A tap records that first start has passed, marks the guide as shown, opens the
 * main activity and reports the tap to Sensors analytics. instantiateItem returns the page view
 * itself as the page key, which destroyItem removes and isViewFromObject matches.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;

import app.common.util.UserSession;
import app.common.GuideUtils;
import app.share.ActivityNavigator;

public class GLGuideAdapter extends PagerAdapter {

    private final Context context;

    private final int[] guideImages;

    private final LayoutInflater inflater;

    public GLGuideAdapter(Context context, int[] guideImages) {
        super();
        this.context = context;
        this.guideImages = guideImages;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty array gives zero pages; with a single image, that page is also the last one.
        return this.guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.guide_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.guide_item);
        imageView.setImageResource(this.guideImages[position]);
        container.addView(view, 0);

        // Comparing with length - 1 picks the final page, so with three images only position 2
        // gets the click listener.
        if (this.guideImages.length - 1 == position) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Both flags are saved before the main activity is started.
                    UserSession.saveFirstStart(context, false);

                    GuideUtils.markGuideShown();
                    ActivityNavigator.getInstance().startActivity(context, GLMainActivity.class, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated view itself as the page key.
        return view.equals(object);
    }
}
