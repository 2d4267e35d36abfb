/*
 * A display step for Universal Image Loader. display checks that the target wraps an ImageView,
 * sets FIT_XY so the result fills the view, and hands over a new bitmap from roundCenter.
 * roundCenter trims the source to the configured width/height ratio around its centre. It then
 * paints the trimmed area, through a shader, into a rounded rectangle on a fresh ARGB_8888 bitmap.
 */
package com.teldano.module.zhefengle.app.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays a picture cut to the given width/height ratio from its centre, with rounded corners.
 */
public class RoundedCenterBitmapDisplayer implements BitmapDisplayer {

    private final int cornerRadius;
    private final float ratio;

    public RoundedCenterBitmapDisplayer(int cornerRadius, float ratio) {
        this.cornerRadius = cornerRadius;
        this.ratio = ratio;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        if (imageAware.getWrappedView() instanceof ImageView) {
            ((ImageView) imageAware.getWrappedView()).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageAware.setImageBitmap(roundCenter(bitmap));
    }

    private Bitmap roundCenter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Keeps the largest centred area with the ratio: a 400x300 source becomes 300x300 at ratio
        // 1 and 400x200 at ratio 2. A ratio of 0 or less keeps the full size and only rounds the
        // corners.
        if (ratio > 0) {
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        width = Math.max(1, width);
        height = Math.max(1, height);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader by half the trimmed amount so the centre is kept: cutting 400x300 to
        // 300x300 gives an offset of -50 on x and 0 on y.
        matrix.setTranslate(-(source.getWidth() - width) / 2f, -(source.getHeight() - height) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return out;
    }
}
