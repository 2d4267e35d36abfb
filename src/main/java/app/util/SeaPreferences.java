/*
 * Static read and write helpers over one private SharedPreferences file named "seaActivity".
 * removeKey writes through EditorCompat, which calls Editor.apply() by reflection when the method
 * exists and otherwise calls commit(). putBoolean and putString call commit() directly, so they
 * write synchronously on the calling thread.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SeaPreferences {

    public static final String PREFS_NAME = "seaActivity";

    /**
     * Calls apply() via reflection if available, otherwise falls back to commit().
     */
    public static class EditorCompat {

        /**
         * Looked up once, when the class is initialized. It is null if apply is absent.
         */
        private static final Method applyMethod = findApplyMethod();

        private EditorCompat() {
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // Reflection exceptions are swallowed, and control drops to commit(), so the
                    // edit is still written.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // commit() writes synchronously. Its boolean result is ignored.
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void removeKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit() blocks until the write finishes, unlike the apply path that removeKey takes.
        sp.edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

}
