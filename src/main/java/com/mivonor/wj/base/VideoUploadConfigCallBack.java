/*
 * Runs the upload steps once the URL config is available, as an AbsUpload.ConfigCallBack. It
 * hashes the file, asks whether the hash is known and requests a file sequence. Then it either
 * reports and saves the stored CDN record or fetches temporary CDN credentials and uploads through
 * the platform chosen by provider key, falling back to the app server. Every request and record
 * goes through the given AbsUpload, including its package-private checkFileMd5 and fileSeq. Unlike
 * AbsUpload.internalUploadFile, it carries no video cover URL and checks progressCallBack for null
 * before reporting a hash failure.
 */
package com.mivonor.wj.base;

import android.text.TextUtils;
import android.util.Pair;

import com.mivonor.wj.factory.UploadPlatformFactory;
import com.mivonor.wj.helper.MediaTypeHelper;
import com.mivonor.wj.helper.PlatformThumbnailPrecentHelper;
import com.mivonor.wj.pojo.CDNTmpSecretPOJO;
import com.mivonor.wj.pojo.FileMD5POJO;
import com.mivonor.wj.pojo.FileSeqPOJO;
import com.mivonor.wj.pojo.UploadResult;
import com.mivonor.wj.pojo.UrlsPOJO;
import com.mivonor.wj.utils.FileUtil;
import com.mivonor.wj.utils.WJLog;

import java.util.Map;

public class VideoUploadConfigCallBack implements AbsUpload.ConfigCallBack {
    /**
     * Performs every request and builds every record; its application context is also used to look
     * up the platform.
     */
    private final AbsUpload upload;
    /**
     * May be null; every report in this class checks it first, and the AbsUpload helpers it is
     * passed to check it as well.
     */
    private final UploadCallBack progressCallBack;
    private final String filePath;

    /**
     * The path is used unchanged. upload supplies the package-private steps.
     */
    public VideoUploadConfigCallBack(AbsUpload upload, UploadCallBack progressCallBack, String filePath){
        this.upload=upload;
        this.progressCallBack=progressCallBack;
        this.filePath=filePath;
    }

    @Override
    public void onFailed(String msg) {
        if(progressCallBack!=null){
            progressCallBack.onFailed(msg);
        }
    }

    @Override
    public void callback(UrlsPOJO urlsPOJO) {
        // A null hash from MD5Util arrives here as an empty string, through createFile2MD5.
        final String  md5=upload.createFile2MD5(filePath);
        // An empty hash ends the upload and reports a failure.
        if (TextUtils.isEmpty(md5)){
            if (progressCallBack!=null){
                progressCallBack.onFailed("上传文件异常");
            }
            //上传文件失败
            return;//上传失败
        }

        // The extension decides whether dimensions are read and which suffix and media type are
        // sent.
        final String extensionName = FileUtil.getExtensionName(filePath);

        //是否需要返回长度和宽度
        final boolean showWidthAndHeight = MediaTypeHelper.isImg(extensionName)
                || MediaTypeHelper.isVideo(extensionName);
        //文件的宽度
        int width = 0;
        //文件的高度
        int height = 0;
        // Images give [width, height] from getImgWidthAndHeight. Other types keep 0x0, which makes
        // fileSeq leave out both dimensions.
        if (MediaTypeHelper.isImg(extensionName)){
            int[] result = FileUtil.getImgWidthAndHeight(filePath);
            width = result[0];
            height = result[1];

        }else if(MediaTypeHelper.isVideo(extensionName)){
            Pair<Integer, Integer> result = FileUtil.readVideoPixel(filePath);
            if (result != null) { // null when the video's metadata can't be read
                width = result.first;
                height = result.second;
            }
        }
        // Copied into effectively final locals so that the lambdas below can capture them.
        final int finalWidth = width;
        final int finalHeight = height;
        final boolean finalShow = showWidthAndHeight;
        //对比文件md5，判断需要重文件cdn服务器，还是本服务器
        upload.checkFileMd5(md5, progressCallBack, md5POJO -> requestFileSeq(finalWidth, finalHeight, filePath, extensionName, progressCallBack, finalShow, md5POJO));
    }

    private void requestFileSeq(int finalWidth, int finalHeight, String filePath, String extensionName,
                                UploadCallBack progressCallBack, boolean showWidthAndHeight, FileMD5POJO md5POJO) {
        final int width = finalWidth;
        final int height = finalHeight;
        // The sequence is requested on both paths, because its id and code go into the saved
        // record; isExists travels with md5POJO to choose the path afterwards.
        final Boolean isExists = md5POJO.getIsExists();
        upload.fileSeq( width, height, FileUtil.getFileSize(filePath), extensionName, progressCallBack, fileSeqPOJO ->
                handleMd5Result(isExists, md5POJO, progressCallBack, showWidthAndHeight, width, height, filePath, fileSeqPOJO));
    }

