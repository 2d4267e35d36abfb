package app.config.base.data.local.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;

import java.util.Calendar;

/**
 * Remembers the day the promotions countdown was last shown, so it shows once a day.
 */
public class CountdownStore {
    private static final String PREFS = "moyu_countdown";
    private static final String KEY = "shown_time";

    private static SharedPreferences prefs() {
        return MOYUUIKitImpl.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** whether the countdown was shown already on the day of time */
    public static boolean hasCountdownShown(long time) {
        long shown = prefs().getLong(KEY, 0);
        return shown != 0 && dayOf(shown) == dayOf(time);
    }

    public static void saveCountdownTime(long time) {
        prefs().edit().putLong(KEY, time).apply();
    }

    private static long dayOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
    }
}
