// Stand-in for the Sensors Analytics SDK's FragmentTrackHelper, whose calls the SDK's build
// plugin put into fragment lifecycle methods (the SDK is not served by Maven Central). When
// trackFragmentAppViewScreen is on, a resumed fragment that is visible and not hidden records an
// "$AppViewScreen" event in SensorsDataAPI's in-memory list.
package com.sensorsdata.analytics.android.sdk.autotrack.aop;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrackHelper {

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
        if (fragment instanceof Fragment) {
            Fragment f = (Fragment) fragment;
            if (!f.isHidden() && f.getUserVisibleHint()) {
                trackScreen(f);
            }
        }
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser && fragment instanceof Fragment) {
            Fragment f = (Fragment) fragment;
            if (f.isResumed() && !f.isHidden()) {
                trackScreen(f);
            }
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden && fragment instanceof Fragment) {
            Fragment f = (Fragment) fragment;
            if (f.isResumed() && f.getUserVisibleHint()) {
                trackScreen(f);
            }
        }
    }

    private static void trackScreen(Fragment fragment) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        if (!api.isTrackFragmentAppViewScreenOn()
                || !api.isAutoTrackOn(SAConfigOptions.APP_VIEW_SCREEN)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException ignored) {
            // fixed key
        }
        api.track("$AppViewScreen", properties);
    }
}
