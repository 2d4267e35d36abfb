/*
 * Center tab of a footer bar: one inflated layout with two image views, a title and a badge count.
 * setCenterData chooses how the icon is shown: a local drawable id, a remote image at layout size
 * when a title is present, or a titleless remote image. In the titleless case the container is
 * resized to a 60dp width that keeps the image's aspect ratio. setSelectedCenterTab later swaps
 * icon, colour and title for the selected state, reusing the title visibility that setCenterData
 * left. Every clickable part forwards to one onClickCenterTab callback.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;

public class GLFooterbarCenterView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    private final LayoutInflater mInflater;
    /**
     * RGB565 placeholder options shared by both remote loading paths.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Fixed container width in pixels for titleless remote icons, 60dp converted for the device.
     */
    private final int mWidth;
    private RelativeLayout rlFooterLayoutCenter = null;
    private ImageView ivCenterImg = null;
    private ImageView ivCenter = null;
    private TextView tvCenterText = null;
    private TextView tvCenterCount = null;
    private IFooterbarCenterTabClickListener mCenterTabClickListener = null;

    public GLFooterbarCenterView(Context context) {
        this(context, null);
    }

    public GLFooterbarCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFooterbarCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        mOptions = ImageUtil.placeholderOptionsRgb565();
        setOrientation(VERTICAL);
        mWidth = DeviceUtils.dpToPx(60f);
        initView();
    }

    private void initView() {
        View rootView = mInflater.inflate(R.layout.item_footerbar_center_layout, this, false);
        addView(rootView);
        rlFooterLayoutCenter = (RelativeLayout) ResUtil.findView(rootView, R.id.rlFooterLayoutCenter);
        LinearLayout llFooterCenter = (LinearLayout) ResUtil.findView(rootView, R.id.llFooterCenter);
        ivCenterImg = (ImageView) ResUtil.findView(rootView, R.id.ivCenterImg);
        ivCenter = (ImageView) ResUtil.findView(rootView, R.id.ivCenter);
        tvCenterText = (TextView) ResUtil.findView(rootView, R.id.tvCenterText);
        tvCenterCount = (TextView) ResUtil.findView(rootView, R.id.tvCenterCount);
        // The root and each inner part get the same handler, so a tap anywhere on the tab counts.
        FastClickGuard.setOnNoFastClickListener(this, this);
        FastClickGuard.setOnNoFastClickListener(rlFooterLayoutCenter, this);
        FastClickGuard.setOnNoFastClickListener(llFooterCenter, this);
        FastClickGuard.setOnNoFastClickListener(ivCenterImg, this);
        FastClickGuard.setOnNoFastClickListener(ivCenter, this);
    }

    @Override
    public void onNoFastClick(View v) {
        if (mCenterTabClickListener != null) {
            mCenterTabClickListener.onClickCenterTab();
        }
    }

    /**
     * In the local case iconUrl holds a drawable resource id as text and is parsed to an int.
     */
    public void setCenterData(boolean isLocalTab, String title, String iconUrl) {
        if (isLocalTab) {
            ivCenter.setVisibility(GONE);
            ivCenterImg.setVisibility(VISIBLE);
            ivCenterImg.setImageResource(NumberUtil.parseInt(iconUrl));
        } else {
            // A title means the icon goes in ivCenterImg beside the text; without one, ivCenter
            // shows the image sized by SimpleImageLoading.
            if (!TextUtils.isEmpty(title)) {
                ivCenter.setVisibility(GONE);
                ivCenterImg.setVisibility(VISIBLE);
                ImageLoaderHelper.displayWithOptions(iconUrl, ivCenterImg, mOptions);
            } else {
                ivCenterImg.setVisibility(GONE);
                ivCenter.setVisibility(VISIBLE);
                ImageLoaderHelper.loadWithOptionsAndListener(iconUrl, mOptions, new SimpleImageLoading(ivCenter));
            }
        }
        // Title visibility set here also steers setSelectedCenterTab's choice of image view.
        if (!TextUtils.isEmpty(title)) {
            tvCenterText.setVisibility(VISIBLE);
            tvCenterText.setText(title);
        } else {
            tvCenterText.setVisibility(GONE);
        }
    }

    public void setCenterTabClickListener(IFooterbarCenterTabClickListener centerTabClickListener) {
        mCenterTabClickListener = centerTabClickListener;
    }

    /**
     * Zero or negative hides the badge; e.g. 5 shows "5" and 100 shows "99+".
     */
    public void setCenterTabCount(int count) {
        if (count <= 0) {
            tvCenterCount.setVisibility(GONE);
            return;
        }

        String text = count > 99 ? "99+" : String.valueOf(count);
        tvCenterCount.setText(text);
        tvCenterCount.setVisibility(VISIBLE);
    }

    /**
     * Null titles leave the current text; icons are resource ids in the local case and image URLs
     * otherwise.
     */
    public void setSelectedCenterTab(boolean isLocalTab, boolean isSelected, int selectedColor, int normalColor, String selectedIcon, String normalIcon, String normalTitle, String selectedTitle) {
        String icon;
        int textColor;
        if (isSelected) {
            textColor = selectedColor;
            icon = selectedIcon;
            if (selectedTitle != null) {
                tvCenterText.setText(selectedTitle);
            }
        } else {
            textColor = normalColor;
            icon = normalIcon;
            if (normalTitle != null) {
                tvCenterText.setText(normalTitle);
            }
        }

        tvCenterText.setTextColor(textColor);
        if (isLocalTab) {
            ivCenterImg.setVisibility(VISIBLE);
            ivCenter.setVisibility(GONE);
            ivCenterImg.setImageResource(NumberUtil.parseInt(icon));
        } else {
            // Uses the title visibility from setCenterData so both states use the same image view.
            if ( tvCenterText.getVisibility() == VISIBLE ) {
                ivCenterImg.setVisibility(VISIBLE);
                ivCenter.setVisibility(GONE);
                ImageLoaderHelper.displayWithOptions(icon, ivCenterImg, mOptions);
            } else {
                ivCenterImg.setVisibility(GONE);
                ivCenter.setVisibility(VISIBLE);
                ImageLoaderHelper.loadWithOptionsAndListener(icon, mOptions, new SimpleImageLoading(ivCenter));
            }
        }
    }

    public interface IFooterbarCenterTabClickListener {
        void onClickCenterTab();
    }

    /**
     * Inner listener that, once a remote image loads, sizes the tab container and the target image
     * view to mWidth wide and the proportional height.
     */
    public class SimpleImageLoading extends SimpleImageLoadingListener {
        private final ImageView mImageView;

        public SimpleImageLoading(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (loadedImage != null) {
                int originalWidth = loadedImage.getWidth(); // 原图片的宽
                int originalHeight = loadedImage.getHeight(); // 原图片的高

                // Height keeps the aspect ratio, truncated to int; e.g. mWidth 180 px and a
                // 120x180 bitmap give 180/120*180 = 270 px.
                int height = (int) ((float) mWidth / originalWidth * originalHeight);

                // LayoutParams here resolves to LinearLayout.LayoutParams.
                LayoutParams rlp = (LayoutParams) rlFooterLayoutCenter.getLayoutParams();
                rlp.width = mWidth;
                rlp.height = height;
                rlFooterLayoutCenter.setLayoutParams(rlp);

                ImageUtil.setImageViewScale(mWidth, height, mImageView);
                mImageView.setImageBitmap(loadedImage);
            }
            // Redraws even when loading returned no bitmap, leaving sizes unchanged.
            mImageView.invalidate();
        }
    }
}
