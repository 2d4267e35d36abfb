/*
 * Wraps each Api endpoint in a callback-style method. It builds the call through
 * RetrofitHelper.getApi(), runs it on an RxJava io thread and delivers results on the Android main
 * thread. It unwraps the GsonResult so the caller's WJRequestCallback gets the payload on success,
 * the error message on failure, and onFinish after either. Every subscription goes into one
 * CompositeSubscription owned by the shared instance, so closeCompositeSubscription cancels all
 * calls still in flight; the next request after that starts a fresh container.
 */
package com.mivonor.wj.http;

import com.mivonor.moyu.uikit.http.helper.GsonResult;

import androidx.annotation.NonNull;

import com.mivonor.wj.config.WJConfigEntity;
import com.mivonor.wj.constant.ParamsFiled;
import com.mivonor.wj.pojo.CDNTmpSecretPOJO;
import com.mivonor.wj.pojo.FileMD5POJO;
import com.mivonor.wj.pojo.FileSeqPOJO;
import com.mivonor.wj.pojo.UploadResult;
import com.mivonor.wj.pojo.UrlsPOJO;
import com.mivonor.wj.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 此处使用单例模式
 */
public class HttpManager {

    /**
     * The one instance handed out by getInstance, created lazily; it also owns the subscription
     * state at the bottom of the class.
     */
    private static HttpManager httpManager;

    /**
     * Private so that instances come only from getInstance.
     */
    private HttpManager() {
    }

    public static HttpManager getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    /**
     * 初始化接口地址
     */
    public void initUrls(@NonNull final WJRequestCallback<UrlsPOJO> callback) {
        // init() targets the fixed UPLOAD_INIT_URLS path on the default base URL; no request is
        // sent until the subscription below starts.
        Observable<GsonResult<UrlsPOJO>> observable = RetrofitHelper.getApi().init();
        // subscribeOn moves the network work off the caller's thread, and observeOn brings every
        // callback, onFinish included, back to the main thread.
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<UrlsPOJO>>() {
                    @Override
                    public void onSuccess(GsonResult<UrlsPOJO> urls) {
                        // MySubscriber.onSuccess is empty, so this forwards only the unwrapped
                        // payload; the rest of the GsonResult does not reach the caller.
                        super.onSuccess(urls);
                        callback.onSuccess(urls.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<UrlsPOJO> urlsPOJOGsonResult) {
                        // super.onFailed logs the error message through WJLog before the caller
                        // gets the same text; the error code set by MySubscriber.onError is not
                        // passed on.
                        super.onFailed(urlsPOJOGsonResult);
                        callback.onFailed(urlsPOJOGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        // MySubscriber calls onFinish after onSuccess or onFailed, whether the
                        // failure came from the server reply or from a thrown exception.
                        callback.onFinish();
                    }
                }));
    }

