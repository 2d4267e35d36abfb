// Stand-in for progressmanager's ProgressManager, from me.jessyan:progressmanager, not served by Maven Central; written from its callers (class comment below).
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Stand-in for progressmanager (me.jessyan:progressmanager, not served by Maven Central). with()
 * adds an interceptor to an OkHttp client; the response bodies of URLs that have listeners are
 * wrapped so that reading them reports progress (at most every 150 ms, and at the end) and read
 * errors to those listeners on the main thread.
 */
public class ProgressManager {
    private static final long REFRESH_MS = 150;
    private static volatile ProgressManager instance;

    /**
     * A plain HashMap keeps each URL's listeners for the life of the process. The library holds
     * them in a WeakHashMap so their entries can be collected.
     */
    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            synchronized (ProgressManager.class) {
                if (instance == null) {
                    instance = new ProgressManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // Only response bodies are wrapped here. The library also wraps request bodies, reporting
        // upload progress to listeners added with addRequestListener, which this stub lacks.
        return builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                List<ProgressListener> listeners = listenersFor(chain.request().url().toString());
                if (listeners == null || response.body() == null) {
                    return response;
                }
                return response.newBuilder().body(new ProgressBody(response.body(), listeners)).build();
            }
        });
    }

    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (responseListeners) {
            List<ProgressListener> list = responseListeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                responseListeners.put(url, list);
            }
            list.add(listener);
        }
    }

    private List<ProgressListener> listenersFor(String url) {
        synchronized (responseListeners) {
            List<ProgressListener> list = responseListeners.get(url);
            return list == null ? null : new ArrayList<>(list);
        }
    }

    private final class ProgressBody extends ResponseBody {
        private final ResponseBody delegate;
        private final List<ProgressListener> listeners;
        private final ProgressInfo info = new ProgressInfo(SystemClock.elapsedRealtime());
        private BufferedSource source;

        ProgressBody(ResponseBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.listeners = listeners;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(track(delegate.source()));
            }
            return source;
        }

        private Source track(Source raw) {
            return new ForwardingSource(raw) {
                private long total = 0;
                private long lastReport = 0;
                private long bytesSinceReport = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read;
                    try {
                        read = super.read(sink, byteCount);
                    } catch (final IOException e) {
                        for (final ProgressListener l : listeners) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    l.onError(info.getId(), e);
                                }
                            });
                        }
                        throw e;
                    }
                    boolean finished = read == -1;
                    if (!finished) {
                        total += read;
                        bytesSinceReport += read;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (finished || now - lastReport >= REFRESH_MS) {
                        long interval = Math.max(1, now - lastReport);
                        ProgressInfo.set(info, total, contentLength(), bytesSinceReport * 1000 / interval, finished);
                        lastReport = now;
                        bytesSinceReport = 0;
                        for (final ProgressListener l : listeners) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    l.onProgress(info);
                                }
                            });
                        }
                    }
                    return read;
                }
            };
        }
    }
}
