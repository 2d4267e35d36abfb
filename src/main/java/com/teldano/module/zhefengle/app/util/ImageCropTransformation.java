/*
 * A Glide transformation that scales a bitmap until it covers a fixed target size and crops the
 * overflow. The image is centered horizontally and placed vertically by CropType, so the top,
 * middle or bottom part stays visible. The output bitmap is taken from Glide's bitmap pool when
 * one fits, otherwise it is newly created, and the result is returned wrapped with that same pool.
 */
package com.teldano.module.zhefengle.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 图片裁剪
 * <p/>
 * Note:可以根据需要实现中间裁剪、顶部裁剪和底部裁剪
 */
public class ImageCropTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    private int targetWidth;

    private int targetHeight;

    /**
     * Center cropping is the default whenever a constructor without a CropType is used.
     */
    private CropType cropType = CropType.CENTER;

    public ImageCropTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public ImageCropTransformation(BitmapPool pool) {
        // Zero target sizes make transform use the source's own dimensions, which gives a
        // same-size redraw.
        this(pool, 0, 0);
    }

    public ImageCropTransformation(Context context, int targetWidth, int targetHeight) {
        this(Glide.get(context).getBitmapPool(), targetWidth, targetHeight);
    }

    public ImageCropTransformation(BitmapPool pool, int targetWidth, int targetHeight) {
        this(pool, targetWidth, targetHeight, CropType.CENTER);
    }

    public ImageCropTransformation(Context context, int targetWidth, int targetHeight, CropType cropType) {
        this(Glide.get(context).getBitmapPool(), targetWidth, targetHeight, cropType);
    }

    public ImageCropTransformation(BitmapPool pool, int targetWidth, int targetHeight, CropType cropType) {
        this.bitmapPool = pool;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.cropType = cropType;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The outWidth and outHeight requested by Glide are not used; the size comes only from the
        // constructor values, with 0 meaning the source size.
        int targetWidth = this.targetWidth == 0 ? source.getWidth() : this.targetWidth;
        int targetHeight = this.targetHeight == 0 ? source.getHeight() : this.targetHeight;

        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, config);
        // When the pool has no bitmap of this size and config, a new bitmap is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, config);
        }

        // The larger ratio makes the image cover both sides. For a 200x100 source and a 100x100
        // target, the scale is max(0.5, 1.0) = 1.0, so the scaled size stays 200x100 and left =
        // (100 - 200) / 2 = -50, cutting 50 pixels from each side.
        float scale = Math.max(targetWidth / (float) source.getWidth(), targetHeight / (float) source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (targetWidth - scaledWidth) / 2;//水平居中
        float top = computeVerticalOffset(scaledHeight, targetHeight);

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Canvas canvas = new Canvas(result);
        // A null source rectangle draws the whole source, stretched into targetRect; the parts
        // outside the result bitmap are clipped.
        canvas.drawBitmap(source, null, targetRect, null);

        return BitmapResource.obtain(result, bitmapPool);
    }

    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private float computeVerticalOffset(float scaledHeight, int targetHeight) {
        float offset = 0F;
        // For a 100x200 source and a 100x100 target, the scaled height is 200. BOTTOM gives -100,
        // CENTER gives -50, and TOP falls through to 0, keeping the upper half.
        switch (cropType) {
            case BOTTOM:
                return targetHeight - scaledHeight;
            case CENTER:
                return (targetHeight - scaledHeight) / 2;
        }
        return offset;
    }
}
