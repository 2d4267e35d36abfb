package com.mivonor.moyu.uikit.api.core;

import android.content.Context;

import app.event.ImSession;
import app.im.config.ServerConfig;

import com.mivonor.im.udp.utils.open.MOYULog;
import com.mivonor.wj.manager.WJUploadManager;

/**
 * Entry point of the MOYU IM for the app: settings, the user, and the IM services.
 */
public class MOYUIMKit {
    private static final MOYUIMKit INSTANCE = new MOYUIMKit();

    private String userID = "";
    private String deviceId = "";
    private String appVersion = "";
    private String appName = "";
    private boolean hasInitAuth;

    public static MOYUIMKit getInstance() {
        return INSTANCE;
    }

    /**
     * appKey and secret identify the app at the IM service, deviceId this device, url is the base
     * of the service's HTTP API (empty = the default), shopId the shop whose agents answer.
     */
    public void init(Context context, String appKey, String secret, String deviceId, String url, String shopId) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("sdk need a vaild appKey");
        }
        ServerConfig.appKey = appKey;
        ServerConfig.secretKey = secret == null ? "" : secret;
        ServerConfig.loginToken = url == null ? "" : url;
        ServerConfig.shopId = shopId == null ? "" : shopId;
        this.deviceId = deviceId == null ? "" : deviceId;
        MOYUUIKit.init(context);
        ImSession.getInstance().init(context);
        // the upload kit (pictures and videos of the chat) signs with the same key and secret
        WJUploadManager.getInstance(context, appKey, ServerConfig.secretKey);
    }

    public <T> T getService(Class<T> service) {
        return ImSession.getInstance().getService(service);
    }

    public String getAppKey() {
        return ServerConfig.appKey;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** the name and picture shown on this user's messages */
    public void setUserData(String nickname, String avatar) {
        ImSession.getInstance().setNickname(nickname);
        ImSession.getInstance().setAvatar(avatar);
    }

    public void setSessionID(long sessionId) {
        ImSession.getInstance().setSessionId(sessionId);
    }

    /** 1 = the user is on the service's black list */
    public void setBlackList(int isBlackList) {
        ImSession.getInstance().setPendingAuth(isBlackList);
    }

    /** whether the login on the IM link has been done since the last init */
    public void setHasInitAuth(boolean hasInitAuth) {
        this.hasInitAuth = hasInitAuth;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLogLevel(int level) {
        MOYULog.setLevel(level);
    }

    /** initialised, logged in on the IM link and in a session: the chat can open at once */
    public boolean isInitAndConnectedToServer() {
        ImSession session = ImSession.getInstance();
        return session.isInitialized() && session.isOnline() && session.getSessionId() != 0;
    }

    /** closes the IM link and forgets the session and the user */
    public void loginOut() {
        ImSession session = ImSession.getInstance();
        session.release();
        session.setSessionId(0);
        session.setAccountId("");
        userID = "";
        hasInitAuth = false;
    }
}
