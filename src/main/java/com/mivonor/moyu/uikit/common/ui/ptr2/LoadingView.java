/*
 * Draws three dots in a row that spread apart as the pull grows and pulse while loading. setBaseX
 * sets the spread, setNeedAnimation switches the pulse on or off and restarts its clock, and
 * resetAnimation closes the dots. While animating, onDraw schedules the next frame itself, so the
 * loop runs until the animation is switched off.
 */
package com.mivonor.moyu.uikit.common.ui.ptr2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots: while pulling they spread with the pull, while loading they pulse in turn.
 */
public class LoadingView extends View {
    private static final long FRAME_MS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float baseX;
    private boolean needAnimation;
    private long animationStart;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /** how far the dots spread, 0..1 (larger values are capped) */
    public void setBaseX(float baseX) {
        // Clamped to 0..1, so a value of 1.4 draws the same as 1.
        this.baseX = Math.max(0f, Math.min(1f, baseX));
        invalidate();
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
        // Restarting the clock makes each pulse start from the same dot sizes.
        animationStart = System.currentTimeMillis();
        invalidate();
    }

    public void resetAnimation() {
        baseX = 0f;
        animationStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: an 80x40 view gives a radius of 5 px and, at full spread, dots 15 px apart.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        // Loading shows full spread whatever the pull was.
        float gap = radius * 3f * (needAnimation ? 1f : baseX);
        long elapsed = System.currentTimeMillis() - animationStart;
        for (int i = -1; i <= 1; i++) {
            float r = radius;
            if (needAnimation) {
                // |sin| repeats every π, so each dot goes through one pulse every 300 ms; each dot
                // lags the one before by a third of that cycle.
                double phase = (elapsed / 300.0 + (i + 1) / 3.0) * Math.PI;
                // Each dot's size varies between 60% and 100% of the base radius.
                r = radius * (0.6f + 0.4f * (float) Math.abs(Math.sin(phase)));
            }
            canvas.drawCircle(cx + i * gap, cy, r, paint);
        }
        if (needAnimation) {
            // About 60 frames a second; once needAnimation is false the next draw stops scheduling
            // frames.
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
