// Stand-in for YLCircleImageView's YLCircleImageView, from com.android.library, not served by Maven Central; written from its callers (class comment below).
package com.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the YLCircleImageView library view (com.android.library, not served by Maven
 * Central): an image view clipped to a circle, or to a rectangle whose corners each have their
 * own radius in pixels (setRadius sets all four).
 */
public class YLCircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean circle = false;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    public YLCircleImageView(Context context) {
        super(context);
    }

    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setRadius(float radius) {
        topLeftRadius = topRightRadius = bottomRightRadius = bottomLeftRadius = radius;
        invalidate();
    }

    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
        invalidate();
    }

    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (circle) {
            clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
