/*
 * Holds the UI kit's process-wide state in static fields and exposes it through static getters and
 * setters. init must run first: it stores the application context and options, then sets up
 * storage, screen metrics, refresh-view styles, optional stickers, logging and the image loader.
 * Unless the chat room runs independently, it also creates the message manager and the default
 * one-to-one session customization. Login, logout and cache-build calls then update the account
 * and the readiness flag that isInitComplete reads. The listener setters forward callbacks from
 * the shared ImSession.
 */
package com.mivonor.moyu.uikit.impl;

import app.event.ImSession;
import app.location.LocationProvider;
import app.message.MessageManager;
import app.sdk.ui.kit.api.model.push.CustomPushContentProvider;
import app.sdk.ui.kit.business.config.UserPreferences;
import app.sdk.ui.kit.business.session.audio.AudioControl;
import app.chat.message.item.MessageItemBinder;
import app.chat.message.item.MessageItemRegistry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.udp.core.service.MOYUObserver;
import com.mivonor.moyu.uikit.api.core.MOYUUIKitOptions;
import com.mivonor.moyu.uikit.api.model.session.MOYUSessionActivityListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUSessionEventListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUUIKitInitStateListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUUnReadMsgListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUUrlClickListener;
import com.mivonor.moyu.uikit.api.model.session.SessionCustomization;
import com.mivonor.moyu.uikit.business.session.emoji.StickerManager;
import com.mivonor.moyu.uikit.business.session.module.MsgForwardFilter;
import com.mivonor.moyu.uikit.business.session.module.MsgRevokeFilter;
import com.mivonor.moyu.uikit.common.ui.refresh.SmartRefreshLayout;
import com.mivonor.moyu.uikit.common.ui.refresh.footer.ClassicsFooter;
import com.mivonor.moyu.uikit.common.ui.refresh.header.ClassicsHeader;
import com.mivonor.moyu.uikit.common.util.log.LogUtil;
import com.mivonor.moyu.uikit.common.util.storage.StorageType;
import com.mivonor.moyu.uikit.common.util.storage.StorageUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.impl.customization.DefaultP2PSessionCustomization;

import lib.support.common.kit.image.loader.ImageLoaderKit;
import com.mivonor.moyu.uikit.common.util.sys.DensityUtil;

/**
 * UI组件实现类
 */
public final class MOYUUIKitImpl {

    /**
     * Set by init to the application context of whatever context was passed; null before init
     * runs.
     */
    private static Context context;

    private static String account;//用户ID

    /**
     * Set to true by loginSuccess or notifyCacheBuildComplete and never reset in this class, so
     * once true, isInitComplete stays true.
     */
    private static boolean buildCacheComplete; //首次构建缓存是否完成(此后非首次)

    private static MsgForwardFilter msgForwardFilter; //转发消息过滤器

    private static MsgRevokeFilter msgRevokeFilter; // 撤回消息过滤器

    private static ImageLoaderKit imageLoaderKit;  // 图片加载、缓存管理

    private static LocationProvider locationProvider;  // 地理位置信息模块

    private static CustomPushContentProvider customPushContentProvider; // 自定义推送属性提供者

    /**
     * isInitComplete reads this without a null check, so init or getOptions must have filled it
     * first.
     */
    private static MOYUUIKitOptions options; // 配置项

    /**
     * Created by init only when the chat room is not independent; otherwise getMessagesProvider
     * creates it on first use.
     */
    private static MessageManager messagesProvider;

    private static MOYUUIKitInitStateListener initStateListener;//状态回调

    private static MOYUSessionEventListener sessionListener;//消息交互监听

    private static MOYUSessionActivityListener moyuSessionActivityListener;//消息交互监听

    private static MOYUUnReadMsgListener moyuUnReadMsgListener;//未读监听

    private static MOYUUrlClickListener moyuUrlClickListener;//链接点击监听

    /**
     * init fills this with DefaultP2PSessionCustomization only if nothing was set beforehand; the
     * team customization below has no default.
     */
    private static SessionCustomization commonP2PSessionCustomization;//单聊

    private static SessionCustomization commonTeamSessionCustomization;//群聊

    /**
     * ************************************* 初始化 ***************************************
     */

    public static void init(Context context) {
        // Uses a fresh MOYUUIKitOptions with its default field values.
        init(context, new MOYUUIKitOptions());
    }

    public static void init(Context context, MOYUUIKitOptions options) {
        MOYUUIKitImpl.context = context.getApplicationContext();
        MOYUUIKitImpl.options = options;

        // Storage is set up before logging because the log directory below is looked up through
        // StorageUtil, which receives options.appCacheDir here.
        StorageUtil.init(context, options.appCacheDir);
        ScreenUtil.init(context);
        initRefreshStyle(context);

        // 加载贴图资源
        if (options.loadSticker) {
            StickerManager.getInstance().init();
        }

        // 初始化日志系统
        LogUtil.init(StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG), Log.DEBUG);

        // init image loader
        imageLoaderKit = new ImageLoaderKit(context);

