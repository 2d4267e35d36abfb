/*
 * Builds the crop screen in code: a zoomable PhotoView, a FrameView overlay on top of it, and a
 * bottom bar with cancel and confirm buttons. initData reads the paths and the ratio; initView
 * decodes and shows the source bitmap; saveClip maps FrameView's frame through PhotoView's
 * on-screen rectangle into bitmap pixels. sourceBitmap is shared by initView, saveClip and
 * onDestroy, which recycles it. Every exit goes through cancelClip or the success branch of
 * saveClip, and each sets a result before finishing.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.base.GLParentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.share.ActivityNavigator;
import app.util.ImageUtil;
import app.common.NetworkToastUtil;
import uk.co.senab.photoview.PhotoView;

/**
 * Crops a picture. The picture (extra "realPath", or else "imagePath") can be moved and zoomed
 * under a frame whose sides keep the ratio "width":"height"; confirming writes the framed part as
 * a JPEG to "imagePath" and returns RESULT_OK. Cancelling deletes "imagePath" and returns
 * RESULT_CANCELED.
 */
public class ClipImageActivity extends GLParentActivity {

    /** Longest side of the saved picture, in pixels. */
    private static final int MAX_OUTPUT_SIZE = 800;

    /**
     * Output file of the crop, and also the file deleted on cancel.
     */
    private String imagePath;
    /**
     * File the picture is decoded from; it is only ever read.
     */
    private String sourcePath;
    /**
     * Frame width divided by height; 1 gives a square frame.
     */
    private float ratio = 1f;
    private PhotoView photoView;
    private FrameView frameView;
    private Bitmap sourceBitmap;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initData() {
        imagePath = getIntent().getStringExtra("imagePath");
        String realPath = getIntent().getStringExtra("realPath");
        // realPath wins when it is non-empty; otherwise the picture is read from the same file it
        // will be saved to.
        sourcePath = TextUtils.isEmpty(realPath) ? imagePath : realPath;
        int width = getIntent().getIntExtra("width", 1);
        int height = getIntent().getIntExtra("height", 1);
        // A zero or negative extra keeps the ratio at 1 and avoids division by zero; for example,
        // width 16 and height 9 give about 1.78.
        if (width > 0 && height > 0) {
            ratio = (float) width / height;
        }
    }

    @Override
    public void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        photoView = new PhotoView(this);
        root.addView(photoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameView = new FrameView(this);
        // Added after the PhotoView, so it draws above it; both fill the root, so their
        // coordinates match.
        root.addView(frameView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0x99000000);
        TextView cancel = makeBarButton("取消");
        TextView confirm = makeBarButton("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // Added last, so the bar sits over the shade at the bottom.
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClip();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        });

