/*
 * Holds two strings, originalImage and thumbnailImage, each null until set.
 */
package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

public class UploadPOJO implements Serializable {

    /**
     * Stored exactly as given; nothing here checks that either string is non-empty or that the two
     * match.
     */
    private String originalImage;
    private String thumbnailImage;

    public String getOriginalImage() {
        return originalImage;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
