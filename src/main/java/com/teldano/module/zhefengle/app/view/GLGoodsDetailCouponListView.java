/*
 * Shows each coupon's label image in a centered horizontal row, sized to a fixed 18dp height with
 * width scaled by the label's proportion. setCouponList replaces the row's content and listener on
 * every call, and a tap anywhere on the row calls onItemOnClickListener and then reports the click
 * to the Sensors Data analytics helper.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;
import com.teldano.module.zhefengle.app.pojo.TagImgPOJO;

import app.util.ImageLoaderHelper;
import app.util.CollectionUtils;
import app.util.ImageUtil;
import app.util.DensityUtils;

import java.util.List;

public class GLGoodsDetailCouponListView extends LinearLayout {
    private final LayoutInflater mInflater;
    private DetailCouponListClickListener mCouponListClickListener = null;

    public interface DetailCouponListClickListener {
        /**
         * 查看更多 優惠券
         */
        void onClickSeeAllCoupon();

        void onItemOnClickListener();
    }

    public GLGoodsDetailCouponListView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailCouponListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GLGoodsDetailCouponListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        // Orientation and gravity are set in code, so XML attributes for them are overridden.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The listener is stored before the empty check, so it is replaced even when the row ends up
     * hidden.
     */
    public void setCouponList(List<CouponListPOJO> list, DetailCouponListClickListener clickListener) {
        this.removeAllViews();
        this.mCouponListClickListener = clickListener;
        if (CollectionUtils.isCollectionEmpty(list)) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        for (CouponListPOJO couPonLabel : list) {
            TagImgPOJO couponLabel = couPonLabel.getCouponLabel();
            ImageView commentImageView = new ImageView(getContext());
            commentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int height = DensityUtils.dpToPx(getContext(), 18);
            double pro;
            // If the proportion can't be read, for example when the label is null, the image view
            // is still added, with no size or image set.
            try {
                pro = couponLabel.getProportion();
            } catch (Exception e) {
                // 取不到比例时仍添加未设置的图片
                addView(commentImageView);
                continue;
            }
            // Example: 18dp at density 3 is 54px; a proportion of 3.5 gives a width of 189px, with
            // fractions truncated.
            int width = (int) (height * pro);
            try {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);
                layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 5);
                commentImageView.setLayoutParams(layoutParams);
                DisplayImageOptions options = ImageUtil.configOptionsWithDisplayer(R.drawable.ic_placeholder, R.drawable.ic_placeholder,
                        R.drawable.ic_placeholder, Bitmap.Config.RGB_565, new RoundedBitmapDisplayer(2));
                ImageLoaderHelper.displayWithOptions(couponLabel.getImgUrl(), commentImageView, options);

            } catch (Exception e) {
                // 布局或图片加载失败时忽略
            }
            addView(commentImageView);
        }
        // The listener sits on the container; the child ImageViews aren't clickable, so taps on
        // them reach the row.
        this.setOnClickListener(v -> onClickItem(v));
    }


    @SensorsDataInstrumented
    private void onClickItem(View view) {
        if (mCouponListClickListener != null) {
            mCouponListClickListener.onItemOnClickListener();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
