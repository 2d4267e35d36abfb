/*
 * Runs the startup HTTP calls in a fixed order, each started only from the previous one's success
 * callback: register, then cmInfo, then systemConfig, and only then listener.onSuccess. A failure
 * at any step goes to listener.onError with that callback's message and ends the chain.
 * getUnReadMsg is a separate single call that stores the unread state in ImSession. Both methods
 * need a non-null listener, since every path calls it.
 */
package com.mivonor.moyu.uikit.api.core;

import app.event.ImSession;
import app.im.config.ServerConfig;

import com.google.gson.Gson;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.moyu.uikit.http.helper.HttpManager;
import com.mivonor.moyu.uikit.http.helper.MOYURequestCallback;
import com.mivonor.moyu.uikit.http.pojo.SystemConfigPOJO;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The HTTP steps before the chat can open: register the user with the IM service
 * (user/user_register), fetch the IM node (cm/cm_info) and the chat settings
 * (config/get_system_config).
 */
public class MOYUAPiInit {
    public interface onApiListener {
        void onSuccess();

        void onError(String msg);
    }

    public static void init(final onApiListener listener) {
        MOYUIMKit kit = MOYUIMKit.getInstance();
        // The user fields go into a HashMap that is sent as one JSON string under data, not as
        // separate parameters.
        Map<String, Object> data = new HashMap<>();
        data.put("userID", kit.getUserID());
        data.put("deviceID", kit.getDeviceId());
        data.put("appVersion", kit.getAppVersion());
        data.put("appName", kit.getAppName());
        // A TreeMap keeps keys sorted, so appKey comes before data whatever the put order.
        Map<String, Object> params = new TreeMap<>();
        params.put("appKey", ServerConfig.appKey);
        params.put("data", new Gson().toJson(data));
        HttpManager.getInstance().userRegister(params, new MOYURequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                HttpManager.getInstance().cmInfo(new MOYURequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        HttpManager.getInstance().systemConfig(ServerConfig.appKey, new MOYURequestCallback<SystemConfigPOJO>() {
                            @Override
                            public void onSuccess(SystemConfigPOJO config) {
                                // The fetched config is not passed on; the listener learns only
                                // that all three steps succeeded.
                                listener.onSuccess();
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                listener.onError(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        listener.onError(errorMsg);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                listener.onError(errorMsg);
            }
        });
    }

    /** the user's unread chat state; it goes to the kit's unread listener */
    public static void getUnReadMsg(final onApiListener listener) {
        Map<String, Object> params = new TreeMap<>();
        // The id comes from MOYUIMKit, so setUserID must run first; otherwise the call sends the
        // default empty id.
        params.put("id", MOYUIMKit.getInstance().getUserID());
        HttpManager.getInstance().getUnReadMsg(params, new MOYURequestCallback<MOYUUnReadMsg>() {
            @Override
            public void onSuccess(MOYUUnReadMsg msg) {
                // A null answer still counts as success: the session is left unchanged and
                // onSuccess fires anyway.
                if (msg != null) {
                    ImSession.getInstance().updateUnreadMsg(msg);
                }
                listener.onSuccess();
            }

            @Override
            public void onFailed(String errorMsg) {
                listener.onError(errorMsg);
            }
        });
    }
}
