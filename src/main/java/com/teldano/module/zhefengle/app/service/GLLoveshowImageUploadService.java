/*
 * Runs a background Android service that publishes a community show post with images, driven by
 * START and STOP intents. A START intent becomes a PostDisplayGoodModel that is saved (after
 * measuring image sizes when there is at most one image), then used to fetch an upload token,
 * compress and upload each image, and finally post the content and image list to the server. Each
 * stage hands the model to the next from an async callback, so the order is always build, save,
 * token request, uploads, publish. The model's imgPaths JSON is the shared state between stages
 * and is rewritten with uploaded keys before publishing. Temp files made while compressing are
 * listed in tempFilePaths and deleted once publishing ends.
 */
package com.teldano.module.zhefengle.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.model.PostDisplayGoodModel;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.util.UploadManagers;
import app.common.util.UserSession;
import concurrent.future.FutureListener;
import concurrent.future.ManagedFuture;
import concurrent.future.ThreadPool;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.FileUtils;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.ImageUtil;
import app.api.JsonUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GLLoveshowImageUploadService extends Service {
    private static final String TAG = "GLLoveshowImageUploadService";
    /**********************************
     * 图片上传service
     **********************************/
    public static final String ACTION_UPLOAD_FINISHED = "module.zhefengle.action.upload_finished"; //广播action
    public static final String ACTION_UPLOAD_FAILED = "module.zhefengle.action.upload_failed"; //广播action
    /**
     * Set in onCreate and used to reach the data manager that runs background jobs, so no upload
     * method may run before onCreate.
     */
    private ZFLApplication app = null;
    //intent 的参数key值
    public static final String EXTRA_IMAGES = "images";//图片路径
    public static final String EXTRA_SHARE_IDS = "shareIds";//分享id数组
    public static final String EXTRA_CONTENT = "content"; //内容
    public static final String EXTRA_TOPIC_ID = "topicId"; //专场id。没有则为0
    public static final String EXTRA_TAG_NAMES = "tagNames"; //标签
    public static final String COMMAND_START = "START";//开始上传
    public static final String COMMAND_STOP = "STOP";//停止上传
    /**
     * Created once in onCreate; onDestroy only drops the reference.
     */
    private PowerManager.WakeLock wakeLock = null;//锁屏唤醒
    /**
     * Kept so onDestroy can cancel a pending token request.
     */
    private Subscription uploadSubscription;
    /**
     * Kept so onDestroy can cancel a pending publish request.
     */
    private Subscription publishSubscription;
    /**
     * Created lazily by compressImageBytes; cleared by deleteTempFiles on a background thread
     * after the paths are deleted.
     */
    private ArrayList<String> tempFilePaths = null;
    /**
     * Set in onCreate; the timestamp and file name are appended to it directly to form each temp
     * path.
     */
    private String tempDir = null;

    @SuppressLint("Wakelock")
    private void acquireWakeLock() {
        // Only acts if onCreate has already created the lock.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * 构建带发布社区晒单的DisplayGoodModel对象
     */
    private PostDisplayGoodModel buildPostModel(String content,
                                                ArrayList<ImagePOJO> pojos, ArrayList<Long> shareIds, long topicId,
                                                String tagNames) {
        // Takes the user id, name, avatar and token from the session; the images are stored as a
        // Gson JSON array in imgPaths, which later stages parse back into ImagePOJO lists.
        PostDisplayGoodModel postDisplayGoodModel = new PostDisplayGoodModel();
        Context context = getApplicationContext();
        long userId = UserSession.getUserId(context);
        String token = UserSession.getToken(context);
        String userName = UserSession.getUserName(context);
        String userAvatar = UserSession.getAvatar(context);
        postDisplayGoodModel.setUserId(userId);
        postDisplayGoodModel.setUserName(userName);
        postDisplayGoodModel.setUserAvatar(userAvatar);
        postDisplayGoodModel.setToken(token);
        postDisplayGoodModel.setTopicId(topicId);
        postDisplayGoodModel.setTagNames(tagNames);
        postDisplayGoodModel.setCreateTime(DateFormatter.formatDateTime(new Date()));
        String paths = new Gson().toJson(pojos);
        postDisplayGoodModel.setImgPaths(paths);

        //多于一张图片时跳过计算图片宽高的步骤
        if (pojos.size() > 1) {
            // With two or more images this flag makes startUpload skip fillImageSizes, so no
            // heights or widths are stored; one image or an empty list still goes through
            // measuring.
            postDisplayGoodModel.setHeightAndWidthOK(true);
        }

        // Joins the ids with commas, e.g. shareIds [5, 9] gives "5,9," and the ",$" regex strips
        // the last comma to leave "5,9"; an empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (Long sid : shareIds) {
            stringBuffer.append(sid);
            stringBuffer.append(",");
        }
        postDisplayGoodModel.setProductIds(stringBuffer.toString().replaceAll(
                ",$", "").trim());
        postDisplayGoodModel.setContent(content);
        return postDisplayGoodModel;
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFiles() {
        // Deletion runs on the data manager thread, and the list is cleared only after every path
        // has been removed.
        if(!CollectionUtils.isCollectionEmpty(tempFilePaths)) {
            app.getDataManager().execute(new ThreadPool.Job<Void>() {
                @Override
                public Void run() {
                    for (String path : tempFilePaths) {
                        FileUtils.deleteRecursively(path);
                    }
                    tempFilePaths.clear();
                    return null;
                }
            });
        }
    }

    /**
     * 获取上传token
     */
    private void requestUserInfo(PostDisplayGoodModel model) {
        // Asks the server for the upload token; on success the token goes to uploadImages, and on
        // connect failure, server failure, timeout or token expiry the saved model is deleted and
        // the service stops.
        Context context = getApplicationContext();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op",1);
        params.put("userId", UserSession.getUserId(context));
        uploadSubscription = RetrofitClient.createFallbackService().postString("user_info.html",
                RetrofitClient.signParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(context) {
                    @Override
                    public void connectFailed() {
                        //网络链接失败
                        model.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        // The failure path also dismisses any loading dialog shown for this
                        // context.
                        LoadingUtil.dismissLoading(context);
                        model.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        //请求超时回调
                        model.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<String> result) {
                        // The model carried by the result is the token string that every image
                        // upload uses.
                        super.success(result);
                        uploadImages(model,result.getModel());
                    }

                    @Override
                    public void tokenExpired() {
                        //失效回调
                        model.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.tokenExpired();
                    }
                });
    }

    /**
     * 图片压缩和上传
     */
    private void uploadImages(PostDisplayGoodModel model,String token) {
        app.getDataManager().execute(new ThreadPool.Job<Void>() {

            @Override
            public Void run() {
                // Parses the saved JSON back; each url is still a local file path at this point.
                List<ImagePOJO> pojos = JsonUtil.fromJson(model.getImgPaths(), new TypeToken<List<ImagePOJO>>() {});
                // Counts down once per image, in its upload callback or when it cannot be
                // compressed. The post is published when the count reaches zero.
                final AtomicInteger count = new AtomicInteger(pojos.size());//待上传图片总数
                final StringBuffer urls = new StringBuffer();
                for (final ImagePOJO pojo : pojos) {
                    String file = pojo.getUrl();
                    byte[] bytes = compressImageBytes(file);

                    // An image that cannot be compressed still counts down and keeps its local
                    // path in the JSON; if it is the last one, publishing starts from this worker
                    // thread.
                    if(bytes==null) {
                        AppLog.debug("GLLoveshowImageUploadService","压缩文件失败： file:"+file);
                        if (count.decrementAndGet() == 0) {//全部图片处理结束
                            model.setImgPaths(new Gson().toJson(pojos));
                            publishShowProduct(model,urls.toString());//发布晒单
                        }
                        continue;
                    }
                    // A random UUID is used as the storage key so uploads never reuse a name.
                    String fileName = UUID.randomUUID().toString();
                    UpCompletionHandler call = new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // Only a successful upload replaces the local path with the returned
                            // key, but every callback counts down, so publishing still happens
                            // when some uploads fail: with 3 images and one failure, the count
                            // goes 3, 2, 1, 0 and the JSON holds two keys and one local path.
                            if (info.isOK()) {//如果上传成功
                                pojo.setUrl(key);
                            }
                            if (count.decrementAndGet() == 0) {//全部图片上传结束
                                AppLog.debug("GLLoveshowImageUploadService","上传完成");
                                model.setImgPaths(new Gson().toJson(pojos));
                                publishShowProduct(model,urls.toString());//发布晒单
                            }
                        }
                    };
                    // A new upload manager is made per image; put returns at once and reports
                    // through the completion handler.
                    UploadManager uploader = UploadManagers.create();
                    uploader.put(bytes, fileName, token, call, null);
                }
                return null;
            }
        });
    }

    /**
     * 压缩图片
     */
    private byte[] compressImageBytes(String file) {
        // Returns null when the image size cannot be read, which uploadImages treats as a
        // compression failure.
        Point size = ImageUtil.getImageSize(file);
        if (size != null) {
            // Both sides are bounded by 960; the second call swaps the source width and height so
            // the same helper gives the bounded height.
            int maxSize = 960;
            int maxWidth = ImageUtil.computeScaledWidth(maxSize,
                    maxSize, size.x, size.y);
            int maxHeight = ImageUtil.computeScaledWidth(maxSize,
                    maxSize, size.y, size.x);
            String tempFilePath = "";
            // The temp name is tempDir plus the current millis, an underscore and the base name,
            // e.g. "/x/photo.jpg" becomes tempDir + "<millis>_photo.jpg"; with no "/" in the path
            // the temp path stays "".
            int index = file.lastIndexOf("/");
            if (index != -1) {
                tempFilePath = tempDir
                        + System.currentTimeMillis()
                        + "_"
                        + file.substring(index + 1,
                        file.length());

                if (tempFilePaths == null) {
                    tempFilePaths = new ArrayList<String>();
                }
                // Recorded so deleteTempFiles removes it after publishing.
                tempFilePaths.add(tempFilePath);
            }
            // The primary path writes a scaled JPEG to the temp file and reads its bytes back; an
            // IOException there falls through to return null.
            if (ImageUtil.saveBitmapToPath(file,
                    tempFilePath, maxWidth, maxHeight,
                    Bitmap.CompressFormat.JPEG)) {
                try {
                    return ImageUtil.readFileBytes(tempFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The fallback scales and encodes the bitmap in memory without a temp file, and
                // recycles the bitmap after encoding to free its pixels.
                Bitmap bitmap = ImageUtil.loadScaledBitmap(file,
                        maxWidth, maxHeight);
                if (bitmap != null) {
                    byte[] bytes = ImageUtil
                            .bitmapToJpegBytesSafe(bitmap);
                    bitmap.recycle();
                    return bytes;
                }
            }
        }
        return null;
    }

    /**
     * 上传社区晒单
     */
    private void publishShowProduct(final PostDisplayGoodModel displayModel, final String imgUrls) {
        // Sends the post with the image JSON that now holds uploaded keys.
        Context context = getApplicationContext();
        Gson gson = new Gson();
        List<ImagePOJO> imgPaths = gson.fromJson(displayModel.getImgPaths(),
                new TypeToken<List<ImagePOJO>>() {
                }.getType());
        // Collects the share id of every tag on every image, each followed by a comma that is
        // kept, e.g. tags with ids 4 and 7 give "4,7,".
        StringBuilder productIds = new StringBuilder();
        Map<String, Object> params = new LinkedHashMap<>();

        if(imgPaths!=null && imgPaths.size()>0){
            for (int i = 0; i < imgPaths.size(); i++) {
                if(imgPaths.get(i).getImgTag()!=null && imgPaths.get(i).getImgTag().size()>0) {
                    for(int j=0;j<imgPaths.get(i).getImgTag().size();j++) {
                        productIds.append(imgPaths.get(i).getImgTag().get(j).getShareId() + ",");
                    }
                }
            }
        }

        params.put("op",1);
        params.put("userId",displayModel.getUserId());
        params.put("content",displayModel.getContent());
        params.put("productId",productIds.toString());
        // The whole ImagePOJO JSON array is sent as imgUrls.
        params.put("imgUrls",displayModel.getImgPaths());
        params.put("token",displayModel.getToken());
        params.put("topicId",displayModel.getTopicId());
        params.put("tagNames",displayModel.getTagNames());
        params.put("apiv",3);

        // Kept so onDestroy can cancel a pending publish.
        publishSubscription = RetrofitClient.createFallbackService()
                .postShowProduct("meiquan/insert_show_product.html", RetrofitClient.signParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShowProductPOJO>(context) {
                    @Override
                    public void connectFailed() {
                        //网络链接失败
                        deleteTempFiles();
                        displayModel.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<ShowProductPOJO> result) {
                        AppLog.debug(TAG,"发布晒单失败");
                        deleteTempFiles();
                        displayModel.delete();
                        Intent intent = new Intent();
                        intent.setAction(ACTION_UPLOAD_FAILED);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void requestTimeout() {
                        //请求超时回调
                        deleteTempFiles();
                        displayModel.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<ShowProductPOJO> result) {
                        super.success(result);
                        AppLog.debug(TAG,"发布晒单成功");
                        deleteTempFiles();
                        displayModel.delete();
                        Intent intent = new Intent();
                        intent.setAction(ACTION_UPLOAD_FINISHED);
                        // The success broadcast carries the returned ShowProductPOJO under
                        // "param-value".
                        intent.putExtra("param-value", result.getModel());
                        sendBroadcast(intent);
                    }

                    @Override
                    public void tokenExpired() {
                        //失效回调
                        deleteTempFiles();
                        displayModel.delete();
                        GLLoveshowImageUploadService.this.stopSelf();
                        super.tokenExpired();
                    }
                });
    }

    /**
     * 计算图片宽、高
     */
    private void fillImageSizes(final PostDisplayGoodModel displayModel) {
        // Measuring runs on the data manager via submit; the listener then passes the measured
        // model on to the token request.
        app.getDataManager().submit(new ThreadPool.Job<PostDisplayGoodModel>() {

            @Override
            public PostDisplayGoodModel run() {
                Gson gson = new Gson();
                List<ImagePOJO> imgPaths = gson.fromJson(displayModel.getImgPaths(),
                        new TypeToken<List<ImagePOJO>>() {
                        }.getType());
                StringBuilder imgHeights = new StringBuilder();
                StringBuilder imgWidths = new StringBuilder();
                for (ImagePOJO pojo : imgPaths) {
                    String file = pojo.getUrl();
                    Point size = ImageUtil.getImageSize(file);
                    // Images whose size cannot be read are skipped, so the lists can be shorter
                    // than the image count; sizes 800x600 and 1024x768 give heights "600,768" and
                    // widths "800,1024".
                    if (size != null) {
                        imgHeights.append(size.y);
                        imgHeights.append(",");
                        imgWidths.append(size.x);
                        imgWidths.append(",");
                    }
                }
                displayModel.setImgHeights(imgHeights
                        .toString().replaceAll(",$", "").trim());
                displayModel.setImgWidths(imgWidths
                        .toString().replaceAll(",$", "").trim());
                // Saved here because this branch bypasses the save in startUpload.
                displayModel.save();
                return displayModel;
            }
        }, new FutureListener<PostDisplayGoodModel>() {
            @Override
            public void onFutureDone(ManagedFuture<PostDisplayGoodModel> future) {
                requestUserInfo(future.get());
            }
        });
    }

    @SuppressLint("Wakelock")
    private void releaseWakeLock() {
        // Only acts if the lock was created.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * 开始上传过程
     */
    private void startUpload(String content,
                             ArrayList<ImagePOJO> pojos, ArrayList<Long> shareIds, long topicId,
                             String tagNames) {
        // Both branches save the model before the token request starts, one directly and one after
        // measuring.
        final PostDisplayGoodModel postDModel = buildPostModel(content, pojos, shareIds, topicId, tagNames);
        if (postDModel.isHeightAndWidthOK()) {
            postDModel.save();
            requestUserInfo(postDModel);
        } else {
            fillImageSizes(postDModel);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Everything the upload steps rely on (app, tempDir, wake lock) is set here, before any
        // start command arrives.
        app = ZFLApplication.getApplication();
        Context context = getApplicationContext();
        tempDir = FileUtils.getTempDir(context);

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            // A dim-screen wake lock that, with ON_AFTER_RELEASE, keeps the screen on briefly
            // after release.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "GLLoveshowImageUploadService");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only by started intents.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling both subscriptions stops pending token and publish callbacks from running
        // after the service is gone.
        wakeLock = null;
        AppLog.debug(TAG, "服务停止-->onDestroy");
        if (uploadSubscription!=null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        if(publishSubscription!=null && !publishSubscription.isUnsubscribed()) {
            publishSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The analytics push helper sees every start command before it is handled.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A null intent does no work and goes straight to the default handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String command = intent.getAction();
        if (COMMAND_START.equals(command)) {//开始上传
            // START reads the images, share ids, content, topic id and tag names from the extras;
            // a missing topic id reads as 0.
            ArrayList<ImagePOJO> pojos = (ArrayList<ImagePOJO>) intent
                    .getSerializableExtra(EXTRA_IMAGES);
            ArrayList<Long> shareIds = (ArrayList<Long>) intent.getExtras()
                    .get(EXTRA_SHARE_IDS);
            String content = intent
                    .getStringExtra(EXTRA_CONTENT);
            long topicId = intent.getExtras().getLong(EXTRA_TOPIC_ID);
            String tagNames = intent.getExtras().getString(EXTRA_TAG_NAMES);

            startUpload(content, pojos,
                    shareIds, topicId, tagNames);
        } else if (COMMAND_STOP.equals(command)) {//停止上传
            AppLog.debug(TAG, "停止上传服务");
            // STOP only stops the service; any other action is ignored.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
