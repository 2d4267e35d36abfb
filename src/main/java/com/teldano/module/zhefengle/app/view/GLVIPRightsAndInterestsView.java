/*
 * Builds a vertical, centered stack of benefit rows from a list of VipEquityPOJO, inflating one
 * row per item with an image and two titles. Each call to setVIPRightsAndInterests discards the
 * previous rows and rebuilds them, and an empty list hides the whole view. Images get a fixed 100
 * dp width with a height derived from each item's proportion. They load through ImageLoaderHelper
 * with options shared by every row.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.VipEquityPOJO;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * 会员权益View
 */
public class GLVIPRightsAndInterestsView extends LinearLayout {
    private final LayoutInflater mInflater;
    /**
     * Row image width in pixels, converted from 100 dp once at construction.
     */
    private final int mImageWidth;
    /**
     * Built once and shared by every row. RGB_565 decodes bitmaps without alpha at two bytes per
     * pixel.
     */
    private final DisplayImageOptions mOptions;

    public GLVIPRightsAndInterestsView(Context context) {
        this(context, null);
    }

    public GLVIPRightsAndInterestsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVIPRightsAndInterestsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        mImageWidth = DeviceUtils.dpToPx(100f);
        mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
    }

    public void setVIPRightsAndInterests(List<VipEquityPOJO> vipEquityList) {
        // Clearing first means repeated calls replace the rows instead of appending, and rows from
        // a longer earlier list are dropped.
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(vipEquityList)) {
            // GONE also removes the view from layout, so no empty gap is left behind.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final int count = vipEquityList.size();
        VipEquityPOJO pojo;
        for (int i = 0; i < count; i++) {
            pojo = vipEquityList.get(i);
            // Inflating against this parent without attaching gives the row
            // LinearLayout.LayoutParams, which the margin cast below depends on. addView attaches
            // the row at the end of the loop.
            View view = mInflater.inflate(R.layout.view_rights_andinterests_layout, this, false);
            // Rows after the first are spaced 27 dp apart by their top margin.
            if (i != 0) {
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = DeviceUtils.dpToPx(27f);
                view.setLayoutParams(layoutParams);
            }

            ImageView iv = (ImageView) ResUtil.findView(view, R.id.ivImage);
            TextView tvFirstTitle = (TextView) ResUtil.findView(view, R.id.tvFirstTitle);
            TextView tvSecondTitle = (TextView) ResUtil.findView(view, R.id.tvSecondTitle);

            // The height is the fixed 100 dp width divided by the proportion: 300 px wide at
            // proportion 1.5 gives 200 px. A proportion that is not positive falls back to a
            // square image.
            int imageHeight = pojo.getImageProportion() > 0
                    ? (int) (1.0f * mImageWidth / pojo.getImageProportion()) : mImageWidth;
            // The cast requires ivImage's parent in the row layout to be a LinearLayout.
            LayoutParams layoutParams = (LayoutParams) iv.getLayoutParams();
            layoutParams.width = mImageWidth;
            layoutParams.height = imageHeight;
            iv.setLayoutParams(layoutParams);
            ImageUtil.setImageViewScale(mImageWidth, imageHeight, iv);
            ImageLoaderHelper.displayWithOptions(pojo.getImage(), iv, mOptions);
            tvFirstTitle.setText(pojo.getFirstTitle());
            tvSecondTitle.setText(pojo.getSecondTitle());
            addView(view);
        }
    }
}
