/*
 * Reads and writes the chat's earpiece setting in a private preferences file reached through the
 * UI kit's context.
 */
package app.sdk.ui.kit.business.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;

/**
 * The chat's saved user settings.
 */
public class UserPreferences {
    private static final String PREFS = "moyu_user_prefs";
    private static final String KEY_EAR_PHONE_MODE = "ear_phone_mode";

    private static SharedPreferences prefs() {
        return MOYUUIKitImpl.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** play sound through the earpiece instead of the loudspeaker */
    public static boolean getEarPhoneModeEnable() {
        // False when never set, so sound plays on the loudspeaker by default.
        return prefs().getBoolean(KEY_EAR_PHONE_MODE, false);
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        // apply writes the change in the background.
        prefs().edit().putBoolean(KEY_EAR_PHONE_MODE, enable).apply();
    }
}
