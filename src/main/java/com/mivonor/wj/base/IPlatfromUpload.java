package com.mivonor.wj.base;

import com.mivonor.wj.pojo.CDNTmpSecretPOJO;
import com.mivonor.wj.pojo.FileMD5POJO;
import com.mivonor.wj.pojo.FileSeqPOJO;

/**
 * A storage platform a file can be uploaded to with temporary credentials.
 */
public interface IPlatfromUpload {
    void uploadImgInner(String filePath, FileMD5POJO md5POJO, FileSeqPOJO fileSeqPOJO, String videoCoverUrl,
                        CDNTmpSecretPOJO cdnTmpSecretPOJO, UploadCallBack callBack);

    /** an upload without a video cover */
    default void uploadImgInner(String filePath, FileMD5POJO md5POJO, FileSeqPOJO fileSeqPOJO,
                                CDNTmpSecretPOJO cdnTmpSecretPOJO, UploadCallBack callBack) {
        uploadImgInner(filePath, md5POJO, fileSeqPOJO, "", cdnTmpSecretPOJO, callBack);
    }

    /** frees what the platform holds */
    void release();
}
