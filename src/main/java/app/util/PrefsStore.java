package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small app settings kept across launches: the last message time sent to the message center,
 * the read count of a guest, when the goods carousel was closed, the release the user chose to
 * skip.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "prefs_store";
    private static final String KEY_LAST_MSG_TIME = "lastMsgTime";
    private static final String KEY_UN_LOGIN_READ_COUNT = "unLoginReadCount";
    private static final String KEY_CAROUSEL_CLOSE_TIME = "carouselCloseTime";
    private static final String KEY_IGNORE_VERSION = "ignoreVersion";

    private static PrefsStore instance;
    private final SharedPreferences preferences;

    private PrefsStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    /** Empty until a message time is stored. */
    public String getLastMsgTime() {
        return preferences.getString(KEY_LAST_MSG_TIME, "");
    }

    public void setLastMsgTime(String time) {
        preferences.edit().putString(KEY_LAST_MSG_TIME, time).apply();
    }

    public int getUnLoginReadCount() {
        return preferences.getInt(KEY_UN_LOGIN_READ_COUNT, 0);
    }

    public void setUnLoginReadCount(int count) {
        preferences.edit().putInt(KEY_UN_LOGIN_READ_COUNT, count).apply();
    }

    public long getCarouselCloseTime() {
        return preferences.getLong(KEY_CAROUSEL_CLOSE_TIME, 0L);
    }

    public void setCarouselCloseTime(long time) {
        preferences.edit().putLong(KEY_CAROUSEL_CLOSE_TIME, time).apply();
    }

    /** 0 until the user skips a release. */
    public int getIgnoreVersion() {
        return preferences.getInt(KEY_IGNORE_VERSION, 0);
    }

    public void setIgnoreVersion(int versionCode) {
        preferences.edit().putInt(KEY_IGNORE_VERSION, versionCode).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
