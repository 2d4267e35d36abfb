package cc.selvozo.linkaccount.network.request;

import org.json.JSONObject;

/**
 * The answer of the SDK's server: the HTTP status, its message and the JSON body.
 */
public class ServerResponse {
    private final int statusCode;
    private final String message;
    private final JSONObject object;

    public ServerResponse(int statusCode, String message, JSONObject object) {
        this.statusCode = statusCode;
        this.message = message;
        this.object = object == null ? new JSONObject() : object;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getObject() {
        return object;
    }
}
