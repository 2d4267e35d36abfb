/*
 * Wraps each Api call in an RxJava chain that runs the request on the io scheduler and delivers
 * the result on the Android main thread, reporting through a MOYURequestCallback. The single
 * shared instance keeps every started request in one CompositeSubscription, so
 * closeCompositeSubscription cancels all of them together. Some methods pass their map through
 * RetrofitHelper.getParams2Sign before sending; others send it unsigned. cmInfo and systemConfig
 * also copy server-provided settings into ImSession, ServerConfig, HeartbeatTimer and
 * WelcomeMessageSender, and userRegister stores the account in ImSession. Code reading those
 * stores sees the server values only after the matching call has succeeded.
 */
package com.mivonor.moyu.uikit.http.helper;

import app.event.ImSession;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.im.config.ServerConfig;
import app.im.net.HeartbeatTimer;

import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.protocal.common.MOYUVideoPayload;
import com.mivonor.moyu.uikit.common.util.file.Base64Util;
import com.mivonor.wj.utils.FileUtil;
import com.mivonor.moyu.uikit.common.util.media.ImageUtil;
import com.mivonor.moyu.uikit.http.pojo.CmInfo;
import com.mivonor.moyu.uikit.http.pojo.OfflineMsgPOJO;
import com.mivonor.moyu.uikit.http.pojo.SessionMenuPOJO;
import com.mivonor.moyu.uikit.http.pojo.SuggestQuestionPOJO;
import com.mivonor.moyu.uikit.http.pojo.SystemConfigPOJO;
import com.mivonor.moyu.uikit.http.pojo.UserRegisterPOJO;

import app.chat.message.WelcomeMessageSender;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 请求管理类
 */

public class HttpManager {
    /**
     * Holds the Subscription of every request started through this class. It is public, and it
     * stays null after closeCompositeSubscription until the next request recreates it.
     */
    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HttpManager httpManager;

    /**
     * Private so the only instance comes from getInstance.
     */
    private HttpManager() {

    }

