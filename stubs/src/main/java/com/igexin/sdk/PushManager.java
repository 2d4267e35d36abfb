// Stand-in for the GeTui push SDK's PushManager (GeTui is not served by Maven Central). The push
// cloud is not rebuilt. initialize() makes this install's client id (kept in the app's
// preferences) and hands it to the app's GTIntentService, the one declared in the manifest or
// registered with registerPushIntentService. Tags and aliases are checked and kept locally, and
// their results go to the intent service as command messages. No message arrives by itself: a
// test delivers one with deliverTransmission, or a notification push with deliverNotification
// (posted to the status bar; tapping it starts the app's launcher with the push's intentJson).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "com.igexin.sdk";
    private static final String KEY_CLIENT_ID = "cid";
    private static final int MAX_TAGS = 200;
    private static final long MIN_TAG_INTERVAL_MS = 1000;

    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends GTIntentService> intentService;
    private String clientId;
    private boolean pushOn;
    private long lastSetTagTime;
    private final Set<String> tags = new LinkedHashSet<>();
    private final Set<String> aliases = new LinkedHashSet<>();
    private int messageCount;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (intentService == null) {
            intentService = findIntentService(appContext);
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        pushOn = true;
        deliver(GTIntentService.EVENT_SERVICE_PID, Process.myPid());
        deliver(GTIntentService.EVENT_CLIENT_ID, clientId);
        deliver(GTIntentService.EVENT_ONLINE_STATE, Boolean.TRUE);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    public synchronized void turnOnPush(Context context) {
        if (appContext != null && !pushOn) {
            pushOn = true;
            deliver(GTIntentService.EVENT_ONLINE_STATE, Boolean.TRUE);
        }
    }

    public synchronized void turnOffPush(Context context) {
        if (appContext != null && pushOn) {
            pushOn = false;
            deliver(GTIntentService.EVENT_ONLINE_STATE, Boolean.FALSE);
        }
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Returns 0, or 20001 too many, 20002 too soon, 20004 not initialized, 20006 none given. */
    public synchronized int setTag(Context context, Tag[] tagArray, String sn) {
        if (appContext == null) {
            return 20004;
        }
        if (tagArray == null || tagArray.length == 0) {
            return 20006;
        }
        if (tagArray.length > MAX_TAGS) {
            return 20001;
        }
        long now = System.currentTimeMillis();
        if (lastSetTagTime != 0 && now - lastSetTagTime < MIN_TAG_INTERVAL_MS) {
            return 20002;
        }
        lastSetTagTime = now;
        tags.clear();
        for (Tag tag : tagArray) {
            if (tag != null && tag.getName() != null) {
                tags.add(tag.getName());
            }
        }
        deliver(GTIntentService.EVENT_COMMAND, new SetTagCmdMessage(sn, "0", clientId));
        return 0;
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        if (appContext == null || alias == null || alias.length() == 0) {
            return false;
        }
        aliases.add(alias);
        deliver(GTIntentService.EVENT_COMMAND, new BindAliasCmdMessage(nextSn(), "0", clientId));
        return true;
    }

    /** isSeft: unbind from this device only; this stand-in only knows this device either way. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (appContext == null || alias == null || alias.length() == 0) {
            return false;
        }
        aliases.remove(alias);
        deliver(GTIntentService.EVENT_COMMAND, new UnBindAliasCmdMessage(nextSn(), "0", clientId));
        return true;
    }

    public synchronized Set<String> getAliases() {
        return new LinkedHashSet<>(aliases);
    }

    /**
     * For tests: delivers a pass-through message with this payload to the intent service, as the
     * push cloud would. Returns false when push is not initialized or is turned off.
     */
    public synchronized boolean deliverTransmission(String appid, String taskId, byte[] payload) {
        if (appContext == null || !pushOn) {
            return false;
        }
        String messageId = clientId + "-" + (++messageCount);
        return deliver(GTIntentService.EVENT_TRANSMIT,
                new GTTransmitMessage(appid, taskId, messageId, clientId, payload));
    }

    /**
     * For tests: a notification push, as the push cloud shows it while the app is in the
     * background: posted to the status bar; its tap starts the app's launcher with the extras
     * push_notif_click and intentJson (the push's payload). The intent service is told it arrived.
     * Returns false when push is not initialized or is turned off.
     */
    public synchronized boolean deliverNotification(String appid, String taskId, String title, String content, String intentJson) {
        if (appContext == null || !pushOn) {
            return false;
        }
        Intent tap = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (tap == null) {
            return false;
        }
        tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("push_notif_click", true).putExtra("intentJson", intentJson);
        int id = ++messageCount;
        android.app.NotificationManager manager = (android.app.NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new android.app.NotificationChannel("getui", "push",
                android.app.NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new android.app.Notification.Builder(appContext, "getui")
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(android.app.PendingIntent.getActivity(appContext, id, tap,
                        android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE))
                .build());
        deliver(GTIntentService.EVENT_NOTIFICATION_ARRIVED,
                new GTNotificationMessage(appid, taskId, clientId + "-" + id, clientId, title, content));
        return true;
    }

    private String nextSn() {
        return String.valueOf(System.currentTimeMillis());
    }

    private boolean deliver(int event, Serializable value) {
        if (appContext == null || intentService == null) {
            return false;
        }
        Intent intent = new Intent(appContext, intentService);
        intent.putExtra(GTIntentService.EXTRA_EVENT, event);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        try {
            return appContext.startService(intent) != null;
        } catch (RuntimeException e) {
            // a start from the background is refused on newer Android versions
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends GTIntentService> findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo service : info.services) {
                try {
                    Class<?> cls = Class.forName(service.name, false, context.getClassLoader());
                    if (GTIntentService.class.isAssignableFrom(cls) && cls != GTIntentService.class) {
                        return (Class<? extends GTIntentService>) cls;
                    }
                } catch (ClassNotFoundException ignored) {
                    // a declared service that is not in this build
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package is always there
        }
        return null;
    }
}
