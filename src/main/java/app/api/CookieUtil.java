/*
 * Handles cookies for both the HTTP layer and WebViews. It can wipe the persistent cookie store
 * and the WebView cookie jar together. It builds a query string from the session token and device
 * details, and keeps one static list of OkHttp cookies. It also copies server-supplied cookies,
 * along with device and version cookies, into the WebView CookieManager. The static list is
 * process-wide state: setCookies replaces it and getCookies hands it back.
 */
package app.api;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.common.util.UserSession;
import app.network.api.PersistentCookieStore;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieUtil {
    private CookieUtil(){}
    private static final String TAG = "GLCookieUtil";
    private static List<Cookie> cookies;

    /**
     * Empties the persistent store first and then the WebView jar;
     * CookieSyncManager.createInstance has to run before getInstance, which throws if no instance
     * exists yet.
     */
    public static void clearCookies(Context context) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        cookieStore.removeAll();
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns null unless UserSession.autoLogin() is true; otherwise the result starts with '?'
     * and has the form ?token=…&appV=157&s=…&osv=…&model=…. Values are appended as they are, with
     * no URL encoding, and a null token becomes the text "null".
     */
    public static String buildQuery(Context context) {
        if(!(UserSession.autoLogin())){
            return null;
        }

        String token = UserSession.getToken(context);
        String osv = DeviceUtils.getOsVersion();
        String model = DeviceUtils.getPhoneModel();
        return new StringBuilder()
                .append("?token=")
                .append(token)
                .append("&appV=").append(157)
                .append("&s=")
                .append(DeviceUtils.getLibVersion())
                .append("&osv=")
                .append(osv)
                .append("&model=")
                .append(model)
                .toString();
    }

    /**
     * Never returns null: before any setCookies call, or after setCookies(null), each call returns
     * a fresh empty list, so additions to it are not kept; otherwise the stored list itself is
     * returned and shared by all callers.
     */
    public static List<Cookie> getCookies() {
        if (cookies == null) {
            return new ArrayList<>();
        } else {
            return cookies;
        }
    }

    /**
     * Keeps the caller's reference without copying it, so later changes to that list show up
     * through getCookies.
     */
    public static void setCookies(List<Cookie> cookies) {
        CookieUtil.cookies = cookies;
    }

    /**
     * Does nothing when CollectionUtils reports cookieList empty. For each map it sets one cookie
     * built from the name, value, domain, path and maxAge entries, then five fixed cookies (osv,
     * model, appVName, appV and s) against the same url, so the fixed five are written again for
     * every entry.
     */
    public static void setWebViewCookies(final Context context, final String url, List<Map<String, String>> cookieList) {

        if (!CollectionUtils.isCollectionEmpty(cookieList)) {
            AppLog.debug("setWebViewCookies", url);
            CookieSyncManager.createInstance(context);
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
            // Clears earlier session cookies before adding new ones; the fixed cookies set below
            // carry no expiry, so a previous call's copies are removed here and then written
            // again.
            cookieManager.removeSessionCookie();

            // Read once before the loop because they are the same for every entry.
            String osv = DeviceUtils.getOsVersion();
            String model = DeviceUtils.getPhoneModel();

            for (Map<String, String> map : cookieList) {
                // A missing map key turns into the text "null"; an entry without "domain" leaves
                // the domain out, so the cookie keeps the page's host.
                String domain = map.get("domain") == null ? "" : "; domain=" + map.get("domain");
                String path = "path=" + map.get("path");
                String value = map.get("name") + "=" + map.get("value");
                String maxAge = "Max-Age=" + map.get("maxAge");
                String versionNameS = "appVName=" + "4.8.2";
                String apiVS = "appV=" + 157;
                String libVersionS = "s=" + DeviceUtils.getLibVersion();
                String osvS = "osv=" + osv;
                String modelS = "model=" + model;
                AppLog.debug("setWebViewCookies", url);


                // If any setCookie call throws, the exception is logged, that entry's remaining
                // calls are skipped, and the loop goes on with the next map.
                try {
                    // For example, {name: "sid", value: "x1", path: "/", maxAge: "3600"} with no
                    // domain key gives "sid=x1; path=/; Max-Age=3600".
                    cookieManager.setCookie(url, value + domain + "; " + path + "; " + maxAge);
                    cookieManager.setCookie(url, osvS);
                    cookieManager.setCookie(url, modelS);
                    cookieManager.setCookie(url, versionNameS);
                    cookieManager.setCookie(url, apiVS);
                    cookieManager.setCookie(url, libVersionS);
                } catch (Exception e) {
                    AppLog.debug("cookieException", e.toString());
                }
            }


            // On API 21 and above, flush() writes cookies to storage; older releases use
            // CookieSyncManager.sync(), which relies on the createInstance call made earlier in
            // this method.
            if (Build.VERSION.SDK_INT >= 21) {
                android.webkit.CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

}
