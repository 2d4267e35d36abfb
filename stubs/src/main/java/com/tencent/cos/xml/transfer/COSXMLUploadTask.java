// Stand-in for Tencent COS's COSXMLUploadTask (the COS SDK is not served by Maven Central): one
// upload with its state, progress and result listeners. TransferManager makes it fail.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {

    /** The result of a finished upload. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final CosXmlRequest request;
    private final String srcPath;
    private TransferState state = TransferState.WAITING;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(String bucket, String cosPath, String srcPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public TransferState getTaskState() {
        return state;
    }

    /**
     * The only state change in this stub: the COS SDK's task uploads srcPath and reports progress
     * and success, while this one only goes from WAITING to FAILED.
     */
    void fail(int errorCode, String message) {
        state = TransferState.FAILED;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        if (resultListener != null) {
            resultListener.onFail(request, new CosXmlClientException(errorCode, message), null);
        }
    }
}
