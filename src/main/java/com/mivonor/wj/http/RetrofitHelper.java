/*
 * Builds the Retrofit instances behind Api and prepares request parameters. getApi() keeps one
 * lazily built Retrofit whose base URL comes from the wj.api.base system property, while
 * getApi(host) builds a new one on each call. Both use the same OkHttp setup with
 * RequestInterceptor. getParams2Sign adds an uppercase MD5 sign computed over the sorted
 * parameters and the app secret.
 */
package com.mivonor.wj.http;

import android.text.TextUtils;

import com.mivonor.wj.config.WJConfigEntity;
import com.mivonor.wj.constant.ParamsFiled;
import com.mivonor.wj.utils.MD5Util;
import app.im.util.common.security.sign.ParamSigner;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Connect timeout in milliseconds: 30 × 1000 = 30000, which is 30 seconds.
     */
    private static final long REQUEST_TIME_OUT = 30 * 1000;

    private static Retrofit mRetrofit;

    public static Api getApi() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("wj.api.base", "http://localhost:8081/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(getOkHttpBuilder())
                    .build();
        }
        return mRetrofit.create(Api.class);
    }

    public static Api getApi(String host) {
        // A null or empty host is rejected here; Retrofit additionally requires a base URL whose
        // path ends with a slash.
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("===== okhttp host 不能为空 =====");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getOkHttpBuilder())
                .build();
        return retrofit.create(Api.class);
    }

    private static final String TAG = "OkHttp";

    private static OkHttpClient getOkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new RequestInterceptor());
        /* 设置错误重连*/
        builder.retryOnConnectionFailure(false);
        /* 设置超时时间 */
        builder.connectTimeout(REQUEST_TIME_OUT, TimeUnit.MILLISECONDS);
        // Only the connect timeout is set, so read and write timeouts keep OkHttp's defaults, and
        // failed connections are not retried.
        return builder.build();
    }

    /**
     * 鉴权
     */
    public static TreeMap<String, Object> getParams2Sign(Map<String, Object> signQueryMap) {
        ParamSigner.sign(signQueryMap);
        // The map must be a TreeMap because it is cast here; its sorted iteration keeps the signed
        // string in a fixed key order.
        TreeMap<String, Object> params = (TreeMap<String, Object>) signQueryMap;
        return getSignedParams(params);
    }

    private static TreeMap<String, Object> getSignedParams(TreeMap<String, Object> signQueryMap) {
        StringBuilder sbParams = new StringBuilder();
        for (Map.Entry<String, Object> entry : signQueryMap.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (key != null && val != null) {
                // Entries with a null key or value are left out. For example, {b=2, a=1} becomes
                // a=1&b=2& followed by key= and the app secret.
                sbParams.append(key).append("=").append(val).append("&");
            }
        }
        sbParams.append("key").append("=").append(WJConfigEntity.appSecret);
        sbParams.toString();
        String sign = MD5Util.getMD5Format(sbParams.toString()).toUpperCase();
        // sign is written into the same map and overwrites any earlier sign entry, although that
        // earlier entry was already part of the hashed string.
        signQueryMap.put("sign", sign);
        return signQueryMap;
    }

    public static void addDefaultParams(Map<String, Object> upParams) {
        upParams.put(ParamsFiled.APPKEY, WJConfigEntity.appKey);
        upParams.put(ParamsFiled.PLATFORM, WJConfigEntity.platform);
        upParams.put(ParamsFiled.SDKVERSION, WJConfigEntity.sdkVersion);
        // T is the current time in epoch milliseconds, and any existing values for these four keys
        // are overwritten.
        upParams.put(ParamsFiled.T, System.currentTimeMillis());
    }

}
