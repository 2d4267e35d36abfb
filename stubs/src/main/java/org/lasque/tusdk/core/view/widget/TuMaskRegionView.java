// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuMaskRegionView, the mask around the cut region; written from its callers.
package org.lasque.tusdk.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the view outside a centred square (the cut region) and outlines the square.
 */
public class TuMaskRegionView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TuMaskRegionView(Context context) {
        super(context);
        init();
    }

    public TuMaskRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maskPaint.setColor(0x99000000);
        sidePaint.setColor(0xFFFFFFFF);
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(2);
    }

    public void setEdgeMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setEdgeSideColor(int color) {
        sidePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        canvas.drawRect(0, 0, w, top, maskPaint);
        canvas.drawRect(0, top + side, w, h, maskPaint);
        canvas.drawRect(0, top, left, top + side, maskPaint);
        canvas.drawRect(left + side, top, w, top + side, maskPaint);
        canvas.drawRect(left, top, left + side, top + side, sidePaint);
    }
}
