/*
 * Opens a customer-service chat with the MOYU IM kit for the current app user, logging in and
 * authenticating first when the kit is not yet connected. Callers take the singleton, call attach
 * with an activity, may call setSessionCustomization, then call start. start shows a loading
 * indicator, and openChat either launches the chat screen directly or runs initKit; initKit
 * initializes the kit, calls loginUser and registers the UI listeners. loginUser gets a MOYU user
 * id, runs the kit's API init and then authenticate, whose response observer opens the chat
 * screen. The activity is held weakly and every callback fetches it again through resolveActivity,
 * and attach registers a provider that loads promotion goods through loadItemList and
 * buildActivityData.
 */
package com.teldano.module.zhefengle.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserve;
import com.mivonor.im.udp.core.service.MOYUObserver;
import com.mivonor.im.udp.utils.open.MOYULog;
import com.mivonor.moyu.uikit.api.core.MOYUAPiInit;
import com.mivonor.moyu.uikit.api.core.MOYUIMKit;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.api.model.session.MOYUSessionActivityListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUSessionEventListener;
import com.mivonor.moyu.uikit.business.session.actions.BaseAction;
import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;
import com.mivonor.moyu.uikit.common.util.sys.TimeUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.mivonor.moyu.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.google.gson.Gson;
import com.ut.device.UTDevice;
import com.teldano.module.zhefengle.app.action.CTakeOrderActions;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.MOYUActivityPOJO;
import com.teldano.module.zhefengle.app.pojo.MOYULoginPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.common.ChatManager;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.LoadingUtil;
import app.util.AdvertClickAction;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import rx.android.schedulers.AndroidSchedulers;

public class MOYUServicesManager {
    private final String authKey = "FIRST_AUTH";
    /**
     * Marks a jump whose data is a goods id, while pageType marks one whose data is a
     * Gson-serialized BasePageJumpPOJO; buildActivityData writes these markers and
     * onActivityItemClick switches on them.
     */
    private final String goodsType = "0";
    private final String pageType = "1";
    public final static String serviceName = "墨鱼客服";
    /**
     * Held weakly so the singleton does not keep a finished activity alive. It is set only by
     * attach, so attach must run before any method that reaches resolveActivity.
     */
    private transient WeakReference<Activity> activityRef;
    /**
     * Passed to startP2pMsgActivity each time the chat screen opens; attach builds a default one
     * holding the take-order action, and setSessionCustomization can replace it.
     */
    private DefaultP2PSessionCustomization sessionCustomization;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed manager.
     */
    public static volatile MOYUServicesManager instance;
    /**
     * Last promotion response stored by loadItemList and read by buildActivityData.
     */
    private MOYUActivityPOJO activityPojo;