        // With independentChatRoom set, neither the message manager nor the default one-to-one
        // customization is created here, though getMessagesProvider still creates the manager when
        // first asked.
        if (!options.independentChatRoom) {
            initMessageProvider();
            initDefaultSessionCustomization();
        }
    }

    /**
     * The null guard keeps an existing manager if init is called more than once.
     */
    private static void initMessageProvider() {
        if (messagesProvider == null) {
            messagesProvider = new MessageManager();
        }
    }

    /**
     * Fills the slot only when it is empty, so a customization passed to
     * setCommonP2PSessionCustomization before init is kept.
     */
    private static void initDefaultSessionCustomization() {
        if (commonP2PSessionCustomization == null) {
            commonP2PSessionCustomization = new DefaultP2PSessionCustomization();
        }
    }

    /**
     * Registers static default creators on SmartRefreshLayout, so layouts that rely on the
     * defaults get a classic header and a full-width classic footer; the lambdas use the context
     * handed to them, not mContext.
     */
    private static void initRefreshStyle(Context mContext) {
        //设置 Header 为 经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new ClassicsHeader(context);
        });
        //设置 Footer 为 经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshLayout) -> {
            ClassicsFooter footer = new ClassicsFooter(context);
            // Full width; the height is 50dp converted to pixels.
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
            footer.setFinishDuration(100);
            return footer;

        });


    }

    /**
     * ************************************* 生命周期 ***************************************
     */

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        MOYUUIKitImpl.account = account;
    }

    /**
     * Stores the account and marks the cache as built in one step without notifying
     * initStateListener; notifyCacheBuildComplete is the path that also fires onFinish.
     */
    public static void loginSuccess(String account) {
        setAccount(account);
        buildCacheComplete = true;

    }

    /**
     * Calls clear on the image loader created in init, so init must have run; account and
     * buildCacheComplete are left unchanged.
     */
    public static void logout() {
        getImageLoaderKit().clear();
    }

    /**
     * Marks the cache as built and tells a registered listener through onFinish; a listener set
     * after this call is not notified later.
     */
    public static void notifyCacheBuildComplete() {
        buildCacheComplete = true;
        if (initStateListener != null) {
            initStateListener.onFinish();
        }
    }

    /**
     * Complete when async init is off, when no account is set (null or empty), or once the cache
     * is built. For example, with initAsync true and account "a1" before any build signal, all
     * three terms are false and the result is false; after loginSuccess or
     * notifyCacheBuildComplete it turns true.
     */
    public static boolean isInitComplete() {
        return !MOYUUIKitImpl.options.initAsync || TextUtils.isEmpty(account) || buildCacheComplete;
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }

    public static void setMsgForwardFilter(MsgForwardFilter msgForwardFilter) {
        MOYUUIKitImpl.msgForwardFilter = msgForwardFilter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter revokeFilter) {
        msgRevokeFilter = revokeFilter;
    }

    // 地理位置、第三方推送
    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        MOYUUIKitImpl.locationProvider = locationProvider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static void registerTipMsgViewHolder(Class<? extends MessageItemBinder> viewHolder) {
        MessageItemRegistry.setCustomItemClass(viewHolder);
    }

    /**
     * ************************************* 配置信息 ***************************************
     */

    public static MOYUUIKitOptions getOptions() {
        // Lazily creates default options so callers get a non-null object even before init; a
        // later init replaces them with the options passed.
        if (options == null) {
            options = new MOYUUIKitOptions();
        }
        return options;
    }

    /**
     * ************************************* 图片加载 ***************************************
     */

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    /**
     * ************************************* 监听设置 ***************************************
     */

    public static void setMOYUActivityListener(MOYUSessionActivityListener mOYUActivityListener) {
        moyuSessionActivityListener = mOYUActivityListener;
    }

    public static MOYUSessionActivityListener getMOYUActivityListener() {
        return moyuSessionActivityListener;
    }

    public static void setMOYUUnReadMsgListener(MOYUUnReadMsgListener mOYUUnReadMsgListener) {
        moyuUnReadMsgListener = mOYUUnReadMsgListener;

        // The lambda reads the static field each time an unread change arrives, so a later call
        // switches which listener receives it; the observer is also registered again on ImSession
        // on every call.
        ImSession.getInstance().setUnreadObserver(
                (MOYUObserver<MOYUUnReadMsg>) msg -> moyuUnReadMsgListener.onUnReadMsgChange(msg));
    }

    public static void setMoyuUrlClickListener(MOYUUrlClickListener mOYUUrlClickListener) {
        moyuUrlClickListener = mOYUUrlClickListener;

        // Same pattern as the unread listener: URL taps from ImSession go to whichever listener is
        // stored when the tap arrives.
        ImSession.getInstance().setTextObserver(url -> moyuUrlClickListener.onUrlClick(url));
    }

    public static void setInitStateListener(MOYUUIKitInitStateListener mInitStateListener) {
        initStateListener = mInitStateListener;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization commonP2PSessionCustomization) {
        MOYUUIKitImpl.commonP2PSessionCustomization = commonP2PSessionCustomization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization commonTeamSessionCustomization) {
        MOYUUIKitImpl.commonTeamSessionCustomization = commonTeamSessionCustomization;
    }

    public static void setSessionListener(MOYUSessionEventListener listener) {
        sessionListener = listener;
    }

    public static MOYUSessionEventListener getSessionListener() {
        return MOYUUIKitImpl.sessionListener;
    }

    /**
     * Lazy creation covers the independent chat room case, where init skipped initMessageProvider.
     */
    public static MessageManager getMessagesProvider() {
        if (messagesProvider == null) {
            messagesProvider = new MessageManager();
        }
        return messagesProvider;
    }


    /**
     * ************************************* 多媒体选项 ***************************************
     */

    public static boolean getEarPhoneModeEnable() {
        // Reads the persisted flag rather than asking AudioControl.
        return UserPreferences.getEarPhoneModeEnable();

    }

    public static void setEarPhoneModeEnable(boolean enable) {
        // Applies the mode to AudioControl first, then persists it so getEarPhoneModeEnable
        // reflects it; uses the static context, so init must have run.
        AudioControl.getInstance(context).setEarPhoneModeEnable(enable);

        UserPreferences.setEarPhoneModeEnable(enable);

    }

}
