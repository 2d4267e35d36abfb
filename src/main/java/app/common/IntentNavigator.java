/*
 * Builds explicit intents for a screen class and starts them from the given activity, either
 * plainly or for a result, which comes back to that activity's onActivityResult with the same
 * request code. The variants with extras copy a bundle into the intent and skip it when it is
 * null.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen of this app by its class, optionally with extras or for a result.
 */
public class IntentNavigator {

    public static void startActivity(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivityWithExtras(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * requestCode must be zero or more for a result to come back; a negative code starts the
     * screen without one.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    public static void startActivityForResultWithExtras(Activity activity, Class<? extends Activity> target, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
