// Stand-in for the Sensors Analytics SDK's SensorsDataAPI (the SDK is not served by Maven
// Central). Analytics cloud is not rebuilt: events, the distinct id, super properties and the
// user profile are kept in memory only, and nothing goes over the network. Before
// startWithConfigOptions, sharedInstance returns an instance that drops every call, as the SDK does.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final String distinctId;
        public final JSONObject properties;
        public final long time;

        Event(String name, String distinctId, JSONObject properties, long time) {
            this.name = name;
            this.distinctId = distinctId;
            this.properties = properties;
            this.time = time;
        }
    }

    private static SensorsDataAPI sInstance;
    private static final SensorsDataAPI DISABLED = new SensorsDataAPI(null, null);

    private final Context context;
    private final SAConfigOptions options;
    private final List<Event> events = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private String distinctId;
    private boolean trackFragmentAppViewScreen;

    private SensorsDataAPI(Context context, SAConfigOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        if (sInstance == null) {
            Context app = context == null ? null : context.getApplicationContext();
            sInstance = new SensorsDataAPI(app != null ? app : context,
                    options != null ? options : new SAConfigOptions(null));
        }
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        return sInstance != null ? sInstance : DISABLED;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    private boolean isEnabled() {
        return options != null;
    }

    public boolean isAutoTrackOn(int type) {
        return isEnabled() && (options.autoTrackEventType & type) != 0;
    }

    public boolean isTrackFragmentAppViewScreenOn() {
        return trackFragmentAppViewScreen;
    }

    public synchronized void identify(String distinctId) {
        if (isEnabled() && distinctId != null && distinctId.length() > 0) {
            this.distinctId = distinctId;
        }
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    /** Records the event with the super properties merged under the given ones. */
    public synchronized void track(String eventName, JSONObject properties) {
        if (!isEnabled() || eventName == null || eventName.length() == 0) {
            return;
        }
        JSONObject merged = new JSONObject();
        copyInto(superProperties, merged);
        copyInto(properties, merged);
        events.add(new Event(eventName, distinctId, merged, System.currentTimeMillis()));
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void profileSet(JSONObject properties) {
        if (isEnabled()) {
            copyInto(properties, profile);
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (isEnabled()) {
            copyInto(properties, superProperties);
        }
    }

    public synchronized void trackFragmentAppViewScreen() {
        if (isEnabled()) {
            trackFragmentAppViewScreen = true;
        }
    }

    /** The JS bridge to the web page's own tracking is not rebuilt; the page is left unchanged. */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean) {
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject target = new JSONObject();
        copyInto(source, target);
        return target;
    }

    private static void copyInto(JSONObject source, JSONObject target) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
                // a null key cannot come out of a JSONObject
            }
        }
    }
}
