/*
 * Serializable description of one finished upload: its CDN URL, an optional image thumbnail or
 * video cover URL, a format, and the pixel sizes of the file and its thumbnail. The single-URL
 * constructor leaves the rest for setters, as the cloud uploader does when it adds a thumbnail or
 * cover by file extension; the full constructor fills everything except format.
 */
package com.mivonor.wj.pojo;

import java.io.Serializable;

public class UploadResult implements Serializable {
    private String cdnURL;


    /**
     * Every other field keeps its default: null strings, false for isImgOrVideo and zero for all
     * four sizes.
     */
    public UploadResult(String cdnURL) {
        this.cdnURL = cdnURL;
    }

    /**
     * format has no parameter here, so it stays null until setFormat is called.
     */
    public UploadResult(String cdnURL, String videoCover, String imageThumbnail, boolean isImgOrVideo, int width, int height, int thumbWidth, int thumbHeight) {
        this.cdnURL = cdnURL;
        this.videoCover = videoCover;
        this.imageThumbnail = imageThumbnail;
        this.isImgOrVideo = isImgOrVideo;
        this.width = width;
        this.height = height;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    private String videoCover;
    private String imageThumbnail;
    private String format;
    private boolean isImgOrVideo;

    private int width;
    private int height;
    private int thumbWidth;
    private int thumbHeight;

    public String getCdnURL() {
        return cdnURL;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getWidth() {
        return width;
    }

    public boolean isImgOrVideo() {
        return isImgOrVideo;
    }

    public void setCdnURL(String cdnURL) {
        this.cdnURL = cdnURL;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    /**
     * The parameter drops the is prefix while the field keeps it, so the assignment needs no this.
     */
    public void setImgOrVideo(boolean imgOrVideo) {
        isImgOrVideo = imgOrVideo;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Lists all nine fields; string fields are wrapped in single quotes, so an unset one prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "UploadResult{" +
                "cdnURL='" + cdnURL + '\'' +
                ", videoCover='" + videoCover + '\'' +
                ", imageThumbnail='" + imageThumbnail + '\'' +
                ", format='" + format + '\'' +
                ", isImgOrVideo=" + isImgOrVideo +
                ", width=" + width +
                ", height=" + height +
                ", thumbWidth=" + thumbWidth +
                ", thumbHeight=" + thumbHeight +
                '}';
    }
}
