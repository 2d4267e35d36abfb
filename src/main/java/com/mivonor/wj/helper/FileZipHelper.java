/*
 * zipFile runs shrink on a new background thread and posts the resulting file to the main thread.
 * shrink returns either the original file or a new scaled JPEG in the temp folder, so the callback
 * gets a usable file either way.
 */
package com.mivonor.wj.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.mivonor.moyu.uikit.common.util.storage.StorageType;
import com.mivonor.moyu.uikit.common.util.storage.StorageUtil;
import com.mivonor.wj.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shrinks a picture before upload: JPEG and PNG pictures longer than MAX_SIDE pixels are scaled
 * down and saved as JPEG in the temp folder. Other files are passed on as they are. The callback
 * runs on the main thread.
 */
public class FileZipHelper {
    private static final int MAX_SIDE = 1920;

    public interface Callback {
        void sendImage(File file);
    }

    public static void zipFile(final Context context, final String path, final Callback callback) {
        // The handler is created on the main looper before the thread starts, so the worker thread
        // can post the callback back to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File result = shrink(context, path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.sendImage(result);
                    }
                });
            }
        }, "wj-zip").start();
    }

    private static File shrink(Context context, String path) {
        File original = new File(path);
        String ext = FileUtil.getExtensionName(path);
        // Any other extension, or a null one, returns the file unchanged; the comparison ignores
        // case.
        if (ext == null || !(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png"))) {
            return original;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= MAX_SIDE) {
            return original;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the long side divided by it, rounded up, is at most
        // MAX_SIDE. For a 5000-pixel side, a sample of 2 gives 2500 and 4 gives 1250, so the
        // sample is 4.
        while ((longSide + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode falls back to the original file.
        if (bitmap == null) {
            return original;
        }
        // nanoTime in the name makes name clashes between calls unlikely.
        File out = new File(StorageUtil.getWritePath(context, "zip_" + System.nanoTime() + ".jpg", StorageType.TYPE_TEMP));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            return out;
        } catch (Exception e) {
            return original;
        } finally {
            // The bitmap is recycled after compress, whether the write succeeded or not.
            bitmap.recycle();
        }
    }
}
