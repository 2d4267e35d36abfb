/*
 * Holds a request's kind, its JSON body and the application context. The kind fixes the path, URL
 * and HTTP method, and the body is sent as the POST payload or, for options, as query parameters.
 * onRequestSucceeded writes the reply's fields into PrefHelper and broadcasts a code on the SDK's
 * local action.
 */
package cc.selvozo.linkaccount.network.request;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.prefs.PrefHelper;
import cc.selvozo.linkaccount.util.LogUtils;
import cc.selvozo.linkaccount.util.NetworkUtils;

/**
 * One call to the SDK's server. What a successful answer does depends on the kind: init keeps the
 * app key and goes on to install and options; install keeps the ids and starts the operator
 * detection; options keeps the switches and sends the start log. Options is a GET, the rest POST.
 */
public class ServerRequest {
    static final String SERVER = "https://sdk-host.example/";

    /**
     * Each kind's path is appended to SERVER to form its URL.
     */
    public enum Type {
        INIT("sdk/init"),
        INSTALL("sdk/install"),
        OPTIONS("sdk/options"),
        LOG("sdk/log"),
        CONTINUE_LOGIN("sdk/continue_login"),
        DEVICE_INFO("sdk/device_info");

        private final String path;

        Type(String path) {
            this.path = path;
        }
    }

    private final Type type;
    private final JSONObject post;
    private final Context context;

    ServerRequest(Type type, JSONObject post, Context context) {
        this.type = type;
        this.post = post;
        // Only the application context is kept, so a request built from an activity does not hold
        // on to that activity.
        this.context = context.getApplicationContext();
    }

    public Type getType() {
        return type;
    }

    /** A request built without a body cannot be sent. */
    public boolean hasConstructError() {
        return post == null;
    }

    /**
     * True when the request cannot go out (no internet permission); the error is reported.
     */
    public boolean handleErrors(Context context) {
        // On a missing INTERNET permission, error 10015 is logged as type 3, the SDK's own.
        if (!NetworkUtils.hasInternetPermission(context)) {
            LogUtils.reportError(10015, 3, "缺少网络权限", null);
            return true;
        }
        return false;
    }

    public String getPayload() {
        return post.toString();
    }

    /**
     * Adds idempotent_key to the body in place, so a later getPayload includes it.
     */
    public void setIdempotentKey(String key) {
        try {
            post.put("idempotent_key", key);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    public boolean isPostRequest() {
        return type != Type.OPTIONS;
    }

    public String getRequestPath() {
        return type.path;
    }

    public String getRequestUrl() {
        return SERVER + type.path;
    }

    public JSONObject getPost() {
        return post;
    }

    /**
     * Same object as getPost: options sends the body's fields as query parameters.
     */
    public JSONObject getGetParams() {
        return post;
    }

    public void onRequestSucceeded(ServerResponse response, LinkAccount linkAccount) {
        // Never null, because ServerResponse replaces a null body with an empty object.
        JSONObject body = response.getObject();
        PrefHelper prefs = PrefHelper.getInstance(context);
        switch (type) {
            case INIT:
                // Falls back to the app_key that was sent in the request when the reply has none.
                prefs.setAppKey(body.optString("app_key", post.optString("app_key")));
                broadcast(40211);
                break;
            case INSTALL:
                // optString yields "" for a missing key, so a reply without an id overwrites the
                // stored one with "".
                prefs.setSessionId(body.optString("session_id"));
                prefs.setInstallId(body.optString("install_id"));
                prefs.setDeviceId(body.optString("device_id"));
                broadcast(40210);
                break;
            case OPTIONS:
                // Each switch defaults to its stored value, so a key absent from the reply leaves
                // that setting as it was.
                prefs.setReportEnabled(body.optBoolean("report", prefs.isReportEnabled()));
                prefs.setLoginReportEnabled(body.optBoolean("login_report", prefs.isLoginReportEnabled()));
                // Stored inverted. With duration_report_disabled true, the default passed is
                // false. A reply with duration_report true stores disabled false, and a reply
                // without the key stores true again.
                prefs.setDurationReportDisabled(!body.optBoolean("duration_report", !prefs.isDurationReportDisabled()));
                prefs.setDurationInterval(body.optInt("duration_interval", prefs.getDurationInterval()));
                prefs.setIgnoreIdempotent(body.optBoolean("ignore_idempotent", prefs.isIgnoreIdempotent()));
                prefs.setAuthActivityForced(body.optBoolean("auth_activity_forced", prefs.isAuthActivityForced()));
                broadcast(40212);
                break;
            // LOG, CONTINUE_LOGIN and DEVICE_INFO replies change no stored state here.
            default:
                break;
        }
    }

    /**
     * Local broadcasts stay inside this process; the action is the same one
     * ActivityLifecycleObserver sends on.
     */
    private void broadcast(int code) {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
