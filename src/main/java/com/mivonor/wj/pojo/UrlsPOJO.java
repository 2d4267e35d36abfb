/*
 * Holds the upload routes as plain strings, one per upload step: MD5 check, sequence number,
 * temporary CDN secret, server upload and save. The class has no setters and exposes each route
 * through a getter.
 */
package com.mivonor.wj.pojo;

import java.io.Serializable;

/**
 * The upload service's routes, from wj/init_sdk.
 */
public class UrlsPOJO implements Serializable {
    private String checkFileMd5;
    private String getFileSeq;
    private String cdnTmpSecret;
    private String serverUpload;
    private String saveFile;

    public String getCheckFileMd5() {
        return checkFileMd5;
    }

    public String getGetFileSeq() {
        return getFileSeq;
    }

    public String getCdnTmpSecret() {
        return cdnTmpSecret;
    }

    public String getServerUpload() {
        return serverUpload;
    }

    public String getSaveFile() {
        return saveFile;
    }
}
