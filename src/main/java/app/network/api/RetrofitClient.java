/*
 * Signs request parameters and builds Retrofit services for the app API. signParams copies the
 * caller's map into key order, adds the common fields and a sign computed by sign, and records the
 * application context. Once that context is recorded, the shared cookie jar keeps cookies in
 * PersistentCookieStore; before that, only CookieUtil's list holds them. getApiService and its
 * aliases return one cached service, while the timeout and SSL variants build a new one on each
 * call.
 */
package app.network.api;

import android.content.Context;

import app.api.ApiPaths;
import app.api.CookieUtil;
import app.common.util.UserSession;
import app.share.AppConstants;
import app.util.DeviceUtils;
import app.util.Md5Util;
import app.util.SignUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stream.ApiCall;

/**
 * Builds the ApiService for the app API at AppConstants.API_BASE_URL and signs the form
 * parameters of each request.
 */
public class RetrofitClient {
    /**
     * Milliseconds, used for each of the connect, read and write timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    private static ApiService apiService;
    /**
     * Recorded by the first signParams call that has a context; until then the cookie jar does not
     * use the persistent store.
     */
    private static Context appContext;

    /**
     * Shared by every service built here, so all of them send and receive the same cookies.
     */
    private static final CookieJar COOKIE_JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (appContext != null) {
                PersistentCookieStore store = new PersistentCookieStore(appContext);
                store.add(cookies);
                CookieUtil.setCookies(store.getCookies());
            } else {
                // Before a context is recorded, new cookies are appended to CookieUtil's list.
                List<Cookie> all = new ArrayList<>(CookieUtil.getCookies());
                all.addAll(cookies);
                CookieUtil.setCookies(all);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // The store is read again for each request, so cookies saved by any service count at
            // once.
            List<Cookie> all = appContext != null ? new PersistentCookieStore(appContext).getCookies() : CookieUtil.getCookies();
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : all) {
                // Cookie.matches keeps only cookies whose domain, path and secure flag fit this
                // URL.
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    };

    /**
     * Adds the common fields (token, app version, device) and the sign field to a copy of the
     * caller's parameters; null values are left out. The sign is the lowercase MD5 of the sorted
     * "k=v&..." text of all other fields followed by "&key=" and ApiPaths.API_KEY_HEX.
     */
    public static Map<String, Object> signParams(Context context, Map<String, ?> params) {
        if (context != null && appContext == null) {
            // The application context is kept rather than the caller's context, so a screen is not
            // held by this static field.
            appContext = context.getApplicationContext();
        }
        // TreeMap keeps the keys sorted, which fixes the field order of the signed text.
        TreeMap<String, Object> signed = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    signed.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String token = context == null ? null : UserSession.getToken(context);
        // A token the caller passed itself wins over the session token; an empty token is not
        // sent.
        if (token != null && !token.isEmpty() && !signed.containsKey("token")) {
            signed.put("token", token);
        }
        signed.put("appV", 157);
        signed.put("appVName", "4.8.2");
        // Device fields are sent only when DeviceUtils returns a value.
        putIfPresent(signed, "s", DeviceUtils.getLibVersion());
        putIfPresent(signed, "osv", DeviceUtils.getOsVersion());
        putIfPresent(signed, "model", DeviceUtils.getPhoneModel());
        // A fresh millisecond timestamp makes the sign differ on every call.
        signed.put("createTimestamp", System.currentTimeMillis());
        // Any sign the caller passed is dropped, so the result carries only the one computed here.
        signed.remove("sign");
        signed.put("sign", sign(signed));
        return signed;
    }

    public static Map<String, Object> buildParams(Context context, Map<String, ?> params) {
        return signParams(context, params);
    }

    public static Map<String, Object> createRequestBody(Context context, Map<String, ?> params) {
        return signParams(context, params);
    }

    /**
     * Each value is turned into text with String.valueOf, and the sign field itself is left out;
     * for example {token=t, appV=157} is sorted to appV first, then token.
     */
    static String sign(Map<String, Object> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                sorted.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String text = SignUtil.buildQueryString(sorted) + "&key=" + ApiPaths.API_KEY_HEX;
        // Fixed UTF-8 bytes make the hash of non-ASCII values the same whatever the device's
        // default charset.
        return Md5Util.md5Hex(text.getBytes(Charset.forName("UTF-8")));
    }

    private static void putIfPresent(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Synchronized so two threads calling at once cannot build two services; the first one built
     * is kept for good.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = createServiceWithOptions(AppConstants.USE_HTTPS, DEFAULT_TIMEOUT);
        }
        return apiService;
    }

    /**
     * This and the three methods below all return the one cached service.
     */
    public static ApiService createFallbackService() {
        return getApiService();
    }

    public static ApiService createService() {
        return getApiService();
    }

    public static ApiService getApi() {
        return getApiService();
    }

    public static ApiService getService() {
        return getApiService();
    }

    /**
     * Builds a new, uncached service on each call.
     */
    public static ApiService createServiceWithTimeout(int timeoutMillis) {
        return createServiceWithOptions(AppConstants.USE_HTTPS, timeoutMillis);
    }

    public static ApiService createServiceWithSsl(boolean https) {
        return createServiceWithOptions(https, DEFAULT_TIMEOUT);
    }

    /**
     * A new service on the HTTPS or HTTP base URL whose connect, read and write timeouts are
     * timeoutMillis each.
     */
    public static ApiService createServiceWithOptions(boolean https, int timeoutMillis) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .cookieJar(COOKIE_JAR)
                .build();
        String baseUrl = https ? AppConstants.API_BASE_URL_HTTPS : AppConstants.API_BASE_URL;
        // Retrofit asks call adapter factories in the order they were added, so ApiCall's factory
        // gets the first chance at each return type and the RxJava adapter takes the rest.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ApiCall.AdapterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
