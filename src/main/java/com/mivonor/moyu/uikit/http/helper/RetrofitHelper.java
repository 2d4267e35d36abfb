/*
 * Builds Retrofit instances that expose the Api interface with Gson conversion and RxJava call
 * adapters, all on the same OkHttp setup, and signs request parameter maps. Both Retrofit
 * instances are kept in static fields. getCallBackApi builds its instance once from the
 * ServerConfig host and port, while getApi rebuilds whenever ServerConfig.loginToken is non-empty.
 * Parameters are signed by joining them in key order with the secret key and storing the uppercase
 * MD5 under sign.
 */
package com.mivonor.moyu.uikit.http.helper;

import app.im.config.ServerConfig;
import app.util.Md5Util;
import app.im.util.common.security.sign.ParamSigner;

import com.mivonor.im.udp.utils.open.MOYULog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static final String TAG = "OkHttp";

    private static final long REQUEST_TIME_OUT = 30000;

    /**
     * Cached default instance, replaced on every getApi call while loginToken is non-empty.
     */
    private static Retrofit mRetrofit;

    private static Retrofit mCallBackRetrofit;

    /**
     * 获取 Api
     */
    public static Api getApi() {
        // A non-empty loginToken is passed as the base URL and a new Retrofit is built on each
        // call. Otherwise the cached instance is kept, built once from the moyu.api.base system
        // property or a local default.
        if (!ServerConfig.loginToken.isEmpty()) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.loginToken)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(getOkHttpBuilder())
                    .build();
        } else {
            if (mRetrofit == null) {
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("moyu.api.base", "http://localhost:8081/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(getOkHttpBuilder())
                        .build();
            }
        }
        return mRetrofit.create(Api.class);
    }

    public static Api getCallBackApi() {
        {
            // Built only once, so later changes to ServerConfig.serverHost or serverPort are not
            // picked up.
            if (mCallBackRetrofit == null) {
                mCallBackRetrofit = new Retrofit.Builder()
                        .baseUrl(ServerConfig.serverHost + ":" + ServerConfig.serverPort + "/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(getOkHttpBuilder())
                        .build();
            }
        }
        return mCallBackRetrofit.create(Api.class);
    }

    private static OkHttpClient getOkHttpBuilder() {
        OkHttpClient.Builder mOkHttpClientBuilder = new OkHttpClient.Builder();

        HttpLoggingInterceptor mLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                MOYULog.printJson("okhttp", message, "");
            }
        });

        // At level NONE the logger callback receives nothing. Raising the level sends request and
        // response lines to MOYULog.printJson.
        mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        mOkHttpClientBuilder.addInterceptor(mLoggingInterceptor);
        mOkHttpClientBuilder.addInterceptor(new RequestInterceptor());
        // Connection failures are not retried, so they reach the subscriber's onError. Only the
        // connect timeout is set, to 30 seconds.
        mOkHttpClientBuilder.retryOnConnectionFailure(false);
        mOkHttpClientBuilder.connectTimeout(REQUEST_TIME_OUT, TimeUnit.MILLISECONDS);
        return mOkHttpClientBuilder.build();
    }


    /**
     * 获取签过名的参数
     *
     * @param map 请求参数
     * @return 签过名的参数
     */
    public static TreeMap<String, Object> getParams2Sign(Map<String, Object> map) {
        // A TreeMap argument is signed in place and gets the sign entry itself. Any other map is
        // copied first, so the caller's map does not receive sign.
        ParamSigner.sign(map);
        return getSignedParams(map instanceof TreeMap ? (TreeMap<String, Object>) map : new TreeMap<String, Object>(map));
    }

    /**
     * Walks keys in sorted order and skips null keys and values, so {b=2, a=1, c=null} gives
     * a=1&b=2&key= followed by ServerConfig.secretKey. An existing sign entry is included in that
     * string and is then overwritten by the new digest.
     */
    private static TreeMap<String, Object> getSignedParams(TreeMap<String, Object> requestParams) {
        StringBuilder paramSb = new StringBuilder();
        Iterator<Map.Entry<String, Object>> mapIterator = requestParams.entrySet().iterator();
        while (mapIterator.hasNext()) {
            Map.Entry<String, Object> mapEntry = mapIterator.next();
            Object key = mapEntry.getKey();
            Object value = mapEntry.getValue();

            if (key == null || value == null) {
                continue;
            }

            paramSb.append(key).append("=").append(value).append("&");
        }

        paramSb.append("key").append("=").append(ServerConfig.secretKey);

        String sign = Md5Util.md5String(paramSb.toString()).toUpperCase();
        requestParams.put("sign", sign);

        return requestParams;
    }

}
