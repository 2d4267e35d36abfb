package app.installment.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The installment flow's key-value store: the order's token, numbers, amounts and polling times
 * are saved by one screen and read back by the next.
 */
public class EventTracker {
    private static final String PREFS_NAME = "ll_instalment";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
