package cc.selvozo.linkaccount;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.lifecycle.ActivityLifecycleObserver;
import cc.selvozo.linkaccount.network.RequestChecker;
import cc.selvozo.linkaccount.network.RequestTask;
import cc.selvozo.linkaccount.network.request.HttpSender;
import cc.selvozo.linkaccount.network.request.RequestFactory;
import cc.selvozo.linkaccount.network.request.RequestQueue;
import cc.selvozo.linkaccount.network.request.ServerRequest;
import cc.selvozo.linkaccount.network.request.ServerResponse;
import cc.selvozo.linkaccount.operator.CmccAuthHelper;
import cc.selvozo.linkaccount.operator.PreLoginResult;
import cc.selvozo.linkaccount.operator.ResultNotifier;
import cc.selvozo.linkaccount.operator.TelecomAuthHelper;
import cc.selvozo.linkaccount.operator.UnicomAuthHelper;
import cc.selvozo.linkaccount.prefs.PrefHelper;
import cc.selvozo.linkaccount.session.SessionTracker;
import cc.selvozo.linkaccount.util.Constants;
import cc.selvozo.linkaccount.util.DateFormatter;
import cc.selvozo.linkaccount.util.HashUtils;
import cc.selvozo.linkaccount.util.LogUtils;
import cc.selvozo.linkaccount.util.NetworkUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK主进入类
 *
 */
public class LinkAccount {

    public static final String TAG = LinkAccount.class.getName();

    /**
     * Reported unchanged by getVersion.
     */
    public static final String SDK_VERSION = "1.0.10";

    /**
     * Extra keys read from the SIM_STATE_CHANGED broadcast: the slot index (0 when absent), and a
     * state string that is compared only against STATE_LOADED.
     */
    private static final String SLOT_EXTRA = "slot";

    private static final String SIM_STATE_EXTRA = "ss";

    private static final String STATE_LOADED = "LOADED";

    /**
     * Volatile so the double-checked locking in getInstance(Context, String) publishes a fully
     * constructed object to other threads.
     */
    private static volatile LinkAccount instance;

    /**
     * Receives every success and failure callback, both from this class and from the operator
     * helpers it is passed to. checkPreconditions installs a no-op listener only for preLogin;
     * getLoginToken and getMobileCode refuse to run while this is null.
     */
    private TokenResultListener tokenListener;

    private Context context;

    private String appKey;

    /**
     * Once a public call has run, this holds only 2000, 5000 or 8000, because every assignment
     * goes through computeTimeout; before that, the default is 5000.
     */
    private int timeout = 5000;

    /**
     * The three operator helpers are created lazily by their private accessors, and
     * prefetchAuthTokens overwrites them with fresh getInstance results. operatorType 1, 2 and 3
     * select cmcc, unicom and telecom respectively.
     */
    private UnicomAuthHelper unicomHelper;

    private TelecomAuthHelper telecomHelper;

    private CmccAuthHelper cmccHelper;

    /**
     * 当前运营商类型，0 表示尚未确定
     */
    private int operatorType = 0;

    /**
     * 预取号接口返回的结果数据
     */
    private PreLoginResult preLoginResult;

    /**
     * All network I/O runs on this thread's looper, so requests are sent one at a time, in the
     * order they were posted.
     */
    private HandlerThread workThread;

    private Handler workHandler;

    /**
     * 运行在主线程中的Handler，请求结果会通过它向调用方回调请求结果
     */
    private Handler mainHandler;

    /**
     * Returns null, after reporting error 10001, until the two-argument overload has created the
     * instance; it does not create one itself.
     */
    @TargetApi(14)
    public static LinkAccount getInstance() {
        // Several public methods call getInstance().getApplicationContext(), so they depend on
        // this already being non-null.
        if (instance == null) {
            LogUtils.reportErrorCode(10001, "", null);
        }
        return instance;
    }

    /**
     * 获取SDK单例
     */
    public static LinkAccount getInstance(Context context, String appKey) {
        // A null or empty key returns null and creates nothing, even if an instance already
        // exists.
        if (TextUtils.isEmpty(appKey)) {
            String msg = "LinkAccount Key 不可为空";
            LogUtils.reportError(10003, 3, msg, null);
            return null;
        }
        // The instance is created only once. A later call with a different key gets the existing
        // object, and the first key is kept; only the context below is refreshed.
        if (instance == null) {
            synchronized (LinkAccount.class) {
                if (instance == null) {
                    instance = createInstance(context, appKey);
                }
            }
        }
        // On every call the stored context is replaced with the application context of the
        // caller's context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private static LinkAccount createInstance(Context context, String appKey) {
        return new LinkAccount(context.getApplicationContext(), appKey);
    }

    /**
     * 当前 SIM 卡状态，-1 表示尚未初始化
     */
    private int simState = -1;
    /**
     * 各卡槽 SIM 卡是否已加载
     */
    private Map<Integer, Boolean> simCardStateMap = new ConcurrentHashMap<>();

    /**
     * Shared request queue obtained from RequestQueue. It is read only under requestLock, a
     * one-permit semaphore that serialises peeking at it.
     */
    private RequestQueue requestCache;

    private Semaphore requestLock;

    private HttpSender requestSender;

    /**
     * At most one session-end timer is pending at a time. The task clears this field when it
     * fires, so a later report can schedule another.
     */
    private Timer durationTimer;

    /**
     * Makes the login report at code 40212 happen at most once for each instance.
     */
    private boolean reported;

    /**
     * 是否注册了Activity生命周期回调
     */
    private boolean activityCallbacksRegistered = false;

    /**
     * preLoginInProgress is set while operator helpers are pre-logging in and cleared by code
     * 40215. preLoginPending marks that a caller waits for operator detection. The two other flags
     * queue getLoginToken and getMobileCode until 40215 replays them.
     */
    private boolean preLoginInProgress = false;

    private boolean preLoginPending = false;

    private boolean loginPending = false;

    private boolean mobileCodePending = false;

    private AuthUIConfig authUIConfig;

    /**
     * Volatile because the probe thread writes it, while the main thread and CountDownTimer
     * callbacks read it.
     */
    private volatile boolean networkReachable = false;

