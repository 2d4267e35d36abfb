// Stand-in for the GeTui push SDK's GTIntentService (GeTui is not served by Maven Central): the
// base of the app's push receiver. PushManager starts it with one event per intent; it is taken
// off the main thread, as the SDK does, and handed to the matching callback.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

/**
 * Hands each intent's event code and value extra to the matching callback on the IntentService
 * worker thread, dropping null intents and missing or unknown codes; every callback body here is
 * empty, so only a subclass's overrides act.
 */
public class GTIntentService extends android.app.IntentService {

    static final String EXTRA_EVENT = "com.igexin.sdk.event";
    static final String EXTRA_VALUE = "com.igexin.sdk.value";

    static final int EVENT_CLIENT_ID = 1;
    static final int EVENT_TRANSMIT = 2;
    static final int EVENT_COMMAND = 3;
    static final int EVENT_ONLINE_STATE = 4;
    static final int EVENT_SERVICE_PID = 5;
    static final int EVENT_NOTIFICATION_ARRIVED = 6;
    static final int EVENT_NOTIFICATION_CLICKED = 7;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable value = intent.getSerializableExtra(EXTRA_VALUE);
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_CLIENT_ID:
                onReceiveClientId(this, (String) value);
                break;
            case EVENT_TRANSMIT:
                onReceiveMessageData(this, (GTTransmitMessage) value);
                break;
            case EVENT_COMMAND:
                onReceiveCommandResult(this, (GTCmdMessage) value);
                break;
            case EVENT_ONLINE_STATE:
                onReceiveOnlineState(this, Boolean.TRUE.equals(value));
                break;
            case EVENT_SERVICE_PID:
                onReceiveServicePid(this, (Integer) value);
                break;
            case EVENT_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(this, (GTNotificationMessage) value);
                break;
            case EVENT_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(this, (GTNotificationMessage) value);
                break;
            default:
                break;
        }
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
