/*
 * Image view that keeps a full-size main ImageView as child 0 and stacks label ImageViews above it
 * from index 1 onward, all inside the ratio-aware frame. An ImageProvider fills the main image and
 * supplies the label count, each label's image and its layout params. setImageProvider rebuilds
 * the labels from the provider on every call. The main image's scale type comes from the first
 * styleable attribute and can be changed later with setScaleType.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

import java.util.Objects;

public class AULabelImageView extends AUFrameLayout {

    private ImageView mMainImageView;
    private ScaleType mScaleType = ScaleType.FIT_XY;
    private ImageProvider mImageProvider;

    public AULabelImageView(@NonNull Context context) {
        this(context, null);
    }

    public AULabelImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AULabelImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the attribute is not read, so the scale type keeps its FIT_XY
        // default.
        if (!isInEditMode()) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AULabelImageView);
            // The default index 6 maps to FIT_XY.
            mScaleType = getScaleType(mTypedArray.getInt(0, 6));
            mTypedArray.recycle();
        }

        mMainImageView = new ImageView(context);
        mMainImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainImageView.setScaleType(mScaleType);
        addView(mMainImageView);
    }

    private ScaleType getScaleType(int index) {
        switch (index) {
            case 0:
                return ScaleType.CENTER;
            case 1:
                return ScaleType.CENTER_CROP;
            case 2:
                return ScaleType.CENTER_INSIDE;
            case 3:
                return ScaleType.FIT_CENTER;
            case 4:
                return ScaleType.FIT_END;
            case 5:
                return ScaleType.FIT_START;
            case 6:
                return ScaleType.FIT_XY;
            case 7:
                return ScaleType.MATRIX;
            // Indices outside 0 to 7 fall back to CENTER_CROP, not to the FIT_XY default.
            default:
                return ScaleType.CENTER_CROP;
        }
    }

    private void removeAllLabelViewsInLayout() {
        int count = getChildCount();
        // Remove from the end so that no label is skipped; child 0 is the main image
        for (int i = count - 1; i >= 1; i--) {
            View v = getChildAt(i);
            removeViewInLayout(v);
        }
    }

    public ImageView getmMainImageView() {
        return mMainImageView;
    }


    public void setImageProvider(ImageProvider imageProvider) {
        mImageProvider = imageProvider;
        Objects.requireNonNull(imageProvider, "Null ImageProvider");
        imageProvider.setMainImage(mMainImageView);

        // When there are no old labels and the provider has none, there is nothing to rebuild; the
        // main image has still been updated above.
        if (getChildCount() <= 1 && mImageProvider.getLabelCount() == 0) {
            return;
        }
        removeAllLabelViewsInLayout();

        for (int i = 0; i < mImageProvider.getLabelCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            // Label drawables are stretched to fill their own bounds.
            imageView.setScaleType(ScaleType.FIT_XY);
            mImageProvider.setLabelImage(imageView, i);
            // Index i + 1 keeps each label after the main image, in provider order. The in-layout
            // add and remove calls request no layout themselves, which is why requestLayout and
            // invalidate follow.
            addViewInLayout(imageView, i + 1, mImageProvider.getLabelParams(i));
        }
        requestLayout();
        invalidate();
    }

    /**
     * Keeps the field in step with the main image; label scale types are left untouched.
     */
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        mMainImageView.setScaleType(scaleType);
    }

    public interface ImageProvider {
        void setMainImage(ImageView imageView);

        void setLabelImage(ImageView imageView, int index);

        ViewGroup.LayoutParams getLabelParams(int index);

        int getLabelCount();
    }
}
