package app.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.share.ActivityNavigator;

/**
 * Registered by the application at start-up: keeps ActivityNavigator's stack in step with the
 * activities the system creates and destroys.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Added once its onCreate has run, so a screen starting up (the launcher asking whether the
     * app already runs) counts only the screens before it. A screen that finished in its onCreate
     * (a pay callback) is not added: the screen under it resumes before it is destroyed.
     */
    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        if (!activity.isFinishing()) {
            ActivityNavigator.getInstance().addActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityNavigator.getInstance().removeActivity(activity);
    }
}
