/*
 * Counts the app's started activities so that only the changes between none and some act: the
 * first start broadcasts code 40213 on the SDK's local action, and the last stop ends the session
 * through SessionTracker.
 */
package cc.selvozo.linkaccount.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cc.selvozo.linkaccount.session.SessionTracker;

/**
 * Watches the app come to the front (the SDK then logs the start of a use, code 40213) and go to
 * the back (the use is reported as ended).
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only a start from zero broadcasts; going from
        // one activity to another starts the new one before the old one stops, so the count does
        // not reach zero in between.
        if (startedActivities++ == 0) {
            Intent intent = new Intent();
            intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
            intent.putExtra("code", 40213);
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps a stop with no counted start from pushing the count below zero.
        if (startedActivities > 0 && --startedActivities == 0) {
            SessionTracker.getInstance().endSession();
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
