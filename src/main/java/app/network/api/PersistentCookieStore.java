/*
 * Persists API cookies in SharedPreferences and reads back those still valid: add writes or
 * deletes one entry per cookie in a single batch, getCookies rebuilds cookies from the entries,
 * and removeAll empties the store. Each entry's key names the cookie and where it applies; its
 * value is the cookie's own text.
 */
package app.network.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The API cookies kept in SharedPreferences, one entry per name, domain and path, so a login
 * cookie outlives the process.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_prefs", Context.MODE_PRIVATE);
    }

    public void add(List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            // Same name, domain and path give the same key, so a newer cookie replaces the older
            // one; for example name sid, domain d and path /api give "sid@d/api".
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // A server sends an already expired cookie to delete it, so its entry is removed
            // instead of stored.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        // One apply writes the whole batch.
        editor.apply();
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // The key text after the first "@" is domain plus path, which becomes the URL the
            // stored text is parsed against.
            HttpUrl url = HttpUrl.parse("http://" + key.substring(key.indexOf('@') + 1));
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            // Entries that could not be parsed or have expired since they were stored are skipped
            // but left in place.
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void removeAll() {
        prefs.edit().clear().apply();
    }
}
