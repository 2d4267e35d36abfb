// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkHelperComponent, which presents the SDK's screens; written from its callers.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows a screen over the activity's content.
 */
public class TuSdkHelperComponent {

    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs a FragmentActivity; with any other activity nothing is shown.
     */
    public void presentModalNavigationActivity(Fragment fragment, boolean animated) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
