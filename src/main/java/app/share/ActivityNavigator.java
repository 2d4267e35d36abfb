package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's activity stack, kept in creation order by ActivityLifecycleTracker, and the one
 * place screens are started and finished from. The last entry is the current activity.
 */
public class ActivityNavigator {

    private static volatile ActivityNavigator instance;

    private final LinkedList<Activity> stack = new LinkedList<>();

    private ActivityNavigator() {
    }

    public static ActivityNavigator getInstance() {
        if (instance == null) {
            synchronized (ActivityNavigator.class) {
                if (instance == null) {
                    instance = new ActivityNavigator();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !stack.contains(activity)) {
            stack.add(activity);
        }
    }

    /**
     * Takes the activity off the stack without finishing it.
     */
    public synchronized void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    /**
     * The most recently created activity still on the stack, or null.
     */
    public synchronized Activity getCurrentActivity() {
        return stack.isEmpty() ? null : stack.getLast();
    }

    public synchronized int getActivityCount() {
        return stack.size();
    }

    public synchronized boolean isActivityExist(Class<?> cls) {
        for (Activity activity : stack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the activity from the stack and finishes it, unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity of this class on the stack.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishCurrentActivity() {
        finishActivity(getCurrentActivity());
    }

    /**
     * Finishes every activity above the newest one of this class; when the class is not on the
     * stack nothing is finished.
     */
    public void popTo(Class<?> cls) {
        List<Activity> all = snapshot();
        int target = -1;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getClass().equals(cls)) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        for (int i = all.size() - 1; i > target; i--) {
            finishActivity(all.get(i));
        }
    }

    /**
     * Finishes everything above the main screen. Without a main screen on the stack nothing is
     * finished.
     */
    public void returnToMain() {
        popTo(GLMainActivity.class);
    }

    /**
     * Finishes the login screens with the sign-in's result (a registration has signed the user in).
     */
    public void finishLoginActivities() {
        for (Activity activity : snapshot()) {
            if (activity instanceof UserLoginOrRegisterAct) {
                activity.setResult(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, new Intent(activity.getIntent()));
            }
        }
        finishActivity(UserLoginOrRegisterAct.class);
    }

    /**
     * Finishes every activity, newest first, which leaves the app.
     */
    public void finishAll() {
        List<Activity> all = snapshot();
        for (int i = all.size() - 1; i >= 0; i--) {
            finishActivity(all.get(i));
        }
    }

    /**
     * Starts the intent; finishSelf then finishes the starting activity. A context that is not
     * an activity starts it in a new task.
     */
    public void startActivity(Context context, Intent intent, boolean finishSelf) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finishSelf && context instanceof Activity) {
            finishActivity((Activity) context);
        }
    }

    public void startActivity(Context context, Class<?> cls, boolean finishSelf) {
        startActivity(context, new Intent(context, cls), finishSelf);
    }

    /**
     * As startActivity, with the given enter and exit animations (0 for none).
     */
    public void startActivity(Context context, Intent intent, boolean finishSelf, int enterAnim, int exitAnim) {
        startActivity(context, intent, finishSelf);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void startActivity(Context context, Class<?> cls, boolean finishSelf, int enterAnim, int exitAnim) {
        startActivity(context, new Intent(context, cls), finishSelf, enterAnim, exitAnim);
    }

    /**
     * Starts the class from the current activity; does nothing when the stack is empty.
     */
    public void startActivity(Class<?> cls) {
        Activity current = getCurrentActivity();
        if (current != null) {
            startActivity(current, cls, false);
        }
    }

    /**
     * Only an activity gets a result back; any other context just starts the intent in a new
     * task.
     */
    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent, false);
        }
    }

    public void startActivityForResult(Context context, Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(context, intent, requestCode);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(stack);
    }
}
