// Stand-in for the client of LinkAccount's own server (the SDK's init, install, options and log
// calls), which cannot be had. Nothing is sent: every call answers 200 at once; init hands the app
// key back, install hands out a session, install and device id made on this device, the rest
// answer an empty body, so the SDK's set-up runs through to the operator detection.
package cc.selvozo.linkaccount.network.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class HttpSender {

    public HttpSender(Context context) {
    }

    public ServerResponse sendPost(String url, JSONObject post, String path, int timeout) {
        JSONObject body = new JSONObject();
        try {
            if (path.endsWith("init")) {
                body.put("app_key", post.optString("app_key"));
            } else if (path.endsWith("install")) {
                body.put("session_id", UUID.randomUUID().toString());
                body.put("install_id", UUID.randomUUID().toString());
                body.put("device_id", UUID.randomUUID().toString());
            }
        } catch (JSONException ignored) {
        }
        return new ServerResponse(200, "OK", body);
    }

    public ServerResponse sendGet(String url, String path, JSONObject params, int timeout, boolean debug) {
        return new ServerResponse(200, "OK", new JSONObject());
    }
}
