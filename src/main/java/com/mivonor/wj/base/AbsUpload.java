/*
 * Uploads a local file for the caller and reports the outcome through an UploadCallBack.
 * uploadFile checks permission and path, and for a video it first uploads an extracted first
 * frame, whose CDN URL becomes the video's cover. internalUploadFile then chains asynchronous
 * steps: get a file from FileZipHelper, make sure the URL config is loaded, hash the file, ask the
 * server whether that hash is known, and request a file sequence. After that it either reports the
 * stored CDN record or fetches temporary CDN credentials and uploads through a platform chosen by
 * provider key, falling back to the app server. Every request helper reads its endpoint from the
 * config held by DataSourceManager, sends failures to progressCallBack's onFailed and sends
 * successes to a separate result callback.
 */
package com.mivonor.wj.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.mivonor.wj.config.WJConfigEntity;
import com.mivonor.wj.constant.ParamsFiled;
import com.mivonor.wj.factory.UploadPlatformFactory;
import com.mivonor.wj.helper.FileZipHelper;
import com.mivonor.wj.helper.MediaTypeHelper;
import com.mivonor.wj.helper.PlatformThumbnailPrecentHelper;
import com.mivonor.wj.http.HttpManager;
import com.mivonor.wj.http.ProgressListener;
import com.mivonor.wj.http.WJCallback;
import com.mivonor.wj.http.WJRequestCallback;
import com.mivonor.wj.manager.DataSourceManager;
import com.mivonor.wj.pojo.CDNTmpSecretPOJO;
import com.mivonor.wj.pojo.FileMD5POJO;
import com.mivonor.wj.pojo.FileSeqPOJO;
import com.mivonor.wj.pojo.UploadResult;
import com.mivonor.wj.pojo.UrlsPOJO;
import com.mivonor.wj.utils.FileUtil;
import com.mivonor.wj.utils.MD5Util;
import com.mivonor.wj.utils.WJLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbsUpload implements BaseUpload {

    /**
     * Holds the application context from the constructor, never the context that was passed in; it
     * is used for the permission check, FileZipHelper and the platform lookup.
     */
    public Context context;

    public AbsUpload(Context context){
        // Keeping the application context stops a long-lived uploader from holding on to an
        // Activity or another short-lived context.
        this.context=context.getApplicationContext();
    }

    public Context getContext(){
        return context;
    }

    /**
     * 检查是否有写文件权限
     * @return java.lang.Boolean
     **/
    final boolean checkWritePermission(){
        // Below API 21 this returns true without any check; otherwise the result depends on
        // WRITE_EXTERNAL_STORAGE being granted. uploadFile stops before any file work when this is
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * 文件md5检查
     *
     * @param md5 文件md5码
     * @param progressCallBack 上传文件回调，请求失败时收到onFailed
     * @param callback 获取文件信息回调
     **/
    final void checkFileMd5(String md5, final UploadCallBack progressCallBack, final WJCallback<FileMD5POJO> callback){
        // Only a successful response is forwarded to callback. A failed request goes to
        // progressCallBack's onFailed instead.
        Map<String, Object> map = new TreeMap<>();
        // The hash string is the only parameter of this request.
        map.put(ParamsFiled.VALUE, md5);
        // getConfigPOJO() must be non-null here or the call throws; internalUploadFile reaches
        // this only after checkInitConfig has supplied the config.
        String path = DataSourceManager.getInstance().getConfigPOJO().getCheckFileMd5();
        HttpManager.getInstance().checkFileMd5(path, map, new WJRequestCallback<FileMD5POJO>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(String msg) {
                if (progressCallBack!=null)
                    progressCallBack.onFailed(msg);
            }

            @Override
            public void onSuccess(FileMD5POJO result) {
                if (callback!=null)
                    callback.result(result);
            }
        });
    }

    /**
     * internalUploadFile sets this to the caller of the latest upload. Platform uploads report
     * start and progress through the callback of their own call.
     */
    public UploadCallBack mProgressCallBack;

    /**
     * 向接口获取文件token
     *
     * @param width 宽度(非图片或视频为0)
     * @param height 高度(非图片或视频为0)
     * @param suffix 媒体类型(图片,视频文件)
     * @param progressCallBack 上传文件回调，请求失败时收到onFailed
     * @param callback 获取文件token回调
     **/
    final void fileSeq(int width, int height, long size, String suffix, final UploadCallBack progressCallBack, final WJCallback<FileSeqPOJO> callback){
        Map<String, Object> map = new TreeMap<>();
        // Width and height are sent only when both are nonzero. A non-media file (0x0) or a video
        // whose size could not be read sends only size and suffix, and so does a 1920x0 result,
        // because one zero drops both keys.
        if(width!=0&&height!=0) {
            map.put(ParamsFiled.WIDTH, width);
            map.put(ParamsFiled.HEIGHT, height);
        }
        map.put(ParamsFiled.SIZE, size);
        map.put(ParamsFiled.SUFFIX, suffix);
        String path = DataSourceManager.getInstance().getConfigPOJO().getGetFileSeq();
        HttpManager.getInstance().fileSeq(path, map, new WJRequestCallback<FileSeqPOJO>() {
            @Override
            public void onFailed(String msg) {
                if (progressCallBack!=null)
                    progressCallBack.onFailed(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(FileSeqPOJO result) {
                if (callback!=null)
                    callback.result(result);
            }
        });
    }

    /**
     * 向接口获取文件cndTmpSecret
     *
     * @param progressCallBack 上传文件回调，请求失败时收到onFailed
     * @param callback 获取文件cndTmpSecret回调
     **/
    public void cdnTmpSecret(final UploadCallBack progressCallBack, final WJCallback<CDNTmpSecretPOJO> callback){
        // Only the configured path is sent. The returned credential's provider key later selects
        // the upload platform, and its name and key go into the saved record.
        String path = DataSourceManager.getInstance().getConfigPOJO().getCdnTmpSecret();
        HttpManager.getInstance().cdnTmpSecret(path, new WJRequestCallback<CDNTmpSecretPOJO>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(String msg) {
                if (progressCallBack!=null)
                    progressCallBack.onFailed(msg);
            }
            @Override
            public void onSuccess(CDNTmpSecretPOJO result) {
                if (callback!=null)
                    callback.result(result);
            }
        });
    }

    /**
     * 生成文件的MD5值，失败时返回空字符串
     *
     * @param path 文件路径
     **/
    public String createFile2MD5(String path){
        // MD5Util may return null. Turning that into an empty string lets internalUploadFile and
        // VideoUploadConfigCallBack test one value with TextUtils.isEmpty and stop the upload.
        String fileMD5 = MD5Util.generateFileMD5(path);
        WJLog.i(getClass(), "fileMD5: "+fileMD5);
        return fileMD5==null ? "" : fileMD5;
    }

    /**
     * 上传图片文件到文件服务器
     *
     * @param path 文件路径
     * @param width 图片宽
     * @param height 图片高
     * @param callback 文件服务器上传文件进度的回调
     * @param progressCallBack 上传文件回调，上传失败时收到onFailed
     * @param uploadCallback 文件服务器上传文件结果回调
     **/
    public void serverUpload(String path, int width, int height, ProgressListener callback, final UploadCallBack progressCallBack, final WJCallback<UploadResult> uploadCallback){
        // Used only when no CDN platform matches the credential's provider key. Width and height
        // are sent along with the file.
        String url = DataSourceManager.getInstance().getConfigPOJO().getServerUpload();
        // Progress goes straight to callback. The result reaches uploadCallback only on success; a
        // failure goes to progressCallBack's onFailed.
        HttpManager.getInstance().serverWithProgressUpload(url, width, height, path, callback, new WJRequestCallback<UploadResult>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(String msg) {
                if (progressCallBack!=null)
                    progressCallBack.onFailed(msg);
            }

            @Override
            public void onSuccess(UploadResult result) {
                if (uploadCallback!=null)
                    uploadCallback.result(result);
            }
        });
    }

    /**
     * 图片等文件信息保存到服务器
     *
     * @param map 文件信息参数
     * @param callback 成功回调
     **/
    public void saveFile(Map<String, Object> map, final WJCallback<String> callback){
        // Both call sites in this document pass null for callback, so the finish already reported
        // to the caller does not wait on this request.
        String path = DataSourceManager.getInstance().getConfigPOJO().getSaveFile();
        HttpManager.getInstance().saveFile(path, map, new WJRequestCallback<String>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onSuccess(String result) {
                if (callback!=null)
                    callback.result(result);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 构建接口保存文件信息参数
     *
     * @return java.util.Map<java.lang.String, java.lang.Object>
     **/
    public Map<String,Object> createSaveFileMap(long id, String code, String name, long size, int type,
                                                long md5, String cdnProviderName, String cdnProviderKey, String cdnFileKey,
                                                String cdnURL, String suffix){
        // Unlike the TreeMap request maps above, this is a plain HashMap. code is stored under
        // NAME and the original file name under ORIGINALNAME. md5 is the server's numeric MD5 id
        // from FileMD5POJO, not the hash string.
        Map<String, Object> map = new HashMap<>();
        map.put(ParamsFiled.APPKEY, WJConfigEntity.appKey);
        map.put(ParamsFiled.ID, id);
        map.put(ParamsFiled.NAME, code);
        map.put(ParamsFiled.ORIGINALNAME, name);
        map.put(ParamsFiled.SIZE, size);
        map.put(ParamsFiled.TYPE, type);
        map.put(ParamsFiled.MD5ID, md5);
        map.put(ParamsFiled.CDNPROVIDERNAME, cdnProviderName);
        map.put(ParamsFiled.CDNPROVIDERKEY, cdnProviderKey);
        map.put(ParamsFiled.CDNFILEKEY, cdnFileKey);
        map.put(ParamsFiled.CDNURL, cdnURL);
        map.put(ParamsFiled.SUFFIX, suffix);
        return map;
    }

    /**
     * The config is fetched only when DataSourceManager has none, and it is cached there so later
     * uploads reuse it. When it is already cached, callBack is called right away on the calling
     * thread. callBack must be non-null on both paths.
     */
    final void checkInitConfig(final ConfigCallBack callBack){
        UrlsPOJO urlsPOJO = DataSourceManager.getInstance().getConfigPOJO();
        if (urlsPOJO==null){
            HttpManager.getInstance().initUrls(new WJRequestCallback<UrlsPOJO>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onFailed(String msg) {
                    callBack.onFailed(msg);
                }

                @Override
                public void onSuccess(UrlsPOJO result) {
                    DataSourceManager.getInstance().setConfigPOJO(result);
                    callBack.callback(result);
                }
            });
        }else{
            callBack.callback(urlsPOJO);
        }
    }

    /**
     * Receives either the loaded URL config or the failure message from checkInitConfig;
     * VideoUploadConfigCallBack implements it.
     */
    public interface ConfigCallBack{
        void callback(UrlsPOJO urlsPOJO);
        void onFailed(String msg);
    }

    /**
     * 上传文件：视频先上传首帧作为封面，再上传视频本身
     *
     * @param filePath 上传文件的路径
     * @param progressCallBack 上传文件进度回调
     **/
    @Override
    public void uploadFile(final String filePath, final UploadCallBack progressCallBack){
        // Each early check reports through progressCallBack and returns, so progressCallBack must
        // be non-null here, unlike the later steps, which test it first.
        if (!checkWritePermission()){
            progressCallBack.onFailed("上传需要文件权限");
            return;
        }
        if (TextUtils.isEmpty(filePath)){
            progressCallBack.onFailed("文件路径不能为空");
            return;
        }
        if (!FileUtil.isFile(filePath)){
            progressCallBack.onFailed("请上传有效的文件");
            return;
        }
        // The video check uses only the extension. A video goes through two uploads: a first-frame
        // image, then the video itself.
        if (MediaTypeHelper.isVideo(FileUtil.getExtensionName(filePath))){
            File videoFrame0 = FileUtil.getVideoFrame0(filePath);
            // When no frame can be produced, the video is uploaded without a cover URL instead of
            // failing.
            if (videoFrame0 == null){
                internalUploadFile(filePath, progressCallBack, "");
                return;
            }
            // The cover upload gets its own wrapper callback with an empty onUploadStart, so the
            // caller's onUploadStart is not called for it. A cover failure goes to the caller and
            // ends the whole upload.
            internalUploadFile(videoFrame0.getAbsolutePath(), new UploadCallBack() {
                @Override
                public void onFailed(String error) {
                    progressCallBack.onFailed(error);
                }

                @Override
                public void onUploadFinish(UploadResult result) {
                    //封面上传完成后再上传视频
                    internalUploadFile(filePath, progressCallBack, result.getCdnURL());
                }

                @Override
                public void onUploadStart() {

                }
            }, "");
        }else{
            // Non-video files take a single pass with an empty cover URL.
            internalUploadFile(filePath, progressCallBack, "");
        }
    }

    /**
     * 上传文件的内部逻辑
     *
     * @param filePath 上传文件的路径
     * @param progressCallBack 上传文件进度回调
     **/
    final void internalUploadFile(final String filePath, final UploadCallBack progressCallBack, final String videoCoverUrl){
        // The rest of the pipeline runs inside FileZipHelper's sendImage callback and uses the
        // File it hands back.
        FileZipHelper.zipFile(context, filePath, new FileZipHelper.Callback() {
            @Override
            public void sendImage(File zipFilePath) {
                WJLog.i("zipFilePath: " + zipFilePath.getAbsolutePath());
                // This shadows the parameter, so hashing, size, dimensions, the saved name and the
                // upload itself all use the file from FileZipHelper, not the caller's path.
                final String filePath = zipFilePath.getAbsolutePath();
                mProgressCallBack=progressCallBack;
                checkInitConfig(new ConfigCallBack() {

                    @Override
                    public void callback(UrlsPOJO urlsPOJO) {
                        final String  md5=createFile2MD5(filePath);
                        // An empty hash ends the upload and is reported as a failure.
                        if (TextUtils.isEmpty(md5)){
                            progressCallBack.onFailed("上传文件异常");
                            //上传文件失败
                            return;//上传失败
                        }

                        // The extension decides the media type, whether dimensions are read, and
                        // the suffix sent to fileSeq and saveFile.
                        final String extensionName = FileUtil.getExtensionName(filePath);

                        //是否需要返回长度和宽度
                        final boolean showWidthAndHeight = MediaTypeHelper.isImg(extensionName)
                                || MediaTypeHelper.isVideo(extensionName);
                        //文件的宽度
                        int width = 0;
                        //文件的高度
                        int height = 0;
                        // getImgWidthAndHeight returns [width, height]. Any other type keeps 0x0,
                        // so fileSeq leaves out dimensions and the thumbnail sizes come out from
                        // zero.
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
                        // Copied into finals so that the anonymous callbacks below can capture
                        // them.
                        final int finalWidth = width;
                        final int finalHeight = height;
                        //对比文件md5，判断需要重文件cdn服务器，还是本服务器
                        checkFileMd5(md5, progressCallBack, new WJCallback<FileMD5POJO>() {
                            @Override
                            public void result(final FileMD5POJO md5POJO) {
                                // md5POJO is delivered only on success; a failed hash check
                                // already went to progressCallBack.onFailed inside checkFileMd5.
                                requestFileSeq(finalWidth, finalHeight, filePath, extensionName, progressCallBack, showWidthAndHeight, videoCoverUrl, md5POJO);
                            }
                        });
                    }

                    private void requestFileSeq(int finalWidth, int finalHeight, String filePath, String extensionName,
                                                UploadCallBack progressCallBack, boolean showWidthAndHeight,
                                                String videoCoverUrl, FileMD5POJO md5POJO) {
                        final int width = finalWidth;
                        final int height = finalHeight;
                        // The sequence is requested whether or not the hash exists, because its id
                        // and code go into the saved record on every path that saves one.
                        final Boolean isExists = md5POJO.getIsExists();
                        //向接口请求上传文件所需要的参数
                        fileSeq(width, height, FileUtil.getFileSize(filePath), extensionName, progressCallBack, new WJCallback<FileSeqPOJO>() {
                            @Override
                            public void result(final FileSeqPOJO fileSeqPOJO) {
                                handleMd5Result(isExists, md5POJO, progressCallBack, showWidthAndHeight, width, height, filePath, videoCoverUrl, fileSeqPOJO);
                            }
                        });
                    }

                    private void handleMd5Result(Boolean isExists, FileMD5POJO md5POJO, UploadCallBack progressCallBack,
                                                 boolean showWidthAndHeight, int width, int height, String filePath,
                                                 String videoCoverUrl, FileSeqPOJO fileSeqPOJO) {
                        // Known hash: no bytes are sent. The caller gets onUploadStart, progress
                        // 100 and onUploadFinish at once, all built from the stored CDN record.
                        if (isExists){
                            //文件已存在
                            WJLog.i("md5存在: " + md5POJO.toString());
                            if (progressCallBack!=null){
                                progressCallBack.onUploadStart();
                                progressCallBack.onUploadProgress(100);
                                // The thumbnail percent comes from the stored thumbnail and
                                // provider key, and getThumbValue applies it to the real width and
                                // height to give the thumbnail size.
                                int thumbnailPrecent = PlatformThumbnailPrecentHelper.getThumbnailPrecent(md5POJO.getImageThumbnail(), md5POJO.getCdnProviderKey());
                               UploadResult uploadResult = new UploadResult(md5POJO.getCdnURL(),md5POJO.getVideoCover(),
                                        md5POJO.getImageThumbnail(),showWidthAndHeight, width,height,
                                        PlatformThumbnailPrecentHelper.getThumbValue(width, thumbnailPrecent),
                                        PlatformThumbnailPrecentHelper.getThumbValue(height, thumbnailPrecent));
                                progressCallBack.onUploadFinish(uploadResult);
                                WJLog.i("md5存在数据： " + uploadResult.toString());
                            }
                            //保存文件信息
                            Map<String,Object> param = createSaveFileMap(fileSeqPOJO.getId(),fileSeqPOJO.getCode()+"",
                                    FileUtil.getFileName(filePath), FileUtil.getFileSize(filePath),
                                    MediaTypeHelper.getMediaType(FileUtil.getExtensionName(filePath)),
                                    md5POJO.getMd5ID(),
                                    md5POJO.getCdnProviderName(), md5POJO.getCdnProviderKey(), md5POJO.getCdnFileKey(),
                                    md5POJO.getCdnURL(),
                                    FileUtil.getExtensionName(filePath));
                            // The new record reuses the stored provider, CDN file key and URL, so
                            // the server links this file to the existing CDN copy.
                            saveFile(param,null);

                        }else{
                            // New content: temporary CDN credentials are fetched first. A
                            // credential failure reaches progressCallBack.onFailed inside
                            // cdnTmpSecret and ends the upload.
                            cdnTmpSecret(progressCallBack, new WJCallback<CDNTmpSecretPOJO>() {
                                @Override
                                public void result(final CDNTmpSecretPOJO cdnTmpSecretPOJO) {
                                    uploadWithPlatform(progressCallBack, filePath, width, height, showWidthAndHeight,
                                            md5POJO, fileSeqPOJO, videoCoverUrl, cdnTmpSecretPOJO);
                                }
                            });
                        }
                    }

                    private void uploadWithPlatform(UploadCallBack progressCallBack, String filePath, int width, int height,
                                                    boolean showWidthAndHeight, FileMD5POJO md5POJO,
                                                    FileSeqPOJO fileSeqPOJO, String videoCoverUrl,
                                                    CDNTmpSecretPOJO cdnTmpSecretPOJO) {
                        //根据不同的平台选择不同的上传方式
                        IPlatfromUpload platfrom = UploadPlatformFactory.getInstance().getPlatform(context,
                                cdnTmpSecretPOJO.getProviderKey());
                        if (platfrom==null){
                            if (progressCallBack!=null){progressCallBack.onUploadStart();}
                            // The caller sees only currSize from the listener; bytesWritten,
                            // totalSize and done are not used here.
                            serverUpload(filePath, width, height, (bytesWritten, totalSize, currSize, done) -> {
                                WJLog.i("接口上传进度条： " + currSize);
                                if (progressCallBack!=null){
                                    progressCallBack.onUploadProgress(currSize);
                                }
                            }, progressCallBack, new WJCallback<UploadResult>() {
                                @Override
                                public void result(UploadResult result) {
                                    // The result is filled in and reported only when there is a
                                    // callback. No file record is saved on this server path,
                                    // unlike the platform and known-hash paths.
                                    if (progressCallBack!=null){
                                        result.setImgOrVideo(showWidthAndHeight);
                                        result.setWidth(width);
                                        result.setHeight(height);
                                        // An empty provider key is passed for server uploads, so
                                        // only the returned thumbnail feeds the percent.
                                        int thumbnailPrecent = PlatformThumbnailPrecentHelper.getThumbnailPrecent(result.getImageThumbnail(), "");
                                        result.setThumbWidth(PlatformThumbnailPrecentHelper.getThumbValue(width, thumbnailPrecent));
                                        result.setThumbHeight(PlatformThumbnailPrecentHelper.getThumbValue(height, thumbnailPrecent));
                                        progressCallBack.onUploadFinish(result);
                                        WJLog.i("接口返回数据： " + result.toString());
                                    }
                                }
                            });
                        }else {
                            // Start, progress and finish go to this call's progressCallBack. The
                            // saved record uses the credential's provider name and key, the
                            // sequence's CDN file key and the URL the platform returned.
                            platfrom.uploadImgInner(filePath, md5POJO, fileSeqPOJO, videoCoverUrl, cdnTmpSecretPOJO, new UploadCallBack() {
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
                                        // Here the percent uses the credential's provider key, not
                                        // the stored one used on the known-hash path.
                                        int thumbnailPrecent = PlatformThumbnailPrecentHelper.getThumbnailPrecent(result.getImageThumbnail(), cdnTmpSecretPOJO.getProviderKey());
                                        result.setThumbWidth(PlatformThumbnailPrecentHelper.getThumbValue(width, thumbnailPrecent));
                                        result.setThumbHeight(PlatformThumbnailPrecentHelper.getThumbValue(height, thumbnailPrecent));
                                        progressCallBack.onUploadFinish(result);
                                        WJLog.i("接口返回数据： " + result.toString());
                                    }
                                    Map<String,Object> param = createSaveFileMap(fileSeqPOJO.getId(),fileSeqPOJO.getCode()+"",
                                            FileUtil.getFileName(filePath), FileUtil.getFileSize(filePath),
                                            MediaTypeHelper.getMediaType(FileUtil.getExtensionName(filePath)), md5POJO.getMd5ID(),
                                            cdnTmpSecretPOJO.getName(), cdnTmpSecretPOJO.getProviderKey(), fileSeqPOJO.getCdnFileKey(),
                                            result.getCdnURL(), FileUtil.getExtensionName(filePath));
                                    // The record is saved even when progressCallBack is null,
                                    // because this call is outside the null check above.
                                    saveFile(param,null);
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

                    // A config load failure ends the upload before any hashing or request.
                    @Override
                    public void onFailed(String msg) {
                        if(progressCallBack!=null){
                            progressCallBack.onFailed(msg);
                        }
                    }
                });
            }
        });

    }
}
