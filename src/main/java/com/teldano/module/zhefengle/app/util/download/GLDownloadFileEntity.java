package com.teldano.module.zhefengle.app.util.download;

import java.io.Serializable;

/**
 * One file of a download: where it comes from, its size in bytes, and whether it is a zip to
 * unpack after downloading.
 */
public class GLDownloadFileEntity implements Serializable {
    private final String downloadUrl;
    private final long fileLength;
    private final boolean zipFile;

    public GLDownloadFileEntity(String downloadUrl, long fileLength, boolean zipFile) {
        this.downloadUrl = downloadUrl;
        this.fileLength = fileLength;
        this.zipFile = zipFile;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileLength() {
        return fileLength;
    }

    public boolean isZipFile() {
        return zipFile;
    }
}
