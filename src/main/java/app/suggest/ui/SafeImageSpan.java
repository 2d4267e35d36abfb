package app.suggest.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that skips drawing instead of crashing when its drawable can no longer be drawn
 * (for example a recycled bitmap).
 */
public class SafeImageSpan extends ImageSpan {

    public SafeImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        try {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
