/*
 * Paints an overlay on the camera preview. Four translucent bands cover everything outside the
 * framing rectangle that CameraManager supplies, then eight short bars form L-shaped marks at its
 * corners. Nothing is cached between draws: each onDraw reads the current rectangle, and
 * drawViewfinder only requests a redraw.
 */
package com.teldano.module.zhefengle.app.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.scan.CameraManager;

/**
 * Dims the camera preview outside the framing square and marks the square's corners.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFFFF4965;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted to pixels once; at density 2 a corner arm is 32 px
        // long and 6 px thick.
        float density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (16 * density);
        cornerWidth = (int) (3 * density);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        // With no manager or no framing rectangle nothing is drawn, not even the mask.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // Full-width strips go above and below the frame, and the side strips are only as tall as
        // the frame, so no two bands overlap and the alpha is never doubled.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Each corner gets two bars meeting at the corner point, one along each edge, both lying
        // inside the frame.
        paint.setColor(CORNER_COLOR);
        // top left
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        // top right
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        // bottom left
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        // bottom right
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
    }
}
