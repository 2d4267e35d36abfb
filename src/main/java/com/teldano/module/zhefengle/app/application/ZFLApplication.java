/*
 * Process-wide application object that keeps a static reference to itself, a static map of named
 * activities, and public status fields that other code reads and writes directly. In onCreate it
 * first publishes the instance, then registers an ActivityLifecycleTracker, runs AppSdkInitializer
 * and pre-initializes Umeng statistics. That order matters because the Umeng call reads the
 * instance back through getInstance(). The ThreadPool behind getDataManager is created on first
 * request, not at startup.
 */
package com.teldano.module.zhefengle.app.application;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.umeng.commonsdk.UMConfigure;

import app.startup.AppSdkInitializer;
import app.startup.ActivityLifecycleTracker;
import app.callback.WxResponseListener;
import concurrent.future.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class ZFLApplication extends MultiDexApplication {

    private static ZFLApplication instance;

    /**
     * Keyed by name, so registering a second activity under the same name replaces the first;
     * nothing in this class removes entries.
     */
    private static Map<String, Activity> activities = new HashMap<>();
    private Typeface typeface = null;
    private ThreadPool dataManager = null;
    private WxResponseListener serviceManager = null;

    public String channel;
    public String pendingUrl;
    public String deviceId;
    public int startCount = 0;
    public int stopCount = 0;
    public int launchCount;
    public boolean hasLoggedIn = false;
    public boolean debugMode;
    public int statusCode;
    public boolean isUpgrading = false;
    public boolean isNightMode = false;
    public boolean isOffline = false;
    public boolean isFirstRun = true;
    /** Set while the main screen is alive (GLMainActivity onResume to onDestroy). */
    public boolean isForeground = false;

    public static void putActivity(Activity activity, String name) {
        activities.put(name, activity);
    }

    /**
     * Calls finish() on every registered activity but leaves them all in the map, so a later call
     * finishes them again.
     */
    public static void finishAllActivities(String string) {
        for (String key : activities.keySet()) {
            activities.get(key).finish();
        }
    }

    public static ZFLApplication getInstance() {
        return instance;
    }

    public static ZFLApplication setInstance(ZFLApplication instance) {
        return ZFLApplication.instance = instance;
    }

    public static ZFLApplication getApplication() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as soon as the base context is attached, before onCreate, so classes from secondary
        // dex files can be loaded from startup on.
        MultiDex.install(this);
    }

    public void resetPendingUrl() {
        this.pendingUrl = "";
    }

    public ThreadPool getDataManager() {
        // The outer test skips the lock once the pool exists; the inner test stops two threads
        // that both saw null from each creating a pool.
        if (null == dataManager) {
            synchronized (ThreadPool.class) {
                if (null == dataManager) {
                    dataManager = new ThreadPool();
                }
            }
        }
        return dataManager;
    }

    @Deprecated
    public Typeface getTypeface() {
        return typeface;
    }

    public WxResponseListener getServiceManager() {
        return serviceManager;
    }

    public void setServiceManager(WxResponseListener serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Runnable is run directly, not posted, so its body executes synchronously on the
        // thread calling onCreate.
        new Runnable() {
            @Override
            public void run() {
                setInstance(ZFLApplication.this);
                ZFLApplication.this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
                new AppSdkInitializer().initWithContext(getApplicationContext());

                // 注册 umeng统计功能
                UMConfigure.preInit(getInstance(), "YOUR_UMENG_APP_KEY", "");
            }
        }.run();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
