/*
 * Starts ImagePickerActivity for a result in gallery or camera mode.
 */
package com.mivonor.moyu.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the picker; the result intent carries "extra_result_items" (ArrayList of GLImage) and
 * "is_original".
 */
public class ImagePickerLauncher {
    public static void pickImage(Activity activity, int requestCode) {
        start(activity, requestCode, ImagePickerActivity.MODE_PICK);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        start(activity, requestCode, ImagePickerActivity.MODE_CAMERA);
    }

    /**
     * The caller's requestCode comes back in its own onActivityResult; the mode extra picks which
     * system screen opens.
     */
    private static void start(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }
}
