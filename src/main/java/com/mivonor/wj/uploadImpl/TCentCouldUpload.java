/*
 * Uploads one local file through the COS object storage SDK and reports the outcome through an
 * UploadCallBack. uploadImgInner is the entry: it signals the start when idle, records the path,
 * rebuilds the COS service and transfer manager from the temporary credentials on every call, then
 * hands off to upload. upload sends the file into the credentials' bucket under the sequence
 * record's key and attaches listeners that log state, forward progress as a percentage, and on
 * success build an UploadResult whose extras depend on the file extension. cosxmlTask is the
 * shared busy flag that both result listeners clear.
 */
package com.mivonor.wj.uploadImpl;

import android.content.Context;

import com.mivonor.wj.base.IPlatfromUpload;
import com.mivonor.wj.base.UploadCallBack;
import com.mivonor.wj.factory.CosServiceFactory;
import com.mivonor.wj.helper.MediaTypeHelper;
import com.mivonor.wj.pojo.CDNTmpSecretPOJO;
import com.mivonor.wj.pojo.FileMD5POJO;
import com.mivonor.wj.pojo.FileSeqPOJO;
import com.mivonor.wj.pojo.UploadResult;
import com.mivonor.wj.utils.FileUtil;
import com.mivonor.wj.utils.Utils;
import com.mivonor.wj.utils.WJLog;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.File;

/**
 * Runs one upload at a time. A non-null cosxmlTask means an upload is in progress, and
 * new upload requests are reported as failed.
 */
public class TCentCouldUpload implements IPlatfromUpload {
    private Context context;
    private CosXmlService cosXmlService;
    private TransferManager transferManager;
    private COSXMLUploadTask cosxmlTask;
    /**
     * Latest path passed to uploadImgInner; upload reads this field, not its own parameter, to
     * pick the file to send.
     */
    private String currentUploadPath;

    public TCentCouldUpload(Context context) {
        this.context = context;
    }

    /**
     * Builds a COS service from the region, temporary key pair, session token and validity window
     * in the credentials, then a transfer manager over it with default transfer settings.
     */
    private void init(CDNTmpSecretPOJO cdnTmpSecretPOJO) {
        // 通过COS SDK的临时密钥校验方式获取COSX信息注册服务
        cosXmlService = CosServiceFactory.getCosXmlService(context, cdnTmpSecretPOJO.getRegion(),
                cdnTmpSecretPOJO.getTmpSecretId(), cdnTmpSecretPOJO.getTmpSecretKey(),
                cdnTmpSecretPOJO.getSessionToken(), cdnTmpSecretPOJO.getStartTime(), cdnTmpSecretPOJO.getExpiredTime(),
                true);

        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();

        // 初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);


    }


    /**
     * uploadImgInner passes its originPath argument here as videoCoverUrl, and that value becomes
     * the result's video cover when the file is a video.
     */
    private void upload(String currentUploadPath, FileMD5POJO fileMD5POJO, FileSeqPOJO fileSeqPOJO, String videoCoverUrl, CDNTmpSecretPOJO cdnTmpSecretPOJO, UploadCallBack uploadCallBack) {
        // When a task is still held, nothing is started, and the callback gets a failure.
        if (cosxmlTask == null) {

            File localUrl = new File(this.currentUploadPath);
            // The key is the one the upload service issued for this file in its sequence, which
            // the saved file record names as its CDN file key.
            String key = fileSeqPOJO.getCdnFileKey();

            //上传文件
            cosxmlTask = transferManager.upload(cdnTmpSecretPOJO.getBucket(), key, this.currentUploadPath, null);
            //设置上传状态回调
            cosxmlTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                    WJLog.i("QCloud上传状态： " + state.toString());
                }
            });
            //设置上传进度回调
            cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Multiplying in long before dividing keeps the fraction: complete 512 of
                    // target 2048 gives 51200 / 2048 = 25 percent.
                    if (uploadCallBack != null)
                        uploadCallBack.onUploadProgress((int) (complete* 100 / target));
                    WJLog.i("QCloud上传进度： " + 100 * complete / target);
                    WJLog.i("QCloud上传进度： " + Utils.readableStorageSize(complete) + "/" + Utils.readableStorageSize(target) + "   大小(B): " + target);
                }
            });
            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    // Nothing in this class resumes a paused task, so every failure, a pause
                    // included, clears the slot.
                    cosxmlTask = null;
                    //摘要: 客户端异常信息
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    //摘要:  CosXml服务端异常。从cosXmlServiceException常中可以获得请求异常cosXmlServiceException相关的详细信息。
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                    // The message matches the one for a rejected busy call, so the callback cannot
                    // tell the two apart by text.
                    if (uploadCallBack != null) {
                        uploadCallBack.onFailed("上传文件异常");
                    }
                }

                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The transfer manager's upload task reports a COSXMLUploadTaskResult, whose
                    // accessUrl is the uploaded object's URL.
                    COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                    WJLog.i("QCloud文件上传成功： " + uploadTaskResult.accessUrl);
                    if (uploadCallBack != null) {
                        String accessUrl = uploadTaskResult.accessUrl;
                        UploadResult uploadResult = new UploadResult(accessUrl);

                        // Uses the captured parameter, not the field, so a later request that
                        // overwrites the field cannot change which extras this result gets; images
                        // get the access URL plus the credentials' thumbnail suffix, videos get
                        // the cover, other types neither.
                        String extNmae = FileUtil.getExtensionName(currentUploadPath);
                        if (MediaTypeHelper.isImg(extNmae)) {
                            uploadResult.setImageThumbnail(accessUrl + cdnTmpSecretPOJO.getImageThumbnailSuffix());
                        } else if (MediaTypeHelper.isVideo(extNmae)) {
                            uploadResult.setVideoCover(videoCoverUrl);
                        }
                        uploadCallBack.onUploadFinish(uploadResult);
                    }

                    // Cleared only after onUploadFinish returns, so an upload started from inside
                    // that callback still finds the slot taken and gets onFailed.
                    cosxmlTask = null;
                }
            });

        } else if (uploadCallBack != null) {
            uploadCallBack.onFailed("上传文件异常");
        }

    }

    /**
     * Releases only the COS service, and only once init has run; a held cosxmlTask is left in
     * place.
     */
    @Override
    public void release() {
        if (cosXmlService != null)
            cosXmlService.release();
    }

    @Override
    public void uploadImgInner(String currentUploadPath, FileMD5POJO fileMD5POJO, FileSeqPOJO fileSeqPOJO, String originPath, CDNTmpSecretPOJO cdnTmpSecretPOJO, UploadCallBack uploadCallBack) {
        // onUploadStart fires only when no task is held; an ignored upload gets only a failure.
        if (uploadCallBack != null && cosxmlTask == null) uploadCallBack.onUploadStart();
        // Written even when a task is held, so the field then names the newest request rather than
        // the running one.
        this.currentUploadPath = currentUploadPath;
        // init must precede upload, which calls the transfer manager it creates.
        init(cdnTmpSecretPOJO);
        upload(currentUploadPath, fileMD5POJO, fileSeqPOJO, originPath, cdnTmpSecretPOJO, uploadCallBack);
    }


}
