/*
 * Describes one picked picture or video by path, MIME type, pixel size and duration. It is
 * serializable, so a list of them can travel in an Intent extra, as ImagePickerActivity returns
 * it. The kind is judged from the MIME type prefix alone.
 */
package com.mivonor.moyu.uikit.common.media.model;

import java.io.Serializable;

/**
 * A picture or video picked from the device: its file, MIME type, size and (videos) duration in
 * milliseconds.
 */
public class GLImage implements Serializable {
    private String path;
    private String mimeType;
    /**
     * Width, height and duration stay 0 until they are set, for example when a file can't be
     * measured.
     */
    private int width;
    private int height;
    private long duration;

    public GLImage(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isImage() {
        // Decided by prefix only: "image/png" is an image, while a null type is neither an image
        // nor a video.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public String toString() {
        return "GLImage{path='" + path + "', mimeType='" + mimeType + "', width=" + width + ", height=" + height
            + ", duration=" + duration + "}";
    }
}
