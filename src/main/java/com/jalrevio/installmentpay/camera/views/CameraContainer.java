/*
 * Shows a live camera preview and turns a shutter tap into a size-capped JPEG file. The camera is
 * opened in surfaceCreated and freed in surfaceDestroyed through release, so a picture can only be
 * taken while the preview surface exists. takePicture gives the raw bytes to save, which shrinks
 * them to fit maxSizeKb, writes the file and returns its name, which the callback receives. The
 * capturing flag is shared by takePicture, the picture callback and release, and stops a second
 * shot from starting before the first has been returned.
 */
package com.jalrevio.installmentpay.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.installment.sdk.picker.core.FileUtils;

/**
 * The camera preview of the ID photo screen. The back camera is used for the ID card, the front
 * one for the face. takePicture saves a JPEG of at most maxSize KB into the image folder under
 * the root path and reports the file's name.
 */
public class CameraContainer extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Receives the bare file name that save returns, not a path with its folder.
     */
    public interface PhotoCaptureCallback {
        void onPhotoCaptured(String filepath);
    }

    private final boolean isIdCard;
    private Camera camera;
    private String rootPath = "";
    /**
     * Compared with the whole kilobytes of the encoded picture, so a JPEG of 100.9 KB still passes
     * the default of 100.
     */
    private int maxSizeKb = 100;
    /**
     * True from takePicture until the picture callback runs or release clears it.
     */
    private boolean capturing;

    public CameraContainer(Context context, boolean isIdCard) {
        super(context);
        this.isIdCard = isIdCard;
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
    }

    public void takePicture(final PhotoCaptureCallback callback) {
        // With no camera, either because the surface is not created yet or because opening it
        // failed, or with a shot still pending, the call does nothing and the callback never
        // fires.
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The preview stops after an android.hardware.Camera picture, so it is restarted
                // here. The null check covers a release that ran while the shot was pending.
                capturing = false;
                if (camera != null) {
                    camera.startPreview();
                }
                String name = save(data);
                // A failed decode or write is not reported; the callback only sees success.
                if (name != null) {
                    callback.onPhotoCaptured(name);
                }
            }
        });
    }

    public void release() {
        capturing = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Re-encodes the picture with falling quality until it fits maxSize; returns the file name.
     */
    private String save(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Bytes that cannot be decoded give no file.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 from 90 and stops at 10, so there are at most eight more
        // encodes (80 down to 10). A picture that is still too large at 10 is written anyway.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Freed only after the last compress, since every pass of the loop re-encodes from this
        // bitmap.
        bitmap.recycle();
        String name = (isIdCard ? "id_" : "face_") + System.currentTimeMillis() + ".jpg";
        File file = new File(FileUtils.getMediaDir(getContext(), FileUtils.MEDIA_TYPE_IMAGE, rootPath), name);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return name;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int facing = isIdCard ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when no camera faces the wanted way.
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            // A fixed 90° turn for a portrait preview, whatever the device rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            // Clears camera again, so later takePicture calls are ignored until the surface is
            // created anew.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next surfaceCreated opens the camera again.
        release();
    }
}
