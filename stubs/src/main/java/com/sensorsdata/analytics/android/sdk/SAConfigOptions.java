// Stand-in for the Sensors Analytics SDK's SAConfigOptions (the SDK is not served by Maven
// Central). It only holds the options; no data is ever sent to the server URL.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    /** Auto-track event type bits, as set by setAutoTrackEventType. */
    public static final int APP_START = 1;
    public static final int APP_END = 2;
    public static final int APP_CLICK = 4;
    public static final int APP_VIEW_SCREEN = 8;

    final String serverUrl;
    int autoTrackEventType;
    boolean logEnabled;
    boolean visualizedAutoTrack;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        this.autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public SAConfigOptions enableVisualizedAutoTrack(boolean enable) {
        this.visualizedAutoTrack = enable;
        return this;
    }

}