    private void handleMd5Result(Boolean isExists, FileMD5POJO md5POJO, UploadCallBack progressCallBack,
                                 boolean showWidthAndHeight, int width, int height, String filePath,
                                 FileSeqPOJO fileSeqPOJO) {
        // Known hash: nothing is uploaded. The caller gets start, progress 100 and finish built
        // from the stored CDN record, with thumbnail sizes scaled by the percent that
        // getThumbnailPrecent returns.
        if (isExists){
            //文件已存在
            WJLog.i("md5存在: " + md5POJO.toString());
            if (progressCallBack!=null){
                progressCallBack.onUploadStart();
                progressCallBack.onUploadProgress(100);
                int thumbnailPrecent = PlatformThumbnailPrecentHelper.getThumbnailPrecent(md5POJO.getImageThumbnail(), md5POJO.getCdnProviderKey());
                UploadResult uploadResult = new UploadResult(md5POJO.getCdnURL(),md5POJO.getVideoCover(),
                        md5POJO.getImageThumbnail(),showWidthAndHeight, width,height,
                        PlatformThumbnailPrecentHelper.getThumbValue(width, thumbnailPrecent),
                        PlatformThumbnailPrecentHelper.getThumbValue(height, thumbnailPrecent));
                progressCallBack.onUploadFinish(uploadResult);
                WJLog.i("md5存在数据： " + uploadResult.toString());
            }
            //保存文件信息
            Map<String,Object> param = upload.createSaveFileMap(fileSeqPOJO.getId(),fileSeqPOJO.getCode()+"",
                    FileUtil.getFileName(filePath), FileUtil.getFileSize(filePath),
                    MediaTypeHelper.getMediaType(FileUtil.getExtensionName(filePath)),
                    md5POJO.getMd5ID(), md5POJO.getCdnProviderName(), md5POJO.getCdnProviderKey(),
                    md5POJO.getCdnFileKey(), md5POJO.getCdnURL(), FileUtil.getExtensionName(filePath));
            // A null callback means the finish already reported does not wait on the save.
            upload.saveFile(param,null);

        }else{

            // A credential failure is reported inside cdnTmpSecret and stops the upload.
            upload.cdnTmpSecret(progressCallBack, cdnTmpSecretPOJO ->
                    uploadWithPlatform(progressCallBack, filePath, width, height, showWidthAndHeight,
                                    md5POJO, fileSeqPOJO, cdnTmpSecretPOJO));
        }
    }

    private void uploadWithPlatform(UploadCallBack progressCallBack, String filePath, int width, int height,
                                    boolean showWidthAndHeight, FileMD5POJO md5POJO, FileSeqPOJO fileSeqPOJO,
                                    CDNTmpSecretPOJO cdnTmpSecretPOJO) {
        //根据不同的平台选择不同的上传方式
        IPlatfromUpload platfrom = UploadPlatformFactory.getInstance().getPlatform(upload.getContext(),
                cdnTmpSecretPOJO.getProviderKey());
        if (platfrom==null){
            if (progressCallBack!=null){progressCallBack.onUploadStart();}
            // Only currSize reaches the caller. This server path saves no file record.
            upload.serverUpload(filePath, width, height, (bytesWritten, totalSize, currSize, done) -> {
                WJLog.i("接口上传进度条： " + currSize);
                if (progressCallBack!=null){
                    progressCallBack.onUploadProgress(currSize);
                }
            }, progressCallBack, result -> {
                if (progressCallBack!=null){
                    result.setImgOrVideo(showWidthAndHeight);
                    result.setWidth(width);
                    result.setHeight(height);
                    // An empty provider key is passed, so only the returned thumbnail feeds the
                    // percent.
                    int thumbnailPrecent = PlatformThumbnailPrecentHelper.getThumbnailPrecent(result.getImageThumbnail(), "");
                    result.setThumbWidth(PlatformThumbnailPrecentHelper.getThumbValue(width, thumbnailPrecent));
                    result.setThumbHeight(PlatformThumbnailPrecentHelper.getThumbValue(height, thumbnailPrecent));
                    progressCallBack.onUploadFinish(result);
                    WJLog.i("接口返回数据： " + result.toString());
                }
            });
        }else {
            // Start, progress and finish go to this object's progressCallBack. The record is
            // saved even when progressCallBack is null.
            platfrom.uploadImgInner(filePath, md5POJO, fileSeqPOJO, cdnTmpSecretPOJO, new UploadCallBack() {
                @Override
                public void onUploadProgress(int currSize) {
                    if (progressCallBack!=null){
                        progressCallBack.onUploadProgress(currSize);
                    }
                }

                @Override
                public void onUploadStart() {
                    if (progressCallBack!=null){
                        progressCallBack.onUploadStart();
                    }
                }

                @Override
                public void onUploadFinish(UploadResult result) {
                    if (progressCallBack!=null){
                        result.setImgOrVideo(showWidthAndHeight);
                        result.setWidth(width);
                        result.setHeight(height);
                        // The percent uses the credential's provider key, matching the provider
                        // saved in the record below.
                        int thumbnailPrecent = PlatformThumbnailPrecentHelper.getThumbnailPrecent(result.getImageThumbnail(), cdnTmpSecretPOJO.getProviderKey());
                        result.setThumbWidth(PlatformThumbnailPrecentHelper.getThumbValue(width, thumbnailPrecent));
                        result.setThumbHeight(PlatformThumbnailPrecentHelper.getThumbValue(height, thumbnailPrecent));
                        progressCallBack.onUploadFinish(result);
                        WJLog.i("接口返回数据： " + result.toString());
                    }
                    Map<String,Object> param = upload.createSaveFileMap(fileSeqPOJO.getId(),fileSeqPOJO.getCode()+"",
                            FileUtil.getFileName(filePath), FileUtil.getFileSize(filePath),
                            MediaTypeHelper.getMediaType(FileUtil.getExtensionName(filePath)), md5POJO.getMd5ID(),
                            cdnTmpSecretPOJO.getName(), cdnTmpSecretPOJO.getProviderKey(), fileSeqPOJO.getCdnFileKey(),
                            result.getCdnURL(), FileUtil.getExtensionName(filePath));
                    upload.saveFile(param,null);
                }

                @Override
                public void onFailed(String err) {
                    if (progressCallBack!=null){
                        progressCallBack.onFailed(err);
                    }
                }
            });
        }
    }
}
