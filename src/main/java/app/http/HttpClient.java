/*
 * Singleton around one shared OkHttpClient for the installment calls, built with TLS, a 30 s
 * connect and 60 s read timeout, and a Gson. Calls are enqueued raw, as downloads reporting to a
 * ProgressCallback, or as responses reporting to a ResponseCallback. Results come back as
 * ResultMessage objects sent to MainHandler on the main looper. MainHandler switches on the
 * message's what code, verifies and parses reply bodies, and calls the caller's callback on the
 * main thread.
 */
package app.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.http.okhttp.util.HttpException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import app.http.listener.ProgressCallback;
import app.http.listener.ResponseCallback;
import sdk.crypto.SignedEnvelope;
import app.installment.sdk.util.LogUtil;
import app.installment.sdk.util.RequestParamBuilder;

@SuppressLint("HandlerLeak")
public class HttpClient {

    private Gson gson;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built client.
     */
    private static volatile HttpClient instance;

    /**
     * Static but assigned only in the constructor, so enqueueRaw and the other methods need
     * getInstance to have run first; before that it is null.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Bound to the main looper, so every result it handles reaches callbacks on the UI thread,
     * whatever thread OkHttp finished on.
     */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    private HttpClient() {
        okHttpClient = new OkHttpClient();
        initSsl();
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        gson = new Gson();
    }

    /**
     * Static accessors that give the handler and Gson of an instance to code holding that
     * instance, such as the callback classes the enqueue methods create.
     */
    public static MainHandler getMainHandler(HttpClient client) {
        return client.mainHandler;
    }

    public static Gson getGson(HttpClient client) {
        return client.gson;
    }

    public static HttpClient getInstance() {
        // Checked once without the lock, then again inside it, so two racing threads build only
        // one client.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private void initSsl() {
        SSLContext sc = null;

        try {
            sc = SSLContext.getInstance("SSL");
            // null trust managers select the platform's default certificate validation
            sc.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installs the context's socket factory on the shared client, so every HTTPS call uses it.
        okHttpClient.setSslSocketFactory(sc.getSocketFactory());
    }


    /**
     * 异步请求
     *
     * @param request
     * @param callback
     */
    public static Call enqueueRaw(Request request, Callback callback) {
        // Unlike the other enqueue methods, the caller's OkHttp callback runs on OkHttp's worker
        // thread, not through MainHandler; the returned Call lets the caller cancel it.
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Cancels every queued or running call whose request carries this tag; a null client means no
     * call was made yet.
     */
    public void cancel(Object tag) {
        if (okHttpClient != null) {
            okHttpClient.cancel(tag);
        }
    }

    /**
     * 下载
     *
     * @param requestHolder
     * @param callback
     */
    public void enqueueDownload(RequestHolder requestHolder,
                                ProgressCallback callback) {
        Request request = requestHolder.getRequest();
        okHttpClient.newCall(request).enqueue(
                new DownloadCallback(this, requestHolder, callback));
    }

    /**
     * 请求响应
     *
     * @param requestHolder
     * @param callback
     * @param <T>
     */
    public <T> void enqueueResponse(RequestHolder requestHolder,
                                    ResponseCallback<T> callback) {
        // Fails at once with a NullPointerException before any request is sent, since MainHandler
        // dereferences the callback when the result arrives.
        Objects.requireNonNull(callback, "callback must not be null");
        Request request = requestHolder.getRequest();
        okHttpClient.newCall(request).enqueue(new HttpResponseCallback(this, callback));
    }

    /**
     * Carries one result to MainHandler: what selects the case, data holds the Request, tag the
     * raw body for code 1, code the progress for code 3, and exception the error for code 5.
     */
    public class ResultMessage<T> {

        HttpException exception;
        Object data;
        private Message message = new Message();
        private int what;

        int code;
        String tag;

        ProgressCallback simpleCallback;
        ResponseCallback<T> callback;

        public ResultMessage(int what) {
            this.what = what;
        }

        /**
         * Returns the same Message on every call, with this object as obj so the handler can read
         * its fields back.
         */
        public Message toMessage() {
            message.what = what;
            message.obj = this;
            return message;
        }
    }

    public class MainHandler extends Handler {

        /**
         * Shared across all deliveries: code 1 replaces it with the parsed reply, while codes 2
         * and 6 only overwrite its code and message, so those failures pass on the same object
         * that earlier replies left.
         */
        private LLBaseEntity lastEntity;

        public MainHandler(Looper main) {
            super(main);
            lastEntity = new LLBaseEntity();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ResultMessage message = (ResultMessage) msg.obj;
                // Code 1: tag holds the raw body, which is passed with the lender's public key to
                // SignedEnvelope before it is parsed. The key is the setting shop.lender.key
                // (system property), by default the embedded key.
                String resJsonStr = SignedEnvelope.parseSignedPayload((String) message.tag,
                        System.getProperty("shop.lender.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoO65dkJ4aOmdrVYYmU5XQfMQyM4l9rAZAcV/bYSta5+t8seEHmn54PSyRnNI3Qkl/L2Ic6VkPP/C6TjIIS83CWQjylABqqBIuLn9+PK3MhsBoN2q4B+DqMm7hRo38x5mmp++Rl03VAaGMhXYy58xZF3Owk0+H59aCNgzGp1ipwwIDAQAB"));
                LogUtil.debug("HttpClient", resJsonStr);
                lastEntity = RequestParamBuilder.parseEntity(resJsonStr);
                // Only resCode "0000" counts as success; the data field, turned into a string with
                // String.valueOf, is parsed by Gson into the type the callback read from its type
                // argument, which is Object when it has none.
                if ("0000".equals(lastEntity.getResCode())) {
                    Object result = getGson(HttpClient.this).fromJson(String.valueOf(lastEntity.getData()), message.callback.type);
                    message.callback.onSuccess(result);
                } else {
                    // Any other code goes to onFailure with the originating request and the whole
                    // parsed entity, so the caller sees both resCode and resMsg.
                    Request request = (Request) message.data;
                    message.callback.onFailure(request, lastEntity);
                }
            } else if (msg.what == 2) {
                ResultMessage message = (ResultMessage) msg.obj;
                Request request = (Request) message.data;

                // Network failure, reported as code 9999 with a message asking the user to check
                // the network.
                lastEntity.setResCode("9999");
                lastEntity.setResMsg("网络异常，请检查网络");

                message.callback.onFailure(request, lastEntity);
            } else if (msg.what == 3) {
                ResultMessage message = (ResultMessage) msg.obj;
                // The progress value carried in code goes to the download callback.
                message.simpleCallback.onProgress(message.code);
            } else if (msg.what == 4) {
                ResultMessage message = (ResultMessage) msg.obj;
                message.simpleCallback.onSuccess();
            } else if (msg.what == 5) {
                ResultMessage message = (ResultMessage) msg.obj;
                message.simpleCallback.onError(message.exception);
            } else if (msg.what == 6) {
                ResultMessage message = (ResultMessage) msg.obj;

                Request request = (Request) message.data;

                // Reported as 9001 in both the code and the message.
                lastEntity.setResCode("9001");
                lastEntity.setResMsg("9001");

                message.callback.onFailure(request, lastEntity);
            }
        }
    }
}
