package com.mivonor.wj.base;

/**
 * An uploader of files to the upload service.
 */
public interface BaseUpload {
    void uploadFile(String filePath, UploadCallBack progressCallBack);

    void release();
}
