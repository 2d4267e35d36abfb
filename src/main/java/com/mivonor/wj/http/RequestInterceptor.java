/*
 * Reads each response body in full and swaps in a new body with the same text and content type
 * before returning the response.
 */
package com.mivonor.wj.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okio.Buffer;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestInterceptor implements Interceptor {

    private static final String TAG = "RequestInterceptor";


    /**
     * Writes a request body into an okio Buffer and returns it as UTF-8 text; a null body or an
     * IOException yields an empty string.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (final IOException e) {
        }
        return "";
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        String url = request.url().toString();

        /*
         * 网络请求先走一遍拦截器
         */

        Response response = chain.proceed(request);

        if (response != null) {
            Headers heads = response.headers();
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the one-shot stream, so the response must be rebuilt with a
                // fresh body, or the Gson converter would find nothing left to read.
                String res = body.string();
                MediaType type = body.contentType();
                ResponseBody rBody = ResponseBody.create(type, res);
                response = response.newBuilder()
                        .body(rBody)
                        .build();
            }
        }
        return response;
    }
}
