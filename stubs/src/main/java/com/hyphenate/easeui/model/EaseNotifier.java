// Stand-in for EaseUI's EaseNotifier (EaseMob is not served by Maven Central): shows a system
// notification for a new chat message, with the title, text, icon and launch intent from the
// app's info provider.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseNotifier {

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    static final String CHANNEL_ID = "chat_messages";
    static final int NOTIFICATION_ID = 341;

    private final Context context;
    private EaseNotificationInfoProvider infoProvider;
    private int messageCount;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public synchronized void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    /**
     * Unlike EaseUI's notifier, this posts for every message, with the app in front or not, and
     * plays no sound or vibration. It never asks the provider for getLatestText. The count only
     * grows, so setNumber shows the total since this notifier was made.
     */
    public void onNewMsg(EMMessage message) {
        if (message == null) {
            return;
        }
        EaseNotificationInfoProvider provider;
        int count;
        synchronized (this) {
            provider = infoProvider;
            count = ++messageCount;
        }
        String title = provider == null ? null : provider.getTitle(message);
        String text = provider == null ? null : provider.getDisplayedText(message);
        if (text == null) {
            text = EaseCommonUtils.getMessageDigest(message, context);
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0
                    ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        Intent launch = provider == null ? null : provider.getLaunchIntent(message);
        if (launch == null) {
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setNumber(count).setAutoCancel(true).setWhen(message.getMsgTime());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
