/*
 * Holds the image loader shared by the picker, behind one instance created when the class loads.
 */
package com.mivonor.moyu.uikit.common.media.imagepicker;

import com.mivonor.moyu.uikit.common.media.imagepicker.loader.GlideImageLoader;

/**
 * The picker's shared parts: its picture loader.
 */
public class ImagePicker {
    /**
     * Created eagerly, so every getInstance call returns this same object and loader.
     */
    private static final ImagePicker INSTANCE = new ImagePicker();
    private final GlideImageLoader imageLoader = new GlideImageLoader();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public GlideImageLoader getImageLoader() {
        return imageLoader;
    }
}
