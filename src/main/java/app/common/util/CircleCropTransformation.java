/*
 * A Glide transformation that crops a bitmap to the centred square of its shorter side and paints
 * it as an anti-aliased circle, optionally ringed with a coloured border. The constructor decides
 * whether the border is drawn: the one-argument form leaves the border paint null and the stroke
 * width zero.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    private Paint borderPaint;
    private float strokeWidth; // 边框宽度

    public CircleCropTransformation(Context context) {

    }

    public CircleCropTransformation(Context context, int strokeWidth, int borderColor) {
        this.strokeWidth = strokeWidth;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * The requested output size is not used; the result size comes from the source bitmap.
     */
    @Override public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) { return null; }

        // Half the stroke width is taken off the shorter side and the square is centred. For
        // example, a 200x100 source with stroke 4 gives size 98 and offsets x 51, y 1.
        int size = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) - (strokeWidth / 2));
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);
        // The result bitmap is taken from Glide's pool when it supplies one; otherwise a new
        // ARGB_8888 bitmap is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null) {
            float ra = size / 2f;
            // Drawing the ring half a stroke inside the edge keeps the whole stroke in the bitmap.
            // With size 98 and stroke 4, the ring is centred at radius 47 and spans 45 to 49.
            float rb = ra - (strokeWidth / 2);
            canvas.drawCircle(ra, ra, rb, borderPaint);
        }
        return result;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