    /**
     * The order matters: sendResultToWorker silently drops requests while workHandler is null, so
     * the handlers must exist before reportInit, and reportDeviceInfo posts to mainHandler.
     */
    private LinkAccount(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;

        // Started first, so reachability may already be known by the time the first request is
        // dispatched.
        startNetworkProbe();

        requestCache = RequestQueue.getInstance(this.context);
        requestLock = new Semaphore(1);
        requestSender = new HttpSender(context);

        // create Handler which runs in mainThread
        initMainHandler();

        //start worker thread
        if (workThread == null) {
            // The worker thread is never quit; it lives as long as the singleton.
            workThread = new HandlerThread("LKME_THREAD");
            workThread.start();
            initWorkHandler(workThread.getLooper());
        }

        // register a receiver to listen to requests
        registerResultReceiver(context);
        // register a receiver to listen to sim state changes
        registerSimStateReceiver(context);
        // report sdk init to server
        reportInit();
        // register ActivityLifeCycle
        if (!activityCallbacksRegistered) {
            // The cast relies on context being the application context, which createInstance
            // always passes.
            registerActivityCallbacks((Application) context);
        }
        // report device info to server
        reportDeviceInfo();
    }

    /**
     * The main-thread side of the request pipeline. It handles only what 10002, posted by the
     * worker after each send, and ignores every other code.
     */
    public void initMainHandler() {
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10002:
                        try {
                            RequestTask request = (RequestTask) msg.obj;
                            ServerRequest sdkReq = request.getRequest();
                            ServerResponse post = request.getResponse();
                            // A null response produces no callback at all; the listener is not
                            // notified.
                            if (post != null) {
                                // Any status other than 200 becomes failure 10000 of type 3, with
                                // the status and message concatenated: for example, 500 and
                                // "error" give "500error".
                                if (post.getStatusCode() != 200) {
                                    LogUtils.error(post.getStatusCode() + post.getMessage());
                                    ResultNotifier.notifyFailed(10000, 3, tokenListener, post.getStatusCode() + post.getMessage());
                                } else {
                                    //处理请求成功的返回结果
                                    sdkReq.onRequestSucceeded(post, LinkAccount.currentInstance());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, such as a failed cast, is only printed, and the
                            // listener hears nothing.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The catch lets the SDK run where the lifecycle-callback API or the observer class is
     * missing; the flag then stays false.
     */
    @TargetApi(14)
    private void registerActivityCallbacks(Application application) {
        try {
            ActivityLifecycleObserver callbackHandler = new ActivityLifecycleObserver();
            // The object unregistered is the same new instance that is registered next.
            application.unregisterActivityLifecycleCallbacks(callbackHandler);//解绑
            application.registerActivityLifecycleCallbacks(callbackHandler);//再绑定
            activityCallbacksRegistered = true;
        } catch (NoSuchMethodError | NoClassDefFoundError Ex) {
            activityCallbacksRegistered = false;
        }
    }

    /**
     * 监听处理各种返回结果
     */
    private void registerResultReceiver(Context context) {

        // Local broadcasts are delivered on the main thread, so every field change in this
        // receiver happens on the main thread, just like the handler callbacks.
        BroadcastReceiver resultHandler = new BroadcastReceiver() {

            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Analytics hook, called before any handling; it does not affect the switch.
                PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, intent);
                int code = -1;
                if (intent != null) {
                    int errorCode;
                    // An intent without a "code" extra yields -1, which falls to default and is
                    // ignored.
                    code = intent.getIntExtra("code", -1);
                    switch (code) {
                        // 40201 carries the pre-login result. It is stored even when null, but the
                        // SIM and operator updates happen only for a non-null result.
                        case 40201:
                            //预取号完成，存储预取号结果
                            preLoginResult = intent.getParcelableExtra("broad_object");
                            if (preLoginResult != null) {
                                LogUtils.debug("预取号结果数据：" + preLoginResult.toString() + ", simState:" + simState);
                                // invalidAuthActivity reads preLoginResult, which is non-null
                                // here. If a result arrives while the SIM is not yet READY, an
                                // open auth page is told to refresh with the new mobile and
                                // operator.
                                if (simState != TelephonyManager.SIM_STATE_READY) {
                                    invalidAuthActivity();
                                }

                                // 预取号返回后始终将 SIM 状态置为 SIM_STATE_READY
                                simState = TelephonyManager.SIM_STATE_READY;

                                // An operator already known and equal to the result is kept.
                                // Otherwise the result's type is adopted: for example,
                                // operatorType 0 with a result type of 2 becomes 2.
                                if (operatorType != 0 && operatorType == preLoginResult.getOperatorType()) {
                                    break;

                                } else {
                                    operatorType = preLoginResult.getOperatorType();
                                }
                            }
                            break;
                        // 40203, 40204 and 40205 map to callback failures 10010, 10011 and 10012,
                        // all of type 1 and with an empty message.
                        case 40203:
                            errorCode = 10010;
                            ResultNotifier.notifyFailed(errorCode, 1, tokenListener, "");
                            break;
                        case 40204:
                            errorCode = 10011;
                            ResultNotifier.notifyFailed(errorCode, 1, tokenListener, "");
                            break;
                        case 40205:
                            errorCode = 10012;
                            ResultNotifier.notifyFailed(errorCode, 1, tokenListener, "");
                            break;
                        // Starts the actual login on the helper that operatorType selects; when
                        // operatorType is 0 or any other value, nothing happens and no callback
                        // fires. getLoginToken sends this code when the auth page is skipped.
                        case 40206:
                            //执行登陆取号操作
                            if (operatorType == 1) {
                                cmccHelper().login(tokenListener);
                            } else if (operatorType == 2) {
                                // The unicom login needs the access code from the stored pre-login
                                // result, so this path requires preLoginResult to be set.
                                unicomHelper().login(preLoginResult.getAccessCode(), tokenListener, timeout);
                            } else if (operatorType == 3) {
                                telecomHelper().login(tokenListener, timeout);
                            }
                            break;
                        // Generic failure: the code defaults to 10000 and the type to 3 when the
                        // extras are absent.
                        case 40207:
                            errorCode = intent.getIntExtra("broad_arg1", 10000);
                            int type = intent.getIntExtra("broad_arg2", 3);
                            String desc = intent.getStringExtra("broad_object");
                            ResultNotifier.notifyFailed(errorCode, type, tokenListener, desc);
                            break;
                        // Sent by the worker when stored session data makes a restorable request
                        // unnecessary. With false, prefetchAuthTokens returns at once if the
                        // operator is already known.
                        case 40210:
                            //执行预取号
                            prefetchTokens(LinkAccount.this, false);
                            break;
                        // Queues two independent requests; each is sent only when it was built
                        // without error and handleErrors returns false. A JSONException is
                        // reported as 10003, and any request not yet queued is skipped.
                        case 40211:
                            try {
                                JSONObject object = new JSONObject();
                                object.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);
                                ServerRequest openinstall = RequestFactory.createInstallRequest(object, getApplicationContext());
                                // This hasConstructError and handleErrors gate recurs before every
                                // send in this class: a request built with an error, or one that
                                // handleErrors has dealt with, is never queued.
                                if (!openinstall.hasConstructError()) {
                                    if (!openinstall.handleErrors(getApplicationContext())) {
                                        sendResultToWorker(openinstall);
                                    }
                                }
                                JSONObject optionsParams = new JSONObject();
                                optionsParams.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);
                                ServerRequest options = RequestFactory.createOptionsRequest(getApplicationContext(), optionsParams);
                                if (!options.hasConstructError()) {
                                    if (!options.handleErrors(getApplicationContext())) {
                                        sendResultToWorker(options);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtils.reportError(10003, 3, "", e);
                            }
                            break;
                        // Sends log type 2, then, if both report preferences are on, sends the
                        // login report once and starts the session timer through
                        // reportAndStartTimer.
                        case 40212:
                            JSONObject object = new JSONObject();
                            try {
                                object.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);
                                object.put(Constants.JsonKey.LOG_TYPE.getKey(), 2);
                                ServerRequest report = RequestFactory.createLogRequest(getApplicationContext(), object);
                                if (!report.hasConstructError()) {
                                    if (!report.handleErrors(getApplicationContext())) {
                                        sendResultToWorker(report);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtils.debug(e.getMessage());
                            }
                            // The report preferences are read only here. When either is off,
                            // reported stays false and the check repeats on the next 40212.
                            if (PrefHelper.getInstance(getApplicationContext()).isReportEnabled() && PrefHelper.getInstance(getApplicationContext()).isLoginReportEnabled()) {
                                if (!isReported(LinkAccount.this)) {
                                    reportLoginInfo(LinkAccount.this);
                                    setReported(LinkAccount.this, true);
                                }
                            }
                            break;
                        // After a 5-second delay, sends log type 1 and then resets and restarts
                        // the DateFormatter state for the application context.
                        case 40213:
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);
                                        obj.put(Constants.JsonKey.LOG_TYPE.getKey(), 1);
                                        ServerRequest request = RequestFactory.createLogRequest(getApplicationContext(), obj);
                                        if (!request.hasConstructError()) {
                                            if (!request.handleErrors(getApplicationContext())) {
                                                sendResultToWorker(request);
                                            }
                                        }
                                        DateFormatter.getInstance(getApplicationContext()).reset(getApplicationContext());
                                        DateFormatter.getInstance(getApplicationContext()).start(getApplicationContext());
                                    } catch (JSONException e) {
                                        LogUtils.debug(e.getMessage());
                                    }
                                }
                            }, 5000L);
                            break;
                        // Builds a continue-login request from the access type and token carried
                        // in the extras, together with the mobile number from the stored pre-login
                        // result.
                        case 40214:
                            JSONObject obj = new JSONObject();
                            try {
                                obj.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);

                                String accessType = intent.getStringExtra("broad_arg1");
                                String accessToken = intent.getStringExtra("broad_object");
                                obj.put(Constants.JsonKey.ACCESS_TYPE.getKey(), accessType);
                                obj.put(Constants.JsonKey.ACCESS_TOKEN.getKey(), accessToken);
                                // The mobile number comes from preLoginResult, so this code is
                                // expected only after a pre-login result has been stored.
                                obj.put(Constants.JsonKey.MOBILE.getKey(), preLoginResult.getMobile());
                                ServerRequest continueRequest = RequestFactory.createContinueLoginRequest(getApplicationContext(), obj);
                                if (!continueRequest.hasConstructError()) {
                                    if (!continueRequest.handleErrors(getApplicationContext())) {
                                        sendResultToWorker(continueRequest);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtils.debug(e.getMessage());
                            }
                            break;
                        // Ends the in-progress phase. On success, it marks the mobile network as
                        // verified and replays the queued getLoginToken and getMobileCode with the
                        // stored, already normalised timeout.
                        case 40215:
                            preLoginInProgress = false;
                            boolean success = intent.getBooleanExtra("broad_arg1", false);
                            // On failure, the queued calls are not replayed; the flags below are
                            // cleared anyway, so those callers get no callback from this path.
                            if (success) {
                                PrefHelper.getInstance(getApplicationContext()).setMobileNetworkVerified(true);
                                if (isLoginPending(LinkAccount.this)) {
                                    getLoginToken(timeout);
                                }
                                if (isMobileCodePending(LinkAccount.this)) {
                                    getMobileCode(timeout);
                                }
                            }
                            // Cleared after the replays, so a replayed call that queued itself
                            // again is discarded too.
                            loginPending = false;
                            mobileCodePending = false;
                            break;
                        // 40216 and 40217 are only reported, as 10015 and 10016; the token
                        // listener is not called.
                        case 40216:
                            errorCode = 10015;
                            LogUtils.reportError(errorCode, 3, "", null);
                            break;
                        case 40217:
                            errorCode = 10016;
                            LogUtils.reportError(errorCode, 3, "", null);
                            break;


                        default:
                            break;
                    }
                }
            }
        };

