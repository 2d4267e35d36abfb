/*
 * Static helpers over private SharedPreferences files chosen by file name. Reads pick the typed
 * getter from the runtime type of the default, and writes pick the typed putter from the value's
 * type. Most writes go through EditorCompat, which calls apply() when Editor has it and commit()
 * otherwise. A null Context makes each helper except getAllPrefs return its neutral result without
 * touching storage.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtil {
    /**
     * A default that is null or of an unsupported type returns null instead of reading; a stored
     * value of another type makes the platform getter throw ClassCastException.
     */
    public static Object getPref(Context ctx, String fileName, String key, Object defVal) {
        if (ctx == null) {
            return null;
        }
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defVal instanceof String) {
            return sp.getString(key, (String) defVal);
        } else if (defVal instanceof Integer) {
            return sp.getInt(key, (Integer) defVal);
        } else if (defVal instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defVal);
        } else if (defVal instanceof Float) {
            return sp.getFloat(key, (Float) defVal);
        } else if (defVal instanceof Long) {
            return sp.getLong(key, (Long) defVal);
        }
        return null;
    }

    public static void putPref(Context ctx, String fileName, String key, Object value) {
        if (ctx == null) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        EditorCompat.applyEditor(editor);
    }

    public static String getString(Context ctx, String fileName, String key, String defVal) {
        if (ctx == null) {
            return defVal;
        }
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defVal);
    }

    /**
     * 清空所有地pref
     */
    public static void clearPrefs(Context context, String fileName) {
        if (context == null) {
            return;
        }

        // Removes every key in this one file; other preference files are untouched.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();

        EditorCompat.applyEditor(editor);
    }

    public static void putString(Context context, String fileName, String key, String data) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, data);
        // Writes synchronously with commit(), unlike the other writers here, so the value is on
        // disk when this returns.
        editor.commit();
    }

    public static boolean containsKey(Context context, String fileName, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static void removeKey(Context context, String fileName, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);

        EditorCompat.applyEditor(editor);
    }

    public static Map<String, ?> getAllPrefs(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static class EditorCompat {
        /**
         * Looked up once when the class loads; null when Editor has no apply().
         */
        private static final Method applyMethod = findApplyMethod();

        private EditorCompat() {
        }

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {

            }

            return null;
        }

        // Uses apply() when available, otherwise falls back to commit()
        public static void applyEditor(Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply() updates memory at once and writes to disk asynchronously.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply() is missing or its reflective call failed; commit() writes
            // synchronously.
            editor.commit();
        }
    }
}