    /**
     * Registers a request so closeCompositeSubscription can cancel it. A null composite is
     * replaced before adding, and a null subscription is ignored.
     */
    private void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        if (s != null) {
            this.mCompositeSubscription.add(s);
        }
    }

    public static HttpManager getInstance() {
        if(httpManager == null) {
            httpManager = new HttpManager();
        }

        return httpManager;
    }

    /**
     * Once unsubscribed, a CompositeSubscription stays that way and unsubscribes anything added
     * later. The field is cleared here, so addSubscription creates a fresh composite for requests
     * started after this call.
     */
    public void closeCompositeSubscription() {
        if(this.mCompositeSubscription != null) {
            this.mCompositeSubscription.unsubscribe();
            this.mCompositeSubscription = null;
        }
    }

    /*
     * 获取当前访问的server节点
     * */
    public void cmInfo(MOYURequestCallback<Void> moyuRequestCallback) {
        // Sends an empty, unsigned form; the callback may be null.
        addSubscription(RetrofitHelper.getApi()
                .cmInfo(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<CmInfo>>() {

                    // onFailed receives the whole result so the server's errorMessage can be
                    // forwarded; MySubscriber decides which replies reach it.
                    @Override
                    public void onFailed(GsonResult<CmInfo> result) {
                        if (moyuRequestCallback != null)
                            moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    // Left empty, so callers of cmInfo never get onFinish.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<CmInfo> gsonResult) {
                        super.onSuccess(gsonResult);

                        CmInfo result = gsonResult.getPayload();
                        // A missing payload is reported through onFailed with the server's error
                        // message, even though the request completed.
                        if (result != null) {
                            ImSession session = ImSession.getInstance();
                            // Page size and maximum text length arrive as strings and are parsed
                            // here; a non-numeric value throws inside this callback.
                            session.setHistoryPageSize(Integer.parseInt(result.getOfflineMsgPageSize()));

                            session.setMaxTextLength(Long.valueOf(result.getMsgMaxLength()));
                            // cmNode is expected as host:port. For "host:9000" this sets
                            // serverHost to "host" and serverPort to 9000. A value without a colon
                            // has no second element to parse.
                            String[] cmNodeArr = result.getCmNode().split(":");
                            ServerConfig.serverHost = cmNodeArr[0];
                            ServerConfig.serverPort = Integer.parseInt(cmNodeArr[1]);
                            // Both heartbeat timings are narrowed from long to int and stored in
                            // HeartbeatTimer's static fields.
                            HeartbeatTimer.PROBE_INTERVAL_MS = (int) result.getCmHeartbeatMs();
                            HeartbeatTimer.TIMEOUT_MS = (int) result.getCmHeartbeatTimeoutMs();

                            // Success carries no value; callers read the settings from the stores
                            // written above.
                            if (moyuRequestCallback != null)
                                moyuRequestCallback.onSuccess(null);
                        } else {
                            if (moyuRequestCallback != null)
                                moyuRequestCallback.onFailed(gsonResult.getErrorMessage());
                        }
                    }
                }));
    }

    public void getSuggestQuestion(String appKey, String shopId, String content, MOYURequestCallback<ArrayList<SuggestQuestionPOJO>> suggestQuestionCallBack) {
        // Goes to the callback API unsigned. shopID is left out when shopId is null or empty, and
        // content is put as given.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appKey", appKey);

        if (!TextUtils.isEmpty(shopId)){
            paramsMap.put("shopID", shopId);
        }

        paramsMap.put("content", content);
        addSubscription(RetrofitHelper.getCallBackApi()
                .suggestQuestion(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<ArrayList<SuggestQuestionPOJO>>>() {

                    @Override
                    public void onFailed(GsonResult<ArrayList<SuggestQuestionPOJO>> result) {
                        if (suggestQuestionCallBack != null) {
                            suggestQuestionCallBack.onFailed(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike most methods here, this one forwards onFinish to the caller as
                        // well.
                        if (suggestQuestionCallBack != null) {
                            suggestQuestionCallBack.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(GsonResult<ArrayList<SuggestQuestionPOJO>> suggestQuestionGsonResult) {
                        super.onSuccess(suggestQuestionGsonResult);
                        if (suggestQuestionCallBack != null) {
                            suggestQuestionCallBack.onSuccess(suggestQuestionGsonResult.getPayload());
                        }
                    }
                }));
    }

    public void sendEvaluateMsg(Map<String, Object> params, @NonNull MOYURequestCallback<Long> moyuRequestCallback) {
        // Signed through getParams2Sign. The callback is required and gets onSuccess or onFailed,
        // plus onFinish.
        addSubscription(RetrofitHelper.getApi()
                .sendEvaluateMsg(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<Long>>() {
                    @Override
                    public void onSuccess(GsonResult<Long> longGsonResult) {
                        super.onSuccess(longGsonResult);

                        moyuRequestCallback.onSuccess(longGsonResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<Long> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {
                        moyuRequestCallback.onFinish();
                    }
                }));
    }

    public void userRegister(Map<String, Object> params, @NonNull MOYURequestCallback<Void> moyuRequestCallback) {
        addSubscription(RetrofitHelper.getApi()
                .userRegister(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<UserRegisterPOJO>>() {
                    @Override
                    public void onSuccess(GsonResult<UserRegisterPOJO> userRegisterPOJOGsonResult) {
                        super.onSuccess(userRegisterPOJOGsonResult);
                        // The payload is stored in ImSession: getIsBlackList goes to
                        // setPendingAuth, the user ID becomes the account ID, and push is switched
                        // on before the caller is told.
                        UserRegisterPOJO userRegisterPOJO = userRegisterPOJOGsonResult.getPayload();
                        ImSession session = ImSession.getInstance();
                        session.setPendingAuth(userRegisterPOJO.getIsBlackList());
                        // Concatenating with "" turns whatever getUserID returns into its string
                        // form, e.g. 42 becomes "42".
                        session.setAccountId("" + userRegisterPOJO.getUserID());
                        session.setPushEnabled(true);

                        // Success carries no value; the registration lives in ImSession.
                        moyuRequestCallback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(GsonResult<UserRegisterPOJO> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    // Left empty, so callers never get onFinish.
                    @Override
                    public void onFinish() {

                    }
                }));
    }

    public void sessionMenuList(Map<String, Object> params, @NonNull MOYURequestCallback<ArrayList<SessionMenuPOJO>> moyuRequestCallback) {
        // Sent unsigned with the caller's map as is; only the payload list reaches the callback.
        addSubscription(RetrofitHelper.getApi()
                .sessionMenus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<ArrayList<SessionMenuPOJO>>>() {
                    @Override
                    public void onSuccess(GsonResult<ArrayList<SessionMenuPOJO>> arrayListGsonResult) {
                        super.onSuccess(arrayListGsonResult);

                        moyuRequestCallback.onSuccess(arrayListGsonResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<ArrayList<SessionMenuPOJO>> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    public void upload(File file, @NonNull MOYURequestCallback<MOYUImagePayload> moyuRequestCallback) {
        // TreeMap orders the keys by name, and getParams2Sign is given and returns that map type.
        Map<String, Object> params = new TreeMap<>();
        params.put("appKey", ServerConfig.appKey);
        params.put("namespace", "/moyu/img/");
        // The whole file is read and Base64-encoded so it takes part in the signature. The encoded
        // text is not sent as a part; the raw file is.
        params.put("file", Base64Util.encode(FileUtil.File2byte(file)));
        // filterParams must hold appKey, namespace and a sign entry. Each is sent as its own
        // text/plain part.
        TreeMap<String, Object> filterParams = RetrofitHelper.getParams2Sign(params);

        RequestBody appKeyBody = RequestBody.create(MediaType.parse("text/plain"),
                filterParams.get("appKey").toString());
        RequestBody namespaceBody = RequestBody.create(MediaType.parse("text/plain"),
                filterParams.get("namespace").toString());
        RequestBody signBody = RequestBody.create(MediaType.parse("text/plain"),
                filterParams.get("sign").toString());

        // File names that ImageUtil.isGif accepts are sent as image/gif; every other file is
        // declared image/png whatever its real format.
        RequestBody fileBody = RequestBody.create(MediaType.parse(ImageUtil.isGif(file.getName()) ? "image/gif" : "image/png"), file);
        // The part is named "file" and keeps the local file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        addSubscription(RetrofitHelper.getApi()
                .imgUpload(appKeyBody, namespaceBody, signBody, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<MOYUImagePayload>>() {

                    // Failure passes the server's error message on; neither upload forwards
                    // onFinish.
                    @Override
                    public void onFailed(GsonResult<MOYUImagePayload> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<MOYUImagePayload> imgGsonResult) {
                        super.onSuccess(imgGsonResult);
                        moyuRequestCallback.onSuccess(imgGsonResult.getPayload());
                    }
                }));
    }

    public void uploadVideo(File file, @NonNull MOYURequestCallback<MOYUVideoPayload> moyuRequestCallback) {
        // Same signing and part layout as upload, but under the /moyu/video/ namespace.
        Map<String, Object> params = new TreeMap<>();
        params.put("appKey", ServerConfig.appKey);
        params.put("namespace", "/moyu/video/");
        params.put("file", Base64Util.encode(FileUtil.File2byte(file)));
        TreeMap<String, Object> filterParams = RetrofitHelper.getParams2Sign(params);

        RequestBody appKeyBody = RequestBody.create(MediaType.parse("text/plain"),
                filterParams.get("appKey").toString());
        RequestBody namespaceBody = RequestBody.create(MediaType.parse("text/plain"),
                filterParams.get("namespace").toString());
        RequestBody signBody = RequestBody.create(MediaType.parse("text/plain"),
                filterParams.get("sign").toString());

        // Video bytes go with the generic application/octet-stream type rather than a video type.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        addSubscription(RetrofitHelper.getApi()
                .videoUpload(appKeyBody, namespaceBody, signBody, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<MOYUVideoPayload>>() {

                    @Override
                    public void onFailed(GsonResult<MOYUVideoPayload> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<MOYUVideoPayload> videoGsonResult) {
                        super.onSuccess(videoGsonResult);
                        moyuRequestCallback.onSuccess(videoGsonResult.getPayload());
                    }
                }));
    }

    public void offlineMsg(Map<String, Object> params, @NonNull final MOYURequestCallback<OfflineMsgPOJO> moyuRequestCallback) {
        String str = "offlineMsg :" + params.get("lastMessageID");
        // Signed; the OfflineMsgPOJO payload is handed to the callback as is.
        addSubscription(RetrofitHelper.getApi()
                .getOfflineMsg(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<OfflineMsgPOJO>>() {

                    @Override
                    public void onFailed(GsonResult<OfflineMsgPOJO> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<OfflineMsgPOJO> offlineMsgGsonResult) {
                        super.onSuccess(offlineMsgGsonResult);
                        moyuRequestCallback.onSuccess(offlineMsgGsonResult.getPayload());
                    }
                }));
    }

    /**
     * Sent unsigned. ServerConfig.shopId goes as shopID only when non-empty. The callback may
     * be null.
     */
    public void systemConfig(String appKey, final MOYURequestCallback<SystemConfigPOJO> moyuRequestCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", appKey);

        if (!TextUtils.isEmpty(ServerConfig.shopId)) {
            map.put("shopID", ServerConfig.shopId);
        }

        addSubscription(RetrofitHelper.getApi()
                .systemConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<SystemConfigPOJO>>() {

                    @Override
                    public void onFailed(GsonResult<SystemConfigPOJO> result) {
                        if (moyuRequestCallback != null)
                            moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<SystemConfigPOJO> gsonResult) {
                        super.onSuccess(gsonResult);

                        // Before the callback runs, the system prompt and robot config are stored
                        // in WelcomeMessageSender, and the goods stay time becomes the ImSession
                        // send delay.
                        SystemConfigPOJO systemConfigPOJO = gsonResult.getPayload();
                        WelcomeMessageSender.getInstance().setSystemPrompt(systemConfigPOJO.getSystemPrompt());
                        WelcomeMessageSender.getInstance().setRobotConfig(systemConfigPOJO.getRobotConfig());
                        ImSession.getInstance().setSendDelay(systemConfigPOJO.getGoodsStayTimeMs());
                        if (moyuRequestCallback != null)
                            moyuRequestCallback.onSuccess(gsonResult.getPayload());
                    }
                }));
    }

    public void sendMessage(Map<String, Object> params, @NonNull final MOYURequestCallback<String> moyuRequestCallback) {
        // Signed; the String payload goes to the callback unchanged.
        addSubscription(RetrofitHelper.getApi()
                .sendMessage(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<String>>() {

                    @Override
                    public void onFailed(GsonResult<String> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<String> gsonResult) {
                        super.onSuccess(gsonResult);
                        moyuRequestCallback.onSuccess(gsonResult.getPayload());
                    }
                }));
    }

    public void getMsgPayLoad(Map<String, Object> params, @NonNull final MOYURequestCallback<String> moyuRequestCallback) {
        // Signed; the String payload goes to the callback unchanged.
        addSubscription(RetrofitHelper.getApi()
                .getMessagePayLoad(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<String>>() {

                    @Override
                    public void onFailed(GsonResult<String> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GsonResult<String> gsonResult) {
                        super.onSuccess(gsonResult);
                        moyuRequestCallback.onSuccess(gsonResult.getPayload());
                    }
                }));
    }

    public void getUnReadMsg(Map<String, Object> params, @NonNull final MOYURequestCallback<MOYUUnReadMsg> moyuRequestCallback) {
        // Signed; the MOYUUnReadMsg payload goes to the callback as is.
        addSubscription(RetrofitHelper.getApi()
                .getUnReadMsg(RetrofitHelper.getParams2Sign(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<MOYUUnReadMsg>>() {
                    @Override
                    public void onSuccess(GsonResult<MOYUUnReadMsg> moyuUnReadMsgGsonResult) {
                        super.onSuccess(moyuUnReadMsgGsonResult);
                        moyuRequestCallback.onSuccess(moyuUnReadMsgGsonResult.getPayload());
                    }

                    @Override
                    public void onFailed(GsonResult<MOYUUnReadMsg> result) {
                        moyuRequestCallback.onFailed(result.getErrorMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Unsigned GET to the callback API with params as query parameters. No callback is taken, so
     * the caller learns nothing of the outcome.
     */
    public void getOrders(Map<String, Object> params) {
        addSubscription(RetrofitHelper.getCallBackApi()
                .getOrders(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<String>>() {
                    @Override
                    public void onSuccess(GsonResult<String> moyuUnReadMsgGsonResult) {
                        super.onSuccess(moyuUnReadMsgGsonResult);
                    }

                    @Override
                    public void onFailed(GsonResult<String> result) {
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Same as getOrders, but for the user endpoint.
     */
    public void getUserInfo(Map<String, Object> params) {
        addSubscription(RetrofitHelper.getCallBackApi()
                .getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GsonResult<String>>() {
                    @Override
                    public void onSuccess(GsonResult<String> moyuUnReadMsgGsonResult) {
                        super.onSuccess(moyuUnReadMsgGsonResult);
                    }

                    @Override
                    public void onFailed(GsonResult<String> result) {
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }
}
