/*
 * Decodes pictures from files or streams, shrunk by a power-of-two sample size that keeps the
 * result at least the requested size. Each path first reads only the bounds, then sampleSize picks
 * the factor, and a second decode uses it.
 */
package com.mivonor.moyu.uikit.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

public class BitmapDecoder {
    /** width and height of the picture file, read without decoding it */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder builds no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        int[] bounds = decodeBound(new File(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds[0], bounds[1], reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /** the stream is read once; it is decoded at full size when it cannot be measured first */
    public static Bitmap decodeSampled(InputStream in, int reqWidth, int reqHeight) {
        if (!in.markSupported()) {
            return BitmapFactory.decodeStream(in);
        }
        // Marks with no read limit, so that reset can return to the start after the bounds pass
        // has consumed the header bytes.
        in.mark(Integer.MAX_VALUE);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, bounds);
        try {
            in.reset();
        } catch (java.io.IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
        return BitmapFactory.decodeStream(in, null, options);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // A request size of zero or less means no sampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // For 4000x3000 asked at 1000x1000: halving gives 2000x1500, which still meets the
        // request, so the sample becomes 2. Quartering gives a height of 750, under 1000, so it
        // stops at 2.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
