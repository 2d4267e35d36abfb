/*
 * Glide transformation that crops a bitmap to its largest centred square. transform uses the
 * shorter side as the square size. It draws the source into a pooled bitmap, shifted by the
 * offsets, when one is available, and otherwise cuts a new bitmap from the source. outWidth and
 * outHeight are not used.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 居中裁剪为正方形
 */
public class SquareCropTransformation implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;
    private int offsetX;
    private int offsetY;

    /**
     * Takes the bitmap pool from the Glide instance for this context.
     */
    public SquareCropTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public SquareCropTransformation(BitmapPool mBitmapPool) {
        this.mBitmapPool = mBitmapPool;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                      int outWidth, int outHeight) {

        final Bitmap sourceBitmap = resource.get();
        int size = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());

        // Example: a 400×300 source gives size 300, offsetX 50 and offsetY 0.
        offsetX = (sourceBitmap.getWidth() - size) / 2;
        offsetY = (sourceBitmap.getHeight() - size) / 2;

        Bitmap.Config config =
                sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        // The pool may return null. A pooled bitmap is drawn into at negative offsets, so only the
        // centred square lands inside it.
        Bitmap bitmap = mBitmapPool.get(size, size, config);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(sourceBitmap, offsetX, offsetY, size, size);
        } else {
            new Canvas(bitmap).drawBitmap(sourceBitmap, -offsetX, -offsetY, null);
        }

        // The result is wrapped together with the pool, so Glide can return the bitmap to the pool
        // when it is released.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
