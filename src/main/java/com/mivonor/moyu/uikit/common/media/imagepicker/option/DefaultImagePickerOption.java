/*
 * Gives the picker's default options, whose loader comes from the shared ImagePicker.
 */
package com.mivonor.moyu.uikit.common.media.imagepicker.option;

import com.mivonor.moyu.uikit.common.media.imagepicker.ImagePicker;
import com.mivonor.moyu.uikit.common.media.imagepicker.loader.GlideImageLoader;

/**
 * The picker's default options; its loader is the picker's.
 */
public class DefaultImagePickerOption {
    private static final DefaultImagePickerOption INSTANCE = new DefaultImagePickerOption();

    public static DefaultImagePickerOption getInstance() {
        return INSTANCE;
    }

    public GlideImageLoader getImageLoader() {
        // Delegating means both entry points hand out the same loader instance.
        return ImagePicker.getInstance().getImageLoader();
    }
}
