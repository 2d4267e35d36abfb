package com.mivonor.moyu.uikit.common.util.media;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The number typefaces of the chat (prices, times): assets/fonts/CZ-Light.ttf, CZ-Regular.ttf
 * and CZ-Bold.ttf when the app ships them, else the system's light, regular and bold sans-serif.
 */
public class FontUtil {
    private static Typeface light;
    private static Typeface regular;
    private static Typeface bold;

    public static Typeface getCZLightTTF(Context context) {
        if (light == null) {
            light = load(context, "fonts/CZ-Light.ttf", Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        return light;
    }

    public static Typeface getCZRegularTTF(Context context) {
        if (regular == null) {
            regular = load(context, "fonts/CZ-Regular.ttf", Typeface.DEFAULT);
        }
        return regular;
    }

    public static Typeface getCZBoldTTF(Context context) {
        if (bold == null) {
            bold = load(context, "fonts/CZ-Bold.ttf", Typeface.DEFAULT_BOLD);
        }
        return bold;
    }

    private static Typeface load(Context context, String asset, Typeface fallback) {
        try {
            return Typeface.createFromAsset(context.getAssets(), asset);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
