/*
 * Draws the scan line: a bitmap from the view's ViewLineBackground style attribute, stretched to
 * the camera framing rectangle's width and drawn at its top-left corner. CaptureActivity sizes
 * this view and animates it; with no framing rectangle nothing is drawn.
 */
package com.teldano.module.zhefengle.app.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.teldano.module.zhefengle.app.R;

import app.scan.CameraManager;

public final class ViewLineView  extends View {
    private Bitmap lineBitmap = null;
    private final Paint paint = new Paint();

    public ViewLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewLineBackground);
        // Reads the first ViewLineBackground attribute as a drawable resource id.
        lineBitmap = BitmapFactory.decodeResource(ta.getResources(), ta.getResourceId(0, -1));
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }

        int width = frame.right - frame.left;
        int height = lineBitmap.getHeight();

        // Keeps the bitmap's own height; the scaled copy replaces the field, so later draws scale
        // from it.
        lineBitmap = Bitmap.createScaledBitmap(lineBitmap, width, height, true);
        canvas.drawBitmap(lineBitmap, frame.left, frame.top, paint);
    }
}
