/*
 * A singleton over one private SharedPreferences file, created from the application context on
 * first getInstance. Each setter writes its key at once with apply, which updates memory
 * immediately and disk in the background. Getters return fixed defaults for keys that were never
 * written. ServerRequest fills the ids from the init and install replies and the switches from the
 * options reply.
 */
package cc.selvozo.linkaccount.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps between runs: the ids its server handed out, the switches of its options
 * reply and the app's choices.
 */
public class PrefHelper {
    private static final String PREFS_NAME = "linkaccount_prefs";
    private static PrefHelper instance;

    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        // The application context is used, so the singleton does not keep the first caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefHelper(context);
        }
        return instance;
    }

    private void put(String key, String value) {
        // Each call commits a separate edit; SharedPreferences treats a null value as removing the
        // key, so the getter then falls back to "".
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // Ids handed out by the server's init and install replies.

    public String getAppKey() {
        // Empty until an init reply has been stored.
        return prefs.getString("app_key", "");
    }

    public void setAppKey(String appKey) {
        put("app_key", appKey);
    }

    public String getSessionId() {
        return prefs.getString("session_id", "");
    }

    public void setSessionId(String sessionId) {
        put("session_id", sessionId);
    }

    public String getInstallId() {
        return prefs.getString("install_id", "");
    }

    public void setInstallId(String installId) {
        put("install_id", installId);
    }

    public String getDeviceId() {
        return prefs.getString("device_id", "");
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    // Switches of the server's options reply.

    public boolean isReportEnabled() {
        // Reporting defaults to on until an options reply turns it off.
        return prefs.getBoolean("report_enabled", true);
    }

    public void setReportEnabled(boolean enabled) {
        put("report_enabled", enabled);
    }

    public boolean isLoginReportEnabled() {
        return prefs.getBoolean("login_report_enabled", true);
    }

    public void setLoginReportEnabled(boolean enabled) {
        put("login_report_enabled", enabled);
    }

    public boolean isDurationReportDisabled() {
        return prefs.getBoolean("duration_report_disabled", false);
    }

    public void setDurationReportDisabled(boolean disabled) {
        put("duration_report_disabled", disabled);
    }

    /** Minutes after which a use of the app is reported as ended; below 0 means never. */
    public int getDurationInterval() {
        // Returns -1 until the server sends an interval.
        return prefs.getInt("duration_interval", -1);
    }

    public void setDurationInterval(int minutes) {
        // There is no int helper, so the edit is written here directly.
        prefs.edit().putInt("duration_interval", minutes).apply();
    }

    public boolean isIgnoreIdempotent() {
        // Defaults to true before any options reply.
        return prefs.getBoolean("ignore_idempotent", true);
    }

    public void setIgnoreIdempotent(boolean ignore) {
        put("ignore_idempotent", ignore);
    }

    public boolean isAuthActivityForced() {
        return prefs.getBoolean("auth_activity_forced", false);
    }

    public void setAuthActivityForced(boolean forced) {
        put("auth_activity_forced", forced);
    }

    // State of this device and the app's choices.

    public boolean isForceRequest() {
        return prefs.getBoolean("force_request", false);
    }

    public void setForceRequest(boolean force) {
        put("force_request", force);
    }

    public boolean isMobileNetworkVerified() {
        return prefs.getBoolean("mobile_network_verified", false);
    }

    public void setMobileNetworkVerified(boolean verified) {
        put("mobile_network_verified", verified);
    }

    /** The app's own page is used instead of the SDK's (useDefaultAuthActivity(false)). */
    public boolean isSkipAuthActivity() {
        // Nothing stored reads as use_default_auth_activity true, so the result is false;
        // setUseDefaultAuthActivity(false) makes it true.
        return !prefs.getBoolean("use_default_auth_activity", true);
    }

    public void setUseDefaultAuthActivity(boolean useDefault) {
        put("use_default_auth_activity", useDefault);
    }
}
