/*
 * Builds a horizontally scrolling row of square thumbnails and tracks one selected cell. The row's
 * children and mOrgUrls stay in step index for index, so each cell's original path is found by its
 * position. Additions append to both lists, and removal deletes the same index from both. check
 * paints the chosen cell's background and reports deselect and then select to the listener;
 * removal shifts or clears the selection. setThumDisplayImage replaces only the selected cell's
 * picture and leaves its stored path unchanged.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoaderHelper;
import app.util.WebTextUtil;

/**
 * 美化图片页底部的缩略图条：每张图一格，按原图路径区分；点选一格时选中它并回调其位置。
 */
public class GLCleverThumPhotoView extends HorizontalScrollView {

    public interface OnCheckedChangeListener {
        void onChanged(int position, boolean isChecked);
    }

    /**
     * Single child that holds the cells; a HorizontalScrollView accepts only one direct child.
     */
    private final LinearLayout mContainer;
    /**
     * Original path for each cell, at the same index as the cell in mContainer.
     */
    private final List<String> mOrgUrls = new ArrayList<>();
    private OnCheckedChangeListener mListener;
    /**
     * -1 while nothing is selected.
     */
    private int mCheckedPosition = -1;

    public GLCleverThumPhotoView(Context context) {
        this(context, null);
    }

    public GLCleverThumPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置监听并添加图片，然后选中第一张
     */
    public void addImageUrls(List<String> urls, List<String> orgUrls, OnCheckedChangeListener listener) {
        mListener = listener;
        addImageUrls(urls, orgUrls);
        // Selects the first cell only when nothing is selected yet, so adding to a row that
        // already has a selection keeps it.
        if (mCheckedPosition < 0 && !mOrgUrls.isEmpty()) {
            check(0);
        }
    }

    /**
     * urls 是显示的图片，orgUrls 是与之一一对应的原图路径
     */
    public void addImageUrls(List<String> urls, List<String> orgUrls) {
        if (urls == null) {
            return;
        }
        // Cells are 60dp squares with 5dp margins; the 2dp padding lets the selected cell's white
        // background show as a frame around the image.
        int size = dp(60);
        int margin = dp(5);
        for (int i = 0; i < urls.size(); i++) {
            // Without a matching original path, the displayed url itself is stored, which keeps
            // both lists the same length.
            String orgUrl = orgUrls != null && i < orgUrls.size() ? orgUrls.get(i) : urls.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = dp(2);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time, so a cell reports its current position even
                    // after earlier cells have been removed.
                    check(mContainer.indexOfChild(v));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            mContainer.addView(imageView, params);
            mOrgUrls.add(orgUrl);
            String url = urls.get(i);
            // Paths beginning with / get WebTextUtil.FILE_PREFIX before loading; other urls go to
            // the loader unchanged.
            ImageLoaderHelper.displayDefault(url.startsWith("/") ? WebTextUtil.FILE_PREFIX + url : url, imageView);
        }
    }

    /**
     * 删除原图路径为 orgUrl 的一格
     */
    public void removeThumDisplayImage(String orgUrl) {
        // When paths repeat, only the first cell with that path is removed.
        int index = mOrgUrls.indexOf(orgUrl);
        if (index < 0) {
            return;
        }
        mOrgUrls.remove(index);
        mContainer.removeViewAt(index);
        // Removing the selected cell leaves nothing selected and sends no callback. Removing an
        // earlier cell moves the selection down by one: with cell 3 selected, removing cell 1
        // makes cell 2 the selected one.
        if (index == mCheckedPosition) {
            mCheckedPosition = -1;
        } else if (index < mCheckedPosition) {
            mCheckedPosition--;
        }
    }

    /**
     * 把选中的一格换成给定的图（如滤镜后的效果）
     */
    public void setThumDisplayImage(Drawable drawable) {
        // With no selection, the drawable is dropped.
        if (mCheckedPosition < 0 || mCheckedPosition >= mContainer.getChildCount()) {
            return;
        }
        ((ImageView) mContainer.getChildAt(mCheckedPosition)).setImageDrawable(drawable);
    }

    private void check(int position) {
        if (position < 0 || position >= mContainer.getChildCount()) {
            return;
        }
        int old = mCheckedPosition;
        mCheckedPosition = position;
        // The background doubles as the selection frame: white on the chosen cell and transparent
        // on every other cell.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.TRANSPARENT);
        }
        if (mListener != null) {
            // Deselect is reported before select; tapping the cell that is already selected
            // reports only a repeated select.
            if (old >= 0 && old != position) {
                mListener.onChanged(old, false);
            }
            mListener.onChanged(position, true);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
