/*
 * Reports the end of a use of the app. endSession reads the current LinkAccount and builds a log
 * body with the app key, log type 3 and the elapsed milliseconds from DateFormatter. It then
 * clears the clock and hands the request to LinkAccount.dispatchResult.
 */
package cc.selvozo.linkaccount.session;

import org.json.JSONException;
import org.json.JSONObject;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.network.request.RequestFactory;
import cc.selvozo.linkaccount.network.request.ServerRequest;
import cc.selvozo.linkaccount.util.Constants;
import cc.selvozo.linkaccount.util.DateFormatter;
import cc.selvozo.linkaccount.util.LogUtils;

/**
 * Ends a use of the app: reports how long it lasted (log type 3) and starts the clock anew.
 */
public class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void endSession() {
        LinkAccount linkAccount = LinkAccount.currentInstance();
        // With no current SDK instance there is nothing to report to, so the call does nothing.
        if (linkAccount == null) {
            return;
        }
        DateFormatter clock = DateFormatter.getInstance(linkAccount.getApplicationContext());
        JSONObject object = new JSONObject();
        try {
            // putOpt skips a null app key instead of writing it.
            object.putOpt(Constants.JsonKey.APP_KEY.getKey(), linkAccount.getAppKey());
            object.put(Constants.JsonKey.LOG_TYPE.getKey(), 3);
            // Read before the reset below, so a start 90000 ms earlier reports 90000; with no
            // start it reports 0.
            object.put("duration", clock.getSessionDuration());
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
        // Cleared even when the request is not sent, so a second end with no new start reports 0.
        clock.reset(linkAccount.getApplicationContext());
        ServerRequest request = RequestFactory.createLogRequest(linkAccount.getApplicationContext(), object);
        // Sent only when there is a body and the INTERNET permission is held; otherwise
        // handleErrors has already logged the error.
        if (!request.hasConstructError() && !request.handleErrors(linkAccount.getApplicationContext())) {
            LinkAccount.dispatchResult(linkAccount, request);
        }
    }
}
