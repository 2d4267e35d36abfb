/*
 * Wraps a caller's JSON body into a ServerRequest of one Type, writing the SDK version into the
 * body first; the device-info builder also writes brand, model and Android release. Bodies are
 * changed in place, so the caller's object carries these keys afterwards.
 */
package cc.selvozo.linkaccount.network.request;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.util.LogUtils;

/**
 * Builds the SDK's server calls around the body the caller gives; the SDK version is added to
 * each, the device's make and system to the device-info call.
 */
public class RequestFactory {

    private static ServerRequest create(ServerRequest.Type type, JSONObject body, Context context) {
        // A null body is passed through unchanged; the request then reports hasConstructError and
        // is not to be sent.
        if (body != null) {
            try {
                body.put("sdk_version", LinkAccount.SDK_VERSION);
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
        }
        return new ServerRequest(type, body, context);
    }

    public static ServerRequest createInitRequest(JSONObject body, Context context) {
        return create(ServerRequest.Type.INIT, body, context);
    }

    public static ServerRequest createInstallRequest(JSONObject body, Context context) {
        return create(ServerRequest.Type.INSTALL, body, context);
    }

    /**
     * These three take the context first and the body second, the reverse of the init, install and
     * device-info builders.
     */
    public static ServerRequest createOptionsRequest(Context context, JSONObject body) {
        return create(ServerRequest.Type.OPTIONS, body, context);
    }

    public static ServerRequest createLogRequest(Context context, JSONObject body) {
        return create(ServerRequest.Type.LOG, body, context);
    }

    public static ServerRequest createContinueLoginRequest(Context context, JSONObject body) {
        return create(ServerRequest.Type.CONTINUE_LOGIN, body, context);
    }

    public static ServerRequest createDeviceInfoRequest(JSONObject body, Context context) {
        try {
            // Written before create runs, so these keys sit beside sdk_version in the same body.
            body.put("brand", Build.BRAND);
            body.put("model", Build.MODEL);
            body.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
        return create(ServerRequest.Type.DEVICE_INFO, body, context);
    }
}