    //发送认证请求,认证成功后打开聊天界面
    private void authenticate() {
        MOYUIMKit.getInstance().setAppVersion("4.8.2");
        MOYUIMKit.getInstance().setAppName("海淘免税店");
        // Receives the auth response. A session id of -1 means no session, so the loading
        // indicator is dismissed but no chat screen opens.
        MOYUObserver<Long> observer = new MOYUObserver<Long>() {
            @Override
            public void onEvent(Long sessionId) {
                LoadingUtil.dismissLoading(resolveActivity());
                if (!sessionId.equals(-1L)) {
                    MOYUIMKit.getInstance().setSessionID(sessionId);
                    String endTime = "end____ " + TimeUtil.getDateTimeString(System.currentTimeMillis(),
                        "yyyy-MM-dd hh:mm:ss:SSS");
                    MOYUUIKit.startP2pMsgActivity(resolveActivity(), sessionCustomization);
                    // Once the chat screen is open, the unread count is fetched, and ChatManager
                    // refreshes its unread state only if an activity can still be resolved.
                    MOYUAPiInit.getUnReadMsg(new MOYUAPiInit.onApiListener() {
                        @Override
                        public void onSuccess() {
                            if (resolveActivity() == null) {
                                return;
                            }
                            ChatManager.getInstance().refreshUnreadState();
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showError(msg);
                        }
                    });
                }
                // The observer removes itself after the first response, success or not, so a later
                // authenticate call does not leave two observers that each open the chat screen.
                MOYUIMKit.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveAuthResponse(this);
            }
        };

        String authTime = "auth____ " + TimeUtil.getDateTimeString(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss:SSS");
        //提交认证数据
        MOYUIMKit.getInstance().getService(MOYUMessageService.class).sendAuth(MOYUIMKit.getInstance().getAppKey(),
            MOYUIMKit.getInstance().getUserID(), new MOYUObserver<Integer>() {
                @Override
                public void onEvent(Integer ret) {
                    if (ret == 0) {
                        MOYULog.i(getClass(), "登陆/连接信息已成功发出！");
                    } else {
                        MOYULog.i(getClass(), "数据发送失败。错误码是：" + ret + "！");
                    }
                }
            }, observer);
    }

    /**
     * Falls back to the navigator's current activity when the weak reference has been cleared. The
     * result can still be null, so callers check it before launching screens.
     */
    private Activity resolveActivity() {
        Activity activity = activityRef.get();
        if (activity == null) {
            MOYULog.e(getClass(), "Activity be recycled by vm ");
            activity = ActivityNavigator.getInstance().getCurrentActivity();
        }
        return activity;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static MOYUServicesManager getInstance() {
        if (instance == null) {
            synchronized (MOYUServicesManager.class) {
                if (instance == null) instance = new MOYUServicesManager();
            }
        }
        return instance;
    }

    /**
     * A connected kit reuses its session and the chat screen opens at once; otherwise the init,
     * login and auth chain runs, and the chat screen opens later from the auth observer.
     */
    private void openChat() {
        if (MOYUIMKit.getInstance().isInitAndConnectedToServer()) {
            LoadingUtil.dismissLoading(resolveActivity());
            if (resolveActivity() == null) return;
            MOYUUIKit.startP2pMsgActivity(resolveActivity(), sessionCustomization);
        } else {
            initKit();
        }
    }

    private void initKit() {
        String userId = String.valueOf(UserSession.getUserId(resolveActivity()));
        String userName = UserSession.getUserName(resolveActivity());
        // Each early exit dismisses the loading indicator that start showed, so the user is not
        // left on a spinner.
        if (resolveActivity() == null) {
            ToastUtils.showError("页面缺失");
            LoadingUtil.dismissLoading(resolveActivity());
            return;
        }
        if (userId.isEmpty() || userName.isEmpty()) {
            ToastUtils.showError("用户信息不完全,请联系客服");
            LoadingUtil.dismissLoading(resolveActivity());
            return;
        }
        String url = "";
        // Any exception along this chain of cached config lookups is only printed and leaves url
        // empty; kit init still goes ahead.
        try {
            url = GLStaticResourceUtil.getInstance().getCachedResource().getCustomer_service_choice().getMoyu_path();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The device's UTDID is passed as the device identifier.
        MOYUIMKit.getInstance().init(resolveActivity().getApplicationContext(), "YOUR_MOYU_APP_KEY",
            "YOUR_MOYU_APP_SECRET", UTDevice.getUtdid(resolveActivity()), url, "");

        // Login starts here, and its results arrive through callbacks; the session listeners below
        // are registered without waiting for them.
        loginUser();

        MOYUUIKit.setSessionListener(new MOYUSessionEventListener() {
            @Override
            public void onGoodsItemClicked(Context context, MOYUGoodsPayload goodsPayload) {
                if (goodsPayload == null) return;
                if (resolveActivity() == null) return;
                try {
                    // A goods id that is not a number throws here, and the catch only prints it,
                    // so the click does nothing.
                    long id = Long.parseLong(goodsPayload.getGoodsID());
                    ActivityLauncher.openGoodsDetailSimple(resolveActivity(), id, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOrderItemClicked(Context context, MOYUOrderPayload orderPayload) {
                if (orderPayload == null) return;
                if (resolveActivity() == null) return;
                ActivityLauncher.openOrderDetailByNum(resolveActivity(), orderPayload.getOrderNo(),
                    null);
            }

            @Override
            public void onAckMsgClicked(Context context, MOYUMessage message) {

            }

            @Override
            public void onAvatarClicked(Context context, MOYUMessage message) {

            }

            @Override
            public void onAvatarLongClicked(Context context, MOYUMessage message) {

            }
        });

        // extraData picks the action: goodsType parses jumpData as a goods id, pageType
        // deserializes it into a BasePageJumpPOJO for AdvertClickAction, and any other value is
        // ignored.
        MOYUUIKit.setActivityListener(new MOYUSessionActivityListener() {
            @Override
            public void onActivityItemClick(MOYUActivityData.JumpPOJO jumpPOJO) {
                if (resolveActivity() == null) return;
                if (jumpPOJO == null) return;
                String extraData = jumpPOJO.getExtraData();
                jumpPOJO.getJumpType();
                String data = jumpPOJO.getJumpData();
                try {
                    // A null extraData makes this String switch throw NullPointerException; the
                    // outer catch prints it and the click is ignored.
                    switch (extraData) {
                        case goodsType:
                            long id = Long.parseLong(data);
                            ActivityLauncher.openGoodsDetailSimple(resolveActivity(), id, null);
                            break;
                        case pageType:
                            try {
                                BasePageJumpPOJO pojo =
                                    new Gson().fromJson(data, BasePageJumpPOJO.class);
                                AdvertClickAction.handleClick(resolveActivity(), pojo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityLoadMore(MOYUActivityData.JumpPOJO jumpPOJO) {

            }
        });

        // Unread changes from the kit are rebroadcast to the app, and clicked chat links are
        // resolved through the server by handleLinkClick.
        MOYUUIKit.setUnReadMsgChangeListener(msg -> {
            broadcastUnReadMsg(msg);
        });
        MOYUUIKit.setUrlClickListener(link -> {
            handleLinkClick(link);
        });
    }

    /**
     * Sends the unread message in an Intent under "moyu_unread", with a channel extra, as a
     * broadcast that receivers match by its action string. The debug log always runs, but the
     * broadcast is skipped when no activity can be resolved.
     */
    private void broadcastUnReadMsg(MOYUUnReadMsg unReadMsg) {
        AppLog.debug("unread__", "unread count: " + unReadMsg.getUnReadMessageCount() + " " +
            unReadMsg.getLastSessionMessagePayload());
        Intent intent = new Intent();
        intent.setAction("modulezhefengle.cn.notify_moyu_unread_msg");
        intent.putExtra("moyu_unread", unReadMsg);
        intent.putExtra("channel", "com.teldano.module.zhefenglepink.app");
        Activity activity = resolveActivity();
        if (activity == null) return;
        activity.sendBroadcast(intent);
    }

    /**
     * A nonzero stored MOYU user id is reused directly. Zero means no id has been fetched yet, so
     * one is requested from the login endpoint and saved, and the next call takes the first path.
     */
    private void loginUser() {
        long userId = UserSession.getMoyuUserId(resolveActivity());
        if (userId != 0) {
            MOYUIMKit.getInstance().setUserID(String.valueOf(userId));
            UserSession.saveMoyuUserId(resolveActivity(), userId);
            String httpStartTime = "http start____ " + TimeUtil.getDateTimeString(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss:SSS");
            // In this path authenticate runs before loginSuccess and setUserData; in the server
            // path below it runs last.
            MOYUAPiInit.init(new MOYUAPiInit.onApiListener() {
                @Override
                public void onSuccess() {
                    String httpEndTime = "http end____ " +
                        TimeUtil.getDateTimeString(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss:SSS");
                    MOYUServicesManager.this.authenticate();
                    MOYUUIKitImpl.loginSuccess(MOYUIMKit.getInstance().getUserID());
                    MOYUIMKit.getInstance().setHasInitAuth(false);
                    MOYUIMKit.getInstance().setUserData(UserSession.getUserName(resolveActivity()), UserSession.getAvatar(resolveActivity()));
                }

                @Override
                public void onError(String msg) {
                    // An init failure only dismisses the loading indicator, so the chat does not
                    // open and this method shows no error message.
                    LoadingUtil.dismissLoading(resolveActivity());
                }
            });
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The request runs on the io scheduler, and its result is delivered on the main thread
        // where the UI calls in the callbacks are made.
        RetrofitClient.createFallbackService().postMoyuLogin("login/login_mo_yu.html",
            RetrofitClient.signParams(resolveActivity(), params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<MOYULoginPOJO>
            (resolveActivity()) {
            @Override
            public void failure(GsonResult<MOYULoginPOJO> result) {
                super.failure(result);
                LoadingUtil.dismissLoading(resolveActivity());
            }

            @Override
            public void success(GsonResult<MOYULoginPOJO> result) {
                MOYULoginPOJO moyuLoginPOJO = result.getModel();
                // The blacklist flag and user id from the server go to the kit before its API
                // init. The id is also saved, so later logins skip this request.
                MOYUIMKit.getInstance().setBlackList(moyuLoginPOJO.getIsBlackList());
                MOYUIMKit.getInstance().setUserID(String.valueOf(moyuLoginPOJO.getUserId()));
                UserSession.saveMoyuUserId(resolveActivity(), moyuLoginPOJO.getUserId());
                MOYUAPiInit.init(new MOYUAPiInit.onApiListener() {
                    @Override
                    public void onSuccess() {

                        MOYUUIKitImpl.loginSuccess(MOYUIMKit.getInstance().getUserID());
                        MOYUIMKit.getInstance().setHasInitAuth(false);
                        MOYUIMKit.getInstance().setUserData(UserSession.getUserName(resolveActivity()), UserSession.getAvatar(resolveActivity()));
                        authenticate();
                    }

                    @Override
                    public void onError(String msg) {
                        LoadingUtil.dismissLoading(resolveActivity());
                    }
                });
            }
        });
    }

    /**
     * Turns the stored promotion response into the kit's MOYUActivityData, or returns null when
     * none has been loaded. The jump section carries pageType and the JSON of its
     * BasePageJumpPOJO, and each goods item carries goodsType and its share id. Example: an item
     * with share id 12345 gets jumpData "12345", and a click parses 12345 and opens that goods
     * detail.
     */
    private MOYUActivityData buildActivityData() {
        if (activityPojo == null) return null;
        MOYUActivityData activityData = new MOYUActivityData();

        if (activityPojo.getTitle() != null) {
            activityData.setTitle(activityPojo.getTitle());
        }
        if (activityPojo.getJump() != null) {
            MOYUActivityData.JumpPOJO status = new MOYUActivityData.JumpPOJO();
            status.setTitle(activityPojo.getJump().getTitle());
            status.setExtraData(pageType);
            BasePageJumpPOJO pojo = activityPojo.getJump();
            status.setJumpData(new Gson().toJson(pojo));
            status.setJumpType(activityPojo.getJump().getRelateType());
            activityData.setJump(status);
        }
        // The item list is set only when non-empty, so an empty response leaves it unset rather
        // than empty.
        if (activityPojo.getItemList() != null && activityPojo.getItemList().size() > 0) {
            List<MOYUActivityData.GoodsData> itemList = new ArrayList<>();
            for (USAListPOJO pojo : activityPojo.getItemList()) {
                MOYUActivityData.GoodsData data = new MOYUActivityData.GoodsData();
                data.setPrice(pojo.getItemCurPrice());
                if (pojo.getItemImgUrl() != null) {
                    data.setImage(pojo.getItemImgUrl());
                }
                data.setOriginalPrice(pojo.getItemOriPrice());
                data.setName(pojo.getItemTitle());
                MOYUActivityData.JumpPOJO jumpPOJO = new MOYUActivityData.JumpPOJO();
                jumpPOJO.setTitle(pojo.getItemTitle());
                jumpPOJO.setExtraData(goodsType);
                jumpPOJO.setJumpData(pojo.getShareId() + "");
                data.setJump(jumpPOJO);
                itemList.add(data);
            }
            activityData.setItemList(itemList);
        }

        return activityData;
    }

    /**
     * Asks the server to turn a clicked chat link into an in-app page jump. A returned model goes
     * to AdvertClickAction; a null model opens the raw link in a web view without sharing.
     */
    private void handleLinkClick(String link) {
        AppLog.debug("link__", "link:  " + link);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("link", link);
        String linkToMessage = "customerservice/link_to_message.html";
        RetrofitClient.createFallbackService().postBasePageJump(linkToMessage, RetrofitClient.signParams(resolveActivity(), params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BasePageJumpPOJO>
            (resolveActivity()) {
            @Override
            public void failure(GsonResult<BasePageJumpPOJO> result) {
                super.failure(result);
            }

            @Override
            public void success(GsonResult<BasePageJumpPOJO> result) {
                super.success(result);
                BasePageJumpPOJO pojo = result.getModel();
                try {
                    if (pojo != null) {
                        AdvertClickAction.handleClick(resolveActivity(), pojo);
                    } else {
                        ActivityLauncher.openWebViewNoShare(resolveActivity(), link, "",
                            false,
                            null);
                    }
                } catch (Exception e) {
                    // Exceptions from the jump are logged and swallowed, so a bad link leaves the
                    // chat screen as it is.
                    AppLog.debug("LINK_TO_MESSAGE", "LINK_TO_MESSAGE   exception");
                }
            }
        });
    }

    /**
     * Public entry point: it shows the loading indicator that the later steps dismiss on their
     * exit and failure paths, and it limits kit logging to errors.
     */
    public void start() {
        String startTime = "start____ " + TimeUtil.getDateTimeString(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss:SSS");
        LoadingUtil.showLoading(resolveActivity());
        MOYUIMKit.getInstance().setLogLevel(MOYULog.MOYULogLevel.ERROR.getLevel());
        openChat();
    }

    /**
     * Fetches the promotion list, stores it in activityPojo and passes the built data to the
     * observer with a null Observable. On failure the observer is never called.
     */
    public void loadItemList(Observer observer) {
        LinkedHashMap<String, Object> updateMap = new LinkedHashMap<>();
        RetrofitClient.createFallbackService().postMoyuActivity("item/item_list_for_customer_service.html",
            RetrofitClient.signParams(resolveActivity(), updateMap)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<MOYUActivityPOJO>
            (resolveActivity()) {
            @Override
            public void failure(GsonResult<MOYUActivityPOJO> result) {
                super.failure(result);
            }

            @Override
            public void success(GsonResult<MOYUActivityPOJO> result) {
                activityPojo = result.getModel();
                observer.update(null, buildActivityData());
            }
        });
    }

    /**
     * Replaces any earlier customization with a default holding the take-order action, so
     * setSessionCustomization must come after attach to take effect. Returns this for chaining.
     */
    public MOYUServicesManager attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CTakeOrderActions());
        sessionCustomization = new DefaultP2PSessionCustomization();
        sessionCustomization.setActions(actions);

        // Each time the kit asks for activity data, a fresh request is made through loadItemList,
        // and its result is handed back through the kit's callback.
        MOYUUIKit.setActivityData(new MOYUUIKit.ActivityDataObserver() {
            @Override
            public void getActivityData(MOYUUIKit.ActivityDataCallBack callBack) {
                loadItemList(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        callBack.activityData(arg == null ? null : (MOYUActivityData) arg);
                    }
                });
            }
        });
        return this;
    }

    public void logout() {
        MOYUIMKit.getInstance().loginOut();
    }

    /**
     * A null argument is ignored. A customization with no actions gets the take-order action
     * added, so the chat screen always offers it; returns this for chaining.
     */
    public MOYUServicesManager setSessionCustomization(DefaultP2PSessionCustomization customization) {
        if (customization == null) return this;
        if (CollectionUtils.isCollectionEmpty(customization.getActions())) {
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new CTakeOrderActions());
            customization.setActions(actions);
        }
        this.sessionCustomization = customization;
        return this;
    }
}