        // Only local broadcasts with this action reach the receiver. It is never unregistered,
        // matching the singleton's lifetime.
        IntentFilter handlerFilter = new IntentFilter();
        handlerFilter.addAction("cc.linkedme.linkaccount.MAIN_ACTION");
        LocalBroadcastManager.getInstance(context).registerReceiver(resultHandler, handlerFilter);
    }

    /**
     * Creates the handler only once, even if called again.
     */
    private void initWorkHandler(Looper loop) {
        if (workHandler == null) {
            workHandler = new Handler(loop) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 10001 is the only work item: one ServerRequest to send.
                        case 10001:
                            try {
                                ServerRequest request = (ServerRequest) msg.obj;
                                // generate idempotent key
                                if (RequestChecker.needsIdempotentKey(request)) {
                                    PrefHelper util = PrefHelper.getInstance(context);
                                    if (!util.isIgnoreIdempotent()) {
                                        request.setIdempotentKey(HashUtils.hash(request.getPayload()));
                                    }
                                }
                                RequestTask requestBody;
                                if (request.isPostRequest()) {
                                    /**
                                     *  读取持久化标志,为true时执行恢复动作
                                     * */
                                    if (RequestChecker.isRestorable(request)) {
                                        // For restorable POSTs the network call may be skipped. If
                                        // the force flag is off and the stored app key, session,
                                        // install and device ids are all non-empty and the key
                                        // matches the current one, the worker broadcasts 40210
                                        // instead of sending.
                                        PrefHelper prefs = PrefHelper.getInstance(context);
                                        if (!prefs.isForceRequest()) {
                                            /**
                                             * 判断数据正常，跳过后面的请求
                                             * */
                                            String storeAppKey = prefs.getAppKey();
                                            String sessionID = prefs.getSessionId();
                                            String installID = prefs.getInstallId();
                                            String deviceID = prefs.getDeviceId();

                                            // appKey is never null here, because getInstance
                                            // rejects empty keys before construction.
                                            if (!TextUtils.isEmpty(storeAppKey) && !TextUtils.isEmpty(sessionID) && !TextUtils.isEmpty(installID) && !TextUtils.isEmpty(deviceID) && appKey.equals(storeAppKey)) {
                                                /**
                                                 * 执行预取号
                                                 * */
                                                Intent intent = new Intent();
                                                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                                                intent.putExtra("code", 40210);
                                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                // Returning here means no 10002 message is posted,
                                                // so onRequestSucceeded does not run for the skipped
                                                // request.
                                                return;
                                            }
                                        } else {
                                            // The force flag is consumed by one restorable
                                            // request, so the next one may be skipped again.
                                            prefs.setForceRequest(false);
                                        }
                                    }
                                    requestBody = new RequestTask();
                                    requestBody.setRequest(request);
                                    // Blocking call on the worker thread, with a 10000 ms timeout.
                                    // The request path is passed as both the first and third
                                    // arguments.
                                    requestBody.setResponse(requestSender.sendPost(request.getRequestPath(), request.getPost(), request.getRequestPath(), 10000));
                                    //提交到主线程
                                    mainHandler.sendMessage(mainHandler.obtainMessage(10002, requestBody));

                                } else {
                                    requestBody = new RequestTask();
                                    requestBody.setRequest(request);
                                    // The GET variant also passes the debug flag to the sender.
                                    requestBody.setResponse(requestSender.sendGet(request.getRequestUrl(), request.getRequestPath(), request.getGetParams(), 10000, LogUtils.isDebug()));
                                    //提交到主线程
                                    mainHandler.sendMessage(mainHandler.obtainMessage(10002, requestBody));
                                }


                            } catch (final Exception e) {
                                // Any exception from building or sending becomes failure 10000 of
                                // type 3, posted to the main thread so listeners are always called
                                // there.
                                LogUtils.printException(e);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResultNotifier.notifyFailed(10000, 3, tokenListener, String.valueOf(e.getMessage()));
                                    }
                                });

                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * The static accessors below let other SDK classes reach this singleton's private state and
     * methods. Each setter returns the value it stored.
     */
    public static void dispatchResult(LinkAccount linkAccount, ServerRequest request) {
        linkAccount.sendResultToWorker(request);
    }

    private void handleResult(ServerRequest request) {
        if (request.hasConstructError()) return;
        if (!request.handleErrors(context)) {
            sendResultToWorker(request);
        }
    }

    /**
     * Passing true forces a new probe even when the operator is known; the SIM receiver does this.
     */
    public static void prefetchTokens(LinkAccount linkAccount, boolean isOperateSimListener) {
        linkAccount.prefetchAuthTokens(isOperateSimListener);
    }

    /**
     * 向三家运营商同时发起预取号，以确定当前运营商
     */
    private void prefetchAuthTokens(final boolean isOperateSimListener) {

        // Calls not triggered by the SIM receiver do nothing once an operator has been found, so
        // fetchTokenForOperator can call this unconditionally.
        if (!isOperateSimListener && operatorType != 0) return;

        // The three listeners differ only in the operator type they set. onFailed is empty, so if
        // none reports 6666, operatorType stays 0 and the 5-second check in fetchTokenForOperator
        // or preLogin reports 10005.
        TokenResultListener telecomListener = new TokenResultListener() {
            @Override
            public void onSuccess(int innertype, TokenResult resultData, String message) {
                // Only result code 6666 counts. Other results are ignored, and the operator type
                // stays unchanged.
                if (resultData.getResultCode() == 6666) {
                    setOperatorType(LinkAccount.this, 3);
                    // After a SIM change, a full preLogin is scheduled for 1 s later instead of
                    // answering the listener. Otherwise, only a success that finds preLoginPending
                    // set forwards the result and clears the flag, so later successes are not
                    // forwarded.
                    if (isOperateSimListener) {
                        retryPreLoginDelayed(1000);
                    } else if (isPreLoginPending(LinkAccount.this)) {
                        setPreLoginPending(LinkAccount.this, false);
                        tokenListener.onSuccess(innertype, resultData, message);
                    }
                }
            }

            @Override
            public void onFailed(int innertype, String message) {
            }
        };
        // Replaces any cached helper with the getInstance result before starting its pre-login.
        telecomHelper = TelecomAuthHelper.getInstance(context);
        // Operator probing always uses a fixed 5-second timeout, independent of the caller's
        // timeout.
        telecomHelper.preLogin(telecomListener, 5 * 1000);


        // Unicom listener: a 6666 result sets operator type 2.
        TokenResultListener unicomListener = new TokenResultListener() {
            @Override
            public void onSuccess(int innertype, TokenResult resultData, String message) {
                if (resultData.getResultCode() == 6666) {
                    setOperatorType(LinkAccount.this, 2);
                    if (isOperateSimListener) {
                        retryPreLoginDelayed(1000);
                    } else if (isPreLoginPending(LinkAccount.this)) {
                        setPreLoginPending(LinkAccount.this, false);
                        tokenListener.onSuccess(innertype, resultData, message);
                    }

                }
            }

            @Override
            public void onFailed(int callbackType, String message) {
            }
        };
        unicomHelper = UnicomAuthHelper.getInstance(context);
        unicomHelper.preLogin(unicomListener, 5 * 1000);

        // Cmcc listener: a 6666 result sets operator type 1, and the cmcc helper is probed last.
        TokenResultListener cmccListener = new TokenResultListener() {
            @Override
            public void onSuccess(int innertype, TokenResult resultData, String message) {
                if (resultData.getResultCode() == 6666) {
                    setOperatorType(LinkAccount.this, 1);
                    if (isOperateSimListener) {
                        retryPreLoginDelayed(1000);
                    } else if (isPreLoginPending(LinkAccount.this)) {
                        setPreLoginPending(LinkAccount.this, false);
                        tokenListener.onSuccess(innertype, resultData, message);
                    }
                }
            }

            @Override
            public void onFailed(int innertype, String message) {
            }
        };
        cmccHelper = CmccAuthHelper.getInstance(context);
        cmccHelper.preLogin(cmccListener, 5 * 1000);
    }

    /**
     * Tracks SIM slots so that operator detection runs again after cards finish loading.
     */
    private void registerSimStateReceiver(final Context context) {
        // Runs only once per instance, because simState leaves -1 below and is never set back to
        // -1.
        if (simState != -1) return;
        simState = TelephonyManager.SIM_STATE_UNKNOWN;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The starting state comes from TelephonyManager. Later, 40201 and retryPreLoginDelayed
        // force READY, and non-LOADED broadcasts force UNKNOWN.
        simState = telephonyManager.getSimState();

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, intent);
                // Only this action is registered, so the check always holds for delivered intents.
                if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")) {
                    TelephonyManager measureTM = (TelephonyManager) receiverContext.getSystemService(Context.TELEPHONY_SERVICE);
                    int state = measureTM.getSimState();
                    String extra = intent.getStringExtra(SIM_STATE_EXTRA);
                    // Broadcasts without a slot extra are counted as slot 0.
                    int slotId = intent.getIntExtra(SLOT_EXTRA, 0);
                    LogUtils.debug("sim 卡监听结果：" + state + ", stateExtra:" + extra + ", slotId:" + slotId);
                    // Once the state is READY, further LOADED events are ignored, which keeps
                    // repeated SIM broadcasts from re-probing the operators.
                    if (STATE_LOADED.equals(extra) && getSimState(LinkAccount.this) == TelephonyManager.SIM_STATE_READY) {
                        //已完成预取号则不再处理
                        return;
                    }
                    // Any other state string, or a missing one, drops the tracked state to UNKNOWN
                    // and marks the slot as not loaded, so the next LOADED event re-probes.
                    if (!STATE_LOADED.equals(extra)) {
                        setSimState(LinkAccount.this, TelephonyManager.SIM_STATE_UNKNOWN);
                        simCardStateMap.put(slotId, false);

                    } else {
                        LogUtils.debug("sim 卡监听结果：" + state + ", simCardStateMap:" + simCardStateMap.toString());
                        if (STATE_LOADED.equals(extra)) {
                            simCardStateMap.put(slotId, true);
                            LogUtils.debug("sim 卡监听结果：" + state + ", tempSimDataCard:" + getDataSubscriptionId(LinkAccount.this, context) + ", simCardStateMap.size():" + simCardStateMap.size());
                            //双卡时需两张卡都加载完成
                            if (simCardStateMap.size() == 2) {
                                // With two slots tracked, both must be loaded. For example,
                                // {0:true, 1:false} returns here, while with one tracked slot a
                                // single LOADED event is enough to re-probe.
                                Iterator iterator = simCardStateMap.entrySet().iterator();
                                Map.Entry entry1 = (Map.Entry) iterator.next();
                                Map.Entry entry2 = (Map.Entry) iterator.next();
                                if (!(Boolean) entry1.getValue() || !(Boolean) entry2.getValue()) {
                                    return;
                                }
                            }
                            // Passing true makes prefetchAuthTokens probe even when an operator is
                            // already known, so a swapped card can change the type.
                            prefetchTokens(LinkAccount.this, true);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        // Registered on the application context passed in by the constructor and never
        // unregistered.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Returns the default data subscription id, or 0 where it cannot be read.
     */
    private int queryDataSubscriptionId(Context context) {
        int defaultDataId = 0;

        // Below API 22 the method always returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // API 24 and later use the public static method. API 22 and 23 call the method named
            // getDefaultDataSubId through reflection instead; any failure there is logged and
            // leaves 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                defaultDataId = SubscriptionManager.getDefaultDataSubscriptionId();
            } else {
                try {
                    Method defaultDataIdMethod = SubscriptionManager.class.getDeclaredMethod("getDefaultDataSubId");
                    defaultDataId = (Integer) defaultDataIdMethod.invoke(subscriptionManager);
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
            }
        }
        return defaultDataId;
    }

    /**
     * Creates a new main-looper Handler for each call. After the delay, it forces the SIM state to
     * READY and runs the full preLogin with the stored timeout, which is already one of 2000, 5000
     * or 8000.
     */
    private void retryPreLoginDelayed(int delayMills) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("sim 卡已就绪，重新预取号。");
                setSimState(LinkAccount.this, TelephonyManager.SIM_STATE_READY);
                preLogin(getTimeout(LinkAccount.this));
            }
        }, delayMills);
    }

    public static void postRetryPreLogin(LinkAccount linkAccount, int delayMills) {
        linkAccount.retryPreLoginDelayed(delayMills);
    }

    public static int setOperatorType(LinkAccount linkAccount, int operatorType) {
        linkAccount.operatorType = operatorType;
        return operatorType;
    }

    public static boolean isReported(LinkAccount linkAccount) {
        return linkAccount.reported;
    }

    public static void reportLoginInfo(LinkAccount linkAccount) {
        linkAccount.reportAndStartTimer();
    }

    public static boolean setReported(LinkAccount linkAccount, boolean reported) {
        linkAccount.reported = reported;
        return reported;
    }

    public static Handler getMainHandler(LinkAccount linkAccount) {
        return linkAccount.mainHandler;
    }

    /**
     * Requests are dropped silently while the worker handler is missing.
     */
    private void sendResultToWorker(final ServerRequest request) {
        if (workHandler == null) return;
        // A request is dispatched at once unless all three hold: Wi-Fi is off, the manufacturer is
        // the one name checked, and the probe has not yet seen a 200.
        if (DateFormatter.getInstance(context).isWifiConnected() || !"oppo".equals(Build.MANUFACTURER.toLowerCase()) || networkReachable) {
            Message msg = workHandler.obtainMessage(10001, request);
            workHandler.sendMessage(msg);
        } else {
            // Rechecks reachability on each tick of a 6-second countdown at 2-second steps. The
            // first reachable tick sends the request and cancels the timer; onFinish is empty, so
            // a request still unsent after 6 seconds is not sent.
            new CountDownTimer(6000L, 2000L) {
                @Override
                public void onTick(long l) {
                    if (isNetworkReachable(LinkAccount.this)) {
                        Message msg = workHandler.obtainMessage(10001, request);
                        workHandler.sendMessage(msg);
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    public static int setSimState(LinkAccount linkAccount, int simState) {
        linkAccount.simState = simState;
        return simState;
    }

    public static Context getContext(LinkAccount linkAccount) {
        return linkAccount.context;
    }

    /**
     * Unlike getInstance(), this reports nothing when the instance is null.
     */
    public static LinkAccount currentInstance() {
        return instance;
    }

    public static HttpSender getRequestSender(LinkAccount linkAccount) {
        return linkAccount.requestSender;
    }

    public static String readAppKey(LinkAccount linkAccount) {
        return linkAccount.appKey;
    }

    /**
     * 获取正在使用的 SIM ID
     */
    public static int getDataSubscriptionId(LinkAccount linkAccount, Context context) {
        // Delegates to queryDataSubscriptionId; the SIM receiver uses it only for logging.
        return linkAccount.queryDataSubscriptionId(context);
    }

    public static void startFetchTokenForOperator(LinkAccount linkAccount) {
        linkAccount.fetchTokenForOperator();
    }

    public static boolean isNetworkReachable(LinkAccount linkAccount) {
        return linkAccount.networkReachable;
    }

    private void flushPendingRequests() {
        try {
            requestLock.acquire();
            if (requestCache.size() > 0) {
                ServerRequest cache = requestCache.peek();
                requestLock.release();
                if (cache != null) {
                    sendResultToWorker(cache);
                } else {
                    requestCache.remove((ServerRequest) null);
                }
            } else {
                requestLock.release();
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
    }

    /**
     * Type 0 comes from preLogin, 1 from getLoginToken and 2 from getMobileCode. Without the
     * internet permission, every type fails with reported error 10015.
     */
    private boolean checkPreconditions(int type) {
        if (!NetworkUtils.hasInternetPermission(context)) {
            LogUtils.reportError(10015, 3, "", null);
            return false;
        }
        // With no listener set, preLogin proceeds with a no-op listener, so its results go
        // nowhere. Login and mobile-code calls fail with 10008 instead.
        if (tokenListener == null) {
            if (0 != type) {
                LogUtils.reportErrorCode(10008, "", null);
                return false;
            }
            tokenListener = new TokenResultListener() {
                @Override
                public void onSuccess(int innertype, TokenResult resultData, String message) {

                }

                @Override
                public void onFailed(int innertype, String message) {

                }
            };
        }
        return true;
    }

    /**
     * Maps any requested timeout to one of three values: 1500 gives 2000, both 2000 and 8000 give
     * 5000, and 8001 gives 8000.
     */
    private int computeTimeout(int requestedTimeout) {
        if (requestedTimeout < 2000) {
            return 2000;
        } else if (requestedTimeout <= 8000) {
            return 5000;
        } else {
            return 8000;
        }
    }

    public static int getTimeout(LinkAccount linkAccount) {
        return linkAccount.timeout;
    }

    /**
     * OPPO 设备连着 WiFi 时断开 WiFi 检测移动网络，移动网络尚未确认可用时返回 false
     */
    private boolean ensureMobileNetwork() {
        // Applies only to one manufacturer; every other device, or any exception, returns true.
        try {
            final String manufacturer = Build.MANUFACTURER.toLowerCase();
            if ("oppo".equals(manufacturer)) {
                final PrefHelper util = PrefHelper.getInstance(this.context);
                boolean wifiConnected = DateFormatter.getInstance(this.context).isWifiConnected();
                // Disconnecting is attempted only when Wi-Fi is connected, mobile data is enabled,
                // the mobile network has not been verified yet, and the app holds
                // CHANGE_WIFI_STATE.
                boolean shouldReconnectMobile = wifiConnected && NetworkUtils.isMobileDataEnabled(this.context) && !util.isMobileNetworkVerified() && this.context.checkCallingOrSelfPermission("android.permission.CHANGE_WIFI_STATE") == PackageManager.PERMISSION_GRANTED;

                if (shouldReconnectMobile) {
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // Wi-Fi is dropped so that the probe below goes out over mobile data.
                    // Reassociation happens in finally, whether or not the probe succeeds.
                    wifiManager.disconnect();
                    // The probe runs off the main thread because HttpURLConnection blocks; only a
                    // 200 marks the network verified, and that flag is written on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection connection = null;
                            try {
                                URL url = new URL("https://sdk-host.example/");
                                connection = (HttpURLConnection) url.openConnection();
                                if (connection.getResponseCode() == 200) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PrefHelper.getInstance(LinkAccount.this.context).setMobileNetworkVerified(true);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtils.printException(e);
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                                wifiManager.reassociate();
                            }
                        }
                    }).start();
                }
                // The probe thread updates the flag later, so the first call after a disconnect
                // normally returns false, which makes preLogin wait 5 seconds before fetching.
                return !wifiConnected || util.isMobileNetworkVerified();
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return true;
    }

    /**
     * Lazy accessors, used by the login and mobile-code paths so that a helper exists even if
     * prefetchAuthTokens never ran.
     */
    private UnicomAuthHelper unicomHelper() {
        if (unicomHelper == null) {
            unicomHelper = UnicomAuthHelper.getInstance(context);
        }
        return unicomHelper;
    }

    public static UnicomAuthHelper getUnicomHelper(LinkAccount linkAccount) {
        return linkAccount.unicomHelper();
    }

    private TelecomAuthHelper telecomHelper() {
        if (telecomHelper == null) {
            telecomHelper = TelecomAuthHelper.getInstance(context);
        }
        return telecomHelper;
    }

    public static TelecomAuthHelper getTelecomHelper(LinkAccount linkAccount) {
        return linkAccount.telecomHelper();
    }

    public static int getSimState(LinkAccount linkAccount) {
        return linkAccount.simState;
    }

    private CmccAuthHelper cmccHelper() {
        if (cmccHelper == null) {
            cmccHelper = CmccAuthHelper.getInstance(context);
        }
        return cmccHelper;
    }

    public static CmccAuthHelper getCmccHelper(LinkAccount linkAccount) {
        return linkAccount.cmccHelper();
    }

    /**
     * Sends log type 0, then schedules the session end according to the stored duration interval.
     */
    private void reportAndStartTimer() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);
            object.put(Constants.JsonKey.LOG_TYPE.getKey(), 0);
            ServerRequest startRequest = RequestFactory.createLogRequest(context, object);
            if (!startRequest.hasConstructError()) {
                if (!startRequest.handleErrors(context)) {
                    sendResultToWorker(startRequest);
                }
            }
        } catch (JSONException e) {
            LogUtils.debug(e.getMessage());
        }
        PrefHelper util = PrefHelper.getInstance(context);
        // An interval of 0 ends the session at once. A positive interval ends it after that many
        // minutes: for example, 3 gives TimeUnit.MINUTES.toMillis(3) = 180000 ms. A negative value
        // does nothing.
        if (!util.isDurationReportDisabled()) {
            int autoSDKInterval = util.getDurationInterval();
            if (autoSDKInterval == 0) {
                SessionTracker.getInstance().endSession();
            } else if (autoSDKInterval > 0) {
                // If a timer is still pending, no second one is scheduled, so a repeated report
                // does not extend the session.
                if (durationTimer == null) {
                    LogUtils.debug("durationTimer is created");
                    durationTimer = new Timer();
                    // The task runs on the Timer's own thread and clears the field there.
                    durationTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            SessionTracker.getInstance().endSession();
                            durationTimer = null;
                        }
                    }, TimeUnit.MINUTES.toMillis(autoSDKInterval));
                }
            }
        }
    }

    public static Timer setDurationTimer(LinkAccount linkAccount, Timer durationTimer) {
        linkAccount.durationTimer = durationTimer;
        return durationTimer;
    }

    /**
     * The first request built during construction; a JSONException is reported as 10003.
     */
    private void reportInit() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(Constants.JsonKey.APP_KEY.getKey(), appKey);
            ServerRequest initRequest = RequestFactory.createInitRequest(object, context);
            if (!initRequest.hasConstructError()) {
                if (!initRequest.handleErrors(context)) {
                    sendResultToWorker(initRequest);
                }
            }
        } catch (JSONException e) {
            LogUtils.reportError(10003, 3, "", e);
        }
    }

    /**
     * Waits 5 seconds on the main thread, refreshes the device data and then sends a device-info
     * request with an empty body.
     */
    private void reportDeviceInfo() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DateFormatter.getInstance(context).refresh();
                ServerRequest deviceRequest = RequestFactory.createDeviceInfoRequest(new JSONObject(), context);
                if (!deviceRequest.hasConstructError()) {
                    if (!deviceRequest.handleErrors(context)) {
                        sendResultToWorker(deviceRequest);
                    }
                }
            }
        }, 5000L);
    }

    public static boolean isPreLoginPending(LinkAccount linkAccount) {
        return linkAccount.preLoginPending;
    }

    public static boolean isLoginPending(LinkAccount linkAccount) {
        return linkAccount.loginPending;
    }

    public static boolean setLoginPending(LinkAccount linkAccount, boolean loginPending) {
        linkAccount.loginPending = loginPending;
        return loginPending;
    }

    public static boolean isMobileCodePending(LinkAccount linkAccount) {
        return linkAccount.mobileCodePending;
    }

    public static boolean setMobileCodePending(LinkAccount linkAccount, boolean mobileCodePending) {
        linkAccount.mobileCodePending = mobileCodePending;
        return mobileCodePending;
    }

    public static PreLoginResult getPreLoginResult(LinkAccount linkAccount) {
        return linkAccount.preLoginResult;
    }

    public static PreLoginResult setPreLoginResult(LinkAccount linkAccount, PreLoginResult preLoginResult) {
        linkAccount.preLoginResult = preLoginResult;
        return preLoginResult;
    }

    /**
     * Without an explicit config, a default is built once and then reused.
     */
    public AuthUIConfig getAuthUIConfig() {
        if (authUIConfig == null) {
            authUIConfig = new AuthUIConfig.Builder().create();
        }
        return authUIConfig;
    }

    public static Handler getWorkHandler(LinkAccount linkAccount) {
        return linkAccount.workHandler;
    }

    public static Map getSimCardStateMap(LinkAccount linkAccount) {
        return linkAccount.simCardStateMap;
    }

    public static boolean setPreLoginPending(LinkAccount linkAccount, boolean preLoginPending) {
        linkAccount.preLoginPending = preLoginPending;
        return preLoginPending;
    }

    public static TokenResultListener getTokenResultListener(LinkAccount linkAccount) {
        return linkAccount.tokenListener;
    }

    public static boolean setPreLoginInProgress(LinkAccount linkAccount, boolean preLoginInProgress) {
        linkAccount.preLoginInProgress = preLoginInProgress;
        return preLoginInProgress;
    }

    public static int getOperatorType(LinkAccount linkAccount) {
        return linkAccount.operatorType;
    }

    /**
     * Runs when preLogin starts fetching, either right away or after the 5-second wait.
     */
    private void fetchTokenForOperator() {
        // Returns immediately when the operator is known. When it is still 0, this starts the
        // three probes, and the switch below takes case 0.
        prefetchAuthTokens(false);
        switch (operatorType) {
            case 1:
                cmccHelper().preLogin(tokenListener, timeout);
                break;
            case 2:
                unicomHelper().preLogin(tokenListener, timeout);
                break;
            case 3:
                telecomHelper().preLogin(tokenListener, timeout);
                break;
            // An unknown operator is resolved by the probes. If none succeeds within 5 seconds,
            // failure 10005 of type 0 is sent; a probe success in time answers the waiting caller
            // instead, because preLoginPending is set.
            case 0:
                preLoginPending = true;
                // The delayed check rereads operatorType, so a probe that succeeds before it fires
                // suppresses the failure.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (operatorType == 0) {
                            LogUtils.error("无法确定当前运营商");
                            ResultNotifier.notifyFailed(10005, 0, tokenListener, "无法确定当前运营商");
                        }
                    }
                }, 5000L);
                break;
            default:
                break;
        }
    }

    public static boolean setNetworkReachable(LinkAccount linkAccount, boolean networkReachable) {
        linkAccount.networkReachable = networkReachable;
        return networkReachable;
    }

    /**
     * Background loop that keeps probing until a request returns 200 and then exits. Nothing here
     * sets the flag back to false.
     */
    private void startNetworkProbe() {
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                // Each attempt is followed by a 2-second sleep. An interrupt is only logged, and
                // the loop continues.
                while (!isNetworkReachable(LinkAccount.this)) {
                    try {
                        URL url = new URL("https://sdk-host.example/");
                        // 在线检测
                        conn = (HttpURLConnection) url.openConnection();
                        if (conn.getResponseCode() == 200) {
                            setNetworkReachable(LinkAccount.this, true);
                        }
                    } catch (Throwable throwable) {
                        LogUtils.printException(throwable);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        LogUtils.printException(e);
                    }
                }
            }
        });
        probe.start();
    }

    /**
     * 请先调用 <code>preLogin(int timeout) </code>。
     * 获取本机号码认证 token 的方法。预取号尚未完成时，会在预取号成功后继续执行。
     */
    public void getLoginToken(int timeout) {
        // Calls without a listener fail here with 10008, as checkPreconditions requires for type
        // 1.
        if (!checkPreconditions(1)) return;
        this.timeout = computeTimeout(timeout);
        // Branch order matters. A running or pending pre-login queues the call; missing results
        // queue it and start preLogin; an unknown operator fails with 10006; otherwise the login
        // proceeds.
        if (preLoginInProgress || preLoginPending) {
            loginPending = true;
        } else if (preLoginResult == null) {
            // preLogin receives the caller's raw timeout, which preLogin normalises again.
            loginPending = true;
            preLogin(timeout);
        } else if (operatorType == 0) {
            // Reached only when a pre-login result exists but no operator type was recorded.
            LogUtils.error("无法确定当前运营商");
            ResultNotifier.notifyFailed(10006, 1, tokenListener, "无法确定当前运营商");
        } else {
            PrefHelper util = PrefHelper.getInstance(context);
            // When the auth page is skipped and not forced, the login is started through code
            // 40206 in the receiver; otherwise, the built-in auth page shows the pre-fetched
            // mobile number and operator type.
            if (util.isSkipAuthActivity() && !util.isAuthActivityForced()) {
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                intent.putExtra("code", 40206);
                LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);
            } else {
                Intent intent = new Intent(context, LoginAuthActivity.class);
                // NEW_TASK is needed because context is an application context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mobile", preLoginResult.getMobile());
                intent.putExtra("operatorType", preLoginResult.getOperatorType());
                context.startActivity(intent);
            }
        }
    }

    /**
     * 本机号码验证
     */
    public void getMobileCode(int timeout) {
        // Calls without a listener fail here with 10008, as checkPreconditions requires for type
        // 2.
        if (!checkPreconditions(2)) return;
        this.timeout = computeTimeout(timeout);
        // Only a running pre-login queues this call; preLoginPending alone does not. Unlike
        // getLoginToken, a missing result fails at once with 10011 instead of starting preLogin.
        if (preLoginInProgress) {
            mobileCodePending = true;
        } else if (preLoginResult == null) {
            ResultNotifier.notifyFailed(10011, 2, tokenListener, "");
        } else if (operatorType == 3) {
            telecomHelper().getMobileCode(tokenListener, timeout);
        } else if (operatorType == 1) {
            // The cmcc variant takes no timeout; the telecom and unicom calls pass the caller's
            // raw value.
            cmccHelper().getMobileCode(tokenListener);
        } else if (operatorType == 2) {
            unicomHelper().getMobileCode(tokenListener, timeout);
        } else {
            LogUtils.error("无法确定当前运营商");
            ResultNotifier.notifyFailed(10007, 2, tokenListener, "无法确定当前运营商");
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAuthUIConfig(AuthUIConfig authUIConfig) {
        this.authUIConfig = authUIConfig;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        return SDK_VERSION;
    }

    /**
     * Switches both the SDK's own logging and the AuthnHelper debug mode.
     */
    public void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
        AuthnHelper.setDebugMode(debug);
    }

    /**
     * SDK 认证完成后回调方法
     *
     * @param listener 通过该参数监听SDK回调状态。
     */
    public void setTokenResultListener(TokenResultListener listener) {
        // A null listener is rejected with reported error 10008, and the previous listener stays
        // in place.
        if (listener == null) {
            LogUtils.reportErrorCode(10008, "", null);
        } else {
            tokenListener = listener;
        }
    }

    /**
     * @param userDefine 是否使用默认授权页 true使用 false不使用
     *                   在使用{@link #getLoginToken(int)}方法前调用
     */
    public void useDefaultAuthActivity(boolean userDefine) {
        // Persisted through PrefHelper, so the choice survives process restarts.
        PrefHelper util = PrefHelper.getInstance(context);
        util.setUseDefaultAuthActivity(userDefine);
    }


    /**
     * 退出登录页
     */
    public void quitAuthActivity() {
        // Uses LOGIN_ACTION rather than MAIN_ACTION, so the receiver registered in this class
        // never sees it.
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("code", 40202);
        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 关闭Loading框
     */
    public void closeLoadingView() {
        // Code 40208 on LOGIN_ACTION; it is handled outside this class, like 40202.
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("code", 40208);
        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * 无效化授权页面
     */
    public void invalidAuthActivity() {
        // Requires preLoginResult to be non-null; the receiver calls this only after storing a
        // non-null result.
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("mobile", preLoginResult.getMobile());
        intent.putExtra("operatorType", preLoginResult.getOperatorType());
        intent.putExtra("code", 40218);
        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * 预取本机号码 调取当前sdk功能前，请先调用此方法
     *
     * @param timeout 超时时间（毫秒），会被调整为 2000、5000 或 8000
     */
    public void preLogin(int timeout) {
        // With no listener set, a no-op listener is installed, so preLogin still runs.
        if (!checkPreconditions(0)) return;
        // While PrefHelper holds no app key, nothing is probed. The call only marks a pending
        // pre-login and reports 10005 after 5 seconds if no operator is known by then.
        if (TextUtils.isEmpty(PrefHelper.getInstance(context).getAppKey())) {
            preLoginPending = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (operatorType == 0) {
                        LogUtils.error("无法确定当前运营商");
                        ResultNotifier.notifyFailed(10005, 0, tokenListener, "无法确定当前运营商，请延迟预取号");
                    }
                }
            }, 5000L);
            return;
        }
        // The timeout is stored only on this path. The early return above leaves the previous
        // value in place.
        preLoginPending = false;
        this.timeout = computeTimeout(timeout);
        // When ensureMobileNetwork returns false, fetching is delayed 5 seconds to let the
        // Wi-Fi-off probe finish.
        if (ensureMobileNetwork()) {
            preLoginInProgress = true;
            fetchTokenForOperator();
        } else {
            LogUtils.debug("oppo 手机未连接移动网络，延迟预登录");
            // onTick is empty. onFinish marks pre-login as in progress and starts fetching whether
            // or not the mobile network was verified in the meantime.
            new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Set through the static accessors, matching the direct path above, so code
                    // 40215 can later clear the flag.
                    setPreLoginInProgress(LinkAccount.this, true);
                    startFetchTokenForOperator(LinkAccount.this);
                }
            }.start();
        }
    }
}
