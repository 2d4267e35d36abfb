/*
 * Intercepts each OkHttp call, reads the whole response body into a string, and replaces it with
 * an equivalent body built from that string, so the response passed on can still be read by later
 * stages.
 */
package com.mivonor.moyu.uikit.http.helper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okio.Buffer;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求拦截器
 */
public class RequestInterceptor implements Interceptor {

    private static final String TAG = "RequestInterceptor";

    /**
     * requestBody to String
     */
    private static String bodyToString(final RequestBody request) {
        // Returns the request body decoded as UTF-8, or an empty string when the body is null or
        // writing it fails.
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (final IOException e) {
            // 读取失败时返回空字符串
        }
        return "";
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);

        ResponseBody responseBody = null;
        String respStr = null;
        if (response != null) {
            responseBody = response.body();

            if (responseBody != null) {
                // 响应体只能读取一次，读取后重新包装
                respStr = responseBody.string();
                // The rebuilt body keeps the original content type. The full body is held in
                // memory, so a large response is buffered completely before it is returned.
                response = response.newBuilder().
                        body(ResponseBody.create(responseBody.contentType(), respStr)).
                        build();
            }
        }
        return response;
    }
}
