/*
 * Lays its ImageViews out in a three-column grid of square cells with 5 dp gaps. setUrlList
 * rebuilds the children and their click handlers from the addresses, and onMeasure and onLayout
 * both take the cell side from the width through cellSize, so the measured and placed cells match.
 * The height follows the row count, and an empty list measures to the padding alone.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoaderHelper;

/**
 * 九宫格图片：最多九张，每行三张正方形，点击一张回调其下标和地址。
 */
public class NineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    public interface OnItemImageClickListener {
        void onItemImageClick(int index, String url);
    }

    private final List<String> mUrlList = new ArrayList<>();
    private OnItemImageClickListener mListener;
    /**
     * 5 dp in pixels: density 2 gives 10 px.
     */
    private final int mSpacing;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    public void setOnItemImageClickListener(OnItemImageClickListener listener) {
        mListener = listener;
    }

    /**
     * 用新的地址重建全部图片，超过九张的不显示
     */
    public void setUrlList(List<String> urlList) {
        mUrlList.clear();
        removeAllViews();
        if (urlList == null) {
            return;
        }
        // Stops at MAX_COUNT: 12 addresses keep the first 9, with child i showing address i, so
        // the reported index matches the position.
        for (int i = 0; i < urlList.size() && i < MAX_COUNT; i++) {
            final int index = i;
            final String url = urlList.get(i);
            mUrlList.add(url);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemImageClick(index, url);
                    }
                }
            });
            addView(imageView);
            // Loading starts after the view is added, one image per address.
            ImageLoaderHelper.displayDefault(url, imageView);
        }
    }

    private int cellSize(int width) {
        // Width 330 with no padding and 10 px spacing gives (330 - 20) / 3 = 103; the spare pixel
        // is left at the right edge.
        return (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used whatever its mode, and the view always measures to that width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Rounds the row count up: 4 images make 2 rows, 9 make 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // A width too small for the gaps gives a negative cell, which is measured as 0.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Four images with a 103 px cell and 10 px spacing give 2 * 103 + 10 = 216 px, plus the
        // padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the width actually given at layout, which can differ from the measured
        // one.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 4 lands in row 1, column 1, the middle cell.
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            int left = getPaddingLeft() + column * (cell + mSpacing);
            int top = getPaddingTop() + row * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
