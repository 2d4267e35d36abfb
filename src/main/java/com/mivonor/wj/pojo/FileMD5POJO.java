/*
 * Holds the server's answer on whether a file with a given MD5 is already stored: a flag, an id,
 * and where the stored copy lives (provider, keys, URL, thumbnail and video cover). Values are
 * read through getters only, and toString leaves out the provider name, file key and video cover.
 */
package com.mivonor.wj.pojo;

import java.io.Serializable;

/**
 * Whether a file with this MD5 is stored already, and where.
 */
public class FileMD5POJO implements Serializable {
    /**
     * Boxed, so it can be null when never set, and unboxing it then throws NullPointerException.
     */
    private Boolean isExists;
    private long md5ID;
    private String cdnProviderName;
    private String cdnProviderKey;
    private String cdnFileKey;
    private String cdnURL;
    private String imageThumbnail;
    private String videoCover;

    public Boolean getIsExists() {
        return isExists;
    }

    public long getMd5ID() {
        return md5ID;
    }

    public String getCdnProviderName() {
        return cdnProviderName;
    }

    public String getCdnProviderKey() {
        return cdnProviderKey;
    }

    public String getCdnFileKey() {
        return cdnFileKey;
    }

    public String getCdnURL() {
        return cdnURL;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public String getVideoCover() {
        return videoCover;
    }

    @Override
    public String toString() {
        return "FileMD5POJO{isExists=" + isExists + ", md5ID=" + md5ID + ", cdnProviderKey='" + cdnProviderKey
            + "', cdnURL='" + cdnURL + "', imageThumbnail='" + imageThumbnail + "'}";
    }
}
