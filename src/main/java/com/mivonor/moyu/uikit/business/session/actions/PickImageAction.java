package com.mivonor.moyu.uikit.business.session.actions;

import android.content.Intent;

import app.chat.message.PickedImageHandler;

import com.mivonor.moyu.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.mivonor.moyu.uikit.common.media.model.GLImage;

import java.io.File;

/**
 * An action that picks pictures or videos from the device and hands each to onPicked.
 */
public abstract class PickImageAction extends BaseAction {
    private static final int PICK_IMAGE_REQUEST = 4;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    public abstract void onPicked(File file, GLImage image);

    @Override
    public void onClick() {
        ImagePickerLauncher.pickImage(getActivity(), makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST && data != null) {
            PickedImageHandler.sendPickedImages(getActivity(), data, (file, isOrigin, image) -> onPicked(file, image));
        }
    }
}
