/*
 * Sends a JSON object as the body of an asynchronous OkHttp POST, then posts the result to the
 * main looper: the full response text on a successful status, or else a fixed failure message,
 * with the status code added when the server answered with an error. One shared client and handler
 * serve every call.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cashier's HTTP: a JSON POST whose answer, or failure text, comes back on the main thread.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpCallback {
        void onSuccess(String respBody);

        void onFailure(String message);
    }

    public static void post(String url, JSONObject body, final HttpCallback callback) {
        Request request;
        try {
            // body.toString() gives compact JSON text; a URL that OkHttp cannot parse throws
            // IllegalArgumentException here, which becomes the same failure message as a network
            // error.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, "网络请求失败");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // For an error status such as 500, the code is added in parentheses to the
                    // failure message.
                    deliverFailure(callback, "网络请求失败(" + response.code() + ")");
                    return;
                }
                // string() reads the whole body, blocking on the network, so it runs here on the
                // background thread and only the finished text crosses to the main thread.
                final String respBody = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(respBody);
                    }
                });
            }
        });
    }

    private static void deliverFailure(final HttpCallback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
