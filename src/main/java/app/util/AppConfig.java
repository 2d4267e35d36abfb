/*
 * Typed accessors for user, session and paging settings kept in one SharedPreferences file through
 * PrefsUtil. Each getter passes a default of the same type its setter writes, because PrefsUtil
 * picks the read method from the default's type; a stored value of another type would make the
 * platform read throw ClassCastException. Keys are the public constants below.
 */
package app.util;

import android.content.Context;

public class AppConfig {
    private static final String PREF_NAME = "moyu_config";

    private AppConfig() {
    }

    /**
     * Lazily created singleton with no state of its own; all data lives in the preferences file.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private static AppConfig instance = null;

    public static final String SESSION_ID = "sessionID";
    public static final String DEVICES_ID = "devicesID";
    public static final String MSG_PAGE_SIZE = "msgPageSize";
    public static final String MSG_MAX_SIZE = "msgMaxSize";

    public static final String USER_ID = "userID";
    public static final String USER_NICKER = "userNicker";
    public static final String USER_AVATAR = "userAvatar";

    public void setDevicesId(Context ctx, String d) {
        // String values take putPref's String branch, which matches the getString reads.
        PrefsUtil.putPref(ctx, PREF_NAME, DEVICES_ID, d);
    }

    /**
     * The Long default 0 keeps the read on getLong, matching the long written by setSessionId.
     */
    public long getSessionId(Context ctx) {
        return (Long) PrefsUtil.getPref(ctx, PREF_NAME, SESSION_ID, 0l);
    }

    public void setUserId(Context ctx, String d) {
        PrefsUtil.putPref(ctx, PREF_NAME, USER_ID, d);
    }

    public String getUserId(Context ctx) {
        return PrefsUtil.getString(ctx, PREF_NAME, USER_ID, "");
    }

    public String getUserNicker(Context ctx) {
        return PrefsUtil.getString(ctx, PREF_NAME, USER_NICKER, "");
    }

    /**
     * Defaults to 30 when unset; the int default keeps the read on getInt, matching
     * setMsgPageSize.
     */
    public int getMsgPageSize(Context ctx) {
        return (Integer) PrefsUtil.getPref(ctx, PREF_NAME, MSG_PAGE_SIZE, 30);
    }

    public void setUserAvatar(Context ctx, String d) {
        PrefsUtil.putPref(ctx, PREF_NAME, USER_AVATAR, d);
    }

    public String getUserAvatar(Context ctx) {
        return PrefsUtil.getString(ctx, PREF_NAME, USER_AVATAR, "");
    }

    public void setUserNicker(Context ctx, String d) {
        PrefsUtil.putPref(ctx, PREF_NAME, USER_NICKER, d);
    }

    public void setSessionId(Context ctx, long d) {
        PrefsUtil.putPref(ctx, PREF_NAME, SESSION_ID, d);
    }

    /**
     * Unlike the other string getters, the caller chooses the value returned when no id has been
     * stored.
     */
    public String getDevicesId(Context ctx, String defVal) {
        return PrefsUtil.getString(ctx, PREF_NAME, DEVICES_ID, defVal);
    }

    public void setMsgPageSize(Context ctx, int d) {
        PrefsUtil.putPref(ctx, PREF_NAME, MSG_PAGE_SIZE, d);
    }

    public void setMsgMaxSize(Context ctx, Long d) {
        PrefsUtil.putPref(ctx, PREF_NAME, MSG_MAX_SIZE, d);
    }

    /**
     * Defaults to 300 and reads as long, matching the Long written by setMsgMaxSize.
     */
    public long getMsgMaxSize(Context ctx) {
        return (Long) PrefsUtil.getPref(ctx, PREF_NAME, MSG_MAX_SIZE, 300l);
    }

}
