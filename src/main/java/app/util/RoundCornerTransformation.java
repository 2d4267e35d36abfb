/*
 * Rounds a bitmap's corners for Glide, with a pixel radius fixed at construction from 4dp through
 * DensityUtils. equals, hashCode and the disk cache key all derive from radius, so instances with
 * equal radius count as one transformation and share cached output.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a picture's corners by 4dp.
 */
public class RoundCornerTransformation extends BitmapTransformation {
    private static final String ID = "app.util.RoundCornerTransformation";
    private final int radius;

    public RoundCornerTransformation(Context context) {
        radius = DensityUtils.dpToPx(context, 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight go unused; the corners are rounded at the bitmap's own size.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Keep this key in step with equals and hashCode, or Glide may serve a cached bitmap
        // rounded with another radius.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