    /**
     * 服务端直传
     */
    public void serverUpload(String uploadType, String filePath, @NonNull final WJRequestCallback<UploadResult> callback) {
        // Every text part is sent as text/plain. The file part is named multipartFile and carries
        // file.getName() as its filename, while the separate fileName part comes from
        // FileUtil.getFileName(filePath).
        File file = new File(filePath);
        RequestBody appkey = RequestBody.create(MediaType.parse("text/plain"), WJConfigEntity.appKey);
        RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), FileUtil.getFileName(filePath));
        RequestBody size = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(FileUtil.getFileSize(filePath)));
        // The file contents are read only when OkHttp writes the request, which happens on the io
        // thread after subscription.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFile", file.getName(), requestFile);

        // uploadType selects the endpoint through the {path} placeholder, so the same method
        // serves any upload path the server accepts.
        Observable<GsonResult<UploadResult>> call = RetrofitHelper.getApi().serverUpload(uploadType, appkey, body, fileName, size);
        addSubscription(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<UploadResult>>() {
                    @Override
                    public void onSuccess(GsonResult<UploadResult> uploadResult) {
                        super.onSuccess(uploadResult);
                        callback.onSuccess(uploadResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<UploadResult> uploadResultGsonResult) {
                        super.onFailed(uploadResultGsonResult);
                        callback.onFailed(uploadResultGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }

    /**
     * 服务端直传(有带有进度效果的）
     */
    public void serverWithProgressUpload(String uploadType, int imgX, int imgY, String filePath, ProgressListener progressListener, @NonNull final WJRequestCallback<UploadResult> callback) {
        // Builds the whole multipart body here so it can be wrapped for progress reporting; the
        // text field names come from ParamsFiled rather than the literal part names serverUpload
        // uses.
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("multipartFile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        builder.addFormDataPart(ParamsFiled.APPKEY, WJConfigEntity.appKey);
        builder.addFormDataPart(ParamsFiled.FILENAME, FileUtil.getFileName(filePath));
        builder.addFormDataPart(ParamsFiled.SIZE, String.valueOf(FileUtil.getFileSize(filePath)));
        // Dimensions are sent only when both are nonzero. For example, imgX 640 with imgY 480 adds
        // both fields, while imgX 640 with imgY 0 adds neither.
        if (imgX != 0 && imgY != 0) {
            builder.addFormDataPart(ParamsFiled.IMAGEX, String.valueOf(imgX));
            builder.addFormDataPart(ParamsFiled.IMAGEY, String.valueOf(imgY));
        }
        MultipartBody multipartBody = builder.build();
        //将 multipartBody 传入 装饰者，加入功能（进度监听传出去）
        ProgressRequestBody body = new ProgressRequestBody(multipartBody, progressListener);
        // The wrapped body goes out unchanged through the @Body endpoint; Retrofit adds no parts
        // of its own.
        Observable<GsonResult<UploadResult>> call = RetrofitHelper.getApi().serverWithProgressUpload(uploadType, body);
        addSubscription(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<UploadResult>>() {
                    @Override
                    public void onSuccess(GsonResult<UploadResult> uploadResult) {
                        super.onSuccess(uploadResult);
                        callback.onSuccess(uploadResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<UploadResult> uploadResultGsonResult) {
                        super.onFailed(uploadResultGsonResult);
                        callback.onFailed(uploadResultGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }

    /**
     * 文件md5检测
     */
    public void checkFileMd5(String uploadType, Map<String, Object> params, @NonNull final WJRequestCallback<FileMD5POJO> callback) {
        // This is the only request in this class whose params are signed. getParams2Sign adds a
        // sign entry to the same map, which must be a TreeMap because RetrofitHelper casts it.
        TreeMap<String, Object> signedMap = RetrofitHelper.getParams2Sign(params);
        Observable<GsonResult<FileMD5POJO>> observable = RetrofitHelper.getApi().checkFileMd5(uploadType, signedMap);
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<FileMD5POJO>>() {
                    @Override
                    public void onSuccess(GsonResult<FileMD5POJO> uploadResult) {
                        super.onSuccess(uploadResult);
                        callback.onSuccess(uploadResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<FileMD5POJO> uploadResultGsonResult) {
                        super.onFailed(uploadResultGsonResult);
                        callback.onFailed(uploadResultGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }

    /**
     * 生产文件上传单用
     */
    public void fileSeq(String uploadType, Map<String, Object> params, @NonNull final WJRequestCallback<FileSeqPOJO> callback) {
        // Unlike checkFileMd5, the params go out exactly as given, with no signing step.
        Observable<GsonResult<FileSeqPOJO>> fileSeq = RetrofitHelper.getApi().fileSeq(uploadType, params);
        addSubscription(fileSeq.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<FileSeqPOJO>>() {
                    @Override
                    public void onSuccess(GsonResult<FileSeqPOJO> fileSeqPOJOGsonResult) {
                        super.onSuccess(fileSeqPOJOGsonResult);
                        callback.onSuccess(fileSeqPOJOGsonResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<FileSeqPOJO> fileSeqPOJOGsonResult) {
                        super.onFailed(fileSeqPOJOGsonResult);
                        callback.onFailed(fileSeqPOJOGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }

    /**
     * 保存文件记录到server
     */
    public void saveFile(String url, Map<String, Object> upParams, @NonNull final WJRequestCallback<String> callback) {
        // url is the address given by the caller and replaces the fixed base path; upParams become
        // query string entries of the GET.
        Observable<GsonResult<String>> observable = RetrofitHelper.getApi().saveFile(url, upParams);
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<String>>() {
                    @Override
                    public void onSuccess(GsonResult<String> fileSeqPOJOGsonResult) {
                        super.onSuccess(fileSeqPOJOGsonResult);
                        callback.onSuccess(fileSeqPOJOGsonResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<String> fileSeqPOJOGsonResult) {
                        super.onFailed(fileSeqPOJOGsonResult);
                        callback.onFailed(fileSeqPOJOGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }

    /**
     * 获取cdn上传凭证POJO
     */
    public void cdnTmpSecret(String url, @NonNull final WJRequestCallback<CDNTmpSecretPOJO> callback) {
        // Follows the same pattern as saveFile but sends no query parameters; the credential
        // payload reaches the caller on the main thread.
        Observable<GsonResult<CDNTmpSecretPOJO>> observable = RetrofitHelper.getApi().cdnTmpSecret(url);
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<CDNTmpSecretPOJO>>() {
                    @Override
                    public void onSuccess(GsonResult<CDNTmpSecretPOJO> cdnTmpSecretPOJOGsonResult) {
                        super.onSuccess(cdnTmpSecretPOJOGsonResult);
                        callback.onSuccess(cdnTmpSecretPOJOGsonResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<CDNTmpSecretPOJO> cdnTmpSecretPOJOGsonResult) {
                        super.onFailed(cdnTmpSecretPOJOGsonResult);
                        callback.onFailed(cdnTmpSecretPOJOGsonResult.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }

    //////////////////////////////////// 基础请求区域 //////////////////////////////////////

    //封装一个方法解决mCompositeSubscription为null的时候，无法添加订阅
    private void addSubscription(Subscription s) {
        // A closed CompositeSubscription unsubscribes anything added to it at once. After
        // closeCompositeSubscription, a new container is therefore made, and the mirror list,
        // which then held only cancelled entries, is reset.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
            mSubscriptions.clear();
        }
        // RxJava unsubscribes a subscriber once it has completed or errored, so finished requests
        // are pruned here instead of piling up in both collections.
        Iterator<Subscription> it = mSubscriptions.iterator();
        while (it.hasNext()) {
            Subscription done = it.next();
            if (done.isUnsubscribed()) {
                mCompositeSubscription.remove(done);
                it.remove();
            }
        }
        // A null subscription is ignored. Otherwise it is tracked in both the container and the
        // list, which exists because the container offers no way to walk its members.
        if (s != null) {
            mCompositeSubscription.add(s);
            mSubscriptions.add(s);
        }
    }

    public void closeCompositeSubscription() {
        // Cancels every tracked request still running. The container stays closed until the next
        // addSubscription call replaces it, so the manager keeps working afterwards.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Shared by all requests. It is public, so outside code may replace or close it;
     * addSubscription copes with both the null and the closed case.
     */
    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Mirror of the container's members, used only for pruning finished subscriptions.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();

}
