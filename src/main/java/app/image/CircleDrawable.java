/*
 * Draws a bitmap clipped to a circle. The constructor puts a clamped BitmapShader on an
 * anti-aliased paint, onBoundsChange rescales the shader and recomputes the radius, and draw fills
 * a circle with that paint. Radius and shader matrix change only on a bounds change, so until
 * bounds are set the radius stays 0 and no visible circle is drawn.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    public final Paint paint;
    public final BitmapShader shader;
    public final int borderWidth;

    public float radius;
    public Bitmap bitmap;

    public CircleDrawable(Bitmap bitmap) {
        this(bitmap, 0);
    }

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void updateShaderMatrix() {
        Rect rect = getBounds();
        if (rect == null) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale;
        float scaleWidth = ((float) rect.width()) / bitmap.getWidth();
        float scaleHeight = ((float) rect.height()) / bitmap.getHeight();
        // Takes the larger of the two scale factors so the bitmap covers the bounds in both
        // directions; a 50x50 bitmap in 100x60 bounds gives scales 2 and 1.2, so it becomes
        // 100x100, scaled from the top-left corner.
        scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        matrix.postScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        Rect rect = getBounds();
        // The radius is half the shorter side minus borderWidth; 100x60 bounds with a border of 4
        // give 30 - 4 = 26.
        if (rect.width() < rect.height()) {
            radius = (rect.width() / (float) 2) - borderWidth;
        } else {
            radius = (rect.height() / (float) 2) - borderWidth;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // The centre is half the bounds' width and height, measured from the canvas origin.
        canvas.drawCircle(rect.width() / (float) 2, rect.height() / (float) 2, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
