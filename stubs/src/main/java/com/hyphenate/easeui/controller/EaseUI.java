// Stand-in for EaseUI's EaseUI (EaseMob is not served by Maven Central): starts the chat client,
// holds the user profile provider and the notifier, and knows whether any of the app's activities
// is in the foreground.
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseNotifier notifier;
    private EaseUserProfileProvider userProfileProvider;
    private int startedActivities;
    private boolean inited;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Returns false when it was already set up. */
    public synchronized boolean init(Context context, EMOptions options) {
        // Unlike EaseUI's own init, this stub sets up in any process. The real one also returns
        // false in a process whose name is not the app's package. Here false comes only when
        // already set up or when the context is null.
        if (inited || context == null) {
            return false;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMClient.getInstance().init(app, options);
        notifier = new EaseNotifier(app);
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
        inited = true;
        return true;
    }

    public synchronized EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public synchronized EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public synchronized boolean hasForegroundActivies() {
        return startedActivities > 0;
    }

    private final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (EaseUI.this) {
                startedActivities++;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (EaseUI.this) {
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
