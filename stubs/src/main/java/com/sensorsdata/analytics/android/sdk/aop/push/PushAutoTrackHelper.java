// Stand-in for the Sensors Analytics SDK's PushAutoTrackHelper, whose calls the SDK's build
// plugin put next to notification, broadcast, service and push-SDK calls (the SDK is not served
// by Maven Central). Push tracking is off in this app's options, so these hooks record nothing.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushAutoTrackHelper {

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onServiceStartCommand(Object service, Intent intent, int flags, int startId) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onNotify(NotificationManager manager, int id, android.app.Notification notification) {
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context,
                                                    int requestCode, Intent intent, int flags) {
    }

    public static void onGeTuiReceiveMessageData(Object gtTransmitMessage) {
    }

    public static void onGeTuiNotificationClicked(Object gtNotificationMessage) {
    }
}
