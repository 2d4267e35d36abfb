/*
 * Payload of an image message: two nested objects with the same four fields, read by parseImage.
 * Gson fills originalImage and thumbnailImage by field name; either one stays null when its key is
 * missing from the JSON.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** Payload of an "image" message: the picture and its thumbnail. */
public class MOYUImagePayload implements Serializable {
    private OriginalImageBean originalImage;
    /**
     * Declared as ThumbnailImageBean, but that type adds no fields, so Gson reads both objects in
     * the same way.
     */
    private ThumbnailImageBean thumbnailImage;

    public MOYUImagePayload() {
    }

    public MOYUImagePayload(OriginalImageBean originalImage, ThumbnailImageBean thumbnailImage) {
        this.originalImage = originalImage;
        this.thumbnailImage = thumbnailImage;
    }

    public OriginalImageBean getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(OriginalImageBean originalImage) {
        this.originalImage = originalImage;
    }

    public ThumbnailImageBean getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(ThumbnailImageBean thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    /**
     * A static nested class with an implicit empty constructor, which Gson uses before it sets the
     * fields.
     */
    public static class OriginalImageBean implements Serializable {
        /**
         * path and url are separate fields, and either may be null, depending on which one the
         * JSON carries.
         */
        private String path;
        private String url;
        /**
         * A missing width or height leaves 0, so a caller can't tell an absent size from a zero
         * one.
         */
        private int width;
        private int height;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
    }

    /** the thumbnail: the same fields as the picture */
    public static class ThumbnailImageBean extends OriginalImageBean {
    }
}
