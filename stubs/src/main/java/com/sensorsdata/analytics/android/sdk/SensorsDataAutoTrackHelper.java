// Stand-in for the Sensors Analytics SDK's SensorsDataAutoTrackHelper, whose calls the SDK's
// build plugin put into click handlers (the SDK is not served by Maven Central). Each click
// hook records an "$AppClick" event in SensorsDataAPI's in-memory list when click auto-track is
// on; the WebView load hooks, which only attach the SDK's JS bridge, do nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each click's properties from the view itself and hands them to SensorsDataAPI.track only
 * when APP_CLICK auto-track is on. The view's class name becomes $element_type, its resource entry
 * name $element_id and TextView text $element_content, and a non-negative list position is added.
 * Nothing is ever sent anywhere.
 */
public class SensorsDataAutoTrackHelper {

    static final String APP_CLICK = "$AppClick";

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        trackClick(view, view.getClass().getName(), -1);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        if (dialog == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        put(properties, "$element_type", "Dialog");
        put(properties, "$element_content", String.valueOf(which));
        record(properties);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        if (adapterView == null) {
            return;
        }
        trackClick(view != null ? view : adapterView, adapterView.getClass().getName(), position);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        View checked = group.findViewById(checkedId);
        trackClick(checked != null ? checked : group, "RadioButton", -1);
    }

    public static void trackTabLayoutSelected(Object listener, Object tab) {
        if (tab == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        put(properties, "$element_type", "TabLayout");
        put(properties, "$element_content", String.valueOf(tab));
        record(properties);
    }

    public static void loadUrl2(View webView, String url) {
    }

    public static void loadData2(View webView, String data, String mimeType, String encoding) {
    }

    public static void loadDataWithBaseURL2(View webView, String baseUrl, String data, String mimeType,
                                            String encoding, String historyUrl) {
    }

    private static void trackClick(View view, String elementType, int position) {
        JSONObject properties = new JSONObject();
        put(properties, "$element_type", elementType);
        String id = idName(view);
        if (id != null) {
            put(properties, "$element_id", id);
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                put(properties, "$element_content", text.toString());
            }
        }
        if (position >= 0) {
            put(properties, "$element_position", String.valueOf(position));
        }
        record(properties);
    }

    private static void record(JSONObject properties) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        if (api.isAutoTrackOn(SAConfigOptions.APP_CLICK)) {
            api.track(APP_CLICK, properties);
        }
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException | NullPointerException e) {
            return null;
        }
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
            // keys are fixed and never null
        }
    }
}