        if (!TextUtils.isEmpty(sourcePath)) {
            // Decoded against the app's width and height; a null result leads to the failure
            // branch below.
            sourceBitmap = ImageUtil.decodeSampledFile(sourcePath, mAppWidth, mAppHeight);
            if (sourceBitmap != null) {
                // Rotated by the EXIF angle before display, so the crop in saveClip works on the
                // same orientation the user sees.
                sourceBitmap = ImageUtil.rotateBitmap(sourceBitmap, ImageUtil.readExifRotation(sourcePath));
            }
        }
        // Covers both an empty path and a failed decode; cancelClip finishes the page, and the
        // return skips setting up the view.
        if (sourceBitmap == null) {
            NetworkToastUtil.showToast(this, "图片读取失败");
            cancelClip();
            return;
        }
        photoView.setImageBitmap(sourceBitmap);
        photoView.setMaximumScale(6f);
    }

    private TextView makeBarButton(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // 14 dp of padding converted to pixels.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cancel, so imagePath is deleted here as well.
        cancelClip();
    }

    private void cancelClip() {
        if (!TextUtils.isEmpty(imagePath)) {
            new File(imagePath).delete();
        }
        setResult(RESULT_CANCELED);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    /** Maps the frame onto the picture's pixels through the picture's place on screen. */
    private void saveClip() {
        // The bitmap's current on-screen bounds after panning and zooming.
        RectF display = photoView.getDisplayRect();
        RectF frame = frameView.getFrame();
        if (sourceBitmap == null || display == null || frame.isEmpty() || TextUtils.isEmpty(imagePath)) {
            cancelClip();
            return;
        }
        // Bitmap pixels per screen pixel. For a 1000 px wide bitmap shown 500 px wide, scale is 2,
        // and a frame left of 100 over a display left of 50 maps to pixel (100 - 50) * 2 = 100.
        // The same scale is used vertically.
        float scale = sourceBitmap.getWidth() / display.width();
        // Clamping cuts away any part of the frame lying beyond the picture, so the crop can come
        // out smaller than the frame.
        int left = clamp((int) ((frame.left - display.left) * scale), sourceBitmap.getWidth());
        int top = clamp((int) ((frame.top - display.top) * scale), sourceBitmap.getHeight());
        int right = clamp((int) ((frame.right - display.left) * scale), sourceBitmap.getWidth());
        int bottom = clamp((int) ((frame.bottom - display.top) * scale), sourceBitmap.getHeight());
        // A frame entirely off the picture clamps to zero width or height; the user is asked to
        // move the picture and the page stays open.
        if (right - left < 1 || bottom - top < 1) {
            NetworkToastUtil.showToast(this, "请将图片移入框内");
            return;
        }
        Bitmap clipped = Bitmap.createBitmap(sourceBitmap, left, top, right - left, bottom - top);
        int longest = Math.max(clipped.getWidth(), clipped.getHeight());
        // Caps the longest side at 800; a 1600 x 1200 crop gets factor 0.5 and becomes 800 x 600.
        if (longest > MAX_OUTPUT_SIZE) {
            float factor = (float) MAX_OUTPUT_SIZE / longest;
            // Math.max keeps very thin strips at least one pixel wide.
            clipped = Bitmap.createScaledBitmap(clipped, Math.max(1, (int) (clipped.getWidth() * factor)),
                    Math.max(1, (int) (clipped.getHeight() * factor)), true);
        }
        File out = new File(imagePath);
        File dir = out.getParentFile();
        // The parent folder is created when missing; mkdirs' result is not checked.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            // Saved as JPEG at quality 90, whatever the source format was.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
        } catch (IOException e) {
            NetworkToastUtil.showToast(this, "图片保存失败");
            // On a write error the page stays open, and the finally block still closes the stream.
            return;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // RESULT_OK is set only after the file has been fully written.
        setResult(RESULT_OK);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    private static int clamp(int value, int max) {
        // The upper bound equals the bitmap size itself, because right and bottom are exclusive
        // edges.
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onDestroy() {
        if (photoView != null) {
            // The drawable is detached before recycling, so the view never draws a recycled
            // bitmap.
            photoView.setImageDrawable(null);
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Darkens everything outside a centred frame of the wanted ratio and outlines the frame.
     * Touches pass through to the picture below.
     */
    private class FrameView extends View {
        /**
         * Empty until the first layout; saveClip then sees an empty frame and cancels.
         */
        private final RectF frame = new RectF();
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path shadePath = new Path();

        FrameView(Context context) {
            super(context);
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        RectF getFrame() {
            return frame;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame takes 90% of the width, with its height set by the ratio. In a 1000 x 1600
            // view with ratio 0.5 this gives 900 x 1800, which exceeds the 1280 limit, so it
            // becomes 640 x 1280.
            float frameWidth = w * 0.9f;
            float frameHeight = frameWidth / ratio;
            if (frameHeight > h * 0.8f) {
                frameHeight = h * 0.8f;
                frameWidth = frameHeight * ratio;
            }
            float left = (w - frameWidth) / 2f;
            float top = (h - frameHeight) / 2f;
            frame.set(left, top, left + frameWidth, top + frameHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            shadePath.reset();
            // Even-odd filling turns the inner rectangle into a hole, so only the area outside the
            // frame is shaded.
            shadePath.setFillType(Path.FillType.EVEN_ODD);
            shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            shadePath.addRect(frame, Path.Direction.CW);
            canvas.drawPath(shadePath, shade);
            canvas.drawRect(frame, border);
        }
    }
}
