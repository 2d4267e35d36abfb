// Stand-in for Tencent COS's TransferManager (the COS SDK is not served by Maven Central). COS is
// not the upload platform this build uses: upload() returns a task that, on the main thread right
// after the caller has set its listeners, goes to FAILED and reports a client error.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    static final int ERROR_NOT_AVAILABLE = -1;

    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        final COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, srcPath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.fail(ERROR_NOT_AVAILABLE, "COS upload is not available in this build");
            }
        });
        return task;
    }
}
